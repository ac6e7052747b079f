/*
 * Dialog confirm handler that copies the owner page's pending sort style into the active one,
 * saves it, then reloads the data, in that order.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

class ApplyPendingListener implements DialogInterface.OnClickListener {
	final MediaBrowseView owner;

	ApplyPendingListener(MediaBrowseView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.mSortStyle = owner.mPendingSortStyle;
		owner.saveSortStyle();
		owner.loadData();
	}
}
