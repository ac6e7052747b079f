/*
 * Negative-button listener of the new-theme dialog. It holds the theme tab and does nothing
 * further on click.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.DialogInterface;

class ThemeDialogCancelListener implements DialogInterface.OnClickListener {
	final ThemeEditTab tab;
	
	ThemeDialogCancelListener(ThemeEditTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
