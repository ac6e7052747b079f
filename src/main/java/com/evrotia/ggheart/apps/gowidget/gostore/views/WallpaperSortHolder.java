/*
 * Package-private holder for the title text and image view of one category cell, stored as the
 * cell's tag.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;

final class WallpaperSortHolder
{
	/**
	 * 标题
	 */
	public TextView title;
	/**
	 * 图片
	 */
	public SimpleImageView image;
	
}
