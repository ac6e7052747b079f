/*
 * Click handler that closes the folder-editing activity with RESULT_OK at once, without starting a
 * save thread or touching its lists.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final AppFuncModifyFolderActivity activity;
	FinishClickListener(AppFuncModifyFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
