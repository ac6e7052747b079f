/*
 * Routes a click on one item of the widget's main view. An item without a category refreshes stale
 * data and opens the store screen for its sort id. An item with a category opens the store's main
 * page, posts its details to the owner's callback handler, or opens a sort path. It then records a
 * click for the selected index.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ResourceInfo;

class ItemViewClickListener implements View.OnClickListener {

	final GoStoreWidget42MainView.ItemView itemView;

	ItemViewClickListener(GoStoreWidget42MainView.ItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		if (itemView.category == null) {
			if (itemView.owner.dataLoader != null && itemView.owner.dataLoader.shouldReload()) {
				itemView.owner.dataLoader.refreshIfStale();
			}

			// Nothing opens while the launcher activity is unavailable.
			Activity launcher = GoLauncher.getActivity();
			if (launcher != null) {
				Intent intent = new Intent();
				intent.setClass(GoLauncher.getActivity(), GoStore.class);
				Bundle extras = new Bundle();
				extras.putString("sort", itemView.sortId);
				intent.putExtras(extras);
				launcher.startActivity(intent);
			}

		} else {
			switch (itemView.type) {
			case 0:
				StoreDownloader.openStore(itemView.getContext(), itemView.owner.selectedIndex, "main");
				break;

			case 2:
				if (itemView.owner.callback != null) {
					ResourceInfo resourceInfo = new ResourceInfo();
					resourceInfo.name = itemView.label;
					resourceInfo.path = itemView.category;
					// ResourceInfo fields are reused here: level carries the item type and width
					// carries its sort type.
					resourceInfo.level = itemView.type;
					resourceInfo.width = itemView.sortType;
					Message msg = itemView.owner.callback.obtainMessage();
					msg.obj = resourceInfo;
					msg.what = 1;
					itemView.owner.callback.sendMessage(msg);
				}
				break;
			default:
				// Example: label Games, sortType 5, type 1 and category c give the path
				// sort/Games/5/1/c.
				String typeItem = "/" + itemView.label;
				String sortItem = "/" + itemView.sortType;
				String levelItem = "/" + (int) itemView.type;
				String categoryItem = "/" + itemView.category;
				StoreDownloader.openStore(itemView.context, itemView.owner.selectedIndex,
						"sort" + typeItem + sortItem + levelItem + categoryItem);
				break;
			}
			// Click data is recorded only in the category branch.
			AppIdRouter.saveClickData(itemView.getContext(), "" + itemView.owner.selectedIndex, 0, "1");
		}
	}
}
