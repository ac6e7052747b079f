/*
 * Fetches a keyword list from the store entrance and posts it to SearchEventManager's handler as
 * message 1024. A single request is built at construction; refresh first serves a cached copy and
 * then decides whether the network is needed. handleKeywords is shared by the cache path and by
 * SearchRequestListener. Only the network path, which passes the request and result, stores the
 * raw response through ViewCacheManager and sets hasResult.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.os.Message;

import com.sytadex.utils.net.NetClient;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.loader.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SearchKeysBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SearchKeysBean.KeyElement;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortItemInfo;

import java.net.URISyntaxException;
import java.util.ArrayList;

class SearchRequester {

	final SearchEventManager manager;
	private ArrayList keywordItems;
	HttpRequest request;
	ArrayList keywords;
	private NetClient netClient;
	private ViewCacheManager dataCache;
	/**
	 * True only after a non-empty network reply was cached; it makes refresh prefer the cache and
	 * SearchRequestListener drop further replies.
	 */
	boolean hasResult;

	public SearchRequester(SearchEventManager manager) {
		this.manager = manager;
		hasResult = false;
		keywords = new ArrayList();
		// Built once with an empty keywords list and category 14; it is null if building threw,
		// and then refresh does nothing.
		request = buildRequest("http://store.example/entrance",
				keywords, 14, 0);

		netClient = RequestManager.getInstance(manager.context);

		// The shared cache is set up here; event 1281 in SearchEventManager destroys it.
		ViewCacheManager.init(manager.context, new LoadCallback(), null);
		dataCache = ViewCacheManager.getInstance();
	}

	/**
	 * With hasResult false, any cached copy is posted first and the network is still asked. With
	 * hasResult true, the network is used only when the cache returns nothing.
	 */
	final void refresh() {
		if (request != null) {
			if (AppFuncHelper.isSdCardMounted()) {
				loadFromCache(request, 0);
			}
			if (!hasResult) {
				sendRequest(request);
			} else if (!loadFromCache(request, 0)) {
				sendRequest(request);
			}
		}
	}

	/**
	 * 网络状态检测，再发送网络请求
	 * 
	 * @param request
	 */
	private void sendRequest(HttpRequest request) {
		// When the check fails or either object is null, nothing is sent and no callback fires.
		if (AppFuncHelper.getInstance(manager.context).getNetworkState() != 4
				&& request != null && netClient != null) {
			netClient.execute(request);
		}
	}

	/**
	 * 从缓存读取数据
	 * 
	 * @param request
	 * @return 缓存中是否有数据
	 */
	private boolean loadFromCache(HttpRequest request, int type) {
		boolean result = false;
		if (request != null && dataCache != null) {
			// Cache slot 3 keyed by the request, the same slot handleKeywords writes to with
			// loadAsync.
			Object object = dataCache.loadSync(3, request);
			if (object != null) {
				result = true;
				if (manager.handler != null && object instanceof ArrayList) {
					// Passed without request and result, so cached data is never written back and
					// hasResult stays as it is.
					handleKeywords((ArrayList) object, null, null);
				}
			}
		}
		return result;
	}

	/**
	 * 封装request
	 */
	private HttpRequest buildRequest(String url, ArrayList keywords,
			int category, int operation) {
		HttpRequest httpRequest = null;
		try {
			// Building errors are only printed, and the method then returns null.
			byte[] data = RequestBuilder.build(manager.context, keywords, category);
			httpRequest = new HttpRequest(url, data, new SearchRequestListener(
					this));
			httpRequest.addHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			httpRequest.setParser(new ResponseParser());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return httpRequest;
	}

	/**
	 * 处理请求到的关键字
	 */
	final void handleKeywords(ArrayList arrayListObject,
			HttpRequest getRequest, Result result) {
		if (arrayListObject != null && arrayListObject.size() > 0) {
			int size = arrayListObject.size();
			// Each SearchKeysBean in the list posts its own 1024 message, in list order.
			for (int i = 0; i < size; i++) {
				BaseBean bean = (BaseBean) arrayListObject.get(i);
				if (bean instanceof SearchKeysBean) {
					// A fresh list is made for each SearchKeysBean, so a list already posted in a
					// message is never altered afterwards.
					if (keywordItems == null) {
						keywordItems = new ArrayList();
					} else {
						keywordItems = new ArrayList();
					}
					ArrayList<KeyElement> mKeyElements = ((SearchKeysBean) bean).mKeyElements;
					// An empty key list sends no message and clears hasResult, so the next refresh
					// goes to the network again.
					if (mKeyElements.size() > 0) {
						for (KeyElement element : mKeyElements) {
							SortItemInfo searchItemInfo = new SortItemInfo();
							searchItemInfo.code = 0;
							searchItemInfo.title = element.mKeyword;// 显示关键字
							keywordItems.add(searchItemInfo);
						}

						// 通知关键字列表更新
						Message msg = manager.handler.obtainMessage();
						msg.obj = keywordItems;
						msg.what = 1024;
						manager.handler.sendMessage(msg);
						// Stores the whole raw reply rather than keywordItems, so the cache path
						// parses it again through this method.
						if (dataCache != null && result != null
								&& getRequest != null) {
							dataCache.loadAsync(3, getRequest,
									result.getData());// 缓存请求到的数据
							hasResult = true;
						}
					} else {
						hasResult = false;
					}
				}
			}

		}
	}

}
