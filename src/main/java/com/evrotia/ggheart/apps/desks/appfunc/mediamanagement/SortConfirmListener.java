/*
 * Commits the sort dialog's pending choice into sortStyle, saves it per mode through savePrefs,
 * then refreshes the list.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

class SortConfirmListener implements DialogInterface.OnClickListener
{
	final MusicSelectView owner;
	SortConfirmListener(MusicSelectView owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.sortStyle = owner.pendingSortStyle;
		owner.savePrefs();
		owner.refresh();
	}
}
