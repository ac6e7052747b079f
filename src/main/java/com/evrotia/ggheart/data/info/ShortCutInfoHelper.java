/*
 * Builds a shortcut item from the result intent of a create-shortcut request. The target intent
 * becomes the item's intent and the name becomes its title. The icon comes from a bitmap extra, or
 * else is looked up as a named resource in another package.
 */
package com.evrotia.ggheart.data.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;

/**
 * 由“创建快捷方式”返回的 Intent（EXTRA_SHORTCUT_INTENT、NAME、ICON 或 ICON_RESOURCE）生成快捷方式项
 */
public class ShortCutInfoHelper {
	/**
	 * 没有目标 Intent 时返回 null
	 */
	public static ShortCutInfo createShortCutInfo(Context context, Intent data) {
		if (data == null) {
			return null;
		}
		Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		if (intent == null) {
			return null;
		}
		ShortCutInfo info = new ShortCutInfo();
		// Type 2 marks a shortcut rather than an app.
		info.mItemType = 2;
		info.mIntent = intent;
		info.mTitle = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		// the name comes from the other app, so it is stored with the item
		info.mIsUserTitle = info.mTitle != null;
		Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		// A bitmap extra takes precedence; the resource extra is read only when no bitmap is
		// present, and with neither the icon stays null.
		if (bitmap instanceof Bitmap) {
			info.mIcon = new BitmapDrawable(context.getResources(), (Bitmap) bitmap);
		} else {
			Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
			if (extra instanceof Intent.ShortcutIconResource) {
				Intent.ShortcutIconResource res = (Intent.ShortcutIconResource) extra;
				try {
					Resources resources = context.getPackageManager()
							.getResourcesForApplication(res.packageName);
					// With no default type or package, the name must be fully qualified as
					// package:type/entry. An unknown name gives id 0, getDrawable then throws
					// NotFoundException, and the icon ends up null.
					int id = resources.getIdentifier(res.resourceName, null, null);
					info.mIcon = resources.getDrawable(id);
				} catch (PackageManager.NameNotFoundException e) {
					// A package that is not installed also leaves the item without an icon instead
					// of failing the whole call.
					info.mIcon = null;
				} catch (Resources.NotFoundException e) {
					info.mIcon = null;
				}
			}
		}
		return info;
	}

}
