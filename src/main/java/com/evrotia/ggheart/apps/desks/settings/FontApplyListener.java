/*
 * Apply-button listener that writes the activity's fontSize field, as a decimal string, into the
 * summary of its size preference and then dismisses the dialog.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class FontApplyListener implements android.content.DialogInterface.OnClickListener {
    final FontSettingActivity activity;

    FontApplyListener(FontSettingActivity fontsettingactivity) {
        activity = fontsettingactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.updateListSummary(activity.sizePreference, Integer.valueOf(
                activity.fontSize).toString());
        dialoginterface.dismiss();
    }
}
