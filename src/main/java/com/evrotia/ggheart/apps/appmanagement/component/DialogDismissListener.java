/*
 * Dialog button listener that dismisses the dialog whichever button was pressed and has no other
 * effect.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
	final AppsManageView view;

	DialogDismissListener(AppsManageView view2) {
		this.view = view2;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
