/*
 * When a message carries code defaultTab, which QaTutorialWebViewClient sends as a page finishes,
 * and a loading dialog is still recorded, the handler removes that dialog and clears the
 * reference.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.os.Handler;
import android.os.Message;

/**
 * Handler, respond to message to try to dismiss loading dialog
 */
class QaTutorialHandler extends Handler {
    final QaTutorialActivity activity;
    QaTutorialHandler(QaTutorialActivity a) {
        activity = a;
    }

    public void handleMessage(Message msg) {
        if ((msg.what == QaTutorialActivity.defaultTab) && (activity.loadingDialog != null)) {
            activity.removeDialog(QaTutorialActivity.loadingDialogId);
            activity.loadingDialog = null;
        }
    }
}
