/*
 * Handles a tap in the launcher-choice dialog and always ends the migrate screen afterwards.
 */
package com.evrotia.ggheart.plugin.migrate;

import android.content.DialogInterface;

import com.evrotia.ggheart.launcher.GOLauncherApp;

/**
 * Dialog点击事件侦听
 */
class MigrateClickListener implements DialogInterface.OnClickListener {
	
	final AppScanTask scanTask;
	final AppListAdapter adapter;

	MigrateClickListener(AppScanTask scanTask, AppListAdapter adapter) {
		this.scanTask = scanTask;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Negative which values from dialog buttons and out-of-range positions skip the adapter
		// reads, but the host activity is still finished.
		if (which >= 0 && which < adapter.getCount()) {
			// Save package name and begin migrated.
			GOLauncherApp.getInstance().packageName = adapter.getPackageName(which);
			GOLauncherApp.getInstance().uri = adapter.getUri(which);
			new MemoryMonitorTask(scanTask.controller.activity).execute();
		}

		// Finish host activity.
		scanTask.controller.hostActivity.finish();
	}
}
