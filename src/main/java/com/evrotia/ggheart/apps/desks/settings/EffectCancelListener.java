/*
 * When the desktop transition dialog is cancelled, the key captured at construction is written
 * back into the activity's desktopTransitionPref.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class EffectCancelListener implements DialogInterface.OnCancelListener {
    
    final GoEffectsSettingActivity activity;
    final String key;
    
    EffectCancelListener(GoEffectsSettingActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setPreferenceValue(activity.desktopTransitionPref, key);
    }
}
