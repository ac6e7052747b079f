/*
 * Applies loaded page data to GoStoreWidget42ContentView on the thread of the handler's looper. A
 * message with what 1 carries the request position in arg1 and a list of beans under "data". A
 * SortsBean sets the view's lastUrl from its first sort, and a ListElementBean is appended at that
 * position. Other codes, including the failure code 2 sent by the request callback, fall to the
 * default branch and do nothing.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;

import java.util.ArrayList;

/**
 * 
 * 
 * 内容界面处理器
 */
class GoStoreWidget42ContentHandler extends Handler{

	final GoStoreWidget42ContentView view;

	GoStoreWidget42ContentHandler(GoStoreWidget42ContentView view) {
		this.view = view;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			int position = msg.arg1;
			ArrayList<BaseBean> aps = null;
			if (msg.getData() != null) {
				aps = (ArrayList<BaseBean>) msg.getData().get("data");
			}
			// A missing or empty list, and null beans within it, change nothing.
			if (aps != null && aps.size() > 0) {
				for (BaseBean bean : aps) {
					if (null != bean) {
						// Beans are handled in list order, so a SortsBean ahead of the elements
						// sets lastUrl before they are appended.
						if (bean instanceof SortsBean) {
							SortsBean bann = (SortsBean) bean;
							view.lastUrl = view.getFirstSortUrl(bann);
						} else if (bean instanceof ListElementBean) {
							// 设置数据
							ListElementBean bean1 = (ListElementBean) bean;
							view.appendElements(bean1, position);
						}

					}
				}
			}
			break;
		default:
			break;
		}

	}

}
