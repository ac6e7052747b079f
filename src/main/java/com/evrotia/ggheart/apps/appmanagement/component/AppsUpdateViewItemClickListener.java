/*
 * Handles a tap on an update-list row by fetching the AppBean at that position from the update
 * view's adapter and passing it to handleItemClick. Nothing happens when there is no adapter or
 * the position has no bean.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;
import android.widget.AdapterView;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;

/**
 * 单个条目的点击监听
 */
class AppsUpdateViewItemClickListener implements AdapterView.OnItemClickListener {

	final AppsUpdateView updateView;

	AppsUpdateViewItemClickListener(AppsUpdateView appsUpdateView) {
		updateView = appsUpdateView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (updateView.adapter != null) {
			AppBean appBean = (AppBean) updateView.adapter.getItem(position);
			if (appBean != null) {
				updateView.handleItemClick(appBean);
			}
		}
	}
}
