/*
 * Requests paged lists by category and colour, and prefetches colour pages into a local list. Type
 * 1 and type 2 calls record the url and colour from a HashMap. Type 3 reuses them with just a page
 * number, so a type 1 or 2 call must come first. Each built request is answered from
 * ViewCacheManager slot 2 when possible, or else sent over the network with a DataCallback.
 * Results come back as handler messages whose Bundle holds the list under "data".
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ThemeCategoryLoader extends BaseDataLoader {

	private final int TYPE_DEFAULT = 0;
	private final int TYPE_FIRST_PAGE = 1;
	private final int TYPE_NEXT_PAGE = 2;
	/**
	 * Filled only by type-3 responses; type-2 calls search it for the requested page before using
	 * the network.
	 */
	private ArrayList cachedItems;
	Handler handler;

	private RequestManager netEngine;
	/**
	 * Reset to null at the start of each type 1 or 2 call and then read from key_url_data; a
	 * type-3 call that finds it null or blank returns without a request.
	 */
	private String url;
	private String color; // 所选颜色

	public ThemeCategoryLoader(Context context, LoadCallback callback) {
		super(context, callback);
		netEngine = RequestManager.getInstance();
		initHandler();
	}

	@Override
	protected Object fetchData(int requestType, Object params) {

		switch (requestType) {
			case 1 :
				loadColorList(requestType, params);
				break;
			case 2 :
				loadCategoryPage(requestType, params);
				break;
			case 3 :
				loadColorPage(requestType, params);
				break;
			default :
				break;
		}

		return null;
	}

	private void loadColorPage(int requestType, Object params) {

		if (url == null || "".equals(url.trim())) {
			return;
		}

		if (params == null) {
			return;
		}

		// Here params must be an Integer page number; any other type throws ClassCastException.
		int page = ((Integer) params).intValue();

		List paras = new ArrayList();
		paras.add(new BasicNameValuePair("pn", String.valueOf(page)));
		paras.add(new BasicNameValuePair("color", color));
		sendRequest(url, paras, -1, requestType);
	}

	private void loadColorList(int requestType, Object params) {

		url = null;
		HashMap data = null;
		if (params != null) {
			// Non-null params must be a HashMap or this cast throws; null params leave url null
			// and keep the colour from an earlier call.
			data = (HashMap) params;
			url = (String) data.get("key_url_data");
			color = (String) data.get("key_color");
		}

		List paras = new ArrayList();
		paras.add(new BasicNameValuePair("color", color));
		sendRequest(url, paras, -1, requestType);
	}

	private void loadCategoryPage(int requestType, Object params) {

		// Missing keys fall back to page -1 and category "0"; a non-numeric key_page throws
		// NumberFormatException.
		int page = -1;
		String category = "0";
		url = null;
		HashMap data = null;
		if (params != null && params instanceof HashMap) {
			data = (HashMap) params;
			url = (String) data.get("key_url_data");
			color = (String) data.get("key_color");

			if (data.get("key_page") != null) {
				page = Integer.parseInt((String) data.get("key_page"));
			}

			if (data.get("key_category") != null) {
				category = (String) data.get("key_category");
			}
		}

		boolean cached = false;
		if (cachedItems != null && cachedItems.size() > 0) {
			for (BaseBean item : (ArrayList<BaseBean>) cachedItems) {
				if (item == null || !(item instanceof ListElementBean)) {
					continue;
				}

				ListElementBean eBean = (ListElementBean) item;
				// Example: key_page "2" with any cached ListElementBean on page 2 posts the whole
				// cached list as a type-2 result. If none matches, a request with pn "2", the
				// category and the colour is sent.
				if (eBean.mCurrentPage != page) {
					continue;
				}

				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = TYPE_NEXT_PAGE;
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", cachedItems);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				cached = true;
				// The cached list stays in place after being served, so asking for the same page
				// again hits it again.
				break;
			}

		}

		if (!cached) {
			List queryParams = new ArrayList();
			queryParams.add(new BasicNameValuePair("pn", String.valueOf(page)));
			queryParams.add(new BasicNameValuePair("category", category));
			queryParams.add(new BasicNameValuePair("color", color));
			sendRequest(url, queryParams, -1, requestType);
		}
	}

	private void sendRequest(String url, List params, int type, int requestType) {
		HttpRequest request = buildRequest(url, params, type, requestType);
		// handleResult reads the missing "data" of this message as null and reports code 1 with
		// null.
		if (request == null) {
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = requestType;
				handler.sendMessage(msg);
			}
			return;
		}

		// 需要刷新时跳过本地缓存,直接请求网络
		boolean local = ViewCacheManager.needsRefresh ? false : loadFromLocal(request, requestType);
		// A cache hit has already posted its result, so the network is used only on a miss or when
		// ViewCacheManager.needsRefresh is set.
		if (!local) {
			executeRequest(request);
		}
	}

	private boolean loadFromLocal(HttpRequest request, int requestType) {
		if (request == null) {
			return false;
		}

		ViewCacheManager cacheManager = ViewCacheManager.getInstance();
		if (cacheManager == null) {
			return false;
		}

		// Reads slot 2, the same slot ThemeResponseCallback writes to. A hit is posted like a
		// network result, in a Bundle under "data", and must be Serializable for the cast.
		Object data = cacheManager.loadSync(2, request);
		if (data != null) {
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = requestType;
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", (Serializable) data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns null if either exception is thrown. sendRequest then posts a result without data.
	 */
	private HttpRequest buildRequest(String url, List params, int funId, int requestType) {
		HttpRequest request = null;
		try {
			byte[] binaryRequests = RequestBuilder.build(context, params, funId);
			request = new HttpRequest(url, binaryRequests, new DataCallback(this, requestType));
			request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			request.setParser(new ResponseParser());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return request;
	}

	private void executeRequest(HttpRequest request) {
		if (request != null && netEngine != null) {
			netEngine.execute(request);
		}
	}

	private void initHandler() {
		handler = new ThemeCategoryHandler(this);
	}

	void handleResult(Message msg) {
		if (destroyed || msg == null) {
			return;
		}

		int requestType = msg.arg1;

		switch (requestType) {
			// A type-3 response replaces the prefetch list and nothing is reported.
			case 3 :
				if (msg.getData() != null) {
					cachedItems = (ArrayList) msg.getData().get("data");
				}
				break;

			default :
				ArrayList list = null;
				if (msg.getData() != null) {
					list = (ArrayList) msg.getData().get("data");
				}
				// An empty or missing list is reported with code 1 and null; otherwise code 2
				// carries the list.
				if (list == null || list.size() == 0) {
					notifyResult(requestType, 1, null);
				} else {
					notifyResult(requestType, 2, list);
				}
				break;

		}
	}

	final void handleCancel(Message msg) {
		if (destroyed || msg == null) {
			return;
		}

		int requestType = msg.arg1;

		switch (requestType) {
			// A type-3 message discards the stored list; any other type calls notifyResult with
			// code 3.
			case 3 :
				if (cachedItems != null) {
					cachedItems.clear();
					cachedItems = null;
				}
				break;

			default :
				notifyResult(requestType, 3, null);
				break;

		}

	}

	public void release() {
		// Set first so messages still in the queue are ignored by handleResult and handleCancel.
		destroyed = true;
		netEngine = null;
		handler = null;
		url = null;
		if (cachedItems != null) {
			cachedItems.clear();
			cachedItems = null;
		}
		callback = null;
		context = null;
	}
}
