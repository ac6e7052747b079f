/*
 * Handles taps on a row's price area. When the finger lifts, it looks up the item whose index
 * bindItemView stored in the view's tag. It then reports the click, flagged with whether the
 * installed app needs an update, and starts a download through StoreDownloader. It returns true
 * for every event, so the view consumes the whole gesture.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.MotionEvent;
import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

class ThemeListPriceTouchListener implements android.view.View.OnTouchListener {
	final ThemeListAdapter owner;

	ThemeListPriceTouchListener(ThemeListAdapter adapter) {
		owner = adapter;
	}

	public boolean onTouch(View v, MotionEvent event) {
		boolean handle = true;
		// Action 1 is ACTION_UP. Returning true on the earlier ACTION_DOWN is what keeps later
		// events, including the UP, coming to this listener.
		if (event.getAction() != 1) {
			return true;
		}
		Integer pos;
		if (v.getTag() == null) {
			return true;
		}
		pos = (Integer) v.getTag();
		// The stored index is checked against the current items, which may have shrunk since the
		// row was bound.
		if (owner.items != null && pos.intValue() < owner.items.size()) {
			ItemDetailInfo info = (ItemDetailInfo) owner.items.get(pos.intValue());
			if (info != null) {
				boolean isInstall = false;
				String uid = info.getSummary();
				// isInstall stays false for apps that are not installed. It becomes true only when
				// an installed app needs an update.
				if (ItemStatus.isInstalled(owner.context, uid)) {
					int score = info.getScore();
					isInstall = ItemStatus.needsUpdate(owner.context, uid, score);
				}
				AppIdRouter.reportClick(info, isInstall, owner.context, "8888");
				StoreDownloader.download(owner.context, info);
			}
		}
		return handle;
	}

}
