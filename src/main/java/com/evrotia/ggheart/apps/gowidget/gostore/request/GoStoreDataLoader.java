/*
 * Loads the store's entrance configuration. For type 1, fetchData builds an HTTP request from
 * name-value pairs and serves cached data through LoadHandler when that is allowed and not empty;
 * otherwise it queues the request with RequestManager. NetResponseCallback posts network results
 * to the same handler. The constructor registers a package-added receiver, and destroy unregisters
 * it and drops the handler, manager, callback and context.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * GoStore入口页面数据加载
 * 
 */
public class GoStoreDataLoader extends BaseDataLoader {

	/**
	 * 请求入口配置信息类型
	 */
	private final int typeEntrance        = 0x01;

	private final int typeList            = 0x02;


	private BroadcastReceiver packageReceiver = null;
	
	/**
	 * Created on the looper of the constructing thread and read by NetResponseCallback to post
	 * results; destroy sets it to null, after which nothing more is posted.
	 */
	Handler handler = null;
	
	private RequestManager requestManager = null;
	
	/**
	 * 
	 * 构造方法
	 * 
	 */
	public GoStoreDataLoader(Context c, LoadCallback callback) {
		super(c, callback);
		if(c != null) {
			// The application context is used here; with a null context requestManager stays null
			// and submitRequest skips every request.
			requestManager = RequestManager.getInstance(c.getApplicationContext());
		}
		initHandler();
		registerPackageReceiver();
	}

	/**
	 * 
	 * <br>功能简述:根据数据请求类型实现数据加载
	 * @see com.evrotia.ggheart.apps.gowidget.gostore.request.BaseDataLoader#fetchData(int, java.lang.Object)
	 */
	@Override
	protected Object fetchData(int type, Object param) {
		switch (type) {
			case typeEntrance :
				loadEntranceConfig(param);
				break;
			default :
				break;
		}
		// Always null: the entrance data arrives later through the handler, so requestData first
		// reports Integer.MAX_VALUE with null; other types do nothing.
		return null;
	}

	/**
	 * <br>功能简述: 请求入口的配置信息
	 * <br>注意: 生成入口的配置信息请求，并取得服务器返回的数据
	 */
	private void loadEntranceConfig(Object param) {
		if(param == null || !(param instanceof ArrayList)) {
			
		} else {
			ArrayList<NameValuePair> pairs  =(ArrayList<NameValuePair>) param;
		if (pairs != null && !pairs.isEmpty()) {
			String newUrl = pairs.get(0).getName();
			if (newUrl != null &&!"".equals(newUrl)&& newUrl.equals("url")) {
				sendRequest(pairs.get(0).getValue(), null,
						5, typeEntrance);
			} else {
				sendRequest("http://gostore.example/gostore/entrance", pairs,
						5, typeEntrance);
				}
			}
		}
	}
	
	private void initHandler() {
		handler = new LoadHandler(this);
	}
	
	/**
	 * 
	 * <br>功能简述:请求网络数据，有可用缓存时直接使用缓存
	 * @param url
	 * @param nameValuePair  请求参数
	 * @param dataType	对应请求数据的类型
	 * @param typeRequest 对应请求数据行为
	 */
	private void sendRequest(String url, List<NameValuePair> nameValuePair, int dataType, int typeRequest) {
		HttpRequest request = buildRequest(url, nameValuePair, dataType, typeRequest);
		// The cache is tried only when ViewCacheManager.needsRefresh is false; a hit with content
		// skips the network, so the caller gets one result, not two.
		if (request == null || (!ViewCacheManager.needsRefresh && dispatchCachedData(request, typeRequest))) {
			return;
		}
		submitRequest(request);
	}
	
	private boolean dispatchCachedData(HttpRequest request, int typeRequest) {
		if (request != null) {
			ViewCacheManager cacheManager = ViewCacheManager.getInstance();
			if (cacheManager != null) {
				Object cache = cacheManager.loadSync(5,
						request);
				if (cache != null) {
					// An empty cached list counts as a miss, so the request still goes to the
					// network.
					boolean hasContent = true;
					if (cache instanceof List) {
						if (((List) cache).size() <= 0) {
							hasContent = false;
						}
					}
					if (handler != null && hasContent) {
						Message msg = handler.obtainMessage();
						msg.what = LoadHandler.MSG_WHAT_LOAD_RESULT;
						msg.arg1 = typeRequest;
						msg.obj = cache;
						handler.sendMessage(msg);
					}
					// Returns true even without a handler, so after destroy a cache hit still
					// suppresses the request.
					return hasContent;
				}
			}
		}
		return false;
	}
	
	/**
	 * 
	 * <br>功能简述:根据传递参数构建请求
	 */
	private HttpRequest buildRequest(String url, List param, int dataType, int typeRequest) {
		// The body is built outside the try, so an exception from it is not caught here; a bad URL
		// yields null, which sendRequest drops.
		byte[] body = RequestBuilder.build(context, param, dataType);
		HttpRequest request = null;
		try {
			request = new HttpRequest(url, body, new NetResponseCallback(
					this, typeRequest));
			request.addHeader("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			request.setParser(new ResponseParser());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 
	 * <br>功能简述:提交请求
	 * @param request  需提交的请求
	 */
	private void submitRequest(HttpRequest request) {
		if (request != null) {
			RequestManager manager = requestManager;
			if (manager != null) {
				manager.addRequest(request);
			}
		}
	}
	
	/**
	 * <br>功能简述: 安装程序广播
	 */
	private void registerPackageReceiver() {
		if (context != null) {
			packageReceiver = new PackageAddedReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			// The package scheme is needed for package broadcasts to match this filter.
			filter.addDataScheme("package");
			context.registerReceiver(packageReceiver, filter);
		}
	}
	
	/**
	 * 
	 * <br>功能简述:资源销毁
	 */
	public void destroy() {
		// Setting the flag first makes LoadHandler drop queued messages; a second call finds
		// packageReceiver null and skips unregistering.
		destroyed = true;
		if (packageReceiver != null && context != null) {
			context.unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		handler = null;
		requestManager = null;
		callback = null;
		context = null;
	}
	
}
