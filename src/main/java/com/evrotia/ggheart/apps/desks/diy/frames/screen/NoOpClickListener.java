/*
 * Dialog click handler with an empty onClick; it holds its folder editor but never reads it.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final FolderEditController owner;

	NoOpClickListener(final FolderEditController owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog,
			int which) {
	}
}
