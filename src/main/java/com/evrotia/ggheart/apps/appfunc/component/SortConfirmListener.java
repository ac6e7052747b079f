/*
 * Applies the sort option last chosen through SortChoiceListener when the sort dialog is
 * confirmed.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.DialogInterface;

class SortConfirmListener implements DialogInterface.OnClickListener {
	final AppFuncFrame owner;

	SortConfirmListener(AppFuncFrame appFuncFrame) {
		this.owner = appFuncFrame;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.sortApps(owner.sortStyle);
	}
}
