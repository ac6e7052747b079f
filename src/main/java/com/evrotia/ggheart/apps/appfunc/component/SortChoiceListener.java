/*
 * Records which sort option was picked in the sort dialog into the frame's sortStyle, for
 * SortConfirmListener to use.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.DialogInterface;

class SortChoiceListener implements DialogInterface.OnClickListener {
	final AppFuncFrame owner;

	SortChoiceListener(AppFuncFrame appFuncFrame) {
		this.owner = appFuncFrame;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.sortStyle = which;
	}
}
