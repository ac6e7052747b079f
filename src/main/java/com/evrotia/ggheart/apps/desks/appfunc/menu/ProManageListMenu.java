/*
 * Popup list menu for the process-management view offering refresh, lock list and show/hide locked
 * items. The item set is rebuilt from the show-lock flag on every showPopup. show() caches the
 * anchor frame and its workspace, which placement and clicks depend on. A click relayouts the
 * frame, sends a message, opens LockList or flips the flag, then closes the popup.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncFolderPanel;
import com.evrotia.ggheart.apps.desks.appfunc.LockList;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * 手机加速管理菜单
 */
public class ProManageListMenu extends ListMenu {
	private AppFuncFolderPanel appFuncPanel;
	/**
	 * Both arrays share their first two entries, so positions 0 and 1 mean the same in either;
	 * only the third label differs.
	 */
	public final static int[] hideLockItems = { R.string.promanage_menuitem_refresh,
			R.string.promanage_menuitem_lock_list, R.string.promanage_menuitem_hide_lock_program };
	public final static int[] showLockItems = { R.string.promanage_menuitem_refresh,
			R.string.promanage_menuitem_lock_list, R.string.promanage_menuitem_show_lock_program };
	private FuncAppSettings appSettings; // 保存设置的
	private XViewFrame viewFrame;

	public ProManageListMenu(Activity activity) {
		super(activity);
		setItemIds(hideLockItems);
		appSettings = GOLauncherApp.getSettingsManager().getAppFuncSettings();
	}

	//点击回调
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// viewFrame is set by show(), so clicks assume the popup was opened through it.
		switch (position) {
			case 0 :
				viewFrame.setNeedLayout(true);
				viewFrame.requestLayout();
				MessageCenter.getInstance().send(65L, 63, null);
				break;
			case 1 :
				startLockList();
				break;
			case 2 :

				// Flips the flag between 0 and 1, so the next showPopup swaps the third label.
				if (appSettings.getShowLockFlag() == 0) {
					appSettings.setShowLockFlag(1);
				} else {
					appSettings.setShowLockFlag(0);
				}
				viewFrame.setNeedLayout(true);
				viewFrame.requestLayout();
				break;
		}
		popupWindow.dismiss();
	}

	private void startLockList() {
		Intent intent = new Intent(activity, LockList.class);
		if (null != intent) {
			activity.startActivity(intent);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Keys are never consumed, so the menu and search keys pass on unhandled.
		return false;
	}

	/**
	 * 根据锁定是否隐藏.显示不同的菜单
	 * */
	@Override
	public void showPopup(View anchor, int x, int y, int w, int h) {
		// Flag 0 selects showLockItems; any other value selects hideLockItems.
		setItemIds(appSettings.getShowLockFlag() == 0 ? showLockItems : hideLockItems);
		super.showPopup(anchor, x, y, w, h);
	}

	public void show(View anchor) {
		// Only the first anchor is cached; later calls keep it even when given another view.
		if (viewFrame == null) {
			viewFrame = (XViewFrame) anchor;
		}
		if (appFuncPanel == null) {
			appFuncPanel = ((XViewFrame) anchor).getWorkspace();
		}
		adapter.setPadding(DipUtil.dip2px(9.0f),0,0,0);
		// In portrait the width is screen/2.2 (720px gives 327), and y is the scroller height when
		// the recommend flag is 1. Landscape uses screen/3.5 (1280px gives 365) and puts the
		// scroller width in x instead.
		if (GoLauncher.isPortrait()) {
			showPopup(anchor, 0, appSettings.getRecommendFlag() == 1 ? appFuncPanel
					.getAppsView().getScroller().getHeight() : 0,
					(int) (GoLauncher.getScreenWidth() / 2.2), ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			showPopup(anchor, appSettings.getRecommendFlag() == 1 ? appFuncPanel.getAppsView().getScroller().getWidth() : 0,0,
					(int) (GoLauncher.getScreenWidth() / 3.5), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
