/*
 * Shows the gesture choices for the dock icon that is currently being edited. A main list offers
 * four handled choices, and its fourth choice opens a sub-list of launcher actions. The
 * constructor builds the main dialog and fetches the dock icon once through a launcher message.
 * Picks are passed on to the listener as page codes, a request to start the app picker, or an
 * edit-mode change. A single static instance is cached per activity and cleared whenever either
 * dialog is cancelled. getActionIndex and getShortcutStatus classify the icon's second intent for
 * the adapter and for callers.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockStateListener;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.IconStore;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Set;

/**
 * Dock图标手势的选择列表对话框
 */
public class DockShortcutDialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	/**
	 * Shared cache: getInstance replaces it when the activity differs, and onCancel sets it back
	 * to null.
	 */
	public static DockShortcutDialog instance = null;

	/**
	 * Main position 0 and every sub-list row call this listener directly, so it must be set before
	 * the user picks one of them.
	 */
	public DockStateListener listener = null;

	/**
	 * Filled only when the launcher message returns at least one object. While it is null, both
	 * lookups below return -1.
	 */
	private DockIconView dockIcon;

	Activity activity;

	AlertDialog mainDialog;
	AlertDialog subDialog;

	/**
	 * The main dialog is built before the icon lookup, so it exists even if the lookup finds
	 * nothing.
	 */
	public DockShortcutDialog(Activity activity) {
		super();
		this.activity = activity;
		createMainDialog();
		// 获取当前操作的Dock图标
		ArrayList list = new ArrayList();
		// The list acts as an output parameter: the receiver puts objects into it, and the first
		// one is taken as the dock icon.
		GoLauncher.sendMessage(this, 6000, 3132, -1, null, list);
		if (!list.isEmpty()) {
			dockIcon = (DockIconView) list.get(0);
		}
		list.clear();
	}

	public static DockShortcutDialog getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new DockShortcutDialog(activity);
		}
		return instance;
	}

	/**
	 * <br>
	 * 功能简述:创建GO快捷方式列表Dialog
	 */
	public void createSubDialog() {
		// A new adapter and dialog are built each time, so the checked row matches getActionIndex
		// at the moment the sub-list opens.
		DockShortcutAdapter adapter = new DockShortcutAdapter(this, activity);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(R.string.title_goLauncher_shortcut_dialog);
		// Both dialogs share this object as their click listener. onClick tells them apart by
		// comparing the dialog's identity with subDialog.
		builder.setAdapter(adapter, this);

		builder.setInverseBackgroundForced(true);

		subDialog = builder.create();
		subDialog.setOnCancelListener(this);
		subDialog.setOnDismissListener(this);
	}

	public void createMainDialog() {
		DockGestureAdapter adapter = new DockGestureAdapter(this, activity);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(R.string.selecticongesture);
		builder.setAdapter(adapter, this);

		builder.setInverseBackgroundForced(true);

		mainDialog = builder.create();
		mainDialog.setOnCancelListener(this);
		mainDialog.setOnDismissListener(this);
	}

	/**
	 * <br>
	 * 功能简述:显示出Dialog
	 */
	public void show(DialogInterface.OnDismissListener dismissListener) {
		// The caller's listener replaces this object's own onDismiss on the main dialog, and it is
		// installed even when the dialog then stays hidden. Nothing is shown for a null or
		// finishing activity.
		mainDialog.setOnDismissListener(dismissListener);
		if (activity == null) {
			return;
		}
		if (!activity.isFinishing()) {
			mainDialog.show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling either dialog, including the cancels inside onClick and dismissInstance,
		// clears the cache. The next getInstance then builds new dialogs and reads the dock icon
		// again.
		instance = null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (subDialog == dialog) {
			// The sub-dialog's row number is turned into a page code before the dialog is
			// dismissed.
			dispatchAction(which);
			subDialog.dismiss();
		} else {
			switch (which) {
			case 0: {
				mainDialog.cancel();
				listener.onPageChanged(100);
				break;
			}
			case 1: {

				Intent intent = new Intent(activity, AppList.class);
				// The result comes back to the activity with request code 102.
				activity.startActivityForResult(intent, 102);
				mainDialog.cancel();
				break;
			}
			case 2: {
				if (listener != null)
					listener.onEditModeChanged(false);
				mainDialog.cancel();
				break;
			}
			case 3: {
				// The sub-dialog is created before the main dialog is cancelled. Cancelling clears
				// the static instance, but this object stays alive as the sub-dialog's listener.
				createSubDialog();
				subDialog.show();
				mainDialog.cancel();
				break;
			}
			}
		}
	}

	/**
	 * <br>
	 * 功能简述: 找出快捷图标是什么种类（shortcut,app,folder)
	 * 
	 * @return
	 */
	final int getShortcutStatus() {
		// Returns -1 with no icon, 0 for no action, 3 for a recognised launcher action, 1 for a
		// known app or a LAUNCHER-category intent, and 2 for a folder or anything else. For
		// example, an unknown intent that carries the LAUNCHER category, is not an app and is not
		// a folder gives 1.
		int status = -1;
		if (dockIcon != null && dockIcon.getItemInfo() != null) {
			Intent intent = dockIcon.getItemInfo().folderStyleInfo.secondIntent;
			String action = CommonUtils.intentToString(intent);
			// 空动作
			if (intent == null
					|| action.contains("com.evrotia.intent.action.NONE")) {
				status = 0;
			} else {
				// Any index of 0 or more means the intent is one of the twelve launcher actions.
				int id = this.getActionIndex();
				if (id > -1) {
					status = 3;
				} else {
					AppInfoProvider appDataEngine = GOLauncherApp
							.getDataManager();
					Object appInfo = null;
					if (appDataEngine != null) {
						appInfo = appDataEngine.getAppInfo(intent);
					}

					if (appInfo != null) {
						status = 1;
					} else {
						IconStore iconStore = DataManager.getInstance()
								.getIconStore();
						Object folderInfo = null;
						if (iconStore != null) {
							folderInfo = iconStore.findFolder(intent);
						}

						if (folderInfo != null) {
							status = 2;
						} else {
							// Last fallback: an intent without the LAUNCHER category is treated
							// like a folder (2).
							Set<String> categories = intent.getCategories();
							if (categories == null
									|| !categories
											.contains("android.intent.category.LAUNCHER")) {
								status = 2;
							} else {
								status = 1;
							}
						}
					}
				}
			}
		}

		return status;

	}

	/**
	 * <br>
	 * 功能简述: 找出双击屏幕,单击按键等手势的原有动作的位置（只有GoLauncher的快捷才有）
	 * 
	 * @return
	 */
	final int getActionIndex() {
		// The string form of the icon's second intent is tested with contains, and the first
		// matching action wins. Each index equals a DockShortcutAdapter row; for example,
		// SHOW_FUNCMENU gives 3, which checks the function-menu row. An unmatched action stays at
		// -1.
		int id = -1;
		if (dockIcon != null && dockIcon.getItemInfo() != null) {
			Intent intent = dockIcon.getItemInfo().folderStyleInfo.secondIntent;
			String action = CommonUtils.intentToString(intent);

			if (intent == null
					|| action.contains("com.evrotia.intent.action.NONE")) {
				id = -1;
			} else if (action
					.contains("com.evrotia.intent.action.SHOW_MAIN_SCREEN")) {
				id = Integer.valueOf(0);
			}else if (action
							.contains("com.evrotia.intent.action.SHOW_MAIN_OR_PREVIEW")) {
				id = Integer.valueOf(1);
			} else if (action
					.contains("com.evrotia.intent.action.SHOW_PREVIEW")) {
				id = Integer.valueOf(2);
			} else if (action
					.contains("com.evrotia.intent.action.SHOW_FUNCMENU")) {
				id = Integer.valueOf(3);
			} else if (action
					.contains("com.evrotia.intent.action.SHOW_EXPEND_BAR")) {
				id = Integer.valueOf(4);
			} else if (action
					.contains("com.evrotia.intent.action.SHOW_HIDE_STATUSBAR")) {
				id = Integer.valueOf(5);
			} else if (action
					.contains("com.evrotia.intent.action.ENABLE_SCREEN_GUARD")) {
			    id = Integer.valueOf(6);
			} else if (action
					.contains("com.evrotia.intent.action.FUNC_SPECIAL_APP_GOSTORE")) {
				id = Integer.valueOf(7);
			} else if (action
					.contains("com.evrotia.intent.action.FUNC_SPECIAL_APP_GOTHEME")) {
				id = Integer.valueOf(8);
			} else if (action
					.contains("com.evrotia.intent.action.SHOW_PREFERENCES")) {
				id = Integer.valueOf(9);
			} else if (action
					.contains("com.evrotia.intent.action.SHOW_MENU")) {
				id = Integer.valueOf(10);
			} else if (action
					.contains("com.evrotia.intent.action.SHOW_DIYGESTURE")) {
				id = Integer.valueOf(11);
			}
		}



		return id;

	}

	/**
	 * Uses cancel rather than dismiss, so onCancel runs and clears the instance. Only the main
	 * dialog is closed here; the sub-dialog is not touched.
	 */
	public static void dismissInstance() {
		if (instance != null) {
			if (instance.mainDialog != null) {
				instance.mainDialog.cancel();
			}
		}
	}

	/**
	 * 根据所选的快捷动作通知监听者
	 */
	private void dispatchAction(int which) {
		// The codes are not simply 101 plus the row: rows 4 and 5 give 106 and 105, and rows 10
		// and 11 give 112 and 113. For example, row 9 (preferences) sends 110. Unlisted rows send
		// nothing.
		switch (which) {
		case 9:
			listener.onPageChanged(110);
			break;
		case 3:
			listener.onPageChanged(104);
			break;
		case 7:
			listener.onPageChanged(108);
			break;
		case 8:
			listener.onPageChanged(109);
			break;
		case 4:
			listener.onPageChanged(106);
			break;
		case 5:
			listener.onPageChanged(105);
			break;
		case 6:
			listener.onPageChanged(107);
			break;
		case 0:
			listener.onPageChanged(101);
			break;
		case 1:
			listener.onPageChanged(102);
			break;
		case 10:
			listener.onPageChanged(112);
			break;
		case 2:
			listener.onPageChanged(103);
			break;
		case 11:
			listener.onPageChanged(113);
			break;

		default:
			break;
		}
	}
}
