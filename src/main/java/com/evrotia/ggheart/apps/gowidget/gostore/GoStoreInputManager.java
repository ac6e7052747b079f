/*
 * Holds one process-wide instance that forwards key commands and navigation requests to a
 * ViewNavigator. init replaces the instance with one bound to the given navigator, while release
 * clears that navigator and drops the instance, so getInstance returns null before init and after
 * release. Each forwarding method checks for a null navigator first and then does nothing or
 * returns false.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.evrotia.ggheart.apps.gowidget.gostore.views.TabItemParams;

/**
 * 输入管理器，负责把按键消息和页面切换消息转发给监听者
 */
public class GoStoreInputManager {
	private static GoStoreInputManager instance = null;

	private ViewNavigator listener = null;

	private GoStoreInputManager(Context context, ViewNavigator listener) {
		this.listener = listener;
	}

	public static GoStoreInputManager getInstance() {
		return instance;
	}

	/**
	 * Each store started binds the instance to its own navigator.
	 */
	public static void init(Activity context, ViewNavigator listener) {
		instance = new GoStoreInputManager(context, listener);
	}

	public static void release() {
		if (instance != null) {
			instance.clearListener();
			instance = null;
		}
	}

	private void clearListener() {
		listener = null;
	}

	/**
	 * Always returns false, so no key down is consumed here.
	 */
	public boolean consumeKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
		return listener != null && listener.onKeyCommand(keyCode, event);
	}

	public void navigate(TabItemParams info) {
		if (listener != null) {
			listener.navigate(info);
		}
	}

	public void preload(TabItemParams info) {
		if (listener != null) {
			listener.preload(info);
		}
	}

	public boolean isReady() {
		return listener != null && listener.getCurrentView() != null;
	}

	public void reset() {
		if (listener != null) {
			listener.back();
		}
	}

}
