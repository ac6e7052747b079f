package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.graphics.drawable.Drawable;

/**
 * Strings default to empty rather than null; icon defaults to null.
 */
public class MediaItemInfo  {
	/**
	 * the name
	 */
	public String name = "";
	/**
	 * the thumbnail path
	 */
	public String thumbnailPath = "";
	/**
	 * the icon to display as item icon
	 */
	public Drawable icon = null;
	/**
	 * the summary
	 */
	public String summary = "";
}
