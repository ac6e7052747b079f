/*
 * Copies each tick or untick in a multi-choice dialog into the activity's iconEffectChecked array,
 * at the tapped row's index, for EffectConfirmListener to read.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class EffectChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    
    final GoEffectsSettingActivity activity;
    
    EffectChoiceListener(GoEffectsSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        activity.iconEffectChecked[which] = isChecked;
    }
}
