/*
 * When the icon effect dialog is cancelled, the key captured at construction is written back into
 * the activity's iconEffectPref.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class EffectDismissCancelListener implements DialogInterface.OnCancelListener {
    
    final GoEffectsSettingActivity activity;
    final String key;
    
    EffectDismissCancelListener(GoEffectsSettingActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setPreferenceValue(activity.iconEffectPref, key);
    }
}
