/*
 * Turns numbered UI events into calls on a keyword requester and a history/search store, and
 * reports progress back as numbered messages on one shared Handler. The first getInstance call
 * fixes the context and handler, and later calls return that same object. The constructor
 * registers a SearchResponseHandler with SearchResultDispatcher, so results from the store come
 * back through it as handler messages. SearchResponseHandler writes lastKeyword and searchPage,
 * and event 1284 reads them to decide whether to replay a result instead of searching again. Event
 * 1281 clears the instance, so the next getInstance builds a fresh one.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortEventListener;

public class SearchEventManager implements SortEventListener {

	/**
	 * Starts as "" rather than null, so the equalsIgnoreCase check in event 1284 can run before
	 * any search has finished.
	 */
	String lastKeyword = "";
	int searchPage;
	Context context;

	Handler handler;

	private SearchRequester requester;
	private FuncSearchManager historyStore;
	private SearchResponseHandler callback;

	private static SearchEventManager instance = null;

	private SearchEventManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		requester = new SearchRequester(this);
		historyStore = FuncSearchManager.getInstance(this.context);
		callback = new SearchResponseHandler(this, this.context, this.handler);
		SearchResultDispatcher.setListener(callback);
	}

	/**
	 * Later calls ignore their arguments until event 1281 resets instance to null.
	 */
	public static SearchEventManager getInstance(Context context, Handler handler) {
		if (instance == null) {
			instance = new SearchEventManager(context, handler);
		}
		return instance;
	}

	@Override
	public void onEvent(int what, final int param, Object keywordArg,
			Object objParam2) {
		String keyword = null;
		switch (what) {
		case 1285:// 查看历史记录
			historyStore.showHistory(256);
			break;
		case 1286:// 查看热门搜索
			historyStore.showHistory(257);
			break;
		case 1288:// 删除
			historyStore.clearHistory(param);
			break;
		case 1287:// 保存
			historyStore.saveKeyword((String) keywordArg, param);
			break;
		case 1283:
			// Null or empty input sends 1029 and returns before 1043, so no app search starts.
			if (keywordArg == null || "".equals(keywordArg)) {
				handler.sendEmptyMessage(1029);
				return;
			}
			handler.sendEmptyMessage(1043);
			historyStore.searchApps((String) keywordArg);
			break;
		case 1284:// 搜索
			sendLoadingState(0);
			// The loading state is posted first, so even an empty keyword (answered with 1028)
			// resets it.
			if (keywordArg == null || "".equals(keywordArg)) {
				handler.sendEmptyMessage(1028);
				return;
			}
			keyword = (String) keywordArg;
			// If the keyword matches the last completed search, ignoring case (for example "Maps"
			// after "maps"), and objParam2 is given, objParam2 is resent as 1030 with the stored
			// page and no new search starts.
			if (lastKeyword.equalsIgnoreCase(keyword) && objParam2 != null) {
				Message msg = handler
						.obtainMessage(1030);
				msg.obj = objParam2;
				msg.arg1 = searchPage;
				handler.sendMessage(msg);
				return;
			}
			handler.sendEmptyMessage(1027);
			handler.sendEmptyMessage(1042);
			handler.sendEmptyMessage(1032);
			historyStore.search(keyword);
			break;
		case 1289:// 准备
			historyStore.prepareLoader();
			break;
		case 1280:// 请求数据
			requester.refresh();
			break;
		case 1282:
			requester.refresh();
			break;
		case 1281:// 销毁
			try {
				// Cleared first, so the singleton is dropped even if one of the release calls
				// below throws.
				instance = null;
				// FuncSearch的销毁
				FuncSearchManager.getInstance(context).release();
				// viewCache的销毁
				ViewCacheManager.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Posts 1033 with obj false and the given state in arg1; event 1284 always passes 0.
	 */
	private void sendLoadingState(int state) {
		Message msg = handler.obtainMessage(1033);
		msg.obj = false;
		msg.arg1 = state;
		handler.sendMessage(msg);
	}
}
