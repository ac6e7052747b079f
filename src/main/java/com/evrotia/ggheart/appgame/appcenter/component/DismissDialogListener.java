/*
 * Dialog button listener that dismisses the dialog it was called from, whichever button was
 * pressed.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AppsManageView owner;
    
    DismissDialogListener(AppsManageView owner) {
        this.owner = owner;
    }
        
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
