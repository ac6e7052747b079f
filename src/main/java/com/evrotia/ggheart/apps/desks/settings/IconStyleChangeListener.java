package com.evrotia.ggheart.apps.desks.settings;

import com.go.launcher.colorpicker.ColorPickerCallback;

/**
 * A color picker callback that stores a picked color into both extraOptionOne and extraOptionTwo,
 * and stores the color-set toggle in flagOption.
 */
class IconStyleChangeListener implements ColorPickerCallback {

    final IconStyleSettingActivity activity;
    
    IconStyleChangeListener(IconStyleSettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onColorSelected(int color) {
        activity.extraOptionOne = color;
        activity.extraOptionTwo = color;
    }

    @Override
    public void onColorSetChanged(boolean selected) {
        activity.flagOption = selected;
    }
}
