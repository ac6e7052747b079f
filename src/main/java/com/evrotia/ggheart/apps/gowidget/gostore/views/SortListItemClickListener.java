/*
 * Handles taps in a SortListView's list. An ItemConfig with mode 8 opens BaseViewActivity
 * directly. Any other mode is turned into TabItemParams and handed to GoStoreInputManager to
 * navigate within the store.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.apps.gowidget.gostore.BaseViewActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreInputManager;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemConfig;

/**
 * 
 * 详细分类项目点击回调
 *
 */
class SortListItemClickListener implements AdapterView.OnItemClickListener {

	private final SortListView sortListView;

	SortListItemClickListener(SortListView sortListView) {
		this.sortListView = sortListView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (null != sortListView.listView) {
			Object item = sortListView.listView.getItemAtPosition(position);
			// Null items and items of other types fail this check and are ignored.
			if (item instanceof ItemConfig) {
				ItemConfig itemConfig = (ItemConfig) item;
				byte mode = itemConfig.getMode();
				if (mode == 8) {
					Intent intent = new Intent(sortListView.context, BaseViewActivity.class);
					Bundle extras = new Bundle();
					extras.putString("url", itemConfig.getLabel());
					extras.putString("title", itemConfig.getPath());
					extras.putLong("type", mode);
					intent.putExtras(extras);
					sortListView.context.startActivity(intent);
				} else {
					// Path becomes the tab title and label the sortKey; navigation is skipped when
					// no GoStoreInputManager instance exists.
					TabItemParams params = new TabItemParams();
					params.title = itemConfig.getPath();
					params.type = mode;
					params.sortKey = itemConfig.getLabel();
					if (GoStoreInputManager.getInstance() != null) {
						GoStoreInputManager.getInstance().navigate(params);
					}
				}
			}
		}
	}

}
