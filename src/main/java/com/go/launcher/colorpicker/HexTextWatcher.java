/*
 * Parses the dialog's hex field on every edit. When six or eight characters remain after dropping
 * '#', it pushes the color into the wheel and the alpha bar.
 */
package com.go.launcher.colorpicker;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class HexTextWatcher implements TextWatcher {
	final ColorPickerDialog dialog;
	
	HexTextWatcher(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
    // Listen to the input of Hex and update the color of the colorWheel.
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Partial or non-hex input is ignored, leaving the last good color in place.
		try {
			// Skipped while ColorWheelView.updateAlpha writes the field, which keeps the field and
			// the alpha bar from driving each other in a loop.
			if (dialog.textWatcherEnabled) {
				String color = s.toString().replace("#", "");
				if (color.length() == 6 || color.length() == 8) {
					dialog.colorSet = true;
					int newColor = dialog.parseColor(color);
					dialog.colorWheel.setColor(newColor);
					dialog.alpha = Color.alpha(newColor);
					dialog.alphaBar.setProgress(dialog.alpha);
				}
			}
		} catch (NumberFormatException nfe) {
		}
	}

}
