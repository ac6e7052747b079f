/*
 * Dialog button listener whose onClick runs nothing, in contrast to ActionClickListener, which
 * calls an Action.
 */
package com.evrotia.ggheart.apps.appmanagement.data;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final AppManagementDialog dialog;

	CancelClickListener(AppManagementDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
