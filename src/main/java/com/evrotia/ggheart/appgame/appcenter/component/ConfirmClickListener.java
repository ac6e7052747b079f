/*
 * Click handler whose only action is to ask the container to show its confirm dialog.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AppsUninstallContainer container;

    ConfirmClickListener(AppsUninstallContainer appsUninstallContainer) {
        container = appsUninstallContainer;
    }

    @Override
    public void onClick(View v) {
        container.showConfirmDialog();
    }
}
