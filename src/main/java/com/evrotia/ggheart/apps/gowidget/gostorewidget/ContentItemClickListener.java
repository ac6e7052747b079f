/*
 * Handles taps on the content view's list. The tapped adapter item is used only if it is an
 * ItemDetailInfo; it is turned into a store detail path and opened through StoreDownloader for the
 * owner's widget id.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

class ContentItemClickListener implements AdapterView.OnItemClickListener {
	
	final GoStoreWidget42ContentView owner;
	
	ContentItemClickListener(GoStoreWidget42ContentView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (owner.contentAdapter != null && owner.context != null) {
			Object object = owner.contentAdapter.getItem(position);
			if (object != null) {
				if (object instanceof ItemDetailInfo) {
					// The path is "detail/id/" followed by the item's getReviewCount value, so a
					// count of 42 gives "detail/id/42".
					String item = "detail/id/"
							+ String.valueOf(((ItemDetailInfo) object)
									.getReviewCount());
					//item点击，进入商店详情页
					StoreDownloader.openStore(owner.getContext(), owner.widgetId, item);
				}
			}
		}
	}

}
