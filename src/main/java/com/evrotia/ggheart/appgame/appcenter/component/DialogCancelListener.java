/*
 * Dialog button listener tied to an update container whose click handler takes no action.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final AppsUpdateViewContainer container;

    DialogCancelListener(AppsUpdateViewContainer container) {
        this.container = container;
    }

    public void onClick(DialogInterface dialog, int which) {}
}
