/*
 * The confirm button exits the launcher with false; any Throwable thrown is printed and not passed
 * on.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class MoreSettingConfirmListener implements DialogInterface.OnClickListener {
    
    final MoreMainSetting settings;

    MoreSettingConfirmListener(MoreMainSetting settings) {
        this.settings = settings;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {      
            settings.exitLauncher(false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
