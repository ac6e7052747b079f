/*
 * Holds one menu page's data as parallel arrays, kept by reference: item ids, string resource ids
 * and drawables. GgMenuController passes them into a GgMenuAdapter. A title is also stored.
 */
package com.evrotia.ggheart.apps.desks.ggmenu;

import android.graphics.drawable.Drawable;

/**
 * GLMenu功能进入菜单Group
 * 
 * 
 */
public class GgMenuGroup {

	private String mTitle;
	private int[] mTextIds;
	private Drawable[] mDrawables;
	private int[] mItemIds;

	public GgMenuGroup(String title, int[] itemIds, int[] textIds, Drawable[] drawables) {
		mTitle = title;
		mItemIds = itemIds;
		mTextIds = textIds;
		mDrawables = drawables;
	}

	public int[] getItemIds() {
		return mItemIds;
	}

	public int[] getTextIds() {
		return mTextIds;
	}

	public Drawable[] getDrawables() {
		return mDrawables;
	}

}
