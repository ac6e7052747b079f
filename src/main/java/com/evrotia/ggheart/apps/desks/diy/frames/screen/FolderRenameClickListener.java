/*
 * Click handler that starts RenameActivity for a result. It passes the current folder name, a flag
 * to show a recommended name and a flag to finish on orientation change. The activity's renaming
 * flag stops a second rename from starting while one is pending.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Intent;
import android.view.View;

import com.evrotia.ggheart.components.renamewindow.RenameActivity;

class FolderRenameClickListener implements View.OnClickListener {
	final ScreenModifyFolderActivity activity;

	FolderRenameClickListener(final ScreenModifyFolderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The flag is set before the activity starts, so repeated clicks do nothing until renaming
		// is reset.
		if (!this.activity.renaming) {
			this.activity.renaming = true;
			Intent intent = new Intent(this.activity,
					RenameActivity.class);
			String str = null;
			// If the name view has no text, the name extra is sent as null.
			if (this.activity.folderNameView.getText() != null) {
				str = this.activity.folderNameView
						.getText().toString();
			}
			intent.putExtra(RenameActivity.KEY_NAME, (CharSequence) str);
			intent.putExtra(RenameActivity.KEY_SHOW_RECOMMENDED_NAME, true);
			intent.putExtra(RenameActivity.KEY_FINISH_WHEN_CHANGE_ORIENTATION, true);
			// The result comes back to the activity's onActivityResult with request code 13.
			this.activity.startActivityForResult(intent, 13);
		}
	}
}
