/*
 * When a WidgetChooser dialog is dismissed, sets the static WidgetChooser.dismissed flag and
 * releases everything the ResourceHolder holds.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.content.DialogInterface;

import com.evrotia.ggheart.components.ResourceHolder;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	final WidgetChooser owner;
	final ResourceHolder listener;
	
	
	DialogDismissListener(WidgetChooser chooser, ResourceHolder holder) {
		super();
		this.owner = chooser;
		this.listener = holder;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		WidgetChooser.dismissed = true;
		this.listener.releaseAll();
	}
}
