/*
 * Dialog button handler that switches root use off on the view's container, whatever button index
 * it receives.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.DialogInterface;

class RootAlertCancelListener implements DialogInterface.OnClickListener {
    final AppsUninstallView view;

    RootAlertCancelListener(AppsUninstallView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.container.setRootEnabled(false);
    }
}
