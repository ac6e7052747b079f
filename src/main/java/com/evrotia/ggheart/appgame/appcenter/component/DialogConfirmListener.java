/*
 * Confirm-button listener that sets the container's button to state 3 and then asks the shared
 * manager to update every app, with the container passed along.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final AppsUpdateViewContainer container;

    DialogConfirmListener(AppsUpdateViewContainer container) {
        this.container = container;
    }

    public void onClick(DialogInterface dialog, int which) {
        // 进入全部更新中
        container.setButtonState(3);

        AppsManagementActivity.getManager().updateAll(container.getContext(),
                        container);
    }
}
