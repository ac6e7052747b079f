/*
 * Dialog button handler: when the option was checked it removes paths[1], and in every case it
 * sends launcher message 201 with the frame id.
 */
package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import android.content.DialogInterface;

import com.go.util.ThemePathUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class ThemeOptionClickListener implements DialogInterface.OnClickListener {
	final WidgetThemeChooseFrame frame;
	final boolean checked;
	final String[] paths;
	
	ThemeOptionClickListener(WidgetThemeChooseFrame frame, boolean checked, String[] paths) {
		this.frame = frame;
		this.checked = checked;
		this.paths = paths;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only this branch reads paths, so paths may be null when checked is false.
		if (checked) {
			ThemePathUtils.removePath(frame.context, paths[1]);
		}
		GoLauncher.sendMessage(this, GoLauncher.ID, 201, frame.getId(), null, null);
	}
}
