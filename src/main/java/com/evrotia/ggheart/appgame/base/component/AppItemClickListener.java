/*
 * Click listener for a row of the item list that forwards the row's DetailElement to
 * AppClickHandler.handleDetailElement, passing the row position as the column id.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.DetailElementBean.DetailElement;

/**
 * <br>
 * 类描述:应用详情界面详细列表的点击监听器
 */
class AppItemClickListener implements View.OnClickListener {
	final AppItemInfoAcvitity activity;
	final DetailElement element;
	final int clickType;
	final int position;

	AppItemClickListener(AppItemInfoAcvitity activity, DetailElement element,
			int position, int clickType) {
		this.activity = activity;
		this.element = element;
		this.position = position;
		this.clickType = clickType;
	}

	@Override
	public void onClick(View view) {
		// startGoStoreType is read from the activity when the click happens, not when the listener
		// is built.
		AppClickHandler.handleDetailElement(activity, element, String
				.valueOf(position), activity.startGoStoreType, clickType);
	}
}
