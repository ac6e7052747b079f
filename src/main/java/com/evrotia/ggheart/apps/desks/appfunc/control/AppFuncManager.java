/*
 * Process-wide singleton that posts an already encoded request body to STORE_URL through a
 * NetworkManager built on the application context. A ResponseParser decodes the reply for the
 * given receiver.
 */
package com.evrotia.ggheart.apps.desks.appfunc.control;

import android.content.Context;

import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.sytadex.utils.net.NetworkManager;
import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;

/**
 * 功能表的网络请求：把已编码的请求体发到商店服务器，结果交给 receiver
 */
public class AppFuncManager {
	static final String STORE_URL = "http://store.example/store/entrance";
	private static AppFuncManager sInstance;
	private final NetworkManager network;

	private AppFuncManager(Context context) {
		network = new NetworkManager(context.getApplicationContext());
	}

	public static synchronized AppFuncManager getInstance(Context context) {
		// A null context before first creation returns null, so callers must check; the
		// application context keeps the singleton from holding an activity.
		if (sInstance == null && context != null) {
			sInstance = new AppFuncManager(context);
		}
		return sInstance;
	}

	/**
	 * @param retry 失败时是否重试一次
	 */
	public void request(byte[] body, ResponseReceiver receiver, boolean retry) {
		// A null body is dropped with no call to the receiver.
		if (body == null) {
			return;
		}
		try {
			HttpRequest request = new HttpRequest(STORE_URL, body, receiver);
			request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			request.setParser(new ResponseParser());
			// retry maps to a retry count of 1, otherwise 0.
			request.setRetryCount(retry ? 1 : 0);
			network.sendRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
