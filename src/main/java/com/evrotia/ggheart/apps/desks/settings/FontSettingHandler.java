/*
 * Handler that acts only on messages whose what is 1 and whose obj must be an ArrayList; it stores
 * that list on the activity and calls refreshFonts.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class FontSettingHandler extends Handler {
    final FontSettingActivity activity;

    FontSettingHandler(FontSettingActivity fontsettingactivity) {
        activity = fontsettingactivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message == null || 1 != message.what) {
            return;
        } else {
            activity.fontList = (ArrayList) message.obj;
            activity.refreshFonts();
            return;
        }
    }
}
