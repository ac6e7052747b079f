/*
 * Delivers a SearchDataLoader's network events on the handler's thread and turns them into
 * listener calls. Message 0 reports a start, 1 carries the parsed bean list and 2 an error code,
 * matching what SearchNetListener sends. Messages 1 and 2 clear manager.loading, which ends the
 * current load.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class SearchHandler extends Handler {

	
	final SearchDataLoader manager;

	SearchHandler(SearchDataLoader manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any message that arrives after loading was cleared is dropped, so a late reply from an
		// earlier load never reaches the listener.
		if(!manager.loading)
			return ;
		switch (msg.what) {
		case 0: {
			if (manager.listener != null) {
				manager.listener.onSearchStarted(manager.keyword, manager.requestCount);
			}
			break;
		}
		case 1: {
			if (msg.obj != null) {
				ArrayList arrayList = (ArrayList) msg.obj;
				msg.obj = null;
				if (arrayList == null || arrayList.size() <= 0) {
					
					if (manager.listener != null) {
						manager.listener.onSearchFailed(manager.keyword, null);
					}
					
				} else {
					// Only the first bean is read, and its page numbers are copied into the loader
					// before the element count is checked.
					BaseBean bean = (BaseBean) arrayList.get(0);
					if (bean != null && bean instanceof ListElementBean) {
						ListElementBean listBean = (ListElementBean) bean;
						manager.pageIndex = listBean.mCurrentPage;
						manager.pageCount = listBean.mTotalPage;
						if (listBean.mElementCount <= 0) {
							// With no elements, page 0 counts as an empty search and any other
							// page as a failure; for example, mCurrentPage 2 with mElementCount 0
							// calls onSearchFailed.
							if (manager.listener != null && manager.pageIndex == 0) {// 第一页无结果
								manager.listener.onSearchEmpty(manager.keyword, null);
							} else if (manager.listener != null) {// 不是第一页无结果
								manager.listener.onSearchFailed(manager.keyword, null);
							} 
						} else {
							if (manager.listener != null) {
								manager.listener.onSearchResult(manager.keyword,
										listBean);
							}
						}
					}
				}
			}
			// Runs even when msg.obj was null, so a data message with no payload still ends the
			// load without any callback.
			manager.loading = false;
			break;
		}
		// 搜索出错
		case 2: {
			if (manager.context != null) {
				Toast.makeText(manager.context, R.string.http_exception,
						Toast.LENGTH_SHORT).show();
			}
			if (manager.listener != null) {
				manager.listener.onSearchFailed(manager.keyword, msg.obj);
			}
			manager.loading = false;
			break;
		}

		default:
			break;
		}
	}

}
