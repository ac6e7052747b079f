/*
 * Dialog button listener that forwards any click to owner.onConfirm and does not dismiss the
 * dialog itself.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

class MenuConfirmListener
    implements DialogInterface.OnClickListener
{

    final DiyManager owner;

    MenuConfirmListener(DiyManager owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        owner.onConfirm();
    }
}
