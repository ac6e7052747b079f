/*
 * Click handler that ends the folder-modify activity with a canceled result.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.app.Activity;
import android.view.View;

class FolderCancelClickListener implements View.OnClickListener {
	final ScreenModifyFolderActivity activity;

	FolderCancelClickListener(final ScreenModifyFolderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The result has to be set before finish() so that it reaches the caller.
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}
}
