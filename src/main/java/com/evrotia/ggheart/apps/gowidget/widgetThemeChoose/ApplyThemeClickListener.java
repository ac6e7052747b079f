/*
 * Dialog button handler: with paths set, it applies paths[0] when ThemePathUtils reports a path
 * applied and otherwise removes paths[1], then sends launcher message 201 with the frame id.
 */
package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import android.content.DialogInterface;

import com.go.util.ThemePathUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class ApplyThemeClickListener implements DialogInterface.OnClickListener {
	final WidgetThemeChooseFrame frame;
	final String[] paths;
	
	ApplyThemeClickListener(WidgetThemeChooseFrame frame, String[] paths) {
		this.frame = frame;
		this.paths = paths;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null array does nothing at all, and a set array needs at least two entries.
		if (paths != null) {
			if (ThemePathUtils.isApplied(frame.context)) {
				ThemePathUtils.applyPath(frame.context, paths[0]);
			} else {
				ThemePathUtils.removePath(frame.context, paths[1]);
			}
    		GoLauncher.sendMessage(this, GoLauncher.ID, 201, frame.getId(), null, null);
		}
	}
}
