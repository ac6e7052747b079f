/*
 * Item listener of the new-theme dialog's checklist. It holds the theme tab and does nothing on
 * click.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.DialogInterface;

class ThemeDialogItemListener implements DialogInterface.OnClickListener {
	
	final ThemeEditTab tab;
	
	ThemeDialogItemListener(ThemeEditTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
