/*
 * Shows a themed vertical list of menu items in a PopupWindow anchored at the screen's right edge.
 * The constructor creates the list view, reads the app settings, registers for message 10001 and
 * loads both vertical and horizontal theme drawables. setItems or setItemIds must supply the
 * adapter before the first showPopup. showPopup then runs the one-time list setup and picks
 * background and divider by orientation. release unregisters the menu and drops its references,
 * ending its use.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public abstract class ListMenu extends BaseMenu
	implements AdapterView.OnItemClickListener, MessageListener{

protected BaseListMenuView listView;
protected Drawable altBackground;
protected Drawable background;
protected Drawable divider;
protected Drawable altDivider;
protected Drawable selector;
protected int textColor;
protected FuncAppSettings settings;
protected AppFuncMenuAdapter adapter;
private boolean menuBuilt;
//每个listmenu的item是不同的，
public ListMenu(Activity activity) {
	// Everything loadTheme reads is set before it is called at the end. A subclass override of
	// loadTheme runs here, before that subclass's constructor body.
	this.activity = activity;
	themeConfig = AppFuncContainer.getAppFuncHelper();
	listView = new BaseListMenuView(activity);
	settings = GOLauncherApp.getSettingsManager().getAppFuncSettings();
	MessageCenter.getInstance().registerPoint(10001, this);
	loadTheme();
}

/**
 * 兼容主题
 */
protected void loadTheme() {
	// Package selection matches HorizontalMenu: the title-first setting if it differs from the
	// current theme, else the theme bridge's package when the chosen one is not installed. Both
	// the vertical and the horizontal variants are loaded, and showPopup chooses between them.
	String themePackage = ThemeManager.getInstance(activity).getCurrentThemePackage();
	String theme = null;
	if (!themePackage.equals(GOLauncherApp.getSettingsManager().getAppFuncSettings()
			.getTitleFirst())) {
		theme = GOLauncherApp.getSettingsManager().getAppFuncSettings().getTitleFirst();
	}
	if (!PackageUtils.isPackageInstalled(activity, theme)) {
		theme = GOLauncherApp.getThemeBridge().getCurrentThemePackage();
	}
	
	background = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mAllAppMenuBean.menuBgVertical, theme);
	altBackground = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mAllAppMenuBean.menuBgHorizontal, theme);
	divider = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mAllAppMenuBean.menuLine, theme);
	altDivider = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mAllAppMenuBean.menuLineDark, theme);
	textColor = themeConfig.getThemeBean().mAllAppMenuBean.menuColor;
	selector = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mAllAppMenuBean.menuItemBg, theme);
}

private void setupListView() {
	// This needs the adapter from setItems or setItemIds. The adapter is attached to listView only
	// here. A null selector leaves the list's existing selector.
	adapter.setTextColor(textColor);
	ViewGroup.LayoutParams parmas = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	if (selector != null) {
		listView.setSelector(selector);
	}
	listView.setLayoutParams(parmas);
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(this);
	listView.setOnKeyListener(this);
	listView.setAlwaysDrawnWithCacheEnabled(true);
	listView.setSelectionAfterHeaderView();
	listView.setSmoothScrollbarEnabled(true);

	menuBuilt = true;
}

/**
 * 显示菜单
 */

//anchor 锚点，菜单popup将显示在该view上面.
public void showPopup(View anchor, int x, int y, int w, int h) {
	listView.clearFocus();
	// 判断弹出菜单是否有进行菜单显示操作
	if (null != popupWindow && isShowing()) {
		dismiss(); // 菜单关闭
	}

	if (!menuBuilt) {
		setupListView();
	}

	// Portrait prefers the vertical background and plain divider, falling back to the horizontal
	// background and dark divider. Landscape reverses that preference. If both are null, the
	// reused listView keeps what it had from an earlier show.
	if (GoLauncher.isPortrait()) { // 竖屏
		if (background != null) {
			listView.setBackgroundDrawable(background);
		} else if (altBackground != null) {
			listView.setBackgroundDrawable(altBackground);
		}

		if (divider != null) {
			listView.setDivider(divider);
		} else {
			if (altDivider != null) {
				listView.setDivider(altDivider);
			}
		}

		// Each show wraps the same listView in a new PopupWindow; any previous window was
		// dismissed above.
		popupWindow = new PopupWindow(listView, w, h, true);
		listView.setDismissListener(this);

		applyAnimation(popupWindow);
		// 先把焦点關掉
		popupWindow.setFocusable(false);
		// 在顯示Popup Window
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, x, y);

		// 再打開焦點
		popupWindow.setFocusable(true);
		popupWindow.update();
	} else {
		// 横屏
		if (altBackground != null) {
			listView.setBackgroundDrawable(altBackground);
		} else if (background != null) {
			listView.setBackgroundDrawable(background);
		}
		if (altDivider != null) {
			listView.setDivider(altDivider);
		} else if (divider != null) {
			listView.setDivider(divider);
		}

		popupWindow = new PopupWindow(listView, w, h, true);
		listView.setDismissListener(this);

		applyAnimation(popupWindow);
		// 先把焦点關掉
		popupWindow.setFocusable(false);
		// 在顯示Popup Window
		popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, x, y);

		// 再打開焦點
		popupWindow.setFocusable(true);
		popupWindow.update();
	}
}

protected void applyAnimation(PopupWindow popup) {
	if (popup != null) {
		if (GoLauncher.isPortrait()) {
			popup.setAnimationStyle(R.style.AnimationZoom);
		} else {
			popup.setAnimationStyle(R.style.AnimationZoomH);
		}
	}
}

@Override
public void dismiss() {
	if (null != popupWindow) { // 判断弹出菜单是否有进行菜单显示操作
		popupWindow.dismiss(); // 菜单关闭
	}
}

@Override
public boolean isShowing() {
	return (popupWindow != null) ? popupWindow.isShowing() : false;
}

/**
 * This only creates or updates the adapter. Attaching it to listView happens in setupListView on
 * the first show.
 */
public void setItems(ArrayList items) {
	if (adapter == null) {
		adapter = new AppFuncMenuAdapter(activity, items);
	} else {
		adapter.setItems(items);
	}
}

/**
 * Wraps each string resource id in a MenuItem3 whose textResId is that id, keeping array order;
 * for example, three ids give a three-item list. An empty array gives an empty menu.
 */
public void setItemIds(int[] itemIds)
{
	int[]itemid = itemIds;
	int length = itemid.length;
	ArrayList<MenuItem3> items = new ArrayList<MenuItem3>(length);
	for (int id : itemid) {
		MenuItem3 item = new MenuItem3();
		item.textResId = id;
		items.add(item);
	}
	setItems(items);
}

@Override
public void onMessage(int id, Object param) {
	switch (id) {
		// Reloads drawables and forces setupListView to run again on the next show, so the new
		// text color reaches the adapter.
		case 10001 :
			loadTheme();
			menuBuilt = false;
			break;
		default :
			break;
	}

}
	/**
	 * Unregisters from 10001 and nulls the references. listView is then null, so showPopup must
	 * not be called again.
	 */
	public void release()
	{
		activity = null;
		themeConfig = null;
		listView = null;
		settings = null;
		MessageCenter.getInstance().removePointListener(
				10001, this);
	}
}
