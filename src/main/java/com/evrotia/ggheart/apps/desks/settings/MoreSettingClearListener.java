package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

/**
 * Clears the preferred activities first and then exits the launcher with false; any Throwable is
 * printed and swallowed.
 */
class MoreSettingClearListener implements DialogInterface.OnClickListener {
    
    final MoreMainSetting settings;

    MoreSettingClearListener(MoreMainSetting settings) {
        this.settings = settings;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            settings.clearPreferredActivities();            
            settings.exitLauncher(false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
