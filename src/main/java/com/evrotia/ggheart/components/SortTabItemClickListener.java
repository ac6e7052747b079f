/*
 * Click handler for a sort tab item. It highlights the tab first, then opens the tab id in a
 * browser when it has the external-link prefix. Otherwise it builds TabItemParams from the item's
 * key, type and id and asks the store input manager to navigate.
 */
package com.evrotia.ggheart.components;

import android.view.View;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreInputManager;
import com.evrotia.ggheart.apps.gowidget.gostore.views.TabItemParams;

class SortTabItemClickListener implements View.OnClickListener {
	final SortTabItemView itemView;

	SortTabItemClickListener(SortTabItemView sorttabitemview) {
		this.itemView = sorttabitemview;
	}

	@Override
	public void onClick(View v) {
		itemView.owner.highlightTab(itemView.index);

		// "outx://" marks a link that is opened outside the store
		if (itemView.tabId != null && itemView.tabId.startsWith("outx://")) {
			// Replaces every occurrence; the item keeps its original id.
			String url = itemView.tabId.replace("outx://", "http://");
			PackageUtils.gotoBrowser(itemView.context, url);
		} else {
			TabItemParams params = new TabItemParams();
			params.title = itemView.tabKey;
			params.type = itemView.itemType;
			params.sortKey = itemView.tabId;
			// With no input manager instance, the click only highlights the tab.
			if (null != GoStoreInputManager.getInstance()) {
				GoStoreInputManager.getInstance().navigate(params);
			}
		}
	}
}
