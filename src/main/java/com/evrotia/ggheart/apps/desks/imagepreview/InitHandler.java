/*
 * Main-thread handler that finishes theme loading. Message 1 from ThemeLoaderThread builds the
 * theme menu, closes the loading dialog and shows a tip when the grid is empty.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import go.launcher.theme.KissMe.R;

import com.evrotia.ggheart.components.ToastMaker;

class InitHandler extends Handler {


	final ChangeIconPreviewActivity activity;


	InitHandler(ChangeIconPreviewActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1 :
				// populateThemeMenu selects the first entry, which fills gridAdapter, so it runs
				// before the count check below.
				activity.populateThemeMenu();
				activity.dismissLoadingDialog();
				if (activity.gridAdapter.getCount() <= 0) {
					ToastMaker.makeText(activity, R.string.imagepreviewtip, Toast.LENGTH_SHORT).show();
				}
				break;
		}

	}

}
