/*
 * Colour-picker callback that only records choices on the activity, the picked colour in
 * appLabelColor and the shadow flag in appLabelShadow, applying neither.
 */
package com.evrotia.ggheart.apps.desks.settings;

import com.go.launcher.colorpicker.ColorPickerCallback;

class FontSettingCallback implements ColorPickerCallback {
    final FontSettingActivity activity;

    FontSettingCallback(FontSettingActivity fontsettingactivity) {
        activity = fontsettingactivity;
    }

    @Override
    public void onColorSelected(int i) {
        activity.appLabelColor = i;
    }

    @Override
    public void onColorSetChanged(boolean flag) {
        activity.appLabelShadow = flag;
    }
}
