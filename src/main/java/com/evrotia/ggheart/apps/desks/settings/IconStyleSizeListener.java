/*
 * The OK button sets the icon size to the seek bar progress plus baseIconSize, then sets iconStyle
 * to 3 and closes the dialog.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class IconStyleSizeListener implements DialogInterface.OnClickListener {
    
    final IconStyleSettingActivity activity;
    
    IconStyleSizeListener(IconStyleSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // For example, progress 10 with a base of 36 gives an icon size of 46.
        activity.iconSettings.iconSize = activity.iconSizeSeekBar.getProgress()
                + activity.baseIconSize;
        activity.iconStyle = 3;
        dialog.dismiss();
    }
}
