/*
 * Click listener that finishes the given message-content activity, whichever view was clicked.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.view.View;

class MessageContentCloseListener implements View.OnClickListener {

	final MessageContentActivity activity;

	MessageContentCloseListener(MessageContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
