/*
 * Dialog button listener bound to an AdvancedSettingActivity; its onClick takes no action, so a
 * click runs only what the dialog itself does.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class AdvancedSettingClickListener implements android.content.DialogInterface.OnClickListener {
    final AdvancedSettingActivity activity;

    AdvancedSettingClickListener(AdvancedSettingActivity advancedsettingactivity) {
        activity = advancedsettingactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
