/*
 * Alert dialog tied to the widget activity: each key press first gets the normal dialog key
 * handling and then finishes the activity, so dismissing by key also closes it.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

class ExitDialog extends AlertDialog {
	final GoStoreWidgetActivity activity;

	public ExitDialog(GoStoreWidgetActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = super.onKeyDown(keyCode, event);
		activity.finish();
		return ret;
	}
}
