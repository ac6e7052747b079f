/*
 * Delivers parsed list responses to SimpleThemesListView on the handler's thread. msg.obj carries
 * the bean and arg1 carries the page number.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;

/**
 * 
 * 接收列表数据回调
 *
 */
class ListMessageHandler extends Handler {
	private final SimpleThemesListView listView;

	ListMessageHandler(SimpleThemesListView listView) {
		this.listView = listView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null) {
			BaseBean bean = (BaseBean) msg.obj;
			if (bean != null) {
				int page = msg.arg1;
				// Element beans go to setElementsPage and sort beans to setSortsPage. Unlike the
				// grid handler, no mode is set, and other bean types are ignored.
				if (bean instanceof ListElementBean) {
					ListElementBean listElementBean = (ListElementBean) bean;
					listView.setElementsPage(listElementBean, page);
				} else if (bean instanceof SortsBean) {
					SortsBean sortsBean = (SortsBean) bean;
					listView.setSortsPage(sortsBean, page);
				}
			}
		}
	}

}
