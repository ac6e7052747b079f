/*
 * Builds a bar with info, home and dock buttons, each a square whose side is the bottom bar
 * height, and ties the dock button to a MediaMenu callback. Only the dock button has this bar as
 * its click listener, so only its taps reach onPanelClicked, which shows the menu on the
 * XViewFrame instance. setOpen shows or dismisses the same menu from outside and asks the
 * MediaActions listener whether select mode is on, keeping the menu closed while it is. applyTheme
 * fills the home and dock drawables from the theme, and releaseResources clears all three buttons.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBarLayout;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncDockPanel;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconButton;
import com.evrotia.ggheart.apps.appfunc.component.MediaSwitchPanel;
import com.evrotia.ggheart.apps.appfunc.component.PanelClickListener;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.menu.MediaMenu;

import go.launcher.theme.KissMe.R;

public class HomeDockActionBar extends AppFuncBarLayout implements PanelClickListener {

	private MediaSwitchPanel infoButton;
	private AppFuncDockPanel homeButton;
	private AppFuncIconButton dockButton;

	private MediaMenu callback;
	protected MediaActions listener;

	public HomeDockActionBar(Context context, int id, int x, int y, int width, int height) {
		super(context, id, x, y, width, height, 1);
		initButtons(id);
	}

	private void initButtons(int id) {

		// 按钮的大小为 setting bar的高度
		int bottomHeight = helper.getDimension(R.dimen.appfunc_bottomheight);

		infoButton = new MediaSwitchPanel(activity, id, 0, 0, bottomHeight, bottomHeight);
		homeButton = new AppFuncDockPanel(activity, id, 0, 0, bottomHeight, bottomHeight);
		dockButton = new AppFuncIconButton(activity, id, 0, 0, bottomHeight, bottomHeight);

		// Only the dock button reports clicks to this bar; infoButton and homeButton get no
		// listener here.
		dockButton.setClickListener(this);

		addComponent(infoButton);
		addComponent(homeButton);
		addComponent(dockButton);
	}

	@Override
	public void releaseResources() {

		super.releaseResources();

		infoButton.setIconDrawable(null);
		infoButton.setBackgroundDrawable(null);
		homeButton.setIconDrawable(null);
		homeButton.setBackgroundDrawable(null);
		dockButton.setIconDrawable(null);
		dockButton.setBackgroundDrawable(null);
	}

	@Override
	public void applyTheme(String packageName) {

		super.applyTheme(packageName);

		// Each drawable is applied only when the theme returns one, so a missing entry keeps the
		// previous image. The light and pressed variants are set as backgrounds.
		Drawable icon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mHomeBean.homeIcon, packageName);

		if (icon != null) {
			homeButton.setIconDrawable(icon);
		}

		icon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mHomeBean.homeLightIcon, packageName);

		if (icon != null) {
			homeButton.setBackgroundDrawable(icon);
		}

		icon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mAllAppDockBean.icon, packageName);

		if (icon != null) {
			dockButton.setIconDrawable(icon);
		}

		icon = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mAllAppDockBean.iconPressed, packageName);

		if (icon != null) {
			dockButton.setBackgroundDrawable(icon);
		}
	}

	@Override
	public void onPanelClicked(Widget component) {

		if (component == dockButton) {

			// With no callback set, the tap does nothing.
			if (callback != null) {
				callback.show(XViewFrame.getInstance());
			}
		}
	}

	public void setCallback(MediaMenu callback) {
		this.callback = callback;
	}

	public void setListener(MediaActions listener) {
		this.listener = listener;
	}

	public void setOpen(boolean open) {

		if (open) {

			// The listener is read whenever a callback exists, so once setCallback has been
			// called, setListener must come before setOpen(true).
			if (callback != null && !listener.isSelectMode()) {
				callback.show(XViewFrame.getInstance());
			}
		}
		else {
			if (callback != null) {
				callback.dismiss();
			}
		}
	}
}
