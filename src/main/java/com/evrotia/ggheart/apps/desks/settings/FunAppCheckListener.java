/*
 * Click listener that marks its CheckBoxPreference as checked for any button it is attached to;
 * the button index is not looked at.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

class FunAppCheckListener implements android.content.DialogInterface.OnClickListener {
    final CheckBoxPreference checkBox;
    final FunAppUISetting setting;

    FunAppCheckListener(FunAppUISetting funappuisetting, CheckBoxPreference checkboxpreference) {
        setting = funappuisetting;
        checkBox = checkboxpreference;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        checkBox.setChecked(true);
    }
}
