/*
 * Download button listener: when the item's openMode is 1, it downloads with a one-based position
 * (row 0 reports 1); otherwise it calls openItem, which adds 1 itself.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;

/**
 * 下载按钮事件监听器
 */
class DownloadClickListener implements View.OnClickListener {

	final AppListAdapter adapter;
	final AppInfo2 item;
	final int position;

	DownloadClickListener(AppListAdapter adapter, AppInfo2 item,
			int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	public void onClick(View view) {
		if (item.detail.openMode == 1) {
			adapter.downloadItem(item, position + 1);
		} else {
			adapter.openItem(item, position);
		}
	}

}
