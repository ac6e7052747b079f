/*
 * Marks a desktop favorite by setting its item type to 6 when it is built.
 */
package com.evrotia.ggheart.data.info;

/**
 * 桌面上的收藏项
 */
public class FavoriteInfo extends ItemInfo {
	public FavoriteInfo() {
		mItemType = 6;
	}
}
