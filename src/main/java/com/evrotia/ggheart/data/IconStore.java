/*
 * Stores system shortcuts through SysShortcutModel so that each intent is saved once, with a
 * reference count. saveIcon relies on findFolder to decide whether to save a new entry or raise
 * the count.
 */
package com.evrotia.ggheart.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.data.info.SysShortCutItemInfo;
import com.evrotia.ggheart.data.model.SysShortcutModel;

/**
 * 系统快捷方式（sysshortcut 表）的图标与名称，同一 Intent 只存一份并计引用数
 */
public class IconStore implements Disposable {
	private SysShortcutModel mModel;

	public IconStore(Context context) {
		mModel = new SysShortcutModel(context);
	}

	/**
	 * 已有时引用数加一，否则新存一条
	 */
	public void saveIcon(Intent intent, String title, BitmapDrawable icon) {
		// findFolder walks every saved shortcut, so each save costs a full scan of the table.
		SysShortCutItemInfo info = findFolder(intent);
		if (info != null) {
			mModel.updateSysShortcutRefCount(intent, info.mRefCount + 1);
		} else {
			mModel.addSysShortcut(intent, title, icon);
		}
	}

	/**
	 * 按 Intent 找已保存的快捷方式，没有返回 null
	 */
	public SysShortCutItemInfo findFolder(Intent intent) {
		// A null intent gives null. After dispose has cleared the model, any intent gives null.
		if (intent == null || mModel == null) {
			return null;
		}
		for (Object item : mModel.getSysShortcuts()) {
			SysShortCutItemInfo info = (SysShortCutItemInfo) item;
			// The match is decided by SysShortCutItemInfo.isEqual, and the first matching entry
			// wins.
			if (info.isEqual(intent)) {
				return info;
			}
		}
		return null;
	}

	@Override
	public void dispose() {
		mModel = null;
	}
}
