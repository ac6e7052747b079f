/*
 * Loads data by URL for a LoadCallback, first from ViewCacheManager slot 9 and otherwise from the
 * network. fetchData with type 1 builds an HttpRequest answered by an IconDataCallback. If the
 * cache is not flagged for refresh and holds an entry for that request, the entry is posted to
 * StoreDataHandlerB; otherwise RequestManager executes the request. Both paths end as what-1 or
 * what-2 messages that the handler maps to notifyResult. release cuts the handler, client and
 * callback so no new messages are posted.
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

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.List;

/**
 * <br>类描述:Store数据加载服务类
 */
public class StoreDataLoaderB extends BaseDataLoader {

	//--------------------------------------------------------------------------
	//	Variables
	//--------------------------------------------------------------------------
	private final int typeFirst = 0;
	/**
	 * This is the only type fetchData acts on. loadByKey also passes the literal 1 as request id,
	 * so every message carries arg1 1.
	 */
	private final int typeSecond = 1;			// 获取数据
	private final int typeThird = 2;
	private RequestManager netClient = null;	// 网络引擎
	/**
	 * Package-private so IconDataCallback can post to it. It is null after release.
	 */
	Handler handler = null;	// 处理工具

	//--------------------------------------------------------------------------
	//	Constructor
	//--------------------------------------------------------------------------
	/**
	 * <br>功能简述:构造
	 * @param context
	 * @param callback
	 */
	public StoreDataLoaderB(Context context, LoadCallback callback) {
		super(context, callback);
		// 获取请求引擎及配置初始化
		RequestManager.init(this.context);
		netClient = RequestManager.getInstance();
		
		// 创建Handler
		createHandler();
	}
	
	//--------------------------------------------------------------------------
	//	Overriden Methods
	//--------------------------------------------------------------------------
	@Override
	protected Object fetchData(int type, Object info) {
		// Other types do nothing, and every call returns null; results come back through the
		// handler.
		switch(type) {
		case typeSecond:// 获取数据
			loadByKey(info);
			break;
		}

		return null;
	}

	// 按url请求数据
	private void loadByKey(Object info) {
		if (info == null) {
			return ;
		}
		// The string form of info becomes the URL. Null params and sid -1 go to RequestBuilder for
		// the body.
		String url = String.valueOf(info);
		startRequest(url, null, -1, 1);
	}

	// 初始化网络请求信息
	private void startRequest(String url, List params, int sid, int requestType) {
		// 构造网络请求信息
		HttpRequest request = buildRequest(url, params, sid, requestType);

		boolean ret = false;
		// The request is built first because the cache lookup is keyed by it. With needsRefresh
		// set the cache is skipped, and IconDataCallback writes the fresh answer back.
		if (!ViewCacheManager.needsRefresh) {
			ret = deliverLocalData(request, requestType);
		}

		// A null request from a failed build sends nothing and posts no message.
		if (request != null && !ret) {
			// 请求网络
			sendRequest(request);
		}
	}

	/**
	 * <br>功能简述: 读取界面缓存数据
	 * @param request
	 * @param requestType
	 * @return
	 */
	private boolean deliverLocalData(HttpRequest request, int requestType) {
		// For example, a hit in slot 9 posts what 1, arg1 1 with the cached object and returns
		// true, so no network request is made.
		if (request != null) {
			ViewCacheManager manager = ViewCacheManager.getInstance();
			if (manager != null) {
				Object obj = manager.loadSync(9, request);
				if (obj != null) {
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.arg1 = requestType;			// 返回请求id
						Bundle b = new Bundle();
						b.putSerializable("data", (Serializable)obj);
						msg.setData(b);
						handler.sendMessage(msg);
					}
					// This returns true even with a null handler after release, so a cache hit
					// still blocks the network call.
					return true;
				}
			}
		}
		return false;
	}
	
	// 参数拼接
	private HttpRequest buildRequest(String url, List params, int sid, int requestType) {
		HttpRequest request = null;
		try {
			// String属性转换成 params 在用request封装一次String url 、 byte[] 、ResponseReceiver
			byte[] data = RequestBuilder.build(context, params, sid);
			request = new HttpRequest(url, data, new IconDataCallback(this, requestType));
			// The body is sent as form-urlencoded UTF-8. ResponseParser produces the Result passed
			// to IconDataCallback.
			request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			request.setParser(new ResponseParser());
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		return request;
	}

	// 发送网络请求
	private void sendRequest(HttpRequest request) {
		// After release netClient is null and the request is dropped.
		if (request != null && netClient != null) {
			netClient.execute(request);
		}
	}

	// 初始化Handler
	private void createHandler() {
		handler = new StoreDataHandlerB(this);
		
	}

	// 服务销毁释放资源
	public void release() {
		// destroyed makes StoreDataHandlerB drop success messages already queued. Nulling handler
		// stops new ones from being posted.
		destroyed = true;
		netClient = null;
		handler = null;
		callback = null;
		context = null;
	}
}
