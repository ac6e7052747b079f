/*
 * Starts the static chooser of DiyGestureSelectRespondView that matches the tapped row. The view's
 * dialog then closes on every tap, including a row past 2, which starts nothing.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the chooser of the response kind tapped: 0 an app, 1 a GO shortcut, 2 a shortcut.
 */
class ResponseItemClickListener implements AdapterView.OnItemClickListener {

	final DiyGestureSelectRespondView view;
	final Activity activity;

	ResponseItemClickListener(DiyGestureSelectRespondView view, Activity activity) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View item, int position, long id) {
		switch (position) {
			case 0 :
				DiyGestureSelectRespondView.openFolderForApp(activity);
				break;
			case 1 :
				DiyGestureSelectRespondView.openShortcutEditor(activity);
				break;
			case 2 :
				DiyGestureSelectRespondView.pickAppIcon(activity);
				break;
			default :
				break;
		}
		view.dismissDialog();
	}
}
