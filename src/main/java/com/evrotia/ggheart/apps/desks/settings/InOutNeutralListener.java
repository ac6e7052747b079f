/*
 * The neutral button writes the captured key back into inOutPref and closes the dialog without
 * saving the ticked rows.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class InOutNeutralListener implements DialogInterface.OnClickListener {
    
    final GoEffectsSettingActivity activity;
    final String key;
    
    InOutNeutralListener(GoEffectsSettingActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setPreferenceValue(activity.inOutPref, key);
        dialog.dismiss();
    }
}
