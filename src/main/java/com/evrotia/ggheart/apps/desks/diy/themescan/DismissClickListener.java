/*
 * Dialog button handler that only closes the dialog it belongs to; the held detail view is not
 * read when clicked.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final ThemeDetailView detailView;
	DismissClickListener(ThemeDetailView detailView) {
		this.detailView = detailView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
