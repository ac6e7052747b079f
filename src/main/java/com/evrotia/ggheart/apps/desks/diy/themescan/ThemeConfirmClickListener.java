/*
 * Dialog confirm button that passes the package name given at construction to the detail view's
 * applyTheme. It does not dismiss the dialog itself.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.DialogInterface;

class ThemeConfirmClickListener implements DialogInterface.OnClickListener {

	final ThemeDetailView detailView;
	final String packageName;
	ThemeConfirmClickListener(ThemeDetailView detailView, String packageName) {
		this.detailView = detailView;
		this.packageName = packageName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		detailView.applyTheme(packageName);
	}

}
