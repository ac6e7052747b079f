/*
 * The neutral button writes the captured key back into desktopTransitionPref and then closes the
 * dialog, leaving the transition selection unsaved.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class EffectNeutralListener implements DialogInterface.OnClickListener {
    
    final GoEffectsSettingActivity activity;
    final String key;
    
    EffectNeutralListener(GoEffectsSettingActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setPreferenceValue(activity.desktopTransitionPref, key);
        dialog.dismiss();
    }
}
