/*
 * Lays out the media detail panel's action bar: a primary button with a back icon and a title
 * built from the current path and mode, and a secondary more button that opens a menu. The
 * secondary button is added at construction, while the primary one is re-added on every setBounds
 * with a layout that depends on orientation. Clicks on the primary icon go to the
 * MediaEventListener. Clicks on the secondary button show the MediaMenu only when mode is above
 * zero and the controller is not in select mode, so setController must be called before a menu can
 * be shown.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBarLayout;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconButton;
import com.evrotia.ggheart.apps.appfunc.component.PanelClickListener;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.menu.MediaMenu;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MediaFileUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

/**
 * <br/> 功能描述: 多媒体详细子级主面板布局类
 *
 */
public class MediaDetailView extends AppFuncBarLayout implements PanelClickListener {
	protected int bottomHeight;
	protected int actionBarHeight;
	protected int actionBarTextSize;

	protected IconTitleBar primaryButton;
	protected AppFuncIconButton secondaryButton;

	protected MediaActions controller;

	protected MediaEventListener clickListener;

	private int mode;
	protected String currentPath;
	protected MediaMenu callback;
	
	public MediaDetailView(Context context, int landWidth, int portWidth, int left, int top,
			int height) {
		super(context, landWidth, portWidth, left, top, height, 0);
		initViews(landWidth);
	}
	
	private void initViews(int width) {
		bottomHeight = helper.getDimension(R.dimen.appfunc_bottomheight);
		actionBarHeight = bottomHeight;
		actionBarTextSize = helper.getDimension(R.dimen.media_management_detail_action_bar_text_size);
		primaryButton = new IconTitleBar(activity, width, 0, 0, bottomHeight, actionBarHeight);
		primaryButton.setListener(this);
		primaryButton.setTextSize(actionBarTextSize);
		primaryButton.setGap(0);
		primaryButton.setTitleVisible(true);

		secondaryButton = new AppFuncIconButton(activity, width, 0, 0, bottomHeight, actionBarHeight);
		secondaryButton.setClickListener(this);
		// Index 1 keeps this button after the primary one, which setBounds inserts at index 0.
		addComponent(secondaryButton, 1);
	}
	
	@Override
	public void releaseResources() {
		super.releaseResources();
		// Clears the same four drawables that applyTheme may set.
		primaryButton.setIconImage((Drawable) null);
		primaryButton.setIconDrawable((Drawable) null);
		secondaryButton.setIconDrawable((Drawable) null);
		secondaryButton.setBackgroundDrawable((Drawable) null);
	}

	@Override
	public void applyTheme(String theme) {
		super.applyTheme(theme);

		Drawable drawable = appFuncData.loadThemeDrawable(
				appFuncData.getThemeBean().mAllAppDockBean.switchBackIcon, theme);
		// Each theme drawable replaces the current one only when it loads, so a theme missing an
		// entry keeps the previous icon.
		if (drawable != null)
			primaryButton.setIconImage(drawable);
		drawable = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mAllAppDockBean.switchBackIconLight, theme);
		if (drawable != null)
			primaryButton.setIconDrawable(drawable);
		drawable = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mAllAppDockBean.moreIcon, theme);
		if (drawable != null)
			secondaryButton.setIconDrawable(drawable);
		drawable = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mAllAppDockBean.moreIconLight, theme);
		if (drawable != null)
			secondaryButton.setBackgroundDrawable(drawable);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// Removing before adding keeps a single copy of the primary button when bounds change
		// repeatedly. In landscape the margin is half the width, e.g. left 0 and right 800 give
		// 400, with layout mode 2 and no title highlight.
		if (GoLauncher.isLandscape()) {
			removeComponent(primaryButton);
			int margin = (right - left) / 2;
			int height = helper.getDimension(R.dimen.appfunc_bottomheight);
			primaryButton.setPosition(margin, height);
			primaryButton.setTitleHighlight(false);
			primaryButton.setLayoutMode(2);
			primaryButton.refresh();
			addComponent(primaryButton, 0);
		} else {
			removeComponent(primaryButton);
			// In portrait the margin is half the height instead, e.g. top 100 and bottom 700 give
			// 300, with layout mode 4 and the title highlighted.
			int margin = (bottom - top) / 2;
			int height = helper.getDimension(R.dimen.appfunc_bottomheight);
			primaryButton.setPosition(margin, height);
			primaryButton.setTitleHighlight(true);
			primaryButton.setLayoutMode(4);
			primaryButton.refresh();
			addComponent(primaryButton, 0);
		}
		super.setBounds(left, top, right, bottom);
	}
	
	@Override
	public void onPanelClicked(Widget widget) {
		if (widget == primaryButton.getIcon()) {
			if (clickListener != null)
				clickListener.onUpdate();
		} else if (widget == secondaryButton) {
			// A mode of zero or below leaves the more button inert.
			if (mode > 0)
				setOpened(true);
		}

	}

	public void setCallback(MediaMenu menu) {
		this.callback = menu;
	}

	public void setController(MediaActions controller) {
		this.controller = controller;
	}

	public void setClickListener(MediaEventListener listener) {
		this.clickListener = listener;
	}

	public void setPath(String path) {
		this.currentPath = path;
		// setPath and setMode each rebuild the title from both fields, so the title reflects
		// whichever pair is current after the last call.
		primaryButton.setTitle(MediaFileUtils.formatNameWithId(currentPath, mode));
	}

	public void setMode(int mode) {
		this.mode = mode;
		primaryButton.setTitle(MediaFileUtils.formatNameWithId(currentPath, this.mode));
	}

	public void setOpened(boolean shown) {
		if (shown) {
			// In select mode a request to open is ignored; closing needs only the menu.
			if (callback != null && !controller.isSelectMode()) {
				callback.show(XViewFrame.getInstance());
			}
		} else {
			if (callback != null)
				callback.dismiss();
		}
	}
}
