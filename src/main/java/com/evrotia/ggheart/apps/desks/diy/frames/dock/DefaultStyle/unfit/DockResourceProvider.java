package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.unfit;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Supplies line layouts with their drawables and per-line occupied columns. A null drawable means
 * that layer is not drawn.
 */
public interface DockResourceProvider {
	/**
	 * 获取行数据
	 * @param curLine 当前第几行
	 * @return 行数据
	 */
	ArrayList getLineData(int curLine);
	/**
	 * 获取添加按钮
	 */
	public Drawable getAddIconDrawable();
	/**
	 * 获取预激活图标
	 */
	public Drawable getLightDrawable();
}
