/*
 * Keeps one store request queue for the whole process. init builds it only once, from the
 * application context, and getInstance returns it, or null before init. release shuts the queue
 * down and clears it, so a later init builds a new one.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net;

import android.content.Context;

/**
 * 商店请求队列: the store's single request queue.
 */
public class RequestManager extends com.sytadex.utils.net.RequestManager {
	private static RequestManager instance;

	private RequestManager(Context context) {
		super(context);
	}

	public static synchronized void init(Context context) {
		if (instance == null && context != null) {
			instance = new RequestManager(context.getApplicationContext());
		}
	}

	public static synchronized RequestManager getInstance() {
		return instance;
	}

	public static synchronized RequestManager getInstance(Context context) {
		init(context);
		return instance;
	}

	/** The body of the app update check (funId 15). */
	public static byte[] getRequest(Context context) {
		return RequestBuilder.build(context, null, 15);
	}

	public static synchronized void release() {
		if (instance != null) {
			instance.shutdown();
			instance = null;
		}
	}
}
