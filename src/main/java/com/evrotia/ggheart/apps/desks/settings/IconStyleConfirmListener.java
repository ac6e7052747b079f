/*
 * The confirm button writes the current iconStyle, as a decimal string such as "3", into
 * iconSizePref and then closes the dialog.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class IconStyleConfirmListener implements DialogInterface.OnClickListener {
    
    final IconStyleSettingActivity activity;

    IconStyleConfirmListener(IconStyleSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.setListValue(activity.iconSizePref,
                Integer.valueOf(activity.iconStyle).toString());
        dialog.dismiss();
    }
}
