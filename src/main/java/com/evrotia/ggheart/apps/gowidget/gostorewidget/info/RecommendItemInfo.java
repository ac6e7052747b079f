package com.evrotia.ggheart.apps.gowidget.gostorewidget.info;

import android.graphics.drawable.Drawable;

/**
 * 推荐项: one app a store widget shows: its store id, name, images and package, its position in
 * the loaded list, and the link it opens (linkKey: a detail url; else the detail of itemId).
 */
public class RecommendItemInfo {
	public int itemId;
	public String name;
	public String title;
	public String logoId;
	public String imgId;
	public String url;
	public String pkgName;
	public int index;
	public String linkKey;
	public String linkType;
	public String linkValue;
	public int sortType;
	public Drawable icon;
	public ResourceInfo resourceInfo;
	public Object imageInfo;
}
