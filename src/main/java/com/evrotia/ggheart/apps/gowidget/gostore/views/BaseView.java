/*
 * Abstract LinearLayout for tab content views: subclasses supply loadData and hasData, may
 * override the empty lifecycle hooks, and read the type and sort key copied from TabItemParams.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;

public abstract class BaseView extends LinearLayout {
	/**
	 * Stays 0 when built with the context-only constructor, just as key stays null.
	 */
	private byte type = 0;
	// 该view对应的sort key
	private String key = null;
	// 是否已被销毁
	protected boolean destroyed = false;

	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, TabItemParams params) {
		super(context);
		type = params.type;
		key = params.sortKey;
	}

	public abstract void loadData();

	public abstract boolean hasData();

	public void onResume() {
	};

	public void onPause() {
	};

	public void onRecycle() {
	};

	/**
	 * 子类若有重写该方法,需要添加destroyed = true;
	 */
	public void destroy() {
		destroyed = true;
		key = null;
	};

	public byte getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public ThemeTitle getThemeTitle() {
		return null;
	}
}
