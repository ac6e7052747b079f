/*
 * OK listener for the size slider: the stored font size is 10 plus the seek bar progress, so
 * progress 4 saves 14.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

class FontSizeConfirmListener implements android.content.DialogInterface.OnClickListener {
    final FontSettingActivity activity;

    FontSizeConfirmListener(FontSettingActivity fontsettingactivity) {
        activity = fontsettingactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.settingInfo.setFontSize(10 + activity.sizeSeekBar.getProgress());
        // This field, not the saved size, is what FontApplyListener writes into the size summary.
        activity.fontSize = 2;
        dialoginterface.dismiss();
    }
}
