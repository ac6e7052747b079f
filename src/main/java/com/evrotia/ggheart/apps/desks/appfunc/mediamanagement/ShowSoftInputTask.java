/*
 * Asks the input method manager to show the soft keyboard for the dialog's name field; show posts
 * it so it runs after the dialog is up.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputTask implements Runnable {
	final PlayListEditDialog dialog;
	
	ShowSoftInputTask(PlayListEditDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {

		InputMethodManager imm = 
			((InputMethodManager) dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.showSoftInput(dialog.nameEdit, 0);//把对话框拉起一个软键盘
	}
}
