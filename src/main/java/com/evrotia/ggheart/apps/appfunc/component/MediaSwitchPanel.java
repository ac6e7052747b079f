/*
 * Shows an icon for the workspace's current tab and, when clicked, opens a menu listing the other
 * media types. getScroller reads the tab index into currentType and loads the icon and highlight
 * image from the current theme, falling back to built-in drawables. The menu builder isSelectMode
 * depends on that currentType, so onPanelClicked refreshes it before building items. The panel
 * registers itself as its own click listener and as each menu's item listener, and a menu click
 * only refreshes the icon.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncFolderPanel;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.menu.MenuItem2;
import com.evrotia.ggheart.apps.desks.appfunc.menu.MenuItemClickListener;
import com.evrotia.ggheart.apps.desks.appfunc.menu.SwitchHorizontalMenu;
import com.evrotia.ggheart.apps.desks.appfunc.menu.SwitchListMenu;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * <br>Title: MediaSwitchPanel</br> 
 * <br>Description: 媒体切换面板</br>
 */
public class MediaSwitchPanel extends AppFuncIconButton
		implements
			PanelClickListener, MenuItemClickListener {
	/**
	 * Each per-type icon table lists the three other types in a fixed order, and the id table for
	 * the same type holds their tab indices at the same positions; e.g. the gallery table shows
	 * app, audio and video with ids 0, 2 and 3.
	 */
	private static final int[] appMenuIcons = {
			R.drawable.switch_menu_image_selector,
			R.drawable.switch_menu_audio_selector,
			R.drawable.switch_menu_video_selector};
	private static final int[] galleryMenuIcons = {
			R.drawable.switch_menu_app_selector,
			R.drawable.switch_menu_audio_selector,
			R.drawable.switch_menu_video_selector};
	private static final int[] musicMenuIcons = {
			R.drawable.switch_menu_app_selector,
			R.drawable.switch_menu_image_selector,
			R.drawable.switch_menu_video_selector};
	private static final int[] videoMenuIcons = {
			R.drawable.switch_menu_app_selector,
			R.drawable.switch_menu_image_selector,
			R.drawable.switch_menu_audio_selector};

	/**
	 * Ids are stored as each menu item's extra, and the current type does not appear in its own
	 * list.
	 */
	private static final int[] appMenuIds = {1, 2, 3};
	private static final int[] galleryMenuIds = {0, 2, 3};
	private static final int[] musicMenuIds = {0, 1, 3};
	private static final int[] videoMenuIds = {0, 1, 2};

	/**
	 * Both menus are created on first use and then reused; which one opens depends on the
	 * orientation at click time.
	 */
	private SwitchHorizontalMenu linearMenu;
	private SwitchListMenu gridMenu;

	/**
	 * Source of the tab index, fetched from the frame on first refresh and cached.
	 */
	private AppFuncFolderPanel viewFrame;
	/**
	 * Holds -1 until getScroller runs; for any type other than 0 to 3 or 7, no menu items are
	 * built and the icon is left unchanged.
	 */
	private int currentType = -1;
	//主题读取工具类
	private AppFuncThemeProvider mediaManager = null;
	private ThemeDrawableLoader themeManager = null;

	/**
	 * 构造函数
	 */
	public MediaSwitchPanel(Activity activity, int left, int top, int width,
			int height, int id) {
		super(activity, left, top, width, height, id);

		//主题菜单工具
		mediaManager = AppFuncContainer.getAppFuncHelper();
		themeManager = DataManager.getInstance().getThemeDrawableLoader();

		setClickListener(this);
	}

	/**
	 * 重新设置图标，根据当前应用程序类型，设置为相应类型按钮图标，以及选择器， 如果未能取得图片，则使用默认图标和选择器
	 */
	public void getScroller() {
		if (viewFrame == null) {
			viewFrame = XViewFrame.getInstance().getWorkspace();
		}

		Resources resources = context.getResources();

		//取得当前视图类型
		currentType = viewFrame.getTabIndex();
		Drawable drawable;

		//图标主题包名，包括默认主题
		String themePackage = GOLauncherApp.getThemeBridge().getCurrentThemePackage();

		// Tab 7 shares the music drawables with tab 2; any other unlisted index leaves the current
		// icon and background untouched.
		switch (currentType) {
			case 0 :
				//设置图标
				drawable = mediaManager.loadThemeDrawable(
						mediaManager.getThemeBean().mSwitchButtonBean.appIcon,
						themePackage);
				// A null theme drawable means the theme did not supply this image, so the built-in
				// drawable is used instead; the same fallback repeats for every image below.
				if (drawable == null) {
					drawable = resources
							.getDrawable(R.drawable.appfunc_mediamanagement_switch_button_app);
				}
				setIconDrawable(drawable);

				//设置选中选择器
				drawable = mediaManager.loadThemeDrawable(
						mediaManager.getThemeBean().mSwitchButtonBean.appLightIcon, themePackage);
				if (drawable == null) {
					drawable = resources
							.getDrawable(R.drawable.appfunc_mediamanagement_switch_button_app_light);
				}
				// The light image goes into the background slot rather than the icon slot.
				setBackgroundDrawable(drawable);
				break;

			case 1 :
				//设置图标
				drawable = mediaManager.loadThemeDrawable(
						mediaManager.getThemeBean().mSwitchButtonBean.galleryIcon,
						themePackage);
				if (drawable == null) {
					drawable = resources
							.getDrawable(R.drawable.appfunc_mediamanagement_switch_button_gallery);
				}
				setIconDrawable(drawable);

				//设置选中选择器
				drawable = mediaManager.loadThemeDrawable(
						mediaManager.getThemeBean().mSwitchButtonBean.galleryLightIcon, themePackage);
				if (drawable == null) {
					drawable = resources
							.getDrawable(R.drawable.appfunc_mediamanagement_switch_button_gallery_light);
				}
				setBackgroundDrawable(drawable);
				break;

			case 2 :
				//设置图标
			case 7 :
				drawable = mediaManager.loadThemeDrawable(
						mediaManager.getThemeBean().mSwitchButtonBean.musicIcon, themePackage);
				if (drawable == null) {
					drawable = resources
							.getDrawable(R.drawable.appfunc_mediamanagement_switch_button_music);
				}
				setIconDrawable(drawable);

				//设置选中选择器
				drawable = mediaManager.loadThemeDrawable(
						mediaManager.getThemeBean().mSwitchButtonBean.musicLightIcon, themePackage);
				if (drawable == null) {
					drawable = resources
							.getDrawable(R.drawable.appfunc_mediamanagement_switch_button_music_light);
				}
				setBackgroundDrawable(drawable);
				break;

			case 3 :
				//设置图标
				drawable = mediaManager.loadThemeDrawable(
						mediaManager.getThemeBean().mSwitchButtonBean.videoIcon, themePackage);
				if (drawable == null) {
					drawable = resources
							.getDrawable(R.drawable.appfunc_mediamanagement_switch_button_video);
				}
				setIconDrawable(drawable);

				//设置选中选择器
				drawable = mediaManager.loadThemeDrawable(
						mediaManager.getThemeBean().mSwitchButtonBean.videoLightIcon, themePackage);
				if (drawable == null) {
					drawable = resources
							.getDrawable(R.drawable.appfunc_mediamanagement_switch_button_video_light);
				}
				setBackgroundDrawable(drawable);
				break;

			default :
				break;
		}
	}

	private ArrayList isSelectMode() {
		ArrayList items = new ArrayList(3);
		// All items share one theme key, and each menu key from the theme is resolved to a
		// resource id within it.
		String menuThemeKey = mediaManager.getThemeBean().mSwitchMenuBean.menuThemeKey;
		MenuItem2 menuItem2;
		switch (currentType) {
			case 0 :
				String[] menuKeys = mediaManager.getThemeBean().mSwitchMenuBean.appMenuKeys;
				// The loop length comes from the theme's key array, while the fallback icons and
				// ids are read at the same position, so keys are matched to the three-entry tables
				// by order.
				for (int i = 0; i < menuKeys.length; i++) {
					menuItem2 = new MenuItem2();
					menuItem2.iconPosition = 1;
					int appResId = themeManager.getResId(menuKeys[i], menuThemeKey);
					// A resource id of 0 means the theme could not supply that key, so the
					// built-in selector at the same position is used.
					menuItem2.iconIndex = (appResId == 0 ? appMenuIcons[i] : appResId);
					menuItem2.extra = appMenuIds[i];
					items.add(menuItem2);
				}
				break;

			case 1 :
				String[] galleryKeys = mediaManager.getThemeBean().mSwitchMenuBean.galleryMenuKeys;
				for (int i = 0; i < galleryKeys.length; i++) {
					menuItem2 = new MenuItem2();
					menuItem2.iconPosition = 1;
					int appResId = themeManager.getResId(galleryKeys[i], menuThemeKey);
					menuItem2.iconIndex = (appResId == 0 ? galleryMenuIcons[i] : appResId);
					menuItem2.extra = galleryMenuIds[i];
					items.add(menuItem2);
				}
				break;

			case 2 :
			case 7 :
				String[] musicKeys = mediaManager.getThemeBean().mSwitchMenuBean.musicMenuKeys;
				for (int i = 0; i < musicKeys.length; i++) {
					menuItem2 = new MenuItem2();
					menuItem2.iconPosition = 1;
					int appResId = themeManager.getResId(musicKeys[i], menuThemeKey);
					menuItem2.iconIndex = (appResId == 0 ? musicMenuIcons[i] : appResId);
					menuItem2.extra = musicMenuIds[i];
					items.add(menuItem2);
				}
				break;

			case 3 :
				String[] videoKeys = mediaManager.getThemeBean().mSwitchMenuBean.videoMenuKeys;
				for (int i = 0; i < videoKeys.length; i++) {
					menuItem2 = new MenuItem2();
					menuItem2.iconPosition = 1;
					int appResId = themeManager.getResId(videoKeys[i], menuThemeKey);
					menuItem2.iconIndex = (appResId == 0 ? videoMenuIcons[i] : appResId);
					menuItem2.extra = videoMenuIds[i];
					items.add(menuItem2);
				}
				break;

			default :
				break;
		}
		// An unknown type returns an empty list.
		return items;
	}

	@Override
	protected void onShow() {
		// Refreshing on show keeps the icon in step with the tab that is active when the panel
		// appears.
		super.onShow();
		getScroller();
	}

	@Override
	public void onPanelClicked(Widget panel) {
		// A disabled panel ignores clicks. The icon and currentType are refreshed first, so the
		// menu lists the types other than the one now active.
		if (isEnabled()) {
			getScroller();
			// Landscape opens the list menu and other orientations the horizontal menu; each
			// receives a freshly built item list, replacing the previous one, before being shown
			// on the frame.
			if (GoLauncher.isLandscape()) {
				if (gridMenu == null) {
					gridMenu = new SwitchListMenu(activity);
					gridMenu.setListener(this);
				}

				gridMenu.setItems(isSelectMode());
				gridMenu.show(XViewFrame.getInstance());
			} else {
				if (linearMenu == null) {
					linearMenu = new SwitchHorizontalMenu(activity);
					linearMenu.setListener(this);
				}

				linearMenu.setItems(isSelectMode());
				linearMenu.show(XViewFrame.getInstance());
			}
		}
	}

	/**
	 * Only the icon is reloaded here, from whatever tab index the workspace now reports.
	 */
	@Override
	public void onItemClick(int menuId) {
		//更新图标
		getScroller();
	}
}
