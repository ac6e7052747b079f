/*
 * Maps an item type code to a new ItemInfo subclass. Codes 1 and 2 both give ShortCutInfo, and any
 * code outside 1 to 6 returns null, so callers must check the result.
 */
package com.evrotia.ggheart.data.info;

/**
 * ItemInfo的工厂类
 */
public class ItemInfoFactory {
	public static ItemInfo create(int itemType) {
		ItemInfo item = null;
		switch (itemType) {
		case 1:
		case 2:
			item = new ShortCutInfo();
			break;
		case 3:
			item = new ScreenAppWidgetInfo(0);
			break;
		case 4:
			item = new UserFolderInfo();
			break;
		case 5:
			item = new ScreenLiveFolderInfo();
			break;
		case 6:
			item = new FavoriteInfo();
			break;
		default:
			break;
		}
		return item;
	}
}
