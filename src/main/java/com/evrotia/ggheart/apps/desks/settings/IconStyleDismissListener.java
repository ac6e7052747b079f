/*
 * Clears loadingDialog when the dialog goes away, so IconStyleHandler's null check will not try to
 * remove it again.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class IconStyleDismissListener implements DialogInterface.OnDismissListener {
    
    final IconStyleSettingActivity activity;
    
    IconStyleDismissListener(IconStyleSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.loadingDialog = null;
    }
}
