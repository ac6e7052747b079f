/*
 * Horizontal popup that switches the app view between content tabs. Selecting an item sends
 * message 42L/59 with a payload chosen by the item's extra, records usage for media tabs, notifies
 * an optional listener and closes the menu. show() places the popup near the scroller's right edge
 * and registers this menu as the frame's options menu, and dismiss() clears that registration.
 * Theme drawables come from the switch-menu bean rather than the app menu bean.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.go.util.PackageUtils;
import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncFolderPanel;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class SwitchHorizontalMenu extends HorizontalMenu {
	private MenuItemClickListener listener;

	public SwitchHorizontalMenu(Activity activity) {
		super(activity);
	}

	@Override
	public void onItemSelected(int position) {
		// Items given to setItems must be MenuItem2 because of this cast. Extra values 0, 1 and 3
		// send their own value as payload, and 2 sends the stored music default open type. Any
		// other extra sends nothing but still reaches the listener.
		MenuItem2 item = (MenuItem2) adapter.getItem(position);
		if (item != null) {
			switch (item.extra) {
			case 0 :
				MessageCenter.getInstance().send(42L, 59, new Object[] { 0 });
				break;
			case 1 :
				StatisticsPrefs.incrementMenuItem(activity, "tabimage");
				MessageCenter.getInstance().send(42L, 59, new Object[] { 1 });
				break;
			case 2 :
				StatisticsPrefs.incrementMenuItem(activity, "tabaudio");
				int musicDefaultOpenType = GOLauncherApp.getSettingsManager().getAppFuncSettings().getMusicDefaultOpenType();
				MessageCenter.getInstance().send(42L, 59, new Object[] { musicDefaultOpenType });
				break;
			case 3 :
				StatisticsPrefs.incrementMenuItem(activity, "tabvideo");
				MessageCenter.getInstance().send(42L, 59, new Object[] { 3 });
				break;
			}

			if (listener != null) {
				listener.onItemClick(item.extra);
			}
		}

		// Runs even when the item is null.
		dismiss();
	}

	public void show(View anchor) {
		// Does nothing while the menu is already open.
		if (!isShowing()) {
			AppFuncFolderPanel appFuncPanel = XViewFrame.getInstance().getWorkspace();
			XViewFrame.getInstance().setOptionsMenu(this);
			int margin = AppFuncHelper.getInstance(activity).scaleByDensity(10.0f);
			int viewWidth2 = appFuncPanel.getAppsView().getScroller().getWidth();
			// x is the scroller width minus a density-scaled 10-unit margin; for example, width
			// 480 and margin 15 give 465, measured from the right edge.
			int x = viewWidth2 - margin;
			int y = GoLauncher.getPopupY();
			showPopup(anchor, x, y, ViewGroup.LayoutParams.WRAP_CONTENT,
					AppFuncHelper.getInstance(activity).scaleByDensity(100.0f));
		}
	}

	@Override
	protected void setupMenuView() {
		// super sets the layout, color and listeners first; the padding and text size are then
		// applied each time setup runs.
		super.setupMenuView();
		adapter.setPadding(0, DipUtil.dip2px(4.0f), 0, 0);
		adapter.setTextSize(0);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU : // 菜单键(82)
			case KeyEvent.KEYCODE_SEARCH : // 搜索键(84)
				// Any key action is handled, not only key-down. Once the first event dismisses the
				// menu, later events for the same key find it hidden and return false.
				if (isShowing()) {
					// 关闭菜单
					dismiss();
					res = true;
				}
				break;
		}
		return res;
	}

	@Override
	public void dismiss() {
		// Cleared before closing so the frame no longer refers to this menu.
		XViewFrame.getInstance().setOptionsMenu((BaseMenu)null);
		super.dismiss();
	}

	@Override
	protected void loadTheme() {
		// Runs from the HorizontalMenu constructor before this class's constructor body. Package
		// selection is the same as in the base class, but values come from mSwitchMenuBean, and
		// the divider uses its altDivider.
		String themePackage = ThemeManager.getInstance(activity).getCurrentThemePackage();
		String theme = null;
		if (!themePackage.equals(GOLauncherApp.getSettingsManager().getAppFuncSettings()
				.getTitleFirst())) {
			theme = GOLauncherApp.getSettingsManager().getAppFuncSettings().getTitleFirst();
		}
		if (!PackageUtils.isPackageInstalled(activity, theme)) {
			theme = GOLauncherApp.getThemeBridge().getCurrentThemePackage();
		}

		background = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mSwitchMenuBean.horizontalBackground, theme);
		divider = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mSwitchMenuBean.altDivider, theme);
		textColor = themeConfig.getThemeBean().mSwitchMenuBean.textColor;
		menuView.setSeparator(divider);
	}

	@Override
	protected void applyAnimation(PopupWindow popup) {
		if (popup != null) {
			if (GoLauncher.isPortrait()) {
				popup.setAnimationStyle(R.style.SwtichMenuAnimationZoom);
			} else {
				popup.setAnimationStyle(R.style.SwtichMenuAnimationZoomH);
			}
		}
	}

	public void setListener(MenuItemClickListener listener) {
		this.listener = listener;
	}

}
