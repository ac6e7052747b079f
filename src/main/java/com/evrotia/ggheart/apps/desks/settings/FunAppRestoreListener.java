/*
 * Resets the grid list preference to the stored gridMode, as a string, and its summary from
 * getGridSummary, then dismisses; FunAppConfirmListener sets gridMode to 5.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class FunAppRestoreListener implements android.content.DialogInterface.OnClickListener {
    final FunAppUISetting setting;

    FunAppRestoreListener(FunAppUISetting funappuisetting) {
        setting = funappuisetting;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        setting.gridSettingPref.setValue(String.valueOf(setting.gridMode));
        setting.gridSettingPref.setSummary(setting.getGridSummary());
        dialoginterface.dismiss();
    }
}
