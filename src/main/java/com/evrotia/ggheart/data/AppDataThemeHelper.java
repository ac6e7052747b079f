/*
 * Supplies app-drawer theme resources from an AppDataThemeBean: replacement names and icons per
 * app, a randomly picked icon background or pressed overlay, and an icon scale factor. The bean
 * comes from ThemeManager or from the caller. A null bean means no theme is applied, and lookups
 * then return null or defaults. reload and setThemeBean swap the bean and drop both cached
 * drawables. Drawables are loaded through ThemeDrawableLoader, from the theme's own package when
 * the bean names one.
 */
package com.evrotia.ggheart.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.go.util.DrawableUtil;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.AppDataThemeBean;
import com.evrotia.ggheart.data.theme.bean.ThemeBean;

import java.util.ArrayList;
import java.util.Random;

/**
 * AppDataEngine主题服务<br>
 * 从图片文件构造Bitmap对象具有极高的内存消耗风险，该过程应设法控制在内存稳定的状态下进行。
 */
public class AppDataThemeHelper extends BroadcastDataBase {

	/**
	 * Cached drawables filled by the two icon getters; both are cleared whenever the bean changes.
	 */
	private BitmapDrawable iconUpon;
	private BitmapDrawable iconBack;
	/**
	 * Null when no app-data theme is active; every getter checks this before using it.
	 */
	private AppDataThemeBean themeBean = null;

	private Context context;

	public AppDataThemeHelper(Context context) {
		this.context = context;
		// Takes whatever app-data bean ThemeManager currently holds, which may be null.
		themeBean = (AppDataThemeBean) ThemeManager.getInstance(this.context).getThemeBean(
				ThemeBean.THEMEBEAN_TYPE_APPDATA);
	}

	public AppDataThemeHelper(Context context, AppDataThemeBean bean) {
		this.context = context;
		themeBean = bean;
	}

	/**
	 * Re-reads the bean from ThemeManager and drops the cached drawables, so the next getter call
	 * loads from the new theme.
	 */
	public void reload() {
		themeBean = (AppDataThemeBean) ThemeManager.getInstance(this.context).getThemeBean(
				ThemeBean.THEMEBEAN_TYPE_APPDATA);
		iconUpon = null;
		iconBack = null;
	}

	public void setThemeBean(AppDataThemeBean bean) {
		themeBean = bean;
		iconUpon = null;
		iconBack = null;
	}

	/**
	 * Returns false when both values are null or when packageName equals the theme's package name.
	 * For example, "a" against a theme named "a" gives false. A null package while a theme is set,
	 * or a package when no theme is set, gives true.
	 */
	public boolean isNotThemePackage(String packageName) {
		boolean isNotThemePackage = true;
		if (packageName == null && themeBean == null) {
			isNotThemePackage = false;
		} else if (packageName != null && themeBean != null) {
			String themePackageName = themeBean.getPackageName();
			if (themePackageName != null && packageName.equals(themePackageName)) {
				isNotThemePackage = false;				
			}
		}
		return isNotThemePackage;
	}

	/**
	 * 根据应用应用显示的列表，判断该包是否存在并替换成相应显示名称，如果存在该包
	 * 
	 * @param packageName String 包名
	 * @return String 如果包存在则返回主题里的应用名称，否则返回null
	 */
	public String getFilterAppName(String packageName) {
		// The key is whatever string the caller passes; getIntentIcon passes
		// ComponentName.toString(). The result is null when no theme is set or the map has no
		// entry.
		return themeBean == null ? null : themeBean.getFilterAppsMap().get(packageName);
	}

	/**
	 * 获取图标按下时的背景
	 * 
	 * @param isNeedShow boolean true：需要显示背景
	 * @return BitmapDrawable 如果没有则返回null
	 */
	public BitmapDrawable getIconUpon(boolean isNeedShow) {
		// When isNeedShow is false the cache is cleared first, so the method returns null.
		if (!isNeedShow) {
			iconBack = null;
		} else {
			if (themeBean != null) {
				ArrayList<String> iconUponList = themeBean.getIconuponNameList();
				if (iconUponList != null) {
					int size = iconUponList.size();
					// An empty list returns null and leaves the cache untouched. A null list, or
					// no theme, returns whatever was cached earlier.
					if (size <= 0) {
						return null;
					}
					Random rand = new Random();
					// Picks one name at random on each call. With three names, nextInt(3) gives 0,
					// 1 or 2, so repeated calls can return different drawables.
					int index = rand.nextInt(size);
					String path = iconUponList.get(index);
					String packageName = themeBean.getPackageName();
					// Loads from the theme's package when it has one, otherwise through the
					// loader's single-argument lookup.
					if (packageName != null) {
						iconBack = (BitmapDrawable) ThemeDrawableLoader.getInstance(context).getDrawable(
								packageName, path);
					} else {
						iconBack = (BitmapDrawable) ThemeDrawableLoader.getInstance(context)
								.getDrawable(path);
					}
				}
			}
		}
		return iconBack;
	}

	/**
	 * 获取应用列表的图标背景
	 * 
	 * @param isNeedShow boolean true：需要显示背景
	 * @return BitmapDrawable 如果没有则返回null
	 */
	public BitmapDrawable getIconBack(boolean isNeedShow) {
		// Follows the same steps as getIconUpon but picks from the theme's icon-background name
		// list.
		if (!isNeedShow) {
			iconUpon = null;
		} else {
			if (themeBean != null) {
				ArrayList<String> iconBackList = themeBean.getIconbackNameList();
				if (iconBackList != null) {
					int size = iconBackList.size();
					if (size <= 0) {
						return null;
					}
					Random rand = new Random();
					int index = rand.nextInt(size);
					String path = iconBackList.get(index);
					String packageName = themeBean.getPackageName();
					if (packageName != null) {
						iconUpon = (BitmapDrawable) ThemeDrawableLoader.getInstance(context).getDrawable(
								packageName, path);
					} else {
						iconUpon = (BitmapDrawable) ThemeDrawableLoader.getInstance(context)
								.getDrawable(path);
					}
				}
			}
		}
		return iconUpon;
	}

	/**
	 * 获取当前主题应用列表 图标缩放系数
	 * 
	 * @return float 如果没取到应用列表 图标缩放系数信息，返回AppDataThemeBean.DEFALUT_SCALE_FACTOR
	 */
	public float getScaleFactor() {
		// Falls back to DEFALUT_SCALE_FACTOR when no theme is set.
		return themeBean == null ? AppDataThemeBean.DEFALUT_SCALE_FACTOR : themeBean
				.getScaleFactor();
	}

	/**
	 * 根据应用应用显示的列表，判断该包是否存在并替换成相应显示图标
	 * 
	 * @param intent Intent intent信息
	 * @return BitmapDrawable
	 */
	public BitmapDrawable getIntentIcon(Intent intent) {
		if (themeBean == null) {
			return null;
		}
		if (intent == null) {
			return null;
		}
		ComponentName componentName = intent.getComponent();
		if (componentName == null) {
			return null;
		}

		BitmapDrawable orgIcon;
		// Finds the replacement name by the component's string form, then loads that drawable from
		// the theme.
		String themeAppName = getFilterAppName(componentName.toString());
		String packageName = themeBean.getPackageName();
		Drawable themeIcon;
		if (packageName != null) {
			themeIcon = ThemeDrawableLoader.getInstance(context).getDrawable(
					packageName, themeAppName);
		} else {
			themeIcon = ThemeDrawableLoader.getInstance(context).getDrawable(
					themeAppName);
		}
	
		// Converts the drawable and rescales its bitmap with createIconBitmap. If conversion gives
		// null, or a drawable with no bitmap, that value is returned unscaled.
		orgIcon = DrawableUtil.toBitmapDrawable(themeIcon, context);
		if (orgIcon != null && orgIcon.getBitmap() != null) {
			Bitmap bm = DrawableUtil.createIconBitmap(orgIcon.getBitmap(), context);
			orgIcon = new BitmapDrawable(context.getResources(), bm);
		}			

		return orgIcon;
	}

	/**
	 * 获取当前主题packageName; 非主题则为null
	 */
	public String getPackageName() {
		return (themeBean != null) ? themeBean.getPackageName() : null;
	}
}
