/*
 * Install button listener: each click hands the stored APK path to the adapter's openDetail, which
 * routes it by fromType.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

/**
 * 安装按钮事件监听器
 */
class AppListInstallClickListener implements View.OnClickListener {

	final AppListAdapter adapter;
	final String filePath;

	AppListInstallClickListener(AppListAdapter adapter, String filePath) {
		this.adapter = adapter;
		this.filePath = filePath;
	}

	public void onClick(View view) {
		adapter.openDetail(filePath);
	}

}
