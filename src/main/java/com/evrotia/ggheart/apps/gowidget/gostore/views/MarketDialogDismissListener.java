/*
 * When the market dialog closes, clears the cached views of the adapter's market list, if that
 * list exists.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.DialogInterface;

class MarketDialogDismissListener implements DialogInterface.OnDismissListener {
	final ThemeListAdapter owner;

	MarketDialogDismissListener(ThemeListAdapter adapter) {
		owner = adapter;
	}

	public void onDismiss(DialogInterface dialog) {
		if (owner.marketAdapter != null) {
			owner.marketAdapter.clearCachedViews();
		}
	}

}
