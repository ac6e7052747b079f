/*
 * Touch handler placed on each store row's item layout. When the finger lifts, it reads the row
 * index from the view tag and looks up the item in the adapter's list. It then checks whether an
 * installed package has a newer version, routes the item with that flag and the adapter's
 * sourceTag, starts the download, and fires the adapter's action callback.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.MotionEvent;
import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

class ItemTouchListener implements View.OnTouchListener {

	final StoreListAdapter owner;

	ItemTouchListener(StoreListAdapter adapter) {
		super();
		owner = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP acts; the tag is the Integer items index that bindItem stores, and a
		// missing tag or list is ignored.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& v.getTag() != null && owner.items != null) {
			int index = ((Integer) v.getTag()).intValue();
			if (index < owner.items.size()) {
				ItemDetailInfo item = (ItemDetailInfo) owner.items.get(index);
				if (item != null) {
					// The summary string serves as the package name for the install and version
					// checks, as it does in bindItem.
					String packName = item.getSummary();
					boolean canUpdate = false;
					if (ItemStatus.isInstalled(owner.context, packName)) {
						int version = item.getScore();
						canUpdate = ItemStatus.needsUpdate(owner.context,
								packName, version);
					}
					AppIdRouter.route(item, canUpdate, owner.context, owner.sourceTag);
					StoreDownloader.download(owner.context, item);
					if (owner.actionCallback != null) {
						owner.actionCallback.onEvent(0, null);
					}
				}
			}
		}
		// Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
		// coming to this listener, so ACTION_UP arrives here.
		return true;
	}
}
