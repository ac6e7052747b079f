/*
 * Carries the tapped icon, its on-screen bounds and its app info as the payload that AppIcon sends
 * with message 33 in its animating state.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.graphics.Rect;

import com.evrotia.ggheart.data.info.ObserverItemInfo;

/**
 * 图标点击目标bean
 */
public class IconClickTarget {
	public ObserverItemInfo appInfo;
	public Rect bounds;
	final AppIcon	owner;

	/**
	 * 构造函数
	 * 
	 * @param iconView
	 * @param rect
	 * @param app
	 */
	public IconClickTarget(AppIcon iconView, Rect rect, ObserverItemInfo app) {
		owner = iconView;
		bounds = rect;
		appInfo = app;
	}
}
