package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class InOutChoiceListener2 implements DialogInterface.OnMultiChoiceClickListener {
    
    final GoEffectsSettingActivity activity;
    
    InOutChoiceListener2(GoEffectsSettingActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Mirrors each checkbox toggle into inOutChecked; which must fall within that array.
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        activity.inOutChecked[which] = isChecked;
    }
}
