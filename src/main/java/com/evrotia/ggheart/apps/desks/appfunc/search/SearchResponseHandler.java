/*
 * Registered with SearchResultDispatcher in SearchEventManager's constructor, so every result from
 * the search store arrives here and is reposted on manager.handler. For type 513, onResults also
 * records the keyword and page in the manager, which event 1284 checks before searching again.
 * onProgress and onData post their own messages before passing the call on to the superclass.
 * onHistory chooses the message id from the saved value 256 or 257, the same values showHistory
 * receives.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns search loader callbacks into handler messages for SearchEventManager; types 512 and 513 choose
 * which message ids are sent.
 */
class SearchResponseHandler extends SearchResultListener {

	final SearchEventManager manager;

	public SearchResponseHandler(SearchEventManager manager, Context context,
			Handler handler) {
		super(context, handler);
		this.manager = manager;
	}

	@Override
	public void onLoading(boolean prepared) {
		// Only the not-prepared case is reported; a prepared loader posts nothing.
		if (!prepared) {
			manager.handler
					.sendEmptyMessage(1047);
		}
	}

	@Override
	public void onProgress(String keyword, int type, int page) {
		// 更新等待状态
		switch (type) {
		case 513:
			// Page 1 or lower posts 1032, the same message event 1284 sends before a search, and
			// later pages post 1041.
			if (page > 1) {
				manager.handler
						.sendEmptyMessage(1041);
			} else {
				manager.handler
						.sendEmptyMessage(1032);
			}
			break;
		default:
			break;
		}
		super.onProgress(keyword, type, page);
	}

	@Override
	public void onResults(String keyword, List list, int type, int page,
			int total) {
		Message msg = null;
		ArrayList lists = (ArrayList) list;
		// 转发数据
		switch (type) {
		case 512:
			msg = manager.handler
					.obtainMessage(1025);
			break;
		case 513:
			// Recorded here so that a repeated search for the same keyword can be answered from
			// these values.
			manager.searchPage = page;
			manager.lastKeyword = keyword;
			// More than one total page posts 1031; a total of 1 or 0 posts 1030.
			if (total > 1) {
				// 进行分页处理
				msg = manager.handler.obtainMessage(
						1031);
			} else {
				msg = manager.handler
						.obtainMessage(1030);
			}
			break;
		default:
			break;
		}
		// Other types post nothing.
		if (msg != null) {
			msg.arg1 = page;
			msg.obj = lists;
			manager.handler.sendMessage(msg);
		}
	}

	@Override
	public void onState(String keyword, int type) {
		Message msg = null;
		// 处理无结果
		switch (type) {
		case 512:
			msg = manager.handler
					.obtainMessage(1029);
			break;
		case 513:
			msg = manager.handler
					.obtainMessage(1028);
			break;
		default:
			break;
		}
		manager.handler.sendMessage(msg);
	}

	@Override
	public void onData(String keyword, Object object, int type) {
		switch (type) {
		case 513:
			manager.handler
					.sendEmptyMessage(1044);
			manager.handler
					.sendEmptyMessage(1045);
			manager.handler
					.sendEmptyMessage(1047);
			break;
		default:
			break;
		}
		// Called after the three messages, so they are queued before anything the superclass does.
		super.onData(keyword, object, type);
	}

	@Override
	public void onHistory(List items, int saved, boolean maxChanged) {
		Message msg = null;
		switch (saved) {
		case 256:
			msg = manager.handler
					.obtainMessage(1040);
			// When maxChanged is false, an empty list is sent instead of items.
			if (maxChanged) {
				msg.obj = (ArrayList) items;
			} else {
				msg.obj = new ArrayList(1);
			}
			break;
		case 257:
			msg = manager.handler
					.obtainMessage(1026);
			if (maxChanged) {
				msg.obj = (ArrayList) items;
			} else {
				msg.obj = new ArrayList(1);
			}
			break;
		default:
			break;
		}
		manager.handler.sendMessage(msg);
	}

}
