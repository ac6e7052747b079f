/*
 * Resolves the drawables the popup menu needs, preferring an image from a theme package and
 * falling back to the app's own resources. Each getter reads one style field of a DeskGroupBean
 * and treats its text as a path inside the theme package named by pkgName. It loads that path
 * through loadThemeDrawable with the given ThemeDrawableLoader. Load failures, including
 * OutOfMemoryError, are absorbed and yield null, which triggers the resource fallback.
 * getDrawables applies the per-item lookup to a whole array of item ids.
 */
package com.evrotia.ggheart.apps.desks.ggmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.bean.DeskGroupBean;
import com.evrotia.ggheart.data.theme.bean.DeskTextItemBean;

import go.launcher.theme.KissMe.R;

/**
 * 获取ggmenu要用的drawable
 * 
 */
public class GgMenuDrawables {
	/**
	 * 通过主题获取一组菜单项的drawable
	 * 
	 * @param bean
	 * @param arrayId
	 * @param context
	 * @param loader
	 * @param pkgName
	 */
	public static Drawable[] getDrawables(DeskGroupBean bean, int[] arrayId, Context context,
			ThemeDrawableLoader loader, String pkgName) {
		// arrayId must be non-null, and the result has the same length and order as the ids.
		// Example: with a null bean, ids {100, 999} give the menuitem_add and menu_null resources.
		int length = arrayId.length;
		Drawable[] drawables = new Drawable[length];
		for (int i = 0; i < length; i++) {
			drawables[i] = getItemDrawable(bean, arrayId[i], context, loader, pkgName);
		}
		return drawables;
	}

	/**
	 * 通过主题获取对应菜单项的drawable
	 * 
	 * @param bean
	 * @param id
	 * @param context
	 * @param loader
	 * @param pkgName
	 */
	public static Drawable getItemDrawable(DeskGroupBean bean, int id, Context context,
			ThemeDrawableLoader loader, String pkgName) {
		// 优先从主题包里中拿
		Drawable drawable = null;
		// A theme entry matches when its size field equals the item id. The first match ends the
		// scan even if its style is null, in which case the resource fallback is used.
		if (bean != null && bean.elements != null) {
			int count = bean.elements.size();
			for (int i = 0; i < count; i++) {
				DeskTextItemBean item = (DeskTextItemBean) bean.elements.get(i);
				if (item != null && item.size == id) {
					if (item.style != null) {
						drawable = loadThemeDrawable(loader, item.style.text, pkgName);
					}
					break;
				}
			}
		}
		// Also reached when a theme path was present but loading it failed.
		if (drawable == null) {
			switch (id) {
				case 100 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_add);
					break;
				}
				case 103 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_gostore);
					break;
				}
				case 104 : {
					// Ids 104 and 113 read "tutorial" flags that default to true, so the light
					// variant is used until false is stored. GgMenuAdapter.getView highlights
					// these titles from the same flags.
					final SharedPreferences preferences = context.getSharedPreferences("tutorial",
							Context.MODE_PRIVATE);
					if (preferences.getBoolean("sensetutorial", true)) {
						drawable = loadResDrawable(context, R.drawable.menuitem_screenedit_light);
					} else {
						drawable = loadResDrawable(context, R.drawable.menuitem_screenedit);
					}
					break;
				}
				case 106 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_syssetting);
					break;
				}
				case 107 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_effect);
					break;
				}
				case 109 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_gowidget);
					break;
				}
				case 105 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_preference);
					break;
				}
				case 102 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_theme);
					break;
				}
				case 101 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_wallpaper);
					break;
				}
				case 122 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_pad);
					break;
				}
				case 112 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_update);
					break;
				}
				case 111 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_language);
					break;
				}
				case 113 : {
					final SharedPreferences preferences = context.getSharedPreferences("tutorial",
							Context.MODE_PRIVATE);
					if (preferences.getBoolean("sharetutorial", true)) {
						drawable = loadResDrawable(context, R.drawable.menuitem_share_light);
					} else {
						drawable = loadResDrawable(context, R.drawable.menuitem_share);
					}
					break;
				}
				case 120 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_message);
					break;
				}
				case 114 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_grade);
					break;
				}
				case 116 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_restart);
					break;
				}
				case 108 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_golocker);
					break;
				}
				case 110 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_notification);
					break;
				}
				case 117 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_notificationbar);
					break;
				}
				case 130 :
					drawable = loadResDrawable(context, R.drawable.menuitem_appcenter);
					break;

				case 115 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_fb);
					break;
				}

				case 121 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_gobackup);
					break;
				}

				case 118 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_desklock);
					break;
				}

				case 119 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_deskunlock);
					break;
				}

				case 131 : {
					drawable = loadResDrawable(context, R.drawable.menuitem_gamezone);
					break;
				}
				// Any id not listed falls back to menu_null, so a drawable is missing only when
				// the resource load itself fails.
				default : {
					drawable = loadResDrawable(context, R.drawable.menu_null);
					break;
				}
			}
		}
		return drawable;
	}

	/**
	 * 获取菜单包背景的图片资源
	 * 
	 * @param bean
	 * @param context
	 * @param loader
	 * @param pkgName
	 */
	public static Drawable getBackgroundDrawable(DeskGroupBean bean, Context context,
			ThemeDrawableLoader loader, String pkgName) {
		// 优先从主题包里中拿
		Drawable drawable = null;
		// The background path comes from iconStyle. The other getters follow the same pattern:
		// contentStyle for the divider line, backgroundStyle for the news image, footerStyle and
		// badgeStyle for the unselected and selected tab lines, and shadowStyle for the item
		// background.
		if (bean != null && bean.iconStyle != null) {
			drawable = loadThemeDrawable(loader, bean.iconStyle.text, pkgName);
		}
		if (drawable == null) {
			// This can still be null if the resource load fails, so callers may receive null.
			return loadResDrawable(context, R.drawable.glmenu_bg);
		}
		return drawable;
	}

	/**
	 * 获取菜单项分隔线的图片资源
	 * 
	 * @param bean
	 * @param context
	 * @param loader
	 * @param pkgName
	 */
	public static Drawable getLineDrawable(DeskGroupBean bean, Context context,
			ThemeDrawableLoader loader, String pkgName) {
		// 优先从主题包里中拿
		Drawable drawable = null;
		if (bean != null && bean.contentStyle != null) {
			drawable = loadThemeDrawable(loader, bean.contentStyle.text, pkgName);
		}
		if (drawable == null) {
			return loadResDrawable(context, R.drawable.glmenu_item_line);
		}
		return drawable;
	}

	/**
	 * 获取信息背景图片drawable
	 * 
	 * @param bean
	 * @param context
	 * @param loader
	 * @param pkgName
	 */
	public static Drawable getNewsDrawable(DeskGroupBean bean, Context context,
			ThemeDrawableLoader loader, String pkgName) {
		// 优先从主题包里中拿
		Drawable drawable = null;
		if (bean != null && bean.backgroundStyle != null) {
			drawable = loadThemeDrawable(loader, bean.backgroundStyle.text, pkgName);
		}
		if (drawable == null) {
			return loadResDrawable(context, R.drawable.glmenu_message_news);
		}
		return drawable;
	}

	/**
	 * 未选中选项卡背景图片drawable
	 * 
	 * @param bean
	 * @param context
	 * @param loader
	 * @param pkgName
	 */
	public static Drawable getUnselectTopDrawable(DeskGroupBean bean, Context context,
			ThemeDrawableLoader loader, String pkgName) {
		// 优先从主题包里中拿
		Drawable drawable = null;
		if (bean != null && bean.footerStyle != null) {
			drawable = loadThemeDrawable(loader, bean.footerStyle.text, pkgName);
		}
		if (drawable == null) {
			return loadResDrawable(context, R.drawable.glmenu_unselect_topline);
		}
		return drawable;
	}
	/**
	 * 选中选项卡背景图片
	 * 
	 * @param bean
	 * @param context
	 * @param loader
	 * @param pkgName
	 */
	public static Drawable getSelectTopDrawable(DeskGroupBean bean, Context context,
			ThemeDrawableLoader loader, String pkgName) {
		// 优先从主题包里中拿
		Drawable drawable = null;
		if (bean != null && bean.badgeStyle != null) {
			drawable = loadThemeDrawable(loader, bean.badgeStyle.text, pkgName);
		}
		if (drawable == null) {
			return loadResDrawable(context, R.drawable.glmenu_select_topline);
		}
		return drawable;
	}

	/**
	 * 菜单项背景
	 * 
	 * @param bean
	 * @param context
	 * @param themeDrawableLoader
	 * @param pkgName
	 */
	public static Drawable getItemBackgroundDrawable(DeskGroupBean bean, Context context,
			ThemeDrawableLoader themeDrawableLoader, String pkgName) {
		Drawable drawable = null;
		if (bean != null && bean.shadowStyle != null) {
			drawable = loadThemeDrawable(themeDrawableLoader, bean.shadowStyle.text, pkgName);
		}
		if (drawable == null) {
			return loadResDrawable(context, R.drawable.menu_item_background);
		}
		return drawable;
	}

	/**
	 * 加载主题中的Drawable
	 * 
	 * @param loader
	 * @param path
	 * @param pkgName
	 */
	private static Drawable loadThemeDrawable(ThemeDrawableLoader loader, String path,
			String pkgName) {
		Drawable drawable = null;
		try {
			// A null loader or path skips the lookup and returns null.
			if (loader != null && path != null) {
				drawable = loader.getDrawable(pkgName, path);
			}
		} catch (OutOfMemoryError ombe) {
			// On OutOfMemoryError the heap monitor is asked to release memory and null is
			// returned, so the caller falls back to a resource.
			NativeHeapMonitor.releaseMemory();
		} catch (Exception e) {
			// Other exceptions are only printed, and the method returns null.
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * 加载res中的drawable
	 * 
	 * @param context
	 * @param id
	 */
	private static Drawable loadResDrawable(Context context, int id) {
		Drawable drawable = null;
		try {
			// A null context yields null, and load errors are handled the same way as in
			// loadThemeDrawable.
			if (context != null) {
				drawable = context.getResources().getDrawable(id);
			}
		} catch (OutOfMemoryError ombe) {
			NativeHeapMonitor.releaseMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
