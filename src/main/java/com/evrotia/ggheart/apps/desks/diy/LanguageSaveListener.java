/*
 * Dialog listener that, on click, dismisses the dialog, stores the language index it was built
 * with under current_language and then refreshes simple mode.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class LanguageSaveListener
    implements DialogInterface.OnClickListener
{

    final DiyManager owner;
    final SharedPreferences preferences;
    final int language;

    LanguageSaveListener(DiyManager owner, SharedPreferences sharedpreferences, int i)
    {
        super();
        this.owner = owner;
        preferences = sharedpreferences;
        language = i;
    }

    /**
     * The clicked button index is ignored; the saved value is always the one given to the
     * constructor, and it is committed before refreshSimpleMode(true) starts.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("current_language", language);
        editor.commit();
        owner.refreshSimpleMode(true);
    }
}
