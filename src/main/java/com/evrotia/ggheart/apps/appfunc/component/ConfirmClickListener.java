/*
 * On the dialog's button, deletes the owner's folder items; a DatabaseException is printed and
 * otherwise swallowed.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.DialogInterface;

import com.evrotia.ggheart.data.DatabaseException;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final AppFuncIconElement owner;

	ConfirmClickListener(AppFuncIconElement appFuncIconElement) {
		owner = appFuncIconElement;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			owner.deleteFolderItems();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
}
