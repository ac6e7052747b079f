/*
 * Shows a themed horizontal strip of menu items in a PopupWindow anchored at the screen's right
 * edge. The constructor builds the item view, registers for message 10001 and loads theme
 * drawables. setItems must run before the first showPopup, because setupMenuView configures the
 * adapter that setItems creates. Each showPopup closes any open popup, runs setup when needed,
 * repopulates the view and builds a fresh window whose corner and animation depend on orientation.
 * Subclasses handle item selection and keys.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.go.util.PackageUtils;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 水平类型的菜单，由水平菜单项组成
 */
public abstract class HorizontalMenu extends BaseMenu implements MenuItemListener, MessageListener {
	protected BaseHorizontalMenuView menuView;
	protected Drawable background;
	protected Drawable divider;
	protected int textColor;
	protected AppFuncMenuAdapter adapter;
	/**
	 * False until setupMenuView runs, and reset by a 10001 message so that the next showPopup runs
	 * setup again.
	 */
	private boolean menuBuilt;
	
	/**
	 * activity, themeConfig and menuView are assigned before loadTheme because it reads all three.
	 * A subclass override of loadTheme runs here, before that subclass's own constructor body.
	 */
	public HorizontalMenu(Activity activity) {
		this.activity = activity;
		themeConfig = AppFuncContainer.getAppFuncHelper();
		menuView = new BaseHorizontalMenuView(activity);
		MessageCenter.getInstance().registerPoint(10001, this);
		loadTheme();
	}

	/**
	 * 兼容主题
	 */
	protected void loadTheme() {
		// The title-first setting is used when it differs from the current theme package. If the
		// chosen package is not installed, the theme bridge's current package replaces it. The
		// separator is pushed into menuView here, so a reload updates it without running setup.
		String themePackage = ThemeManager.getInstance(activity).getCurrentThemePackage();
		String theme = null;
		if (!themePackage.equals(GOLauncherApp.getSettingsManager().getAppFuncSettings()
				.getTitleFirst())) {
			theme = GOLauncherApp.getSettingsManager().getAppFuncSettings().getTitleFirst();
		}
		if (!PackageUtils.isPackageInstalled(activity, theme)) {
			theme = GOLauncherApp.getThemeBridge().getCurrentThemePackage();
		}
		
		background = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mAllAppMenuBean.menuBgHorizontal, theme);
		divider = themeConfig.loadThemeDrawable(themeConfig.getThemeBean().mAllAppMenuBean.menuLine, theme);
		textColor = themeConfig.getThemeBean().mAllAppMenuBean.menuColor;
		menuView.setSeparator(divider);
	}

	protected void setupMenuView() {
		// adapter must already exist, so setItems has to be called first. textColor is re-applied
		// here, which is why a theme reload clears menuBuilt.
		adapter.setLayoutId(R.layout.app_func_switch_horizontal_menu);
		adapter.setTextColor(textColor);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		menuView.setLayoutParams(params);
		menuView.setOnKeyListener(this);
		menuView.setAlwaysDrawnWithCacheEnabled(true);
		menuView.setItemSelectedListener(this);
		menuBuilt = true;
	}

	/**
	 * 显示菜单
	 */
	public void showPopup(View anchor, int x, int y, int w, int h) {
		// Closes the window from an earlier call so only one is on screen, because a new
		// PopupWindow is built below every time.
		if (null != popupWindow && isShowing()) {
			dismiss();
		}

		if (!menuBuilt) {
			setupMenuView();
		}
		menuView.populate();

		// Portrait anchors to the bottom-right corner and landscape to the top-right, with x and y
		// as offsets from that corner.
		if (GoLauncher.isPortrait()) { // 竖屏
			menuView.setBackgroundDrawable(background);

			popupWindow = new PopupWindow(menuView, w, h, true);
			menuView.setDismissListener(this);

			applyAnimation(popupWindow);
			// 先把焦点關掉
			popupWindow.setFocusable(false);
			// 在顯示Popup Window
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, x, y);

			// 再打開焦點
			popupWindow.setFocusable(true);
			// update applies the focusable flag, which changed after the window was already
			// showing.
			popupWindow.update();
		} else {
			// 横屏
			menuView.setBackgroundDrawable(background);

			popupWindow = new PopupWindow(menuView, w, h, true);
			menuView.setDismissListener(this);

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
		if (null != popupWindow) {
			popupWindow.dismiss();
		}
	}

	@Override
	public boolean isShowing() {
		return (popupWindow != null) ? popupWindow.isShowing() : false;
	}

	/**
	 * The first call creates the adapter and attaches it to menuView. Later calls only replace its
	 * item list, so the view keeps the same adapter.
	 */
	public void setItems(ArrayList items) {
		if (adapter == null) {
			adapter = new AppFuncMenuAdapter(activity, items);
			menuView.setAdapter(adapter);
		} else {
			adapter.setItems(items);
		}
	}

	@Override
	public void onMessage(int id, Object param) {
		switch (id) {
			// Reloads theme drawables and clears menuBuilt, so the next showPopup re-applies text
			// color and view settings. Other ids are ignored.
			case 10001 :
				loadTheme();
				menuBuilt = false;
				break;
			default :
				break;
		}

	}

}
