/*
 * On dialog dismissal, sets the static dismissed flag, which every WidgetThemeChooseFrame shares,
 * and calls releaseAll on the dialog passed in.
 */
package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import android.content.DialogInterface;

import com.evrotia.ggheart.components.TypefaceAwareDialog;

class ThemeDismissListener implements DialogInterface.OnDismissListener {
	final WidgetThemeChooseFrame frame;
	final TypefaceAwareDialog callback;
	
	ThemeDismissListener(WidgetThemeChooseFrame frame, TypefaceAwareDialog callback) {
		this.frame = frame;
		this.callback = callback;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		WidgetThemeChooseFrame.dismissed = true;
		callback.releaseAll();
	}
}
