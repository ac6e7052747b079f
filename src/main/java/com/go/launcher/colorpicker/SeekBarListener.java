/*
 * Passes every alpha bar change, whether from the user or from code, to the wheel's alpha and
 * marks a color as set.
 */
package com.go.launcher.colorpicker;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColorPickerDialog dialog;
	
	SeekBarListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		dialog.colorSet = true;
		dialog.colorWheel.updateAlpha(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
