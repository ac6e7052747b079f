package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import android.widget.GridView;
import android.widget.ImageView;

import com.evrotia.ggheart.components.DeskTextView;

/**
 * Holds the views of a theme list item.
 */
class ViewHolder {
	/**
	 * view type; views from the sub view pool use 2
	 */
	int type;

	/**
	 * Used by type 1 holders. The handler clears both texts.
	 */
	DeskTextView nameView, infoView;
	/**
	 * title of the theme item
	 */
	DeskTextView titleView;

	ImageView imageView;
	GridView gridView;
}
