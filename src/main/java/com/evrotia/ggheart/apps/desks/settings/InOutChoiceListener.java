/*
 * Records each tick in the multi-choice in/out effect list into inoutChecked; index i must fall
 * inside that array.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class InOutChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
    final FunAppUISetting setting;

    InOutChoiceListener(FunAppUISetting funappuisetting) {
        setting = funappuisetting;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i, boolean flag) {
        setting.inoutChecked[i] = flag;
    }
}
