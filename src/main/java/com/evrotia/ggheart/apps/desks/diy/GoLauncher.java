package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evrotia.core.async.AsyncMessageManager;
import com.evrotia.core.async.Receiver;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.ggheart.components.DeskActivity;
import com.evrotia.ggheart.apps.desks.settings.MoreMainSetting;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.LauncherWidgetHost;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.ScreenAppWidgetInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.ShortCutInfoHelper;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.components.renamewindow.RenameActivity;
import com.go.util.hardware.DeviceLevel;
import com.go.util.hardware.NetworkUtils;
import com.go.util.window.ExpandBarUtil;
import com.go.util.window.WindowControl;

import java.util.List;

import go.launcher.theme.KissMe.R;

/**
 * The launcher's activity (MAIN/LAUNCHER and HOME). It owns the message manager and the
 * {@link DiyManager} that builds the desktop's frames, answers as receiver 7000, and gives every
 * part of the launcher a static way to reach the frames, the screen metrics and the mode flags.
 */
public class GoLauncher extends DeskActivity implements OnIntentResult {
	/** The id under which the launcher receives commands. */
	public static final int ID = 7000;

	private static GoLauncher sInstance;
	private static AsyncMessageManager sMessageManager;
	private static int sScreenWidth;
	private static int sScreenHeight;
	private static int sOrientation = Configuration.ORIENTATION_PORTRAIT;
	private static boolean sLoading;
	private static boolean sInEditMode;
	private static int sScreenMode;
	private static int sTouchX;
	private static int sTouchY;
	private static float sLastMotionX;
	private static float sLastMotionY;
	private static long sLastTouchTime;

	/** Receiver 7000: the commands that the launcher itself carries out. */
	private final Receiver receiver = new Receiver() {
		@Override
		public int getId() {
			return ID;
		}

		@Override
		public boolean handleCommand(Object sender, int type, int command, int arg, Object obj,
				List list) {
			return onCommand(command, arg, obj, list);
		}
	};

	DiyManager diyManager;
	private boolean dialogShowing;
	private DiyFrameLayout frameLayout;
	private IntentActionHandler intentHandler;
	private FullScreenController fullScreenController;
	/** The host of the system widgets on the screens. */
	private LauncherWidgetHost widgetHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		DeskPreferences.getInstance().loadPreferences(this, MODE_PRIVATE, null);
		updateScreenMetrics();
		sMessageManager = new AsyncMessageManager();
		sMessageManager.register(receiver);
		// The launcher's data (receiver 11000) hears the commands and broadcasts from the start.
		DataManager.init(getApplicationContext());
		sMessageManager.register(DataManager.getInstance());
		frameLayout = new DiyFrameLayout(this);
		setContentView(frameLayout);
		intentHandler = new IntentActionHandler(this, this);
		fullScreenController = new FullScreenController();
		fullScreenController.applyFullScreenDefault();
		widgetHost = new LauncherWidgetHost(this, 1024);
		widgetHost.startListening();
		diyManager = new DiyManager(this, frameLayout, sMessageManager);
		handleLauncherIntent(getIntent());
		// The first-run guide shows until it has been seen to its end.
		if (!getSharedPreferences("tutorial", MODE_PRIVATE).getBoolean("guide_shown", false)) {
			startActivity(new Intent(this, GoGuideActivity.class));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		diyManager.stopSearch();
		handleLauncherIntent(intent);
		// the Home key pressed on the launcher: the action set for gesture 1
		if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)
				&& (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
			diyManager.actionHandler.performItem(GOLauncherApp.getSettingsManager().getInfoType(1), false);
		}
	}

	/**
	 * The launcher's own actions (com.evrotia.intent.action.*) that reach the activity go to the
	 * intent handler.
	 */
	private void handleLauncherIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (intent.getAction() != null && intent.getAction().startsWith("com.evrotia.intent.action.")) {
			intentHandler.launchIntent(intent);
		} else if ("screenlocked".equals(intent.getStringExtra("screenlocked"))) {
			// The locked desktop's notification opens the menu, where the desktop is unlocked.
			intentHandler.launchIntent(new Intent("com.evrotia.intent.action.SHOW_MENU")
					.putExtras(intent));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateScreenMetrics();
	}

	private void updateScreenMetrics() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		sScreenWidth = dm.widthPixels;
		sScreenHeight = dm.heightPixels;
		sOrientation = getResources().getConfiguration().orientation;
	}

	@Override
	protected void onDestroy() {
		if (diyManager != null) {
			diyManager.dispose();
		}
		// A newer launcher that replaced the statics keeps its data and messages, and its widget
		// host, which listens under the same host id.
		if (sInstance == this) {
			widgetHost.stopListening();
			DataManager.release();
			if (sMessageManager != null) {
				sMessageManager.dispose();
			}
			sInstance = null;
			sMessageManager = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (diyManager != null && diyManager.frameManager != null
				&& diyManager.frameManager.dispatchKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (diyManager != null && diyManager.frameManager != null
				&& diyManager.frameManager.dispatchKeyUp(keyCode, event)) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			diyManager.showMenu();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		sLastMotionX = ev.getX();
		sLastMotionY = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			sTouchX = (int) ev.getRawX();
			sTouchY = (int) ev.getRawY();
			notifyUserTouch();
		}
		if (diyManager != null && diyManager.frameManager != null
				&& diyManager.frameManager.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// The home screen stays: the back key only closes the search bar and the frames above the
		// desktop.
		if (diyManager != null) {
			diyManager.stopSearch();
			diyManager.frameManager.closeTopFrames();
		}
	}

	@Override
	public void onIntentResult(Intent intent) {
		DataManager.getInstance().getRecentAppManager().onIntentResult(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the app picked (AppList) for the swipe gesture of the dock's selected icon
		if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
			ShortCutInfo info = new ShortCutInfo();
			info.mIntent = data.getParcelableExtra("intent");
			sendMessage(this, 6000, 3105, -1, info, null);
		}
		// the name typed in RenameActivity (13) goes to the frame that asked for it (the drawer's
		// open folder takes it as message 1086)
		if (requestCode == 13 && resultCode == RESULT_OK && data != null) {
			List<String> name = new java.util.ArrayList<String>();
			name.add(data.getStringExtra(RenameActivity.KEY_NAME));
			sendMessage(this, data.getIntExtra(RenameActivity.KEY_HANDLER_ID, -1), 1086, -1, null, name);
		}
		// the image picked (ChangeIconPreviewActivity) for the dock's selected icon
		if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
			sendMessage(this, 6000, 3101, -1, data.getExtras(), null);
		}
		// a system widget picked (103) and configured (105): it goes on the current screen
		int widgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
		if ((requestCode == 103 || requestCode == 105) && widgetId != -1) {
			AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(widgetId);
			if (resultCode != RESULT_OK || provider == null) {
				widgetHost.deleteAppWidgetId(widgetId);
			} else if (requestCode == 103 && provider.configure != null) {
				startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
						.setComponent(provider.configure)
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId), 105);
			} else {
				// a widget of min size w dp takes (w + 30) / 70 cells
				float density = getResources().getDisplayMetrics().density;
				ScreenAppWidgetInfo widget = new ScreenAppWidgetInfo(widgetId);
				widget.mSpanX = Math.max(1, (int) ((provider.minWidth / density + 30) / 70));
				widget.mSpanY = Math.max(1, (int) ((provider.minHeight / density + 30) / 70));
				sendMessage(this, 1000, 2046, -1, widget, null);
			}
		} else if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
			// the app that makes system shortcuts (106) was picked
			startActivityForResult(data, 106);
		} else if (requestCode == 106 && resultCode == RESULT_OK) {
			ShortCutInfo shortcut = ShortCutInfoHelper.createShortCutInfo(this, data);
			if (shortcut != null) {
				sendMessage(this, 1000, 2046, -1, shortcut, null);
			}
		}
	}

	/** The host of the system widgets on the screens, while the launcher runs. */
	public static AppWidgetHost getWidgetHost() {
		return sInstance != null ? sInstance.widgetHost : null;
	}

	/** Whether one of the launcher's dialogs is open. */
	public void setDialogShowing(boolean showing) {
		dialogShowing = showing;
	}

	/** The desktop's icons are built again after their style changed. */
	public void refreshIcons() {
		diyManager.refreshDiy();
	}

	/** Syncing the apps' data waits while there is no Wi-Fi. */
	public boolean isDelayEnabled() {
		return !NetworkUtils.isWifiAvailable(this);
	}

	boolean onCommand(int command, int arg, Object obj, List list) {
		DiyFrameManager frames = diyManager != null ? diyManager.frameManager : null;
		switch (command) {
			case 200:
			case 201:
				if (Looper.myLooper() == Looper.getMainLooper()) {
					return command == 200 ? frames.showFrame(arg) : frames.removeFrame(arg);
				}
				diyManager.handler.obtainMessage(command, arg, 0).sendToTarget();
				return true;
			case 202:
				frames.hideFrame(arg);
				return true;
			case 1001:
				// A widget or language package changed: the desktop is built again.
				diyManager.refreshDiy();
				return true;
			case 1010: {
				Rect bounds = null;
				if (list != null && !list.isEmpty() && list.get(0) instanceof Rect) {
					bounds = (Rect) list.get(0);
				}
				return intentHandler.startIntent((Intent) obj, bounds, new boolean[1]);
			}
			case 2003:
			case 2004:
			case 2119:
				// the desktop's swipe up, swipe down and double tap: the actions set for gestures 2, 3, 4
				diyManager.actionHandler.performItem(GOLauncherApp.getSettingsManager().getInfoType(
						command == 2003 ? 2 : command == 2004 ? 3 : 4), false);
				return true;
			case 2120:
				// taps on the desktop are counted only while the double tap has an action
				return GOLauncherApp.getSettingsManager().getInfoType(4).gestureAction != 0;
			case 1012:
				// where the finger last was, in the window: a drag follows it from there
				((Bundle) obj).putFloat("lastMotionX", sLastMotionX);
				((Bundle) obj).putFloat("lastMotionY", sLastMotionY);
				return true;
			case 1014:
				// As the drawer gesture does: the drawer's own switch animation (frame 17000) comes
				// to lie above it, so nothing above is removed here.
				if (frames.isFrameHidden(4000)) {
					frames.removeFrame(4000);
				} else {
					frames.showFrame(4000);
				}
				return true;
			case 1040:
				if (arg == -2 && obj instanceof Boolean) {
					// Shown or hidden for a while, the setting stays as it is.
					fullScreenController.setFullScreenWithTransition((Boolean) obj, false);
				} else {
					fullScreenController.setFullScreen(!fullScreenController.isFullScreen());
				}
				return true;
			case 1043:
				diyManager.showMenu();
				return true;
			case 1083:
				try {
					ExpandBarUtil.showExpandBar(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			case 1084:
				// The switch widget that guards the screen is missing (0) or too old (1): it is
				// offered for download.
				new AlertDialog.Builder(this).setTitle(R.string.recommended_download_dialog_title)
						.setMessage(getString(R.string.recommended_download_dialog_msg)
								+ getString(R.string.switch_widget_name))
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								StoreDownloader.download(GoLauncher.this,
										"com.sytadex.go.launcherex.gowidget.switchwidget");
							}
						}).setNegativeButton(R.string.cancel, null).show();
				return true;
			case 3102:
			case 3106:
				sInEditMode = command == 3102;
				return true;
			case 2089:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				return true;
			case 2090:
				sScreenMode = arg;
				setRequestedOrientation(arg == 1 || arg == 0 && isPortrait()
						? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
						: arg == 2 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
								: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				return true;
			case 2094:
				return diyManager.checkActivityIntent(new Intent(this, MoreMainSetting.class), null);
			case 1085:
				// the system's widget picker, for an id of the launcher's widget host
				startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK).putExtra(
						AppWidgetManager.EXTRA_APPWIDGET_ID, widgetHost.allocateAppWidgetId()), 103);
				return true;
			case 10001:
				// the system's list of the apps that make shortcuts
				startActivityForResult(new Intent(Intent.ACTION_PICK_ACTIVITY).putExtra(
						Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT)), 104);
				return true;
			default:
				return false;
		}
	}

	// ---- the static facade ----

	public static GoLauncher getLauncher() {
		return sInstance;
	}

	public static GoLauncher getInstance() {
		return sInstance;
	}

	public static Activity getActivity() {
		return sInstance;
	}

	public static Context getContext() {
		return sInstance != null ? sInstance : GOLauncherApp.getAppContext();
	}

	private static DiyFrameManager frameManager() {
		return sInstance != null && sInstance.diyManager != null ? sInstance.diyManager.frameManager
				: null;
	}

	/** Sends a command at once to the receiver with the given id; true when it was handled. */
	public static boolean sendMessage(Object sender, int id, int command, int arg, Object obj,
			List list) {
		return sMessageManager != null
				&& sMessageManager.deliverSyncDefault(sender, id, command, arg, obj, list);
	}

	/** Sends a command to every receiver. */
	public static boolean sendMessage(Object sender, int command, int arg, Object obj, List list) {
		broadcastDefault(sender, command, arg, obj, list);
		return true;
	}

	/** Sends a command with no arguments to the launcher itself. */
	public static boolean sendMessage(int command) {
		return sendMessage(null, ID, command, -1, null, null);
	}

	public static boolean sendCommand(Object sender, int id, int command, int arg, Object obj,
			List list) {
		return sendMessage(sender, id, command, arg, obj, list);
	}

	/** Posts a command to the receiver with the given id; it is handled on the main thread. */
	public static void postMessage(Object sender, int id, int command, int arg, Object obj,
			List list) {
		if (sMessageManager != null) {
			sMessageManager.postDispatch(sender, id, command, arg, obj, list);
		}
	}

	/** Posts a command to every receiver. */
	public static void sendCommandAsync(Object sender, int command, int arg, Object obj,
			List list) {
		if (sMessageManager != null) {
			sMessageManager.postWithListener(sender, command, arg, obj, list);
		}
	}

	/** Sends a command to every receiver; the second value tells the receivers who it is for. */
	public static void broadcast(Object sender, int id, int command, int arg, Object obj,
			List list) {
		if (sMessageManager != null) {
			sMessageManager.broadcast(sender, id, command, arg, obj, list);
		}
	}

	public static void broadcastDefault(Object sender, int command, int arg, Object obj,
			List list) {
		if (sMessageManager != null) {
			sMessageManager.broadcastDefault(sender, command, arg, obj, list);
		}
	}

	public static boolean register(Receiver receiver) {
		return sMessageManager != null && sMessageManager.register(receiver);
	}

	public static boolean unregister(Receiver receiver) {
		return sMessageManager != null && sMessageManager.unregister(receiver);
	}

	public static BaseFrame getFrame(int id) {
		DiyFrameManager manager = frameManager();
		return manager != null ? manager.getFrameById(id) : null;
	}

	public static BaseFrame getTopFrame() {
		DiyFrameManager manager = frameManager();
		return manager != null ? manager.getTopFrame() : null;
	}

	// ---- screen metrics and modes ----

	public static int getScreenWidth() {
		return sScreenWidth;
	}

	public static int getScreenHeight() {
		return sScreenHeight;
	}

	public static int getOrientation() {
		return sOrientation;
	}

	public static boolean isPortrait() {
		return sOrientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isLandscape() {
		return !isPortrait();
	}

	public static int getStatusBarHeight() {
		return FullScreenController.getStatusBarHeight();
	}

	public static boolean isFullScreen() {
		return WindowControl.isFullScreen(sInstance);
	}

	public static boolean isLargeScreen() {
		return (getContext().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void setLoading(boolean loading) {
		sLoading = loading;
	}
	public static boolean isInEditMode() {
		return sInEditMode;
	}

	/** The mode that the screens are shown in (0 normal, 1 shown for sharing). */
	public static int getScreenMode() {
		return sScreenMode;
	}

	private static ThemeInfo settings() {
		return GOLauncherApp.getSettingsManager().getSettingInfo();
	}

	public static boolean isLargeIcon() {
		return settings().largeIcon;
	}

	public static boolean isCustomTitleColor() {
		return settings().customTitleColor;
	}

	public static int getCustomTitleColor() {
		return settings().titleColor;
	}

	/** The icons' title size in sp. */
	public static int getTitleTextSize() {
		return settings().getFontSize();
	}

	public static float getTextScale() {
		return getTitleTextSize();
	}

	/** The drawer's rows and columns. */
	public static int getRowCount() {
		return GOLauncherApp.getSettingsManager().getAppFuncSettings().getRowCount();
	}

	public static int getColumnCount() {
		return GOLauncherApp.getSettingsManager().getAppFuncSettings().getColumnCount();
	}

	/** The set grid is used unless the items fit themselves. */
	public static boolean isGridSettingEnabled() {
		return !settings().autoFitItems;
	}

	/** The desktop's style (the rows and columns of its grid). */
	public static int getDeskMode() {
		return settings().style;
	}

	/** A low-end device draws with less effects. */
	public static boolean isLowPerformanceMode() {
		return DeviceLevel.getLevel() == 3;
	}

	public static boolean isHighQualityDrawing() {
		return !isLowPerformanceMode();
	}

	/** The height above the content: the status bar's, unless in full screen. */
	public static int getTopOffset() {
		return isFullScreen() ? 0 : getStatusBarHeight();
	}

	public static int getNavBarHeight() {
		Resources system = Resources.getSystem();
		int id = system.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? system.getDimensionPixelSize(id) : 0;
	}

	/** Where the last touch went down: menus open there. */
	public static int getPopupX() {
		return sTouchX;
	}

	public static int getPopupY() {
		return sTouchY;
	}

	public static void notifyUserTouch() {
		sLastTouchTime = System.currentTimeMillis();
	}

	/** Reads the screen's metrics again before the drawer is drawn. */
	public static void prepare() {
		if (sInstance != null) {
			sInstance.updateScreenMetrics();
		}
	}

	/** The app centre shows its text when there is nothing to update. */
	public static boolean shouldShowNoDataText() {
		return true;
	}

	public static boolean isNoUpdateEnabled() {
		return true;
	}

	/** Media items show their own icons. */
	public static boolean isCustomIconEnabled() {
		return false;
	}

	public static int getCustomIconId() {
		return 0;
	}
}
