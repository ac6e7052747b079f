/*
 * Dialog button handler with an empty onClick; it keeps a detail view reference that nothing here
 * reads.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final ThemeDetailView detailView;
	NoOpClickListener(ThemeDetailView detailView) {
		this.detailView = detailView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
