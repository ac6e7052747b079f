/*
 * Vertical popup that switches the app view between content tabs. Item clicks send message 42L/59
 * with a payload chosen by the item's extra, record media-tab usage, notify an optional listener
 * and close the menu. show() sets adapter padding, registers this as the frame's options menu and
 * places the popup from the scroller height. loadTheme loads switch-menu drawables and falls back
 * to bundled resources for any the theme lacks.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.go.util.PackageUtils;
import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncFolderPanel;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class SwitchListMenu extends ListMenu {
	private MenuItemClickListener listener;

	public SwitchListMenu(Activity activity) {
		super(activity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Items must be MenuItem2. Extra values 0, 1 and 3 send their own value, and 2 sends the
		// stored music default open type. Unmatched extras send nothing but still notify the
		// listener.
		MenuItem2 item = (MenuItem2) adapter.getItem(pos);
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

		dismiss();
	}

	public void show(View anchor) {
		if (!isShowing()) {
			// Padding and text size are set on every show because ListMenu's setup method is
			// private. The adapter must already exist from setItems or setItemIds.
			adapter.setPadding(0,  DipUtil.dip2px(4.0f), 0, 0);
			adapter.setTextSize(0);
			final AppFuncFolderPanel appFuncPanel = XViewFrame.getInstance().getWorkspace();
			XViewFrame.getInstance().setOptionsMenu(this);
			int margin = AppFuncHelper.getInstance(activity).scaleByDensity(10.0f);
			int x = GoLauncher.getPopupX();
			// y is the scroller height minus a density-scaled 10-unit margin; for example, 800 and
			// 15 give 785, measured from the bottom in portrait and from the top in landscape.
			int y = appFuncPanel.getAppsView().getScroller().getHeight() - margin;
			showPopup(anchor, x, y, AppFuncHelper.getInstance(activity).scaleByDensity(100.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean res = false;
		switch(keyCode) {
			case KeyEvent.KEYCODE_MENU : // 菜单键(82)
				// The menu key closes the menu only when the event came from listView; the search
				// key closes it from any source.
				if (v == listView){
					if (isShowing()){
						// 关闭菜单
						dismiss();
						res = true;
					}
				}
				break;
			case KeyEvent.KEYCODE_SEARCH : // 搜索键(84)
				if (isShowing()){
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
		// Unlike the other loaders, theme starts as the switch bean's theme name rather than null,
		// and is kept when it matches the title-first setting.
		String themePackage = themeConfig.getThemeBean().mSwitchMenuBean.themeName;
		String theme = themePackage;
		if (!themePackage.equals(GOLauncherApp.getSettingsManager().getAppFuncSettings()
				.getTitleFirst())) {
			theme = GOLauncherApp.getSettingsManager().getAppFuncSettings().getTitleFirst();
		}
		if (!PackageUtils.isPackageInstalled(activity, theme)) {
			theme = GOLauncherApp.getThemeBridge().getCurrentThemePackage();
		}
		
		background = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mSwitchMenuBean.background, theme);
		// Each drawable falls back to a bundled resource when the theme yields null. As a result,
		// ListMenu.showPopup always uses its first-choice background and divider for this menu.
		if (background == null) {
			background = activity.getResources().getDrawable(R.drawable.appfunc_mediamanagement_switch_menu_bg);
		}
		altBackground = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mSwitchMenuBean.horizontalBackground, theme);
		if (altBackground == null) {
			altBackground = activity.getResources().getDrawable(R.drawable.appfunc_mediamanagement_switch_menu_bg_h);
		}
		divider = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mSwitchMenuBean.divider, theme);
		if (divider == null) {
			divider = activity.getResources().getDrawable(R.drawable.allfunc_allapp_menu_line);
		}
		altDivider = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mSwitchMenuBean.altDivider, theme);
		if (altDivider == null) {
			altDivider = activity.getResources().getDrawable(R.drawable.allfunc_allapp_menu_line);
		}
		textColor = themeConfig.getThemeBean().mSwitchMenuBean.textColor;
		// A color of 0, fully transparent in ARGB, is treated as unset and replaced with opaque
		// black.
		if (textColor == 0) {
			textColor = 0xff000000;
		}
		selector = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mSwitchMenuBean.selector, theme);
		if (selector == null) {
			selector = activity.getResources().getDrawable(R.drawable.transparent);
		}
		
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
