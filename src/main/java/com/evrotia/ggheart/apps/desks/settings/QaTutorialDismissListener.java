/*
 * Clears the activity's loadingDialog reference on dismiss, so QaTutorialHandler's null check
 * skips removing a dialog that is already gone.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

/**
 * OnDismissListener for QA webView
 *
 */
class QaTutorialDismissListener implements DialogInterface.OnDismissListener {
    final QaTutorialActivity activity;
    QaTutorialDismissListener(QaTutorialActivity a) {
        activity = a;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.loadingDialog = null;
    }
}
