/*
 * Builds and shows the app drawer's popup list menu. setupListView creates the items once and
 * caches them: sort, new folder and hide are always present; app center, game center and app
 * management depend on the channel config; search and settings come last. Each item's extra code
 * is the action number passed to controller.performAction on click. show takes the controller from
 * the anchor's workspace the first time, then places the popup offset past the page switcher when
 * the action bar setting is 1. onKey closes the menu on the Menu or Search key.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncFolderPanel;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class AppFuncMenu extends ListMenu {

	private AppFuncFolderPanel controller;
	private ArrayList menuItems = null;

	public AppFuncMenu(Activity act) {
		super(act);
		// Building the list here ensures the adapter exists before the first show.
		setupListView();
	}

	// 列表菜单监听
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MenuItem item = (MenuItem) adapter.getItem(position);
		// Codes 3 and 4 also record entry into the app center and game center for statistics;
		// every other code only performs its action.
		switch (item.extra) {
			// 排序
			case 0 : {
				controller.performAction(0);
				break;
			}
			// 新建文件夹
			case 1 :
				controller.performAction(1);
				break;
			// 隐藏图标
			case 2 :
				controller.performAction(2);
				break;
			// 应用中心
			case 3 :
				controller.performAction(3);
				StatisticsManager.getInstance().recordEntrance(activity, 1);
				break;
			// 游戏中心
			case 4 :
				controller.performAction(4);
				StatisticsRecorder.getInstance().setEnterState(activity, 1);
				break;
			// 搜索
			case 5 :
				controller.performAction(5);
				break;
			// 设置
			case 6 : {
				controller.performAction(6);
				break;
			}
			// 应用管理
			case 7 : {
				controller.performAction(7);
				break;
			}
			default :
				break;
		}
		// The popup closes after any click, including an unrecognised code.
		popupWindow.dismiss();
	}

	// 按键监听
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean ret = false;

		// The Menu key closes the menu only when the event comes from its own list while it is
		// showing. The Search key closes it if showing, and otherwise is forwarded to the
		// controller.
		if (view == listView && keyCode == KeyEvent.KEYCODE_MENU && isShowing()) {
			dismiss();
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			if (isShowing()) {
				dismiss();
				ret = true;
			} else {
				controller.onKeyEvent(event);
			}
		}

		return ret;
	}

	public void show(View anchor) {
		setupListView();
		// The controller is fetched only once, and the anchor must be an XViewFrame.
		if (null == controller) {
			controller = ((XViewFrame) anchor).getWorkspace();
		}
		adapter.setPadding(DipUtil.dipToPx(9),
				0, 0, 0);
		if (GoLauncher.isPortrait()) { // 竖屏
			// In portrait, the y offset is the page switcher's height when the action bar is
			// shown, and the width is a fraction of the screen; for example, 1080 px / 2.2 gives
			// 490 px.
			showPopup(anchor, 0, settings.getShowActionBar() == 1 ? controller
					.getAppsView().getPageSwitcher().getHeight() : 0,
					(int) (GoLauncher.getScreenWidth() / 2.2), android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);// 设置菜单的Y坐标
		} else { // 横屏
			// In landscape, the page switcher's width becomes the x offset instead; for example,
			// 1920 px / 3.5 gives a 548 px wide menu.
			showPopup(anchor, settings.getShowActionBar() == 1 ? controller
					.getAppsView().getPageSwitcher().getWidth() : 0, 0, (int) (GoLauncher.getScreenWidth() / 3.5),
					android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);// 设置菜单的X坐标
		}
	}

	// 列表菜单内容建立
	private void setupListView() {
		// Items are built only once, so the channel config is read on the first call, and later
		// changes to it are not picked up.
		if (menuItems == null) {
			menuItems = new ArrayList();
			menuItems.add(new MenuItem(0,
					R.string.menuitem_sorticon));
			menuItems.add(new MenuItem(1,
					R.string.menuitem_createfolder));
			// 隐藏图标
			menuItems.add(new MenuItem(2,
					R.string.menuitem_hide_tilt));

			// 通过渠道配置决定是否添加应用中心、游戏中心和应用管理
			ChannelConfig channelConfig = GOLauncherApp.getChannelConfig3();
			// With no channel config, items 3, 4 and 7 are all left out.
			if (channelConfig != null) {
				// 控制应用中心
				if (channelConfig.isAddAppFunMenuItem()) {
					menuItems.add(new MenuItem(3,
							R.string.appmgr_menuitem_app_center));
				}

				// 控制游戏中心
				if (channelConfig.isAddGameFunMenuItem()) {
					menuItems.add(new MenuItem(
							4,
							R.string.appmgr_menuitem_game_center));
				}

				// 控制应用管理
				if (!channelConfig.isNeedAppCenter()) {
					menuItems.add(new MenuItem(
							7,
							R.string.menuitem_apps_mananement));
				}
			}

			menuItems.add(new MenuItem(5,
					R.string.menuitem_search));
			menuItems.add(new MenuItem(6,
					R.string.menuitem_appfuncSetting));
		}
		setItems(menuItems);
	}

	@Override
	public void setItems(ArrayList menuItems) {
		// The adapter is created on the first call; after that only its items are swapped.
		if (adapter == null) {
			adapter = new MenuItemAdapter(activity, menuItems);
		} else {
			adapter.setItems(menuItems);
		}
	}

}
