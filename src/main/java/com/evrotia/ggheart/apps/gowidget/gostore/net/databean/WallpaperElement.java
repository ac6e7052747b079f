package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

/**
 * One wallpaper of a WallpaperListElementBean.
 */
public class WallpaperElement extends WallpaperBean {
	public int elementId;
	public String pkgName;
	public String imgUrl;
}
