/*
 * Keeps one lazily built instance whose handler relays messages; release discards pending messages
 * and clears it, so the next getInstance builds a fresh one.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.os.Message;

/**
 * 功能表消息中转：把消息投递到主线程，由 AppFuncModelHandler 分发。init 在功能表显示前调用，release 在销毁时调用。
 */
public class AppFuncModel {
	private static AppFuncModel sInstance;
	private AppFuncModelHandler handler;

	private AppFuncModel() {
		// Binds to the looper of the thread that first calls init or getInstance.
		handler = new AppFuncModelHandler(this);
	}

	public static synchronized void init() {
		if (sInstance == null) {
			sInstance = new AppFuncModel();
		}
	}

	public static synchronized AppFuncModel getInstance() {
		init();
		return sInstance;
	}

	public static synchronized void release() {
		if (sInstance != null) {
			sInstance.handler.removeCallbacksAndMessages(null);
			sInstance = null;
		}
	}

	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}
}
