/*
 * Click handler that clears the activity's saving flag and passes the name view's current text to
 * the activity's save method.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.View;

class FolderSaveClickListener implements View.OnClickListener {
	final ScreenModifyFolderActivity activity;

	FolderSaveClickListener(final ScreenModifyFolderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.saving = false;
		String str = (String) this.activity.folderNameView
				.getText();
		this.activity.save(str);
	}
}
