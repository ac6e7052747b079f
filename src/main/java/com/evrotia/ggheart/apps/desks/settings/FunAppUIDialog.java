/*
 * AlertDialog whose back key puts the grid list preference back to gridMode, refreshes its
 * summary, and dismisses gridDialog instead of cancelling.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.content.Context;

class FunAppUIDialog extends AlertDialog {
    final FunAppUISetting setting;

    FunAppUIDialog(FunAppUISetting funappuisetting, Context context) {
        super(context);
        setting = funappuisetting;
    }

    @Override
    public void onBackPressed() {
        setting.gridSettingPref.setValue(String.valueOf(setting.gridMode));
        setting.gridSettingPref.setSummary(setting.getGridSummary());
        setting.gridDialog.dismiss();
    }
}
