/*
 * Dialog button listener that dismisses the dialog it was clicked in and does nothing else.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MyAppsContainer container;

    DialogDismissListener(MyAppsContainer container) {
        this.container = container;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
