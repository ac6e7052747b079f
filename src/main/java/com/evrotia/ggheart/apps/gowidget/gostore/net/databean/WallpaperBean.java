package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

/**
 * A wallpaper cell of the wallpaper grid: the image it loads.
 */
public class WallpaperBean implements java.io.Serializable {
	public String title;
}
