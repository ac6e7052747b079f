/*
 * Mirrors each tick in the multi-choice icon effect list into iconEffectChecked; index i must fall
 * inside that array.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class FuncAppEffectChoiceListener
    implements android.content.DialogInterface.OnMultiChoiceClickListener {
    final FunAppUISetting setting;

    FuncAppEffectChoiceListener(FunAppUISetting funappuisetting) {
        setting = funappuisetting;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i, boolean flag) {
        setting.iconEffectChecked[i] = flag;
    }
}
