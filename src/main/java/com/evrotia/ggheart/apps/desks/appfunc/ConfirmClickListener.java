/*
 * Handles a WidgetChooser dialog button. When checked is true it opens names[1] through
 * PackageUtils.openFallback, and then it always sends launcher message 201 with the chooser's id.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.content.DialogInterface;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	final WidgetChooser owner;
	final boolean checked;
	/**
	 * Must hold at least two entries whenever checked is true.
	 */
	final String[] names;

	
	ConfirmClickListener(WidgetChooser chooser, boolean checked, String[] names) {
		super();
		owner = chooser;
		this.checked = checked;
		this.names = names;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (checked) {
			com.go.util.PackageUtils.openFallback(owner.context, names[1]);
		}
		GoLauncher.sendMessage(this, GoLauncher.ID, 201, owner.getId(), null, null);
	}
}
