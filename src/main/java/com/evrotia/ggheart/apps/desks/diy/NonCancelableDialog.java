package com.evrotia.ggheart.apps.desks.diy;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Only back-key handling changes; everything else behaves like a plain AlertDialog.
 */
class NonCancelableDialog extends AlertDialog
{

    final DiyManager owner;

    NonCancelableDialog(DiyManager owner, Context context)
    {
        super(context);
        this.owner = owner;
    }

    // The back key does not close this dialog
    @Override
    public void onBackPressed()
    {
    }
}
