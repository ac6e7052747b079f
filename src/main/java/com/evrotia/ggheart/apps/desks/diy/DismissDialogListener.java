/*
 * Dialog button listener that dismisses the dialog on any click, whatever the button index; it
 * stores the DiyManager reference without calling into it.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

class DismissDialogListener
    implements DialogInterface.OnClickListener
{

    final DiyManager owner;

    DismissDialogListener(DiyManager owner)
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
