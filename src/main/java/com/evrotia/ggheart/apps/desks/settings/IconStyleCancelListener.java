/*
 * Cancelling this dialog finishes the whole settings activity, not just the dialog.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class IconStyleCancelListener implements DialogInterface.OnCancelListener {
    
    final IconStyleSettingActivity activity;
    
    IconStyleCancelListener(IconStyleSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
