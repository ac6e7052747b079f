/*
 * Records live folders through SysFolderModel until it is disposed.
 */
package com.evrotia.ggheart.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.data.model.SysFolderModel;

/**
 * 实时文件夹（sysfolder 表）的登记
 */
public class ShortcutCreator implements Disposable {
	private SysFolderModel mModel;

	public ShortcutCreator(Context context) {
		mModel = new SysFolderModel(context);
	}

	public void createShortcut(Intent intent, Uri uri, int displayMode, String title,
			BitmapDrawable icon) {
		// After dispose has cleared the model, createShortcut does nothing and saves nothing.
		if (mModel != null) {
			// The intent, URI, display mode, title and icon are passed on unchanged.
			mModel.addSysFolder(intent, uri, displayMode, title, icon);
		}
	}

	@Override
	public void dispose() {
		mModel = null;
	}
}
