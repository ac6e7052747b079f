/*
 * Builds a bar of up to three buttons of the same size, read from dimension resources: a media
 * switch panel, a dock button and an icon button. applyTheme loads the dock and icon button
 * drawables from the theme bean, and releaseResources clears them. setBounds rebuilds the child
 * list from the hide-apps setting before the parent lays the children out, so a change to that
 * setting shows only at the next bounds change. Clicks from the icon button are handled here; the
 * dock button is its own listener.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class AppFuncHomeView extends AppFuncBarLayout implements PanelClickListener {
	private MediaSwitchPanel homePanel;
	private AppFuncDockPanel dockPanel;
	private AppFuncIconButton iconPanel;
	private FuncAppSettings themeConfig;
	public AppFuncHomeView(Context context, int id, int x, int y, int w, int h) {
		super(context, id, x, y, w, h);
		initPanels(id);
	}
	
	private void initPanels(int id) {
		// The settings object is cached here because setBounds reads its hide-apps flag on every
		// layout.
		themeConfig = GOLauncherApp.getSettingsManager().getAppFuncSettings();
		int width = helper.getDimension(R.dimen.appfunc_home_width);
		int height = helper.getDimension(R.dimen.appfunc_home_heigth);
		homePanel = new MediaSwitchPanel(activity, id, 0, 0, width, height);
		dockPanel = new AppFuncDockPanel(activity, id, 0, 0, width, height);
		iconPanel = new AppFuncIconButton(activity, id, 0, 0, width, height);
		// Only iconPanel reports clicks to this view; dockPanel registers itself in its own
		// constructor, and homePanel gets no listener here.
		iconPanel.setClickListener(this);
	}
	
	@Override
	public void releaseResources() {
		super.releaseResources();
		// Each panel's drawables are dropped only after the parent has released its own resources.
		homePanel.setIconDrawable((Drawable) null);
		homePanel.setBackgroundDrawable((Drawable) null);
		dockPanel.setIconDrawable((Drawable) null);
		dockPanel.setBackgroundDrawable((Drawable) null);
		iconPanel.setIconDrawable((Drawable) null);
		iconPanel.setBackgroundDrawable((Drawable) null);
	}

	@Override
	public void applyTheme(String theme) {
		super.applyTheme(theme);
		Drawable icon = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mHomeBean.homeIcon, theme);
		// A null result keeps the drawable already set, so a theme that lacks this entry leaves
		// the previous icon in place.
		if (icon != null) {
			dockPanel.setIconDrawable(icon);
		}
		Drawable background = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mHomeBean.homeLightIcon, theme);
		if (background != null) {
			dockPanel.setBackgroundDrawable(background);
		}
		// The pressed image goes into the background slot, because the button draws its background
		// while pressed and its icon otherwise.
		Drawable allAppIcon = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mAllAppDockBean.icon, theme);
		if (allAppIcon != null) {
			iconPanel.setIconDrawable(allAppIcon);
		}
		Drawable allAppBg = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mAllAppDockBean.iconPressed, theme);
		if (allAppBg != null) {
			iconPanel.setBackgroundDrawable(allAppBg);
		}
		homePanel.getScroller();
	}

	@Override
	public void onPanelClicked(Widget panel) {
		if (panel == iconPanel) {
			// Both messages go through the shared MessageCenter singleton, 55 first; clicks from
			// any other panel are ignored.
			MessageCenter.getInstance().send(6L, 55, null);
			MessageCenter.getInstance().send(6L, 54, null);
		}
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// A flag of 1 shows only the dock button in layout mode 2; any other value shows all three
		// buttons in mode 1.
		boolean isHideApps = themeConfig.getHideAppsFlag() == 1;
		if (isHideApps) {
			setLayoutMode(2);
			// Children are removed first, so repeated setBounds calls don't add the same panel
			// twice.
			removeAllComponents();
			addComponent(dockPanel);
		} else {
			setLayoutMode(1);
			removeAllComponents();
			addComponent(homePanel);
			addComponent(dockPanel);
			addComponent(iconPanel);
		}
		// The parent's bounds are set after the child list is rebuilt, so its layout covers the
		// current children.
		super.setBounds(x, y, w, h);
	}
}
