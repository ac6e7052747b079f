/*
 * Runs searches and pages through their results, always delivering outcomes later through its
 * handler rather than from fetchData. Type 1 starts a new search and drops any stored page. Type 3
 * fetches a page silently into cachedItems. Type 2 serves that stored list when its first item is
 * on the requested page and otherwise requests the page. SearchResponseCallback posts messages
 * back to the handler, and handleResult and handleCancel then call notifyResult unless release has
 * run.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * <br>类描述:负责处理搜索页面的搜索请求以及搜索列表翻页请求的Controller
 */
public class SearchPageLoader extends BaseDataLoader
{
	private final int TYPE_DEFAULT = 0;
	private final int TYPE_FIRST_PAGE = 1;
	private final int TYPE_NEXT_PAGE = 2;

	/**
	 * Holds the list from a type-3 response; only its first element's page number is compared when
	 * a type-2 page is asked for.
	 */
	ArrayList cachedItems = null;
	/**
	 * Package-visible so SearchResponseCallback can post to it; once release nulls it, the
	 * callback posts nothing.
	 */
	Handler handler;

	private RequestManager netEngine;

	/**
	 * <br>简要描述:构造方法
	 * @param context
	 * @param callback
	 */
	public SearchPageLoader(Context context, LoadCallback callback)
	{
		super(context, callback);
		netEngine = RequestManager.getInstance();
		initHandler();
	}

	@Override
	protected Object fetchData(int requestType, Object params)
	{
		switch (requestType)
		{
			case 1:
				// A new search discards the stored page, so a later type-2 call cannot be answered
				// from the previous search.
				cachedItems = null;
				requestSearch(requestType, params);
				break;
			case 2:
				loadSearchPage(requestType, params);
				break;
			case 3:
				requestSearch(requestType, params);
				break;
			default:
				break;
		}
		return null;
	}

	/**
	 * <br>简要描述:加载搜索列表页
	 * <br>功能详细描述:若缓存中已有该页数据则直接返回缓存,否则发起请求
	 * @param requestType
	 * @param param
	 */
	private void loadSearchPage(int requestType, Object param)
	{
		int page = -1;
		HashMap data = null;
		if (param != null && param instanceof HashMap)
		{
			data = (HashMap)param;
		}

		if (data == null)
		{
			return;
		}

		// A non-numeric key_page throws NumberFormatException here; a missing one leaves page at
		// -1.
		if (data.get("key_page") != null)
		{
			page = Integer.parseInt((String)data.get("key_page"));
		}

		boolean cached = false;
		if (cachedItems != null && cachedItems.size() > 0)
		{
			BaseBean cached_obj = (BaseBean)cachedItems.get(0);
			if (cached_obj != null && cached_obj instanceof ListElementBean)
			{
				ListElementBean item = (ListElementBean)cached_obj;
				// Example: key_page "3" with a cached first item on page 3 posts the cached list
				// as a type-2 result, so the caller sees it like a page from the network, and no
				// request is sent. If that item is on page 2, the code falls through to a request
				// with pn "3".
				if (item.mCurrentPage == page)
				{
					if (handler != null)
					{
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.arg1 = TYPE_NEXT_PAGE;
						msg.obj = cachedItems;
						handler.sendMessage(msg);
					}
					cached = true;
				}
			}
		}

		if (!cached)
		{
			List params = new ArrayList();
			params.add(new BasicNameValuePair("pn", (String)data.get("key_page")));
			params.add(new BasicNameValuePair("key", (String)data.get("key_search_key")));
			params.add(new BasicNameValuePair("sty", (String)data.get("key_search_type")));
			params.add(new BasicNameValuePair("appuid", (String)data.get("key_search_source")));
			// Same four parameters as requestSearch, read from the same map keys, with function
			// type 4 passed to RequestBuilder.
			sendRequest("http://search.example/entrance", params, 4, TYPE_NEXT_PAGE);
		}
	}

	/**
	 * <br>简要描述:进行搜索的请求
	 * @param requestType
	 * @param param
	 */
	private void requestSearch(int requestType, Object param)
	{
		// A param that is not a HashMap still sends the request, with null params, instead of
		// returning.
		List params = null;
		if (param != null && param instanceof HashMap)
		{
			HashMap data = (HashMap)param;

			params = new ArrayList();
			params.add(new BasicNameValuePair("pn", (String)data.get("key_page")));
			params.add(new BasicNameValuePair("key", (String)data.get("key_search_key")));
			params.add(new BasicNameValuePair("sty", (String)data.get("key_search_type")));
			params.add(new BasicNameValuePair("appuid", (String)data.get("key_search_source")));
		}
		sendRequest("http://search.example/entrance", params, 4, requestType);
	}

	private void sendRequest(String url, List params, int type, int requestType)
	{
		HttpRequest request = buildRequest(url, params, type, requestType);
		executeRequest(request);
	}

	private HttpRequest buildRequest(String url, List params, int type, int requestType)
	{
		HttpRequest request = null;
		try
		{
			// Either caught exception leaves request null, which executeRequest skips, so no
			// callback and no message follow.
			byte[] requestBytes = RequestBuilder.build(context, params, type);
			request = new HttpRequest(url, requestBytes, new SearchResponseCallback(this, requestType));
			request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			request.setParser(new ResponseParser());
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
		}

		return request;
	}

	private void executeRequest(HttpRequest request)
	{
		if (request != null && netEngine != null)
		{
			netEngine.execute(request);
		}
	}

	private void initHandler()
	{
		handler = new SearchHandler(this);
	}

	void handleResult(Message msg)
	{
		// A null obj, including a successful response whose data was null, returns here without
		// calling notifyResult.
		if (msg == null || destroyed || msg.obj == null)
		{
			return;
		}

		int requestType = msg.arg1;
		ArrayList result = (ArrayList)msg.obj;

		switch (requestType)
		{
			case 3:
				// A type-3 response only refills the stored page; nothing is reported.
				cachedItems = result;
				break;

			default:
			{
				// A non-empty list goes out with code 2; an empty one goes out with code 1 and
				// null.
				if (result != null && result.size() > 0)
				{
					notifyResult(requestType, 2, result);
				}
				else
				{
					notifyResult(requestType, 1, null);
				}
				break;
			}
		}
	}

	final void handleCancel(Message msg)
	{
		if (msg == null || destroyed)
		{
			return;
		}

		int requestType = msg.arg1;
		switch (requestType)
		{
			case 3:
				if (cachedItems != null)
				{
					cachedItems.clear();
					cachedItems = null;
				}
				break;
			default:
				notifyResult(requestType, 3, null);
				break;
		}
	}

	public void release()
	{
		// Set first so messages already queued are ignored by handleResult and handleCancel.
		destroyed = true;

		handler = null;
		netEngine = null;
		context = null;
		callback = null;

		if (cachedItems != null)
		{
			cachedItems.clear();
			cachedItems = null;
		}
	}

}
