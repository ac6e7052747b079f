/*
 * Stores the tapped choice index as the owner's pending sort style until ApplyPendingListener
 * commits it on confirm.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

class SelectItemListener implements DialogInterface.OnClickListener {
	final MediaBrowseView owner;

	SelectItemListener(MediaBrowseView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.mPendingSortStyle = which;
	}
}
