/*
 * Click listener that writes the captured value into the in/out effect list preference and
 * dismisses the dialog, whatever button was pressed.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class FunAppValueListener implements android.content.DialogInterface.OnClickListener {
    final FunAppUISetting setting;
    final String value;

    FunAppValueListener(FunAppUISetting funappuisetting, String s) {
        setting = funappuisetting;
        value = s;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        setting.setListValue(setting.inoutSettingPref, value);
        dialoginterface.dismiss();
    }
}
