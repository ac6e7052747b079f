/*
 * Shows an alert with the gesture help title and text and an OK button that only closes it; the
 * class holds nothing and can't be created.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.app.AlertDialog;
import android.content.Context;

import go.launcher.theme.KissMe.R;

/**
 * Tells how DIY gestures are drawn and used.
 */
final class GestureInfoDialog {

	private GestureInfoDialog() {
	}

	static void show(Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.gesture_info_title)
				.setMessage(R.string.gesture_info_message).setPositiveButton(R.string.ok, null).show();
	}
}
