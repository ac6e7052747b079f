/*
 * Opens BaseViewActivity for one category tile; each instance is bound at creation to the adapter
 * and to the ItemConfig that tile shows.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.BaseViewActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemConfig;

/**
 * 
 * 详细分类项目点击回调
 *
 */
class SortItemClickListener implements View.OnClickListener {

	private final SortListAdapter adapter;

	private final ItemConfig item;

	SortItemClickListener(SortListAdapter adapter, ItemConfig item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		// The adapter's context is read when the click fires. Label, path and mode go out as the
		// url, title and type extras, the same keys the other listeners use.
		Intent intent = new Intent(adapter.context, BaseViewActivity.class);
		Bundle extras = new Bundle();
		extras.putString("url", item.getLabel());
		extras.putString("title", item.getPath());
		extras.putLong("type", item.getMode());
		intent.putExtras(extras);
		adapter.context.startActivity(intent);
	}
}
