/*
 * Dialog listener that dismisses the dialog and passes the clicked index to
 * DiyManager.onLanguageSelected, together with the context and preferences it stored.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class LanguageSelectListener
    implements DialogInterface.OnClickListener
{

    final DiyManager owner;
    final Context context;
    final SharedPreferences preferences;

    LanguageSelectListener(DiyManager owner, Context context, SharedPreferences sharedpreferences)
    {
        super();
        this.owner = owner;
        this.context = context;
        preferences = sharedpreferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // For a list dialog i is the tapped item's position, and for a button it is the button
        // constant; either way it is passed on unchanged.
        dialogInterface.dismiss();
        owner.onLanguageSelected(context, preferences, i);
    }
}
