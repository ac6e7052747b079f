/*
 * Closes the migrate screen when the launcher-choice dialog is cancelled, by finishing the host
 * activity reached through the scan task's controller.
 */
package com.evrotia.ggheart.plugin.migrate;

import android.content.DialogInterface;

/**
 * cancel事件侦听
 */
class MigrateCancelListener implements DialogInterface.OnCancelListener {
	
	final AppScanTask scanTask;

	MigrateCancelListener(AppScanTask scanTask) {
		this.scanTask = scanTask;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Finish host activity.
		scanTask.controller.hostActivity.finish();
	}
}
