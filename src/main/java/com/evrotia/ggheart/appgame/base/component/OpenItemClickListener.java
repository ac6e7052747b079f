/*
 * Click handler for one row's button: it keeps the row's item and position from when it was built
 * and passes both to the adapter's openItem on each click.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

/**
 * 动态文字按钮事件监听器
 */
class OpenItemClickListener implements View.OnClickListener {

	final AppListAdapter adapter;
	final AppInfo2 item;
	final int position;

	OpenItemClickListener(AppListAdapter adapter, AppInfo2 item,
			int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	public void onClick(View view) {
		adapter.openItem(item, position);
	}

}
