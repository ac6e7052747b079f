/*
 * Decides where the bottom market button sends the user when the finger lifts. It first refreshes
 * the adapter's market entries from its data source. With no entries, it shows the market dialog
 * if a market app and a network are present, opens a market search if only the market app is
 * present, and otherwise opens the web store page. With one entry it opens that entry's path
 * directly, and with several it shows the dialog.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.MotionEvent;
import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.CacheEntry;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

class MarketButtonTouchListener implements android.view.View.OnTouchListener {
	final ThemeListAdapter owner;

	MarketButtonTouchListener(ThemeListAdapter adapter) {
		owner = adapter;
	}

	public boolean onTouch(View v, MotionEvent event) {
		boolean handle = true;
		// Action 1 is ACTION_UP. Returning false for every other action leaves the rest of the
		// gesture to the button's own handling.
		if (event.getAction() != 1) {
			return false;
		}
		if (owner.dataSource != null) {
			// The entries are reloaded on each release, and MarketDialogClickListener later
			// indexes into this same list.
			owner.marketItems = owner.dataSource.getMarketEntries();
		}
		if (owner.marketItems == null || owner.marketItems.size() == 0) {
			if (ItemStatus.hasMarket(owner.context)) {
				if (NetworkUtil.isNetworkAvailable(owner.context)) {
					owner.showMarketDialog(owner.context);
				} else {
					StoreDownloader.openMarket(owner.context,
							"market://search?q= GO Launcher EX Theme ");
				}
			} else {
				StoreDownloader.openUrl(owner.context,
						"http://theme.store.example/xuan/xuanList.aspx?fr=golauncherxuan");
			}
		} else {
			// A single entry skips the dialog and opens its path straight away.
			if (owner.marketItems.size() == 1) {
				CacheEntry ce = (CacheEntry) owner.marketItems.get(0);
				StoreDownloader.openUrl(owner.context, ce.path);
			} else {
				owner.showMarketDialog(owner.context);
			}
		}
		return handle;
	}

}
