/*
 * Holds two display items: a folder entry whose title and icon come from resources, and a loading
 * placeholder with the default app icon. When message 1130 reaches handleCommand, the folder icon
 * is replaced by the current desk theme's folder background if the theme supplies one; otherwise
 * the resource icon stays. dispose clears observers on both items and drops them, after which both
 * getters return null.
 */
package com.evrotia.ggheart.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.evrotia.core.async.Receiver;
import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.data.info.BaseAppItemInfo;
import com.evrotia.ggheart.data.info.SelfAppItemInfo;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.data.theme.bean.DeskThemeSkinBean;

import go.launcher.theme.KissMe.R;

import java.util.List;

/**
 * 文件夹信息类
 * 
 * 
 */
public class FolderAppItem extends BroadcastChangeAdapter implements Disposable, Receiver{
		
	private SelfAppItemInfo folderInfo;
	
	/**
	 * 用来显示加载标签
	 */
	private SelfAppItemInfo loadingInfo;

	public FolderAppItem(Context context) {
		super(context);
		folderInfo = new SelfAppItemInfo();
		folderInfo.mTitle = context.getString(R.string.folder_name);
		Resources res = context.getResources();
		// The cast requires the resource to load as a BitmapDrawable; any other drawable type
		// throws ClassCastException.
		folderInfo.mIcon = (BitmapDrawable) res.getDrawable(R.drawable.folder_back);
		
		loadingInfo = new SelfAppItemInfo();
		loadingInfo.mTitle = context.getString(R.string.loading);
		loadingInfo.mIcon = (BitmapDrawable) res.getDrawable(R.drawable.sym_def_app_icon);

	}

	public BaseAppItemInfo getFolderInfo() {
		return folderInfo;
	}
	
	public BaseAppItemInfo getLoadingInfo() {
		return loadingInfo;
	}

	@Override
	public int getId() {
		// Returns 0 for every instance.
		return 0;
	}

	@Override
	public boolean handleCommand(Object sender, int command, int msgId, int param, Object object, List objects) {
		
		switch (msgId) {
			case 1130:			
				
				updateFolderIcon();
				break;
		}
		
		// Returns false for every message, including the handled 1130.
		return false;
	}
	
	private void updateFolderIcon() {
		if (null != folderInfo) {
			DeskThemeManager themeManager = DataManager.getInstance().getDeskThemeManager();
			DeskThemeBean bean = null;
			// The theme lookup is skipped if there is no manager or no available theme, which
			// leaves bean null.
			if (themeManager != null && themeManager.isThemeAvailable()) {
				bean = themeManager.getDeskTheme();
			}
			DeskThemeSkinBean skin = null;
			if (bean != null && bean.mScreen != null) {
				skin = bean.mScreen.mFolderStyle;
			}
			BitmapDrawable d = null;
			if (skin != null) {
				if (skin.backgroundBar != null) {
					// themeManager cannot be null here, because skin is only non-null when bean
					// came from that manager.
					d = (BitmapDrawable) themeManager.getDrawable(skin.backgroundBar.text);
					
				}
			}
			// When the theme gives no drawable, the existing icon is kept rather than cleared.
			if (d != null) {
				folderInfo.mIcon = d;
			}
		}
	}

	@Override
	public void dispose() {
		// After dispose, folderInfo is null, so updateFolderIcon's null check makes later 1130
		// messages do nothing.
		folderInfo.clearAllObserver();
		folderInfo = null;
		loadingInfo.clearAllObserver();
		loadingInfo = null;
	}
}
