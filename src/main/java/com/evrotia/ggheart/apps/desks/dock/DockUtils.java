/*
 * Static helpers for the dock: icon sizes and drag scale factors derived from the launcher's base
 * icon size and desk mode, and checks that compare an intent with reference intents built by
 * LauncherIntents. A further rule can swap the intent at position 2 for a web view intent or for
 * an installed app that can open it. The size helpers feed the scale helpers, and the intent
 * checks feed isShortcutViewActive and resolveIntentForPosition. No state is kept beyond the two
 * reference intents created when the class loads.
 */
package com.evrotia.ggheart.apps.desks.dock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.go.util.DipUtil.ActivityUtils;
import com.go.util.DrawableUtil;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.autofit.AutoFitDockLayout;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.components.BubbleTextView;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.info.ObserverItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.LauncherIntents;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class DockUtils {

	public static int MODE_NORMAL = 1;
	public static int MODE_COMPACT = 2;

	/**
	 * Both are built once at class load and are the intents isDefaultAppIntent compares against.
	 */
	private static final Intent defaultPhoneIntent = LauncherIntents.createBrowserIntent();
	private static final Intent defaultContactsIntent = LauncherIntents.createWebIntent();

	public static final String[] SHORTCUT_KEYS = new String[] { 
		"shortcut_0_0_phone",
		"shortcut_0_1_contacts", 
		"shortcut_0_2_funclist", 
		"shortcut_0_3_sms", 
		"shortcut_0_4_browser",
		"shortcut_0_addicon", 
		"shortcut_0_application", 
		"shortcut_0_gmail",
		"shortcut_0_market", 
		"shortcut_0_calendar", 
		"shortcut_0_camera",
		"shortcut_0_music", 
		"shortcut_0_picture",
		"shortcut_0_setting" };

	/**
	 * 获取dock配置图标大小
	 * 
	 * @param index
	 *            -1代表不是5个dock图标中的任何一个
	 */
	public static int getDockIconSize(int index) {
		// Indices 0 to 4 get the base icon size and 5 a reduced size that depends on desk mode.
		// Any other index, such as -1, falls back to 48dp in desk mode 1 or 40dp otherwise.
		int size = -1;
		int deskmode = GoLauncher.getDeskMode();
		switch (index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4: {

			size = DrawableUtil.getIconSize(GOLauncherApp.getAppContext());
		}
			break;

		// 通过不同的桌面模式计算尺寸
		case 5: {
			// With a base size of 72px this gives 60 in modes 2 and 3, and 72*72/84 = 61 after
			// integer division in other modes.
			if (deskmode == 2
					|| deskmode == 3) {
				size = DrawableUtil.getIconSize(GOLauncherApp.getAppContext()) * 60 / 72;
			} else {
				size = DrawableUtil.getIconSize(GOLauncherApp.getAppContext()) * 72 / 84;
			}
		}
			break;
		default:
			break;
		}
		if (size == -1) {
			if (deskmode == 1) {
				size = ActivityUtils.dipToPx(48f);
			} else {
				size = ActivityUtils.dipToPx(40f);
			}
		}
		return size;
	}

	public static int getDockBgHeight() {
		return GOLauncherApp.getAppContext().getResources()
				.getDimensionPixelSize(R.dimen.dock_bg_height);
	}

	/**
	 * 根据dock view 的索引，获取缩放比例的大小
	 */
	public static float getScaleFactor(int index, AutoFitDockLayout dockLayout, View mView,
			int fromscreen, int toscreen) {
		// The scale is the chosen icon size divided by 48dp plus 0.16; if the icon size equals
		// 48dp in pixels the result is 1.16.
		float scale = 1.0f;
		float scaleIconSize = (float) getDockIconSize(5);
		float standardIconSize = (float) getDockIconSize(4);
		int standardSize = ActivityUtils.dipToPx(48f);

		// A view that is neither type below keeps the scale at 1.0.
		if (dockLayout != null && mView != null) {
			boolean isReenterPending = dockLayout.isReenterPending();
			boolean isFirstMove = dockLayout.isFirstMove();
			if (mView instanceof BubbleTextView) {
				// A BubbleTextView uses the base size unless index is 5, or index is 4 and the
				// layout is past its first move.
				if (index != 5 && (index != 4 || isFirstMove)) {
					scale = standardIconSize / standardSize + 0.16f;
				} else {
					scale = scaleIconSize / standardSize + 0.16f;
				}

			} else if (mView instanceof DockIconView) {
				// A DockIconView uses the reduced size for index 5 unless a re-enter is pending,
				// or for index 4 when moving between screens after the first move.
				if ((index == 5 && !isReenterPending)
						|| (fromscreen != toscreen && index == 4 && !isFirstMove)) {
					scale = scaleIconSize / standardSize + 0.16f;
				} else {
					scale = standardIconSize / standardSize + 0.16f;
				}
			}
		} else {
			// Without a layout or view, indices below 5 use the base size and 5 or higher use the
			// reduced one.
			if (index < 5) {
				scale = standardIconSize / standardSize + 0.16f;
			} else {
				scale = scaleIconSize / standardSize + 0.16f;
			}
		}

		return scale;
	}

	public static float getDefaultScale() {
		// Same value that getScaleFactor gives for index 5 without a layout.
		return (float) getDockIconSize(5) / ActivityUtils.dipToPx(48f) + 0.16f;
	}

	/**
	 * Each of these checks builds its reference intent afresh on every call and leaves the
	 * comparison to CommonUtils.isIntentEqual.
	 */
	public static final boolean isFunListIntent(Intent intent) {
		Intent funlist = LauncherIntents.getDialIntent(GOLauncherApp.getAppContext());
		return com.go.util.CommonUtils.isIntentEqual(intent, funlist);
	}

	public static final boolean isContactsIntent(Intent intent) {
		Intent funlist = LauncherIntents.getContactsIntent(GOLauncherApp.getAppContext());
		return com.go.util.CommonUtils.isIntentEqual(intent, funlist);
	}

	public static final boolean isSmsIntent(Intent intent) {
		Intent funlist = LauncherIntents.getFuncMenuIntent();
		return com.go.util.CommonUtils.isIntentEqual(intent, funlist);
	}

	public static final boolean isCameraIntent(Intent intent) {
		Intent funlist = LauncherIntents.getSmsIntent();
		return com.go.util.CommonUtils.isIntentEqual(intent, funlist);
	}

	public static final boolean isDefaultAppIntent(Intent intent) {
		// True when the intent matches either of the two intents cached at class load.
		boolean result = com.go.util.CommonUtils.isIntentEqual(intent, defaultPhoneIntent);
		if (!result)
			result = com.go.util.CommonUtils.isIntentEqual(intent, defaultContactsIntent);

		return result;
	}

	public static boolean isShortcutViewActive(View v) {

		Intent intent = null;
		// Only a ShortCutInfo tag with item type 2 supplies an intent; otherwise null is passed to
		// isSmsIntent.
		if (v != null && v.getTag() != null && v.getTag() instanceof ShortCutInfo) {
			ShortCutInfo info = (ShortCutInfo) v.getTag();
			if (info.mItemType == 2) {
				intent = info.mIntent;
			}
		}

		boolean isActive = false;
		// Active only when the intent matches the isSmsIntent reference and the database reports
		// it unique.
		if (isSmsIntent(intent)) {
			DesktopDatabaseManager dm = DesktopDatabaseManager
					.getInstance(GOLauncherApp.getAppContext());
			isActive = dm.isIntentUnique();
		}

		return isActive;

	}

	public static final Intent resolveIntentForPosition(Context context,
			int position, Intent intent) {
		Intent resolvedIntent = intent;
		try {
			// The swap is tried only for position 2, outside two specific channels, when the
			// network is not restricted, the intent matches a default app intent and the theme
			// flag is off; otherwise the given intent comes back unchanged.
			if ((position == 2)
					&& (!NetworkUtil.getChannel(context)
							.equals("200"))
					&& (!NetworkUtil.getChannel(context)
							.equals("205"))
					&& (!NetworkUtils.isRestricted())
					&& isDefaultAppIntent(intent)
					&& !isFeatureEnabled(context)) {
				Intent browseIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("http://portal.example/index.aspx"));
				List<ResolveInfo> resolveInfos = context.getPackageManager()
						.queryIntentActivities(browseIntent, 0);
				// If no activity can view the page, the plain browse intent is returned.
				if (resolveInfos != null && !resolveInfos.isEmpty()) {
					ArrayList observerItems;
					try {
						observerItems = DataManager.getInstance().getIgnoredAppManager()
								.getObserverItems();
					} catch (Throwable e) {
						observerItems = null;
					}
					// A null or failing observer lookup leaves count at 0, so the loop is skipped
					// and the browse intent is used.
					int count = 0;
					if (observerItems != null) {
						count = observerItems.size();
					}
					// 从后往前查找可处理该网址的应用，下标0不参与
					for (int i = count - 1; i > 0; i--) {
						Intent ownerIntent = ((ObserverItemInfo) observerItems.get(i)).getOwner().mIntent;
						ComponentName ownerComponent = ownerIntent.getComponent();
						for (ResolveInfo resolveInfo : resolveInfos) {
							String packageName = resolveInfo.activityInfo.packageName;
							// Returns the owner's stored intent rather than the browse intent.
							if (packageName != null && packageName.equals(ownerComponent.getPackageName())) {
								return ownerIntent;
							}
						}
					}
				}
				resolvedIntent = browseIntent;
			}
		} catch (Throwable e) {
		}

		// Any Throwable inside the try leaves this as the original intent, because the browse
		// intent is assigned only as the last step.
		return resolvedIntent;
	}

	/**
	 * Returns the database theme flag; when it is true, resolveIntentForPosition skips the swap.
	 */
	private static final boolean isFeatureEnabled(Context context) {
		DesktopDatabaseManager desktopDB = DesktopDatabaseManager.getInstance(context);
		return desktopDB.getThemeFlag();
	}
}
