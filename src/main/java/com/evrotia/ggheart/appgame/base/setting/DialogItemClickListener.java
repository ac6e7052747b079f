/*
 * Handles a row tap in the network mode dialog: it closes the dialog, shows the picked label as
 * the preference summary and stores the row position as the new mode.
 */
package com.evrotia.ggheart.appgame.base.setting;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final AppGameSettingActivity settingActivity;
    
    final String[] items;
    
    DialogItemClickListener(AppGameSettingActivity activity, String[] in) {
        settingActivity = activity;
        items = in;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        settingActivity.networkDialog.dismiss();
        
        // The row position doubles as the saved mode; tapping the first row stores 0, which
        // initNetworkFlowPref later maps back to items[0].
        String summary = items[position];
        settingActivity.setPrefSummary(settingActivity.networkFlowPref, summary);
        
        // The summary is updated before the save and whatever the save returns.
        settingActivity.settings.saveValue(SettingsTable.columnTrafficSaving, position);
    }

}
