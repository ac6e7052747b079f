/*
 * Key listener that reports every key event as handled, so no key, including back, reaches the
 * dialog's default handling.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * OnKeyListener for QA webView
 *
 */
class QaTutorialKeyListener implements DialogInterface.OnKeyListener {
    final QaTutorialActivity activity;
    QaTutorialKeyListener(QaTutorialActivity a) {
        activity = a;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
