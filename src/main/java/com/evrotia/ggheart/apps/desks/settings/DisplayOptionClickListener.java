/*
 * Handles a click in the display settings dialog, whichever button was pressed. It turns the
 * activity's current grid width and height into a grid model number with gridModelFromSize, writes
 * that number as a string into transitionPref, and then closes the dialog.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;

/**
 * 设置点击事件处理类
 */
class DisplayOptionClickListener implements DialogInterface.OnClickListener {

	final DisplaySettingActivity settings;

	DisplayOptionClickListener(DisplaySettingActivity settings) {
		super();
		this.settings = settings;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 这里要设置处理的项
		int model = settings.gridModelFromSize(settings.gridWidth,
				settings.gridHeight);
		settings.setListPreferenceValue(settings.transitionPref,
				String.valueOf(model));
		dialog.dismiss();
	}
}
