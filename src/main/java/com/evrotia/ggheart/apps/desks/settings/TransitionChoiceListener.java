package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

/**
 * Copies each tick or untick in the desktop transition list into the activity's
 * desktopTransitionChecked array, at the tapped row's index.
 */
class TransitionChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    
    final GoEffectsSettingActivity activity;
    
    TransitionChoiceListener(GoEffectsSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        activity.desktopTransitionChecked[which] = isChecked;
    }
}
