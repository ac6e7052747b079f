package com.evrotia.ggheart.apps.desks.appfunc;

import android.content.DialogInterface;

import com.evrotia.ggheart.components.ResourceHolder;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	final WidgetChooser owner;
	final ResourceHolder listener;
	
	
	DialogDismissListener(WidgetChooser paramView, ResourceHolder paramHolder) {
		super();
		this.owner = paramView;
		this.listener = paramHolder;
	}
	
	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		// This is a static flag shared by every WidgetChooser, not state of owner; every resource
		// the holder keeps is released after it.
		WidgetChooser.dismissed = true;
		this.listener.releaseAll();
	}
}
