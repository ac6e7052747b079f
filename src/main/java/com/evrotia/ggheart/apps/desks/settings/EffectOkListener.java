/*
 * The positive button writes the captured key into iconEffectPref and closes the dialog; none of
 * the ticked effect rows are read.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class EffectOkListener implements DialogInterface.OnClickListener {
    
    final GoEffectsSettingActivity activity;
    final String key;
    
    EffectOkListener(GoEffectsSettingActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setPreferenceValue(activity.iconEffectPref, key);
        dialog.dismiss();
    }
}
