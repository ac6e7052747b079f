/*
 * Background thread that scans for launchers and wires the adapter and both listeners into the
 * shared dialog builder. On the handler's thread it then shows the dialog, or finishes the host
 * activity when nothing was found or the activity is finishing.
 */
package com.evrotia.ggheart.plugin.migrate;

import android.app.AlertDialog;

/**
 * 应用扫描线程
 */
class AppScanTask extends BackgroundTask {
	
	final AlertDialog.Builder dialogBuilder;
	final MigrateController controller;

	AppScanTask(MigrateController controller, AlertDialog.Builder builder) {
		this.controller = controller;
		dialogBuilder = builder;
	}
	
	@Override
	protected void doWork() {
		AppListAdapter adapter = new AppListAdapter(controller);

		if (adapter.getCount() <= 0) {
			postResult(null);

		} else {
			// The builder is fully configured on the worker thread before postResult, so
			// onWorkDone only has to create and show it.
			dialogBuilder.setAdapter(adapter, new MigrateClickListener(this, adapter));
			dialogBuilder.setOnCancelListener(new MigrateCancelListener(this));
			postResult(adapter);
		}
	}

	@Override
	protected void onWorkDone(Object obj) {
		// Show tips dialog if has any.
		if (obj != null && controller.activity != null && !controller.activity.isFinishing()) {
			dialogBuilder.create().show();

		} else {
			controller.hostActivity.finish();
		}
	}
}
