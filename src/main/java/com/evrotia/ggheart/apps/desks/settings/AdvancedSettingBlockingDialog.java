package com.evrotia.ggheart.apps.desks.settings;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Back is ignored, so this dialog closes only through a button or code.
 */
class AdvancedSettingBlockingDialog extends AlertDialog {
	
	final AdvancedSettingActivity activity;
	
	AdvancedSettingBlockingDialog(AdvancedSettingActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	/**
	 * override back button event so the dialog is not closed by it
	 */
	public void onBackPressed() {
		
	}
}
