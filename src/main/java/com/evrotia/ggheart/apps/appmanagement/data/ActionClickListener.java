/*
 * Adapts an Action to a dialog button: onClick calls perform() when an action was given, whatever
 * button index is passed.
 */
package com.evrotia.ggheart.apps.appmanagement.data;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {

	final AppManagementDialog dialog;
	final Action action;

	ActionClickListener(AppManagementDialog dialog, Action action) {
		this.dialog = dialog;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.action != null) {
			this.action.perform();
		}
	}
}
