package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.app.Activity;
import android.view.View;

class FolderCancelClickListener implements View.OnClickListener {
	final ScreenModifyFolderActivity activity;

	FolderCancelClickListener(final ScreenModifyFolderActivity param) {
		this.activity = param;
	}

	/**
	 * Reports RESULT_CANCELED to the caller and closes without saving.
	 */
	public void onClick(View paramView) {
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}
}
