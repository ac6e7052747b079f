/*
 * Keeps the ordered list of shortcuts inside a user folder, with lookups by position and removal
 * either by object or by desktop item id.
 */
package com.evrotia.ggheart.data.info;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 用户在桌面或 Dock 上建立的文件夹，内容存在文件夹表中（container 为 mInScreenId）
 */
public class UserFolderInfo extends ScreenFolderInfo {
	/**
	 * getContents hands out this same list, so changes made by the caller change the folder
	 * directly.
	 */
	private final ArrayList<ShortCutInfo> mContents = new ArrayList<ShortCutInfo>();
	/** 内容是否已从数据库载入 */
	public boolean mContentsInit;
	public int mTotleUnreadCount;

	public UserFolderInfo() {
		mItemType = 4;
	}

	public int getChildCount() {
		return mContents.size();
	}

	public ShortCutInfo getChildInfo(int index) {
		// An index outside 0 to size-1 returns null instead of throwing.
		if (index < 0 || index >= mContents.size()) {
			return null;
		}
		return mContents.get(index);
	}

	public ArrayList<ShortCutInfo> getContents() {
		return mContents;
	}

	public void add(ShortCutInfo info) {
		if (info != null) {
			mContents.add(info);
		}
	}

	public void addAll(Collection<? extends ShortCutInfo> infos) {
		if (infos != null) {
			mContents.addAll(infos);
		}
	}

	public void remove(ShortCutInfo info) {
		mContents.remove(info);
	}

	/**
	 * 按桌面项ID删除其中一项
	 */
	public void remove(long inScreenId) {
		// Walking from the end means a removal never shifts an element that has not been checked
		// yet. Every child with a matching id is removed, not only the first.
		for (int i = mContents.size() - 1; i >= 0; i--) {
			if (mContents.get(i).mInScreenId == inScreenId) {
				mContents.remove(i);
			}
		}
	}

	public void clear() {
		mContents.clear();
	}
}
