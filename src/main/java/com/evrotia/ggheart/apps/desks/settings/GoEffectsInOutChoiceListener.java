/*
 * Copies each tick or untick in the in/out animation list into the activity's inOutChecked array
 * at the tapped row's index, for InOutConfirmListener.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class GoEffectsInOutChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    
    final GoEffectsSettingActivity activity;
    
    GoEffectsInOutChoiceListener(GoEffectsSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        activity.inOutChecked[which] = isChecked;
    }
}
