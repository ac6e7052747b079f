/*
 * Dialog button handler that starts the container's onUninstallClick step, whatever button index
 * it receives.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.DialogInterface;

/**
 * 卸载事件
 */
class ConfirmUninstallDialogListener implements DialogInterface.OnClickListener {
    final AppsUninstallContainer container;

    ConfirmUninstallDialogListener(AppsUninstallContainer appsUninstallContainer) {
        container = appsUninstallContainer;
    }

    public void onClick(DialogInterface dialog, int which) {
        container.onUninstallClick();
    }
}
