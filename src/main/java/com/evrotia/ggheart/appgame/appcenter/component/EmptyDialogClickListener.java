/*
 * Dialog button listener whose onClick performs no action, whatever button index it receives.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final AppsUninstallContainer container;

    EmptyDialogClickListener(AppsUninstallContainer appsUninstallContainer) {
        container = appsUninstallContainer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
