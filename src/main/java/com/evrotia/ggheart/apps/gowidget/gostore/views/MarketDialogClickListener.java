/*
 * Handles a row chosen in the market dialog that ThemeListAdapter builds. It dismisses the dialog
 * first. When the dialog's adapter reports no items, rows 0 and 1 stand for a market search and
 * the web store page. Otherwise the chosen row index selects a market entry, whose path is opened.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.content.DialogInterface;

import com.evrotia.ggheart.apps.gowidget.gostore.CacheEntry;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

class MarketDialogClickListener implements DialogInterface.OnClickListener {
	final ThemeListAdapter owner;
	final Context dialogContext;

	MarketDialogClickListener(ThemeListAdapter adapter, Context context) {
		owner = adapter;
		dialogContext = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (owner.marketDialog != null) {
			owner.marketDialog.dismiss();
		}
		// In this branch, indices other than 0 and 1 do nothing.
		if (owner.marketAdapter != null && owner.marketAdapter.getItemCount() == 0) {
			switch (which) {
				case 0 :
					StoreDownloader.openMarket(dialogContext,
							"market://search?q= GO Launcher EX Theme ");
					break;
				case 1 :
					StoreDownloader.openUrl(dialogContext,
							"http://theme.store.example/xuan/xuanList.aspx?fr=golauncherxuan");
					break;
			}
		} else if (owner.marketItems != null && which < owner.marketItems.size()) {
			CacheEntry ce = (CacheEntry) owner.marketItems.get(which);
			if (ce != null)
				StoreDownloader.openUrl(dialogContext, ce.path);
		}
	}

}
