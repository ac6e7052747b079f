/*
 * OK listener for the custom grid: columns and rows are each 3 plus their seek bar progress, so
 * progress 2 gives 5.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class FunAppConfirmListener implements android.content.DialogInterface.OnClickListener {
    final FunAppUISetting setting;

    FunAppConfirmListener(FunAppUISetting funappuisetting) {
        setting = funappuisetting;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        setting.appFuncSetting.setColumnCount(3 + setting.columnSeekBar.getProgress(), true);
        setting.appFuncSetting.setRowCount(3 + setting.rowSeekBar.getProgress());
        // Layout style is read from the list before it is overwritten with 5 below, so it reflects
        // the choice made before confirming.
        setting.appFuncSetting.setLayoutStyle(Integer.valueOf(
                setting.gridSettingPref.getValue()).intValue());
        setting.updateGridEntries(false);
        setting.gridSettingPref.setValue(String.valueOf(5));
        setting.gridSettingPref.setSummary(setting.gridSettingPref.getEntry());
        setting.gridMode = 5;
        dialoginterface.dismiss();
    }
}
