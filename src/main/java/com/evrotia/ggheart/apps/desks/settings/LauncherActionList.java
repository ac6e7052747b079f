/*
 * Shows a fixed set of launcher actions as shortcuts that the user can tick for adding to the home
 * screen, up to the number of free spots. onCreate asks the launcher for that number through a
 * one-element array, sets up the adapter and views, then shows a progress dialog and starts a
 * loading thread that is given this activity. buildShortcuts, sortShortcutsByTitle and
 * dismissProgressDialog are package-visible. Each tick updates selectedShortcuts, checkStates and
 * selectedCount together. The OK button sends the selected list to the launcher and finishes.
 * onDestroy tears down the lists while holding syncLock.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.go.util.DatabaseHelper2;
import com.go.util.hardware.NetworkUtils;
import com.go.util.orientation.OrientationHelper;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.components.DeskActivity;
import com.evrotia.ggheart.components.DeskTextView;
import com.evrotia.ggheart.components.ProgressDialogHelper;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.bean.DeskGroupBean;
import com.evrotia.ggheart.data.theme.bean.DeskTextItemBean;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>类描述: 启动项列表
 */
public class LauncherActionList extends DeskActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	// UI部分
	ListView actionListView;
	private Button yesButton;
	private Button noButton;
	private DeskTextView leftCountText;
	LauncherActionAdapter listAdapter = null;

	// 数据部分
	Object syncLock;

	private int maxSelectable; // 最大可选数
	private int selectedCount = 0; // 已选个数
	private ProgressDialog progressDialog = null; // 进度条

	/**
	 * Shortcuts in the order they were ticked; this is the list that OK sends.
	 */
	private ArrayList selectedShortcuts;
	List shortcutList;
	/**
	 * One Boolean per list position. onItemClick replaces an entry with remove followed by add, so
	 * an entry must already exist at every clicked position.
	 */
	ArrayList checkStates;
	private String[] actionIntents; // 条目对应的intent
	private String[] actionNames; // 条目名称
	private int[] actionIds; // 条目id

	/**
	 * Action ids that pair with actionIds and choose each action's default icon in
	 * getShortcutIcon.
	 */
	private final int mainScreenId = 1;
	private final int mainOrPreviewId = 2;
	private final int appDrawerId = 3;
	private final int notificationId = 4;
	private final int statusBarId = 5;
	private final int themesId = 6;
	private final int preferencesId = 7;
	private final int storeId = 8;
	private final int previewId = 9;
	private final int spareId = 10;
	private final int lockScreenId = 11;
	private final int hideDockId = 12;
	private final int menuId = 13;

	Handler handler = new LauncherActionHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.launcher_action_list);
		// Used as an out-parameter for the message. If nothing writes to it, maxSelectable stays 0
		// and every tick shows the full-screen warning.
		final int[] ReturnVal = new int[1];
		GoLauncher.sendMessage(this, 1000, 2021, -1,
				ReturnVal, null); // 获取桌面剩余可放置的itemInfo个数
		maxSelectable = ReturnVal[0];

		listAdapter = new LauncherActionAdapter(this, this);
		syncLock = new Object();
		selectedShortcuts = new ArrayList();
		checkStates = new ArrayList();
		setContentView(R.layout.launcher_action);
		initViews();
		loadAppList();
	}

	/**
	 * For example, 2 ticked with 5 free spots shows "...2/5".
	 */
	private void updateCountText() {
		leftCountText.setText(getString(R.string.homescreen_available_for_app)
				+ selectedCount + "/" + maxSelectable);
	}

	private void initViews() {
		leftCountText = (DeskTextView) findViewById(R.id.la_leftcount);
		actionListView = (ListView) findViewById(R.id.la_list);
		actionListView.setOnItemClickListener(this);
		yesButton = (Button) findViewById(R.id.la_yes);
		noButton = (Button) findViewById(R.id.la_no);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		updateCountText();
	}

	/**
	 * 加载启动项信息
	 */
	private void loadActionData() {
		// These three arrays run in parallel: index i in each is the same action. buildShortcuts
		// reads all three by the same index, so they must stay equal in length (12) and in order.
		actionIntents = new String[]{
				"com.evrotia.intent.action.SHOW_MAIN_SCREEN",
				"com.evrotia.intent.action.SHOW_MAIN_OR_PREVIEW",
				"com.evrotia.intent.action.SHOW_APPDRAWER",
				"com.evrotia.intent.action.SHOW_EXPEND_BAR",
				"com.evrotia.intent.action.SHOW_HIDE_STATUSBAR",
				"com.evrotia.intent.action.FUNC_SPECIAL_APP_GOTHEME",
				"com.evrotia.intent.action.SHOW_PREFERENCES",
				"com.evrotia.intent.action.FUNC_SPECIAL_APP_GOSTORE",
				"com.evrotia.intent.action.SHOW_PREVIEW",
				"com.evrotia.intent.action.ENABLE_SCREEN_GUARD",
				"com.evrotia.intent.action.SHOW_HIDE_DOCK",
				"com.evrotia.intent.action.SHOW_MENU"};

		actionNames = new String[]{
				getString(R.string.customname_mainscreen),
				getString(R.string.customname_mainscreen_or_preview),
				getString(R.string.customname_Appdrawer),
				getString(R.string.customname_notification),
				getString(R.string.customname_status_bar),
				getString(R.string.customname_themeSetting),
				getString(R.string.customname_preferences),
				getString(R.string.customname_gostore),
				getString(R.string.customname_preview),
				getString(R.string.goshortcut_lockscreen),
				getString(R.string.goshortcut_showdockbar),
				getString(R.string.customname_mainmenu)};

		actionIds = new int[]{
				mainScreenId,
				mainOrPreviewId,
				appDrawerId,
				notificationId,
				statusBarId,
				themesId,
				preferencesId,
				storeId,
				previewId,
				lockScreenId,
				hideDockId,
				menuId};
	}

	/**
	 * <br>功能简述:获取快捷方式图标
	 * <br>功能详细描述: 1. 首先是加载主题图标
	 * 				 2. 如果加载主题图标失败则加载默认图标
	 * 				 3. 如果默认图标加载失败则返回为空
	 * @param deskBean
	 * @param actionId
	 * @param context
	 * @param themeLoader
	 */
	private Drawable getShortcutIcon(DeskGroupBean deskBean, int actionId,
			Context context, ThemeDrawableLoader themeLoader) {
		// First looks for a theme icon on the first element whose size equals actionId. If that
		// gives nothing, it falls back to the bundled drawable for the id. An unknown id returns
		// null. buildShortcuts passes null for the bean and the loader, so only the fallback is
		// used there.
		Drawable result = null;
		// 主题icon
		if (deskBean != null && deskBean.elements != null) {
			final int listsize = deskBean.elements.size();
			for (int i = 0; i < listsize; i++) {
				DeskTextItemBean itemBean = (DeskTextItemBean) deskBean.elements.get(i);
				if (itemBean != null && itemBean.size == actionId) {
					if (itemBean.style != null) {
						result = loadThemeDrawable(themeLoader,
								itemBean.style.text);
					}
					// Stops at the first matching element even when its style is missing or
					// loading failed.
					break;
				}
			}
		}
		// 默认icon
		if (result == null) {
			switch (actionId) {
				case mainScreenId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_mainscreen);
					break;
				case mainOrPreviewId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_main_or_preview);
					break;
				case appDrawerId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_appdrawer);
					break;
				case notificationId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_notification);
					break;
				case statusBarId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_statusbar);
					break;
				case themesId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_themes);
					break;
				case preferencesId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_preferences);
					break;
				case storeId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_store);
					break;
				case previewId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_preview);
					break;
				case lockScreenId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_lockscreen);
					break;
				case hideDockId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_hide_dock);
					break;
				case menuId :  
					result = loadResourceDrawable(context,
							R.drawable.go_shortcut_menu);
					break;
				default :
					break;  
			} 
		}
		return result;
	}

	/**
	 * <br>功能简述:加载指定id的图片
	 * @param context
	 * @param resId
	 */
	private Drawable loadResourceDrawable(Context context, final int resId) {
		// The theme loader is only tried when a network is available; otherwise, or if it returns
		// null, the app's own resource is used. On OutOfMemoryError it frees memory and returns
		// null, and other exceptions are logged and also give null.
		Drawable drawable = null;
		if (context != null) {
			try {
				if (NetworkUtils.isNetworkAvailable(context)) {
					drawable = ThemeDrawableLoader.getInstance(context).getDrawable(
							getResources(), resId);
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

	/**
	 * <br>功能简述:加载主题里默认图标
	 * @param themeLoader
	 * @param iconName
	 */
	private Drawable loadThemeDrawable(ThemeDrawableLoader themeLoader, String iconName) {
		// Returns null when either argument is null or loading throws.
		Drawable result = null;
		if (themeLoader != null && iconName != null) {
			try {
				result = themeLoader.getDrawable(iconName);
			} catch (OutOfMemoryError e) {
				NativeHeapMonitor.releaseMemory();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 构建快捷方式列表
	 */
	final void buildShortcuts() {
		// The list is only created here, never cleared, so calling this twice appends a second
		// copy of every action.
		if (shortcutList == null) {
			shortcutList = new ArrayList();
		}

		loadActionData();
		int intentNum = actionIntents.length;
		for (int i = 0; i < intentNum; i++) {
			ShortCutInfo shortCutInfo = new ShortCutInfo();
			Intent intent = new Intent(actionIntents[i]);
			// Each shortcut gets an explicit component whose class name is the action string
			// itself.
			intent.setComponent(new ComponentName("com.sytadex.launcher.action", actionIntents[i]));
			shortCutInfo.mIntent = intent;
			shortCutInfo.mItemType = 2;
			shortCutInfo.mTitle = actionNames[i];
			shortCutInfo.mIcon = getShortcutIcon(null, actionIds[i],
					LauncherActionList.this, null); // 获取桌面显示图标
			// 为null则表示是action类型，主题无法拿到此类icon
			shortcutList.add(shortCutInfo);
		}
		// The source arrays are released once the shortcuts exist; loadActionData rebuilds them on
		// the next call.
		actionIntents = null;
		actionNames = null;
		actionIds = null;
	}

	/**
	 * 异步读取快捷方式列表
	 */
	private void loadAppList() {
		// The dialog is created before the thread starts, so the loader can dismiss it later.
		showProgressDialog(); // 显示进度条
		new LauncherActionLoadThread(this, "screen_init_applist").start(); // 启动异步线程加载苗条列表
	}
	
	/**
	 * 显示进度条
	 */
	private void showProgressDialog() {
		// Creates at most one dialog; a second call while one exists does nothing.
		if (progressDialog == null) {
			progressDialog = ProgressDialogHelper.createProgressDialog(this, null,
					getString(R.string.sort_processing), true);
		}
	}

	/**
	 * 隐藏进度条
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing the reference makes later calls no-ops, whether or not dismiss threw.
			progressDialog = null;
		}
	}

	/**
	 * 按快捷方式标题名排序
	 */
	final void sortShortcutsByTitle() {
		if (shortcutList != null) {
			try {
				// Sorts by each item's getTitle value in ascending order. A failure is only
				// logged.
				DatabaseHelper2.sort(shortcutList, "getTitle", null, null, "ASC");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// All teardown happens under syncLock. The lists are nulled, and onItemClick checks
		// shortcutList for null before using it.
		synchronized (syncLock) {
			if (shortcutList != null) {
				shortcutList.clear();
				shortcutList = null;
				listAdapter.notifyDataSetChanged();
			}
			if (selectedShortcuts != null) {
				selectedShortcuts.clear();
				selectedShortcuts = null;
			}
			if (checkStates != null) {
				checkStates.clear();
				checkStates = null;
			}
			listAdapter = null;
			dismissProgressDialog(); // 隐藏进度条
			// Drops queued messages with what=1000 so they are not handled after destruction.
			removePendingMessages(); //停止handler响应消息
			super.onDestroy();
		}
	}
	
	/**
	 * 移除消息响应
	 */
	private void removePendingMessages(){
		if(handler != null){
			handler.removeMessages(1000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		OrientationHelper.restoreOrientation(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (shortcutList != null) {
			ShortCutInfo info = (ShortCutInfo) shortcutList.get(position);
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
			// The tick state is taken from the row's CheckBox, not from checkStates. For example,
			// with maxSelectable=3 and selectedCount=3, ticking another row only shows the warning
			// and changes nothing.
			if (!checkBox.isChecked()) {
				if (selectedCount < maxSelectable) { // 还没超过可选范围
					selectedShortcuts.add(info);
					checkBox.setChecked(true);
					checkStates.remove(position);
					checkStates.add(position, Boolean.TRUE);
					selectedCount++;
					updateCountText(); // 更新剩余数
				} else {
					ToastMaker.makeText(this,
							getString(R.string.homescreen_full_warning),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				selectedShortcuts.remove(info);
				checkBox.setChecked(false);
				checkStates.remove(position);
				checkStates.add(position, Boolean.FALSE);
				selectedCount--;
				updateCountText(); // 更新剩余数
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == yesButton) { // 点击确定
			// The selection is sent in tick order, then the activity finishes with RESULT_OK.
			GoLauncher.sendMessage(this, 1000, 2041, -1, null, selectedShortcuts);
			setResult(RESULT_OK); // 设定返回结果
			finish();
		} else if (v == noButton) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
