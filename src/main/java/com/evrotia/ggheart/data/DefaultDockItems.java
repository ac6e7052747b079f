/*
 * Holds a fixed set of five default dock shortcuts (dial, contacts, app drawer, SMS, browser). The
 * constructor builds them with a generic placeholder icon, a localized title and a fallback icon
 * resource in the default theme package. refreshIcons later swaps each icon for one from a given
 * theme package, matched by slot position 0 to 4. findItemByIntent maps an intent to one of those
 * slots. removeShortcut works on the desktop database rather than on this list.
 */
package com.evrotia.ggheart.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.go.util.DrawableUtil;
import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.desks.dock.DockBeanManager;
import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.data.info.DockAppItemInfo;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskIntentBean;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean.DockBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.LauncherIntents;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class DefaultDockItems extends BroadcastChangeAdapter implements Disposable {

	/**
	 * Every entry is a DockAppItemInfo, and its position in the list is the slot number the other
	 * methods use.
	 */
	private ArrayList mDockItems = null;
	private Context mContext = null;

	public DefaultDockItems(Context context) {
		super(context);
		mContext = context;
		mDockItems = new ArrayList();
		initDockItems();
	}

	/**
	 * The order of the add calls fixes the slots: 0 dial, 1 contacts, 2 app drawer, 3 SMS, 4
	 * browser. refreshIcons, findThemeDockItem and getDefaultIcon all index by these positions.
	 */
	private void initDockItems() {
		// 拨号
		DockAppItemInfo dialshortcut = new DockAppItemInfo();
		Intent dialIntent = LauncherIntents.getDialIntent( mContext );
		dialshortcut.mIntent = dialIntent;
		dialshortcut.mIconPackage = ThemeManager.defaultPackage;
		dialshortcut.mIconResource = "shortcut_0_0_phone";
		// The placeholder icon stays until refreshIcons runs; mIconPackage and mIconResource are
		// what refreshIcons falls back to.
		dialshortcut.mIcon = AppInfoProvider.getInstance(mContext).getDefaultAppIcon();
		dialshortcut.mTitle = GOLauncherApp.getAppContext().getString(R.string.customname_dial);
		mDockItems.add(dialshortcut);

		// 联系人
		DockAppItemInfo contactsshortcut = new DockAppItemInfo();
		Intent contactsIntent = LauncherIntents.getContactsIntent( mContext );
		contactsshortcut.mIntent = contactsIntent;
		contactsshortcut.mIconPackage = ThemeManager.defaultPackage;
		contactsshortcut.mIconResource = "shortcut_0_1_contacts";
		contactsshortcut.mIcon = AppInfoProvider.getInstance(mContext).getDefaultAppIcon();
		contactsshortcut.mTitle = GOLauncherApp.getAppContext()
				.getString(R.string.customname_contacts);
		mDockItems.add(contactsshortcut);

		// 程序列表
		DockAppItemInfo funclostshortcut = new DockAppItemInfo();
		Intent funlistIntent = LauncherIntents.getFuncMenuIntent();
		funclostshortcut.mIntent = funlistIntent;
		funclostshortcut.mIconPackage = ThemeManager.defaultPackage;
		funclostshortcut.mIconResource = "shortcut_0_2_funclist";
		funclostshortcut.mIcon = AppInfoProvider.getInstance(mContext).getDefaultAppIcon();
		funclostshortcut.mTitle = GOLauncherApp.getAppContext().getString(
				R.string.customname_Appdrawer);
		mDockItems.add(funclostshortcut);

		// 短信
		DockAppItemInfo smsshortcut = new DockAppItemInfo();
		Intent sms = LauncherIntents.getSmsIntent();
		smsshortcut.mIntent = sms;
		smsshortcut.mIconPackage = ThemeManager.defaultPackage;
		smsshortcut.mIconResource = "shortcut_0_3_sms";
		smsshortcut.mIcon = AppInfoProvider.getInstance(mContext).getDefaultAppIcon();
		smsshortcut.mTitle = GOLauncherApp.getAppContext().getString(R.string.customname_sms);
		mDockItems.add(smsshortcut);

		// 浏览器
		DockAppItemInfo browserdockshortcut = new DockAppItemInfo();
		Intent browserIntent = LauncherIntents.getBrowserIntent(mContext.getPackageManager());
		browserdockshortcut.mIntent = browserIntent;
		browserdockshortcut.mIconPackage = ThemeManager.defaultPackage;
		browserdockshortcut.mIconResource = "shortcut_0_4_browser";
		browserdockshortcut.mIcon = AppInfoProvider.getInstance(mContext).getDefaultAppIcon();
		browserdockshortcut.mTitle = GOLauncherApp.getAppContext().getString(
				R.string.customname_browser);
		mDockItems.add(browserdockshortcut);
	}

	/**
	 * A null package name changes nothing. For each slot, the theme's dock bean entry with a
	 * matching id and style text is used first, then the theme's dock_* resource for that slot,
	 * then the item's own default-package resource. For example, with no matching entry in the
	 * theme, slot 3 tries "dock_sms" in packageName and then "shortcut_0_3_sms" in
	 * ThemeManager.defaultPackage.
	 */
	public void refreshIcons(String packageName) {
		if (packageName != null) {
			ThemeDrawableLoader drawableLoader = ThemeDrawableLoader.getInstance(mContext);
			// The constructor always adds five items, so get(i) stays within range here.
			for (int i = 0; i < 5; i++) {
				Drawable addedDrawable = null;
				BitmapDrawable bd = null;
				DockAppItemInfo itemInfo = (DockAppItemInfo) mDockItems.get(i);
				DeskIntentBean themeItem = findThemeDockItem(packageName, i);
				if (themeItem != null && themeItem.style != null && themeItem.style.text != null) {
					addedDrawable = drawableLoader.getDrawable(packageName, themeItem.style.text);
				} else {
					addedDrawable = getDefaultIcon(packageName, i);
				}

				if (addedDrawable != null) {
					if (addedDrawable instanceof BitmapDrawable) {
						bd = (BitmapDrawable) addedDrawable;
					} else {
						// A theme drawable that is not a BitmapDrawable is converted, because
						// setIcon is handed a BitmapDrawable.
						bd = DrawableUtil.toBitmapDrawable(addedDrawable, mContext);
					}
				}

				// 主题中没有图标时使用默认图标
				if (bd == null) {
					// This last fallback is cast directly, so the default resource must load as a
					// BitmapDrawable.
					bd = (BitmapDrawable) drawableLoader.getDrawable(itemInfo.mIconPackage,
							itemInfo.mIconResource);
				}
				itemInfo.setIcon(bd);
			}
		}

	}

	/**
	 * Scans the theme's mSymtemDefualt list for the first non-null entry whose id equals
	 * screenIndex. It returns null when the index is 5 or more, when the theme has no dock bean or
	 * list, or when no entry matches.
	 */
	private DeskIntentBean findThemeDockItem(String themePackage, int screenIndex) {
		DeskIntentBean ret = null;
		if (screenIndex < 5) {
			DockBean dockBean = DockBeanManager.getInstance(GOLauncherApp.getAppContext())
					.getDockBean(themePackage);
			if (dockBean != null && dockBean.mSymtemDefualt != null) {
				int count = dockBean.mSymtemDefualt.size();
				for (int i = 0; i < count; i++) {
					DeskIntentBean content = dockBean.mSymtemDefualt.get(i);
					if (content == null) {
						continue;
					}

					if (content.id == screenIndex) {
						ret = content;
						break;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Maps a slot to a dock_* resource name looked up in the given package; an index outside 0 to
	 * 5 leaves resName null, and it is still passed to the loader.
	 */
	private Drawable getDefaultIcon(String packageName, int index) {
		String resName = null;
		switch (index) {
			case 0 :
				resName = "dock_phone";
				break;
			case 1 :
				resName = "dock_contacts";
				break;
			case 2 :
				resName = "dock_appdrawer";
				break;
			case 3 :
				resName = "dock_sms";
				break;
			case 4 :
				resName = "dock_browser";
				break;
			case 5 :
				resName = "dock_addicon";
				break;
			default :
				break;
		}
		ThemeDrawableLoader drawableLoader = ThemeDrawableLoader.getInstance(mContext);
		return drawableLoader.getDrawable(packageName, resName);
	}

	/**
	 * 删除 Dock 中指向 intentUri 的程序或快捷方式
	 */
	public void removeShortcut(String intentUri) {
		// Only the database rows are deleted; mDockItems is not changed.
		DesktopDatabaseManager.getInstance(mContext).deleteItemsByName(intentUri);
	}

	@Override
	public void dispose() {

	}

	/**
	 * The DockUtils checks run in a fixed order and the first match picks the index. A null
	 * intent, or one matching no check, yields null.
	 */
	public DockAppItemInfo findItemByIntent(Intent intent) {
		DockAppItemInfo itemInfo = null;
		if (intent != null) {
			int index = -1;
			if (DockUtils.isFunListIntent(intent)) {
				index = 0;
			} else if (DockUtils.isContactsIntent(intent)) {
				index = 1;
			} else if (DockUtils.isSmsIntent(intent)) {
				index = 2;
			} else if (DockUtils.isCameraIntent(intent)) {
				index = 3;
			} else if (DockUtils.isDefaultAppIntent(intent)) {
				index = 4;
			}

			// The bounds check keeps a chosen index from reading past the end of the list.
			if (index >= 0 && index < mDockItems.size()) {
				itemInfo = (DockAppItemInfo) mDockItems.get(index);
			}
		}

		return itemInfo;
	}
}
