/*
 * On dialog cancel, stops any page load in progress on the activity's thirdPageView web view.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

/**
 * OnCancelListener for QA webView
 *
 */
class QaTutorialCancelListener implements DialogInterface.OnCancelListener {
    final QaTutorialActivity activity;
    QaTutorialCancelListener(QaTutorialActivity a) {
        activity = a;
    }

    public void onCancel(DialogInterface dialog) {
        activity.thirdPageView.stopLoading();
    }
}
