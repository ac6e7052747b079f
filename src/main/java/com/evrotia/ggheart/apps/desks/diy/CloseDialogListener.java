/*
 * Dialog button listener whose click only dismisses the dialog it came from; the DiyManager passed
 * in is kept as a field, but onClick does not use it.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

class CloseDialogListener
    implements DialogInterface.OnClickListener
{

    final DiyManager owner;

    CloseDialogListener(DiyManager owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
