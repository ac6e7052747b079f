/*
 * When the in/out animation dialog is cancelled, the captured key is written back into the
 * activity's inOutPref.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class InOutCancelListener implements DialogInterface.OnCancelListener {
    
    final GoEffectsSettingActivity activity;
    final String key;
    
    InOutCancelListener(GoEffectsSettingActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setPreferenceValue(activity.inOutPref, key);
    }
}
