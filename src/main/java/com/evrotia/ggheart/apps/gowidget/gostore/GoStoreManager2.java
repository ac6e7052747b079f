/*
 * Process-wide singleton that builds store API requests and passes them to RequestManager. The
 * constructor prepares a Looper on the calling thread when it has none, then initialises
 * GoStoreManager and RequestManager with the application context. sendRequest encodes the
 * parameters through RequestBuilder, wraps them in a form-encoded HttpRequest with a
 * ResponseParser, and executes it. release drops the instance, so the next getInstance builds a
 * new one.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.Context;
import android.os.Looper;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * 
 * <br>类描述: go 商店管理类
 */
public class GoStoreManager2 {
	private static GoStoreManager2 instance = null;
	private Context context = null;
	private RequestManager requestManager;
	
	
	private GoStoreManager2(Context context) {
		this.context = context;
		// Looper.prepare() is only called when this thread has no Looper yet.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		GoStoreManager.init(context);
		RequestManager.init(context);
		requestManager = RequestManager.getInstance();
	}
	
	/**
	 * The context argument is not used; the application context always is. If the constructor
	 * throws, null is returned and the next call tries again.
	 */
	public synchronized static GoStoreManager2 getInstance(Context context) {
		if (instance == null) {
			try {
				instance = new GoStoreManager2(GOLauncherApp.getAppContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
	
	/**
	 * operationCode and the name/value list are turned into the body by RequestBuilder. If
	 * building the body or the request throws, request stays null and executeRequest does nothing,
	 * so the callback is never called.
	 */
	public void sendRequest(int operationCode, ArrayList loadData, ResponseReceiver callback) {
		HttpRequest request = null;
		try {
			byte[] body = RequestBuilder.build(context, loadData, operationCode);
			request = new HttpRequest("http://store-api.example/store/entrance", body, callback);
			request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			request.setParser(new ResponseParser());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		executeRequest(request);
	}
	
	/**
	 * 发送网络请求
	 */
	public void executeRequest(HttpRequest request) {
		// After release has nulled requestManager, calls on an old reference do nothing here.
		if (request != null && requestManager != null) {
			requestManager.execute(request);
		}
	}
	
	public static void release() {
		if (instance != null) {
			instance.clear();
			instance = null;
		}
	}
	
	private void clear() {
		requestManager = null;
		context = null;
	}
}
