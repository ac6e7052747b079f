/*
 * Mutable holder that a parser fills. The getters return the live lists and map, so callers add
 * entries to them directly; there are no setters for them.
 */
package com.evrotia.ggheart.data.theme.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图标包主题：程序图标的背景层、覆盖层、缩放系数和替换名单
 */
public class AppDataThemeBean extends ThemeBean {
	/**
	 * A factor of 1.0 leaves icon size unchanged unless a theme sets another value.
	 */
	public static final float DEFALUT_SCALE_FACTOR = 1.0f;

	private float mScaleFactor = DEFALUT_SCALE_FACTOR;
	private final ArrayList<String> mIconbackNameList = new ArrayList<String>();
	private final ArrayList<String> mIconuponNameList = new ArrayList<String>();
	/** 包名到主题中图标名的对应 */
	private final HashMap<String, String> mFilterAppsMap = new HashMap<String, String>();

	public AppDataThemeBean(String pk) {
		super(pk);
		// Tags the bean, so code holding a plain ThemeBean can tell what kind it is.
		type = THEMEBEAN_TYPE_APPDATA;
	}

	public float getScaleFactor() {
		return mScaleFactor;
	}

	public void setScaleFactor(float scaleFactor) {
		mScaleFactor = scaleFactor;
	}

	public ArrayList<String> getIconbackNameList() {
		return mIconbackNameList;
	}

	public ArrayList<String> getIconuponNameList() {
		return mIconuponNameList;
	}

	public HashMap<String, String> getFilterAppsMap() {
		return mFilterAppsMap;
	}
}
