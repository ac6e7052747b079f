/*
 * Hands a click on a detail element to AppClickHandler.handleDetailElement, with the element's
 * position as a String, the activity's startGoStoreType and a source type.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.DetailElementBean.DetailElement;

class AppItemDetailElementClickListener implements View.OnClickListener {
	final AppItemInfoAcvitity activity;
	final DetailElement element;
	final int position;
	final int sourceType;

	AppItemDetailElementClickListener(AppItemInfoAcvitity acti, DetailElement p_element, int p_position, int p_sourceType) {
		this.activity = acti;
		this.element = p_element;
		this.position = p_position;
		this.sourceType = p_sourceType;
	}

	/**
	 * startGoStoreType is read at click time, while element, position and sourceType are fixed
	 * when the listener is built.
	 */
	@Override
	public void onClick(View v) {
		// 处理点击
		AppClickHandler.handleDetailElement(activity,
				element, String.valueOf(position),
				activity.startGoStoreType, sourceType);
	}
}
