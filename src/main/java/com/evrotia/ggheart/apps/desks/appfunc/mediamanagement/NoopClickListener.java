/*
 * Dialog click handler that ignores every click; it keeps the owner page but never reads it.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
	final MediaBrowseView owner;

	NoopClickListener(MediaBrowseView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
