/*
 * Treats the back key (code 4) by checking its CheckBoxPreference and dismissing the dialog,
 * returning true so the key is consumed; any other key returns false and gets default handling.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;

class FunAppKeyListener implements android.content.DialogInterface.OnKeyListener {
    final CheckBoxPreference checkBox;
    final FunAppUISetting setting;

    FunAppKeyListener(FunAppUISetting funappuisetting, CheckBoxPreference checkboxpreference) {
        setting = funappuisetting;
        checkBox = checkboxpreference;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        boolean flag = false;
        if (i == 4) {
            checkBox.setChecked(true);
            dialoginterface.dismiss();
            flag = true;
        }
        return flag;
    }
}
