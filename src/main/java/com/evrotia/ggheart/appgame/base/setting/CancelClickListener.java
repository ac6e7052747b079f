/*
 * Dismisses the network mode dialog from its cancel button without touching the saved mode.
 */
package com.evrotia.ggheart.appgame.base.setting;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AppGameSettingActivity settingActivity;
    
    CancelClickListener(AppGameSettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Relies on createNetworkDialog having set networkDialog before the button can be tapped.
        settingActivity.networkDialog.dismiss();
    }

}
