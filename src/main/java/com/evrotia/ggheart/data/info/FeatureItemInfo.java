/*
 * Adds a user-chosen title and icon to a desktop item, and persists them as extra columns next to
 * the base item's columns. The columns are written and read only for the item table or the
 * shortcut table. The drawable itself is never stored, only its type, id, package and path.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.data.tables.ShortcutColumns;

/**
 * 可由用户换图标、改标题的桌面项。图标类型：1 默认，2 主题包资源，3 自定义图片，4 应用图标，5 其他
 */
public class FeatureItemInfo extends ItemInfo {
	public long mId = -1;
	public int mFeatureIconType = 1;
	public int mFeatureIconId;
	public String mFeatureIconPackage;
	public String mFeatureIconPath;
	public String mFeatureTitle;
	/**
	 * Held in memory only; after a read it must be rebuilt from the stored icon fields.
	 */
	public Drawable mFeatureIcon;
	/** 该项所对应的已安装程序，无则为 null */
	protected AppInfo2 mRelativeItemInfo;

	public Drawable getFeatureIcon() {
		return mFeatureIcon;
	}

	public void setFeatureIcon(Drawable icon) {
		mFeatureIcon = icon;
	}

	public AppInfo2 getRelativeItemInfo() {
		return mRelativeItemInfo;
	}

	public String getFeatureTitle() {
		return mFeatureTitle;
	}

	public void setFeatureTitle(String title) {
		mFeatureTitle = title;
	}

	public int getmFeatureIconType() {
		return mFeatureIconType;
	}

	public String getmFeatureIconPackage() {
		return mFeatureIconPackage;
	}

	@Override
	public void writeObject(ContentValues values, String table) {
		super.writeObject(values, table);
		// Any other table gets only the columns written by the superclass.
		if (TABLE_NAME.equals(table) || ShortcutColumns.TABLE.equals(table)) {
			// The item type is written here as well, so these two tables carry it.
			values.put("itemtype", mItemType);
			values.put("usertitle", mFeatureTitle);
			values.put("usericontype", mFeatureIconType);
			values.put("usericonid", mFeatureIconId);
			values.put("usericonpackage", mFeatureIconPackage);
			values.put("usericonpath", mFeatureIconPath);
		}
	}

	@Override
	public void readObject(Cursor cursor, String table) {
		super.readObject(cursor, table);
		if (TABLE_NAME.equals(table) || ShortcutColumns.TABLE.equals(table)) {
			// The stored item type replaces whatever type was set when the object was built.
			mItemType = cursor.getInt(cursor.getColumnIndex("itemtype"));
			mFeatureTitle = cursor.getString(cursor.getColumnIndex("usertitle"));
			mFeatureIconType = cursor.getInt(cursor.getColumnIndex("usericontype"));
			mFeatureIconId = cursor.getInt(cursor.getColumnIndex("usericonid"));
			mFeatureIconPackage = cursor.getString(cursor.getColumnIndex("usericonpackage"));
			mFeatureIconPath = cursor.getString(cursor.getColumnIndex("usericonpath"));
		}
	}
}
