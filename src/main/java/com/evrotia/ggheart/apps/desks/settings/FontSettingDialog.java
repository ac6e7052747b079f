/*
 * AlertDialog whose back key dismisses the activity's sizeDialog instead of the default cancel, so
 * back does not fire cancel listeners.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.content.Context;

class FontSettingDialog extends AlertDialog {
    final FontSettingActivity activity;

    FontSettingDialog(FontSettingActivity fontsettingactivity, Context context) {
        super(context);
        activity = fontsettingactivity;
    }

    @Override
    public void onBackPressed() {
        activity.sizeDialog.dismiss();
    }
}
