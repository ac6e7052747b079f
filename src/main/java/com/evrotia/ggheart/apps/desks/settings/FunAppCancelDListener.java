/*
 * On cancel, puts the value captured at construction back into the icon effect list preference
 * through setListValue.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class FunAppCancelDListener implements android.content.DialogInterface.OnCancelListener {
    final String value;
    final FunAppUISetting setting;

    FunAppCancelDListener(FunAppUISetting funappuisetting, String s) {
        setting = funappuisetting;
        value = s;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        setting.setListValue(setting.iconEffectPref, value);
    }
}
