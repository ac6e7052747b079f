/*
 * Click handler that opens RenameActivity prefilled with the folder's current name.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.content.Intent;
import android.view.View;

import com.evrotia.ggheart.components.renamewindow.RenameActivity;

class RenameClickListener implements View.OnClickListener {
	final AppFuncModifyFolderActivity activity;
	RenameClickListener(AppFuncModifyFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, RenameActivity.class);
		CharSequence text = activity.folderNameView.getText();
		i.putExtra(RenameActivity.KEY_NAME, text.toString());
		// The extras also pass handler id 4000, ask for a recommended name and ask the rename
		// screen to close when the orientation changes.
		i.putExtra(RenameActivity.KEY_HANDLER_ID, 4000);
		i.putExtra(RenameActivity.KEY_SHOW_RECOMMENDED_NAME, true);
		i.putExtra(RenameActivity.KEY_FINISH_WHEN_CHANGE_ORIENTATION, true);
		// The result returns to the activity's onActivityResult under request code 13.
		activity.startActivityForResult(i, 13);
	}
	
}
