/*
 * Receives parsed responses on the handler's thread and hands them to the grid. msg.obj carries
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
 * 列表响应回调
 *
 */
class GridMessageHandler extends Handler {
	private final SimpleThemesGridView gridView;

	GridMessageHandler(SimpleThemesGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null) {
			BaseBean bean = (BaseBean) msg.obj;
			if (bean != null) {
				int page = msg.arg1;
				// mode is switched before the setter runs: 0 for a ListElementBean, 1 for a
				// SortsBean. Other bean types are ignored and leave mode unchanged.
				if (bean instanceof ListElementBean) {
					gridView.mode = 0;
					ListElementBean listElementBean = (ListElementBean) bean;
					gridView.setElements(listElementBean, page);
				} else if (bean instanceof SortsBean) {
					gridView.mode = 1;
					SortsBean sortsBean = (SortsBean) bean;
					gridView.setSorts(sortsBean, page);
				}
			}
		}
	}

}
