/*
 * Confirms turning off the action bar: it unchecks actionBarPref, stores 0 through
 * setShowActionBar and greys out the home-key-only option so it cannot be selected.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

class FunAppDisableListener implements android.content.DialogInterface.OnClickListener {
    final CheckBox checkBox;
    final SharedPreferences preferences;
    final FunAppUISetting setting;

    FunAppDisableListener(FunAppUISetting funappuisetting, CheckBox checkbox,
            SharedPreferences sharedpreferences) {
        setting = funappuisetting;
        checkBox = checkbox;
        preferences = sharedpreferences;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        setting.setCheckBoxValue(setting.actionBarPref, false);
        setting.appFuncSetting.setShowActionBar(0);
        setting.homeKeyOnlyPref.setEnabled(false);
        setting.homeKeyOnlyPref.setSelectable(false);
        // Only when the dialog's checkbox is ticked is show_alert_dialog_for_action_bar_setting
        // saved as false; commit writes it before returning.
        if (checkBox.isChecked()) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("show_alert_dialog_for_action_bar_setting", false);
            editor.commit();
        }
    }
}
