/*
 * An alert dialog whose back key replaces the default handling: it writes iconStyle as a string
 * into iconSizePref and dismisses the activity's iconSizeDialog.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.content.Context;

class IconStyleBackDialog extends AlertDialog {
    
    final IconStyleSettingActivity activity;
    
    IconStyleBackDialog(IconStyleSettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onBackPressed() {
        activity.setListValue(activity.iconSizePref, Integer.valueOf(activity.iconStyle).toString());
        activity.iconSizeDialog.dismiss();
    }
}
