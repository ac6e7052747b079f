/*
 * Receives the picked color and whether any color is set.
 */
package com.go.launcher.colorpicker;

public interface ColorPickerCallback {
    void onColorSelected(int color);
    
    void onColorSetChanged(boolean colorSet);
}
