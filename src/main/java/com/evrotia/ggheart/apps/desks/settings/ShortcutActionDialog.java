/*
 * Lets the user pick a launcher action and turns the pick into a new shortcut. A row click fills a
 * ShortCutInfo with a title, an icon and an intent whose action string is also used as the
 * component's class name. The item is sent to the launcher through GoLauncher.sendMessage, and
 * then the dialog is cancelled. Icons come from a theme bean when one is given; otherwise the
 * built-in drawable is used, loaded through the theme loader when a theme is applied. A static
 * instance is cached per activity and cleared on cancel.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.bean.DeskGroupBean;
import com.evrotia.ggheart.data.theme.bean.DeskTextItemBean;

import go.launcher.theme.KissMe.R;

/**
 * GO桌面快捷动作的选择列表对话框
 */
public class ShortcutActionDialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	public static ShortcutActionDialog instance = null;

	/**
	 * These constants must equal the adapter's row positions. Because they are final with constant
	 * initialisers, they can serve as switch case labels.
	 */
	final private int mainScreenIndex = 0;
	final private int mainOrPreviewIndex = 1;
	final private int appDrawerIndex = 2;
	final private int notificationIndex = 3;
	final private int statusBarIndex = 4;
	final private int themeIndex = 5;
	final private int preferencesIndex = 6;
	final private int storeIndex = 7;
	final private int previewIndex = 8;
	final private int lockScreenIndex = 9;
	final private int hideDockIndex = 10;
	final private int menuIndex = 11;
	Activity activity;

	/**
	 * The onClick parameter has the same name, so onClick reaches this field as this.dialog.
	 */
	AlertDialog dialog;

	public ShortcutActionDialog(Activity activity) {
		super();
		this.activity = activity;
		createDialog();
	}

	/**
	 * If an instance already exists for the same activity, it is returned; otherwise a new one is
	 * created for the activity passed here.
	 */
	public static ShortcutActionDialog getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new ShortcutActionDialog(activity);
		}
		return instance;
	}

	/**
	 * <br>
	 * 功能简述:创建一个列表Dialog
	 */
	public void createDialog() {
		// Each row position in this adapter is the value that onClick receives as which.
		ShortcutActionAdapter adapter = new ShortcutActionAdapter(this, activity);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.launcher_action_list);
		builder.setAdapter(adapter, this);

		dialog = builder.create();
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
	}

	/**
	 * <br>
	 * 功能简述:显示出Dialog
	 */
	public void show() {
		// Nothing is shown for a null or finishing activity.
		if (activity == null) {
			return;
		}
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// onClick always ends by cancelling, so each pick clears the cache and the next
		// getInstance builds a new dialog.
		instance = null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = null;
		String intetAction = null;
		// With no activity, the labels cannot be loaded, so the dialog is only cancelled.
		if (activity == null) {
			this.dialog.cancel();
			return;
		}
		// A new ShortCutInfo is built for each click, so nothing carries over between picks.
		ShortCutInfo item = new ShortCutInfo();

		switch (which) {
		case mainScreenIndex:
			text = activity.getString(R.string.customname_mainscreen);
			intetAction = "com.evrotia.intent.action.SHOW_MAIN_SCREEN";
			break;
		case mainOrPreviewIndex:
			text = activity
					.getString(R.string.customname_mainscreen_or_preview);
			intetAction = "com.evrotia.intent.action.SHOW_MAIN_OR_PREVIEW";
			break;
		case appDrawerIndex:
			text = activity.getString(R.string.customname_Appdrawer);
			intetAction = "com.evrotia.intent.action.SHOW_APPDRAWER";
			break;
		case notificationIndex:
			text = activity.getString(R.string.customname_notification);
			intetAction = "com.evrotia.intent.action.SHOW_EXPEND_BAR";
			break;
		case statusBarIndex:
			text = activity.getString(R.string.customname_status_bar);
			intetAction = "com.evrotia.intent.action.SHOW_HIDE_STATUSBAR";
			break;
		case themeIndex:
			text = activity.getString(R.string.customname_themeSetting);
			intetAction = "com.evrotia.intent.action.FUNC_SPECIAL_APP_GOTHEME";
			break;
		case preferencesIndex:
			text = activity.getString(R.string.customname_preferences);
			intetAction = "com.evrotia.intent.action.SHOW_PREFERENCES";

			break;
        case storeIndex:
            text = activity.getString(R.string.customname_gostore);
            intetAction = "com.evrotia.intent.action.FUNC_SPECIAL_APP_GOSTORE";

            break;
		case previewIndex:
			text = activity.getString(R.string.customname_preview);
			intetAction = "com.evrotia.intent.action.SHOW_PREVIEW";
			break;
		case lockScreenIndex:
		    text = activity.getString(R.string.goshortcut_lockscreen);
		    intetAction = "com.evrotia.intent.action.ENABLE_SCREEN_GUARD";
		    break;
		case hideDockIndex:
		    text = activity.getString(R.string.goshortcut_showdockbar);
		    intetAction = "com.evrotia.intent.action.SHOW_HIDE_DOCK";
			break;
		case menuIndex:
			text = activity.getString(R.string.customname_mainmenu);
			intetAction = "com.evrotia.intent.action.SHOW_MENU";
			break;

		default:
			break;
		}
		Intent intent = new Intent(intetAction);
		// The package name is a fixed string and the class name is the action itself. For example,
		// row 8 produces action SHOW_PREVIEW with a component class of the same string.
		intent.setComponent(new ComponentName("com.sytadex.launcher.action", intetAction));
		item.mIntent = intent;
		item.mItemType = 2;
		item.mTitle = text;
		// A null theme bean and a null loader skip the theme search, so the icon always comes from
		// the built-in drawable for this row.
		item.mIcon = resolveIcon(null, which, activity, null);

		// The new item is the message payload. The cancel that follows runs onCancel and clears
		// the cached instance.
		GoLauncher.sendMessage(this, 6000, 3104, -1, item, null);
		this.dialog.cancel();
	}

	/**
	 * 获取图标，主题中没有时使用默认图标
	 */
	private Drawable resolveIcon(DeskGroupBean themeBean, int index,
			Context context, ThemeDrawableLoader loader) {
		// The first theme element whose size equals the index is used, and the search stops there.
		// If that element has no style or its drawable fails to load, the built-in drawable is
		// used instead.
		Drawable localdrawable = null;
		if (themeBean != null && themeBean.elements != null) {
			int size = themeBean.elements.size();
			for (int i = 0; i < size; i++) {
				DeskTextItemBean itemBean = (DeskTextItemBean) themeBean.elements
						.get(i);
				if (itemBean != null && itemBean.size == index) {
					if (itemBean.style != null) {
						localdrawable = loadThemeDrawable(loader,
								itemBean.style.text);
					}
					break;
				}
			}
		}

		// For example, index 5 with no theme drawable falls back to go_shortcut_themes. An index
		// outside 0 to 11 returns null.
		if (localdrawable == null) {
			switch (index) {
			case mainScreenIndex:
				localdrawable = loadDrawable(context,
						R.drawable.go_shortcut_mainscreen);
				break;
			case mainOrPreviewIndex:
				localdrawable = loadDrawable(context,
						R.drawable.go_shortcut_main_or_preview);
				break;
			case appDrawerIndex:
				localdrawable = loadDrawable(context,
						R.drawable.go_shortcut_appdrawer);
				break;
			case notificationIndex:
				localdrawable = loadDrawable(context,
						R.drawable.go_shortcut_notification);
				break;
			case statusBarIndex:
				localdrawable = loadDrawable(context,
						R.drawable.go_shortcut_statusbar);
				break;
			case themeIndex:
				localdrawable = loadDrawable(context,
						R.drawable.go_shortcut_themes);
				break;
			case preferencesIndex:
				localdrawable = loadDrawable(context,
						R.drawable.go_shortcut_preferences);
				break;
            case storeIndex:
                localdrawable = loadDrawable(context,
                        R.drawable.go_shortcut_store);
                break;
			case previewIndex:
				localdrawable = loadDrawable(context,
						R.drawable.go_shortcut_preview);
				break;
			case lockScreenIndex:
			    localdrawable = loadDrawable(context,
			            R.drawable.go_shortcut_lockscreen);
			    break;
			case hideDockIndex:
			    localdrawable = loadDrawable(context,
			            R.drawable.go_shortcut_hide_dock);
				break;
			case menuIndex:
				localdrawable = loadDrawable(context,
						R.drawable.go_shortcut_menu);
				break;
			default:
				localdrawable = null;
				break;
			}
		}

		return localdrawable;
	}

	/**
	 * Returns null when the loader or the name is null, or when loading throws. An
	 * OutOfMemoryError triggers NativeHeapMonitor.releaseMemory instead of being passed on.
	 */
	private Drawable loadThemeDrawable(ThemeDrawableLoader loader, String name) {
		Drawable drawable = null;

		if (loader != null && name != null) {
			try {
				drawable = loader.getDrawable(name);
			} catch (OutOfMemoryError e) {
				NativeHeapMonitor.releaseMemory();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return drawable;
	}

	/**
	 * When a theme is applied, the theme loader is asked first and the app's own resources are the
	 * fallback. A null context or any caught error yields null.
	 */
	private Drawable loadDrawable(Context context, int resId) {
		Drawable drawable = null;
		if (context != null) {
			try {
				if (NetworkUtils.isThemeApplied(context)) {
					drawable = ThemeDrawableLoader.getInstance(context).getDrawable(
							context.getResources(), resId);
				}
				if (drawable == null) {
					drawable = context.getResources().getDrawable(resId);
				}
			} catch (OutOfMemoryError e) {
				NativeHeapMonitor.releaseMemory();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return drawable;
	}
}
