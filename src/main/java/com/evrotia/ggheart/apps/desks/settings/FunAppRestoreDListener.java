/*
 * Click listener that puts the captured value into the icon effect list preference and dismisses
 * the dialog; the button index is ignored.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class FunAppRestoreDListener implements android.content.DialogInterface.OnClickListener {
    final String value;
    final FunAppUISetting setting;

    FunAppRestoreDListener(FunAppUISetting funappuisetting, String s) {
        setting = funappuisetting;
        value = s;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        setting.setListValue(setting.iconEffectPref, value);
        dialoginterface.dismiss();
    }
}
