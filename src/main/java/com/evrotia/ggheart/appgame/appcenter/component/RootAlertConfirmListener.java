/*
 * Dialog button handler that first records on the view that the alert was shown and then applies
 * the current root state.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.DialogInterface;

class RootAlertConfirmListener implements DialogInterface.OnClickListener {
    final AppsUninstallView view;

    RootAlertConfirmListener(AppsUninstallView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.markDialogShown();
        view.applyRootState();
    }
}
