/*
 * Given to ColorWheelView: forwards both calls to the dialog's callback, and closes the dialog
 * once a color is selected.
 */
package com.go.launcher.colorpicker;

class ColorPickerListener implements ColorPickerCallback {
	final ColorPickerDialog dialog;
	
	ColorPickerListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onColorSelected(int color) {
		dialog.callback.onColorSelected(color);
		dialog.dismiss();
	}

	@Override
	public void onColorSetChanged(boolean colorSet) {
		dialog.callback.onColorSetChanged(colorSet);
	}

}
