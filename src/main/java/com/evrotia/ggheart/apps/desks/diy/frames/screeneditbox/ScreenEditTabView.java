/*
 * Hosts the screen-edit panel: a strip of four tabs, three paged grid containers and a page
 * indicator, with a back bar that can replace the strip for sub-lists. A tab title, kept in
 * currentTab, is resolved through the TabManager to a BaseEditTab. That tab becomes the adapter of
 * the container that editLayout's mode picks: 0 the box container, 1 the apps container, 2 the go
 * widget container. The other two containers are emptied and hidden. Container scrolling updates
 * the indicator, and indicator position or progress drives the visible container. setEditLayout
 * must be called before a tab is shown, since the display paths read its mode.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.go.util.file.FileUtil;
import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.DesktopIndicator;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.AddGoWidgetTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.AppListTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.BaseEditTab;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.ThemeTab;
import com.evrotia.ggheart.apps.gowidget.WidgetInfo;
import com.evrotia.ggheart.components.DeskTextView;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.LauncherImageSaver;

import go.launcher.theme.KissMe.R;

/**
 * Serves as the click listener of the four tabs, the callback of all three containers and the
 * indicator's page listener, so navigation events from each of them come back to this one object.
 */
public class ScreenEditTabView extends LinearLayout implements View.OnClickListener, TabActionListener,
                                                               PopupLoaderListener {
	// box + tabs
	private ScreenEditBoxContainer boxContainer;
	private ScreenEditBoxContainerForApps appsContainer;
	ScreenEditBoxContainerForGoWidgets goWidgetsContainer;
	private DesktopIndicator editIndicator;
	private TextView appsTab;
	private TextView wallpaperTab;
	private TextView themeLockerTab;
	private TextView effectsTab;
	/**
	 * While set, it decides whether touches are taken from the children; see
	 * onInterceptTouchEvent.
	 */
	private BackKeyHandler touchInterceptor;

	/**
	 * Supplies the mode that chooses which container is shown and scrolled.
	 */
	ScreenEditLayout editLayout;
	int currentMode = 0;
	LinearLayout tabsBack;
	LinearLayout tabsBackGoWidget;

	private LinearLayout tabsContainer;//tabs

	private Context context;
	public void setEditLayout(ScreenEditLayout editLayout) {
		this.editLayout = editLayout;
	}

	/**控制编辑box的tab切换*/
	TabManager editBoxManager;
	public TabManager getEditBoxManager() {
		return editBoxManager;
	}
	/**
	 * Title of the tab last shown or clicked. It starts null, so onClick and showTabAt need a tab
	 * to have been shown first.
	 */
	String currentTab;
	/**
	 * Number of columns that fit across the screen; showTabAt uses it as the number of items per
	 * page.
	 */
	private int columnCount;
	private int horizontalSpace;
	private int tabWidth;

	public ScreenEditTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		editBoxManager = new TabManager(context);
		this.context = context;
		horizontalSpace = (int)context.getResources().getDimension(R.dimen.screen_edit_view_horizontal_space);
		tabWidth = (int)this.context.getResources().getDimension(R.dimen.screen_edit_view_width);
		// Each column takes a tab width plus a gap after one leading gap; at width 480, space 10,
		// tab 100 this gives 470 / 110 = 4.
		columnCount = (GoLauncher.getScreenWidth() - horizontalSpace) / (tabWidth + horizontalSpace);
		// The last column needs no trailing gap, so a leftover of at least one tab width still
		// fits one more: width 600, space 20, tab 100 gives 580 / 120 = 4 with 100 left over, so 5
		// columns.
		if ((GoLauncher.getScreenWidth() - horizontalSpace) - columnCount * (tabWidth + horizontalSpace) >= tabWidth) {
			columnCount += 1;
		}
	}

	public void setTouchInterceptor(BackKeyHandler touchInterceptor) {
		this.touchInterceptor = touchInterceptor;
	}

	public ScreenEditBoxContainer getBoxContainer() {
		return boxContainer;
	}

	@Override
	public void onClick(View v) {
		if (v == appsTab) {
			// Clicking the tab that is already selected does nothing.
			if (currentTab.equals("apps")) {
				return;
			}
			currentTab = "apps";
		} else if (v == wallpaperTab) {
			if (currentTab.equals("wallpaper")) {
				return;
			}
			currentTab = "wallpaper";
		} else if (v == themeLockerTab) {
			if (currentTab.equals("themelocker")) {
				return;
			}
			currentTab = "themelocker";
		} else if (v == effectsTab) {
			if (currentTab.equals("effects")) {
				return;
			}
			currentTab = "effects";
		}
		// A view that is none of the four tabs falls through and reshows the current tab.
		selectTab(currentTab);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// tabs area
		tabsContainer = (LinearLayout) this.findViewById(R.id.tabs);//tabs grid

		//box area
		int height = (int) (DipUtil.screenHeight * 0.525F) - DipUtil.dip2px(30.0f) - DipUtil.dip2px(20.0f);
		// The height is 52.5% of the screen height less 30dp and 20dp; at 800px tall and density
		// 1.5 that is 420 - 45 - 30 = 345px. Width -1 is MATCH_PARENT, and only the apps container
		// gets these params.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1,
				height);
		boxContainer = (ScreenEditBoxContainer) this.findViewById(R.id.container);//box grid
		appsContainer = (ScreenEditBoxContainerForApps) this.findViewById(R.id.container_apps);//apps grid
		appsContainer.setLayoutParams(lp);
		goWidgetsContainer = (ScreenEditBoxContainerForGoWidgets) this.findViewById(R.id.container_gowidgets);//gowidgets grid
		boxContainer.setCallback(this);
		appsContainer.setCallback(this);
		goWidgetsContainer.setCallback(this);
		//editIndicator

		editIndicator = (DesktopIndicator) this.findViewById(R.id.edit_indicator);
		editIndicator.setDrawableResources(R.drawable.screen_edit_indicator_cur, R.drawable.screen_edit_indicator_other);
		editIndicator.setPageListener(this);


		appsTab = (TextView) this.findViewById(R.id.tab1);
		wallpaperTab = (TextView) this.findViewById(R.id.tab2);
		themeLockerTab = (TextView) this.findViewById(R.id.tab3);
		effectsTab = (TextView) this.findViewById(R.id.tab4);

		appsTab.setOnClickListener(this);
		themeLockerTab.setOnClickListener(this);
		wallpaperTab.setOnClickListener(this);
		effectsTab.setOnClickListener(this);

		appsTab.setBackgroundResource(R.drawable.screen_edit_tab_selector);
		themeLockerTab.setBackgroundResource(R.drawable.screen_edit_tab_selector);
		wallpaperTab.setBackgroundResource(R.drawable.screen_edit_tab_selector);
		effectsTab.setBackgroundResource(R.drawable.screen_edit_tab_selector);
		indicatorLayout = (RelativeLayout)this.findViewById(R.id.indicator_layout);
		//防止点在indicator之间点到下方的背景
		indicatorLayout.setOnTouchListener(new ConsumeTouchListener(this));
		// Runs last because it looks up back-bar views that inflation has just created.
		initTabsBack();
	}

	/**
	 * 显示其中某一个tab
	 *
	 * @param tabId
	 */
	@Override
	public void showTab(String tabId) {
		// An unknown id leaves every container and colour unchanged.
		BaseEditTab tab = this.editBoxManager.getTab(tabId);
		if (tab != null) {
			// Gives a tab that has no callback this view as its callback, once.
			if (tab.callback == null) {
				tab.setCallback(this);
			}
			// currentTab takes the tab's own title, which is what updateTabColors and onClick
			// compare against.
			currentTab = tab.getTitle();
			// Each mode empties and hides the other two containers so only one holds an adapter,
			// then resets the indicator to page 0 of the new content.
			if (editLayout.getMode() == 0) {
				//添加桌面的列表
				appsContainer.removeAllViews();
				appsContainer.setVisibility(View.GONE);
				goWidgetsContainer.removeAllViews();
				goWidgetsContainer.setVisibility(View.GONE);
				if (boxContainer != null) {
					boxContainer.setVisibility(View.VISIBLE);
					boxContainer.setAdapter(tab);
					boxContainer.requestLayout();
					editIndicator.setCurrentPage(0);
					editIndicator.setTotalPages(boxContainer.getPageCount());
					updateTabColors();
				}
			} else if (editLayout.getMode() == 1) {
				//加入文件夹的列表
				boxContainer.removeAllViews();
				boxContainer.setVisibility(View.GONE);
				goWidgetsContainer.removeAllViews();
				goWidgetsContainer.setVisibility(View.GONE);
				if (appsContainer != null) {
					appsContainer.setVisibility(View.VISIBLE);
					appsContainer.setAdapter(tab);
					appsContainer.requestLayout();
					editIndicator.setCurrentPage(0);
					editIndicator.setTotalPages(appsContainer.getPageCount());
					updateTabColors();
				}
			} else if (editLayout.getMode() == 2) {
				//加入GOWidget的列表
				boxContainer.removeAllViews();
				boxContainer.setVisibility(View.GONE);
				appsContainer.removeAllViews();
				appsContainer.setVisibility(View.GONE);
				if (goWidgetsContainer != null) {
					goWidgetsContainer.setVisibility(View.VISIBLE);
					goWidgetsContainer.setAdapter(tab);
					goWidgetsContainer.requestLayout();
					editIndicator.setCurrentPage(0);
					// In this mode the indicator total is taken from the item count.
					editIndicator.setTotalPages(goWidgetsContainer.getItemCount());
					updateTabColors();
				}
			}
		}
	}

	/**
	 * 显示编辑box
	 *
	 * @param tab
	 */

	public void showEditBox(BaseEditTab tab) {
		//Remove cache and update

		if (tab != null) {
			currentTab = tab.getTitle();
			// These three titles always switch back to mode 0. The mode checks below are separate
			// ifs, but since the mode does not change after this point, only one of them runs.
			if (currentTab.equals("apps") || currentTab.equals("theme") || currentTab.equals("gowidgets")) {
				editLayout.setMode(0);
			}
			if (editLayout.getMode() == 0) {
				//添加桌面的列表
				appsContainer.removeAllViews();
				appsContainer.setVisibility(View.GONE);
				goWidgetsContainer.removeAllViews();
				goWidgetsContainer.setVisibility(View.GONE);
				if (boxContainer != null) {
					boxContainer.setVisibility(View.VISIBLE);
					// Opening the go widget list releases and drops any cached add_gowidget tab
					// and swaps the tab strip for the back bar.
					if (currentTab.equals("gowidgets")) {//tag为gowidgets的box，换成其他tabview

						//清除tag为gowidget的box
						if (editBoxManager.findTab("add_gowidget") != null) {
							((AddGoWidgetTab)editBoxManager.findTab("add_gowidget")).release();
							editBoxManager.removeTab("add_gowidget");
						}
						setTabsBackContent("gowidgets");
					} else {//去除上次的box
						if (editBoxManager.findTab("add_apps") != null) {
							((ThemeTab)editBoxManager.getTab("add_apps")).release();
							editBoxManager.removeTab("add_apps");
						} else if (editBoxManager.findTab("add_folder") != null) {
							((AppListTab)editBoxManager.getTab("add_folder")).release();
							editBoxManager.removeTab("add_folder");
						}
					}
					boxContainer.setAdapter(tab);
					boxContainer.requestLayout();
					editIndicator.setCurrentPage(0);
					editIndicator.setTotalPages(boxContainer.getPageCount());
					updateTabColors();
				}
			}
			if (editLayout.getMode() == 1) {
				//加入文件夹的列表
				boxContainer.setVisibility(View.GONE);
				boxContainer.removeAllViews();
				if (appsContainer != null) {
					appsContainer.setVisibility(View.VISIBLE);
					appsContainer.setAdapter(tab);
					appsContainer.requestLayout();
					editIndicator.setCurrentPage(0);
					editIndicator.setTotalPages(appsContainer.getPageCount());
					updateTabColors();
				}
			}
			if (editLayout.getMode() == 2) {
				//加入GOWidget的列表
				boxContainer.removeAllViews();
				boxContainer.setVisibility(View.GONE);
				appsContainer.removeAllViews();
				appsContainer.setVisibility(View.GONE);
				if (goWidgetsContainer != null) {
					goWidgetsContainer.setVisibility(View.VISIBLE);
					goWidgetsContainer.setAdapter(tab);
					goWidgetsContainer.requestLayout();
					editIndicator.setCurrentPage(0);
					editIndicator.setTotalPages(goWidgetsContainer.getItemCount());
					updateTabColors();
				}
			}
		}
	}

	private RelativeLayout indicatorLayout;

	/**
	 * The selected tab is drawn opaque 0xffbfff00 and the others half-transparent white. Titles
	 * other than these four leave all colours as they were.
	 */
	private void updateTabColors() {

		if (currentTab.equals("apps")) {
			appsTab.setTextColor(0xffbfff00);
			themeLockerTab.setTextColor(0x7fffffff);
			wallpaperTab.setTextColor(0x7fffffff);
			effectsTab.setTextColor(0x7fffffff);
		} else if (currentTab.equals("themelocker")) {
			appsTab.setTextColor(0x7fffffff);
			themeLockerTab.setTextColor(0xffbfff00);
			wallpaperTab.setTextColor(0x7fffffff);
			effectsTab.setTextColor(0x7fffffff);
		} else if (currentTab.equals("wallpaper")) {
			appsTab.setTextColor(0x7fffffff);
			themeLockerTab.setTextColor(0x7fffffff);
			wallpaperTab.setTextColor(0xffbfff00);
			effectsTab.setTextColor(0x7fffffff);
		} else if (currentTab.equals("effects")) {
			appsTab.setTextColor(0x7fffffff);
			themeLockerTab.setTextColor(0x7fffffff);
			wallpaperTab.setTextColor(0x7fffffff);
			effectsTab.setTextColor(0xffbfff00);
		}
	}

	@Override
	public void onScrollChanged(int totalPages, int currentPage) {

		// Updates are ignored unless 0 <= currentPage < totalPages.
		if (totalPages >= 0 && currentPage >= 0) {
			if (currentPage < totalPages) {
				editIndicator.setTotalPages(totalPages);
				editIndicator.setCurrentPage(currentPage);

			}

		}
	}

	/**
	 * Moves the container of the current mode to the page the indicator reports.
	 */
	@Override
	public void onPositionChanged(int cur) {

		if (  editLayout.getMode() == 0) {
			if (boxContainer != null) {
				boxContainer.scrollToScreen(cur, false, -1);
			}
		} else if (editLayout.getMode() == 1) {
			if (appsContainer != null) {
				appsContainer.scrollToScreen(cur, false, -1);
			}
		} else if (editLayout.getMode() == 2) {
			if (goWidgetsContainer != null) {
				goWidgetsContainer.scrollToScreen(cur, false, -1);
			}
		}

	}

	@Override
	public void onProgressChanged(float percent) {

		// Progress outside 0 to 100 is ignored. In range, it sets the scroll of the current mode's
		// container as a percentage.
		if (0.0F <= percent && percent <= 100.0F) {
			if (editLayout.getMode() == 0) {
				if (boxContainer != null) {
					boxContainer.getScroller().setScrollPercent(percent);
				}
			} else if (editLayout.getMode() == 1) {
				if (appsContainer != null) {
					appsContainer.getScroller().setScrollPercent(percent);
				}
			} else if (editLayout.getMode() == 2) {
				if (goWidgetsContainer != null) {
					goWidgetsContainer.getScroller().setScrollPercent(percent);
				}
			}

		}
	}

	@Override
	public void addPage(int aCurrent) {
		// Tells the indicator that a page was added at aCurrent using update code 1 and key
		// "offset"; removePage does the same with code 2 and key "current".
		Bundle bundle = new Bundle();
		bundle.putInt("offset", aCurrent);
		if (editIndicator != null) {
			editIndicator.update(1, bundle);
		}
	}

	@Override
	public void removePage(int aCurrent) {
		Bundle bundle = new Bundle();
		bundle.putInt("current", aCurrent);
		if (editIndicator != null) {
			editIndicator.update(2, bundle);
		}
	}

	public String getCurrentTab() {
		return currentTab;
	}

	/**
	 * After this, the containers, indicator and tab manager are null. Only reshowTab and
	 * showTabsBack check for that, so other calls must not follow a release.
	 */
	public void release() {
		if (touchInterceptor != null) {
			touchInterceptor = null;
		}
		if (boxContainer != null) {
			boxContainer.removeAllViews();
			boxContainer = null;
		}
		if (appsContainer != null) {
			appsContainer.removeAllViews();
			appsContainer = null;
		}
		if (goWidgetsContainer != null) {
			goWidgetsContainer.removeAllViews();
			goWidgetsContainer = null;
		}
		if (editIndicator != null) {
			editIndicator = null;
		}

		if (editBoxManager != null) {
			editBoxManager.destroy();
			editBoxManager = null;
		}

		if (appsTab != null && appsTab instanceof DeskTextView) {
			((DeskTextView) appsTab).prepareDismiss();
		}
		if (themeLockerTab != null && themeLockerTab instanceof DeskTextView) {
			((DeskTextView) themeLockerTab).prepareDismiss();
		}
		if (wallpaperTab != null && wallpaperTab instanceof DeskTextView) {
			((DeskTextView) wallpaperTab).prepareDismiss();
		}
		if (effectsTab != null && effectsTab instanceof DeskTextView) {
			((DeskTextView) effectsTab).prepareDismiss();
		}

		// The load task and cache are reached through static accessors, not fields of this view,
		// so their state is cleared here rather than by dropping references.
		DrawableLoadTask.getInstance().cancel(true);
		DrawableLoadTask.resetInstance();
		DrawableCache.getInstance().clear();

	}

	/**
	 * While a touch interceptor is set, every touch is taken from the children unless the
	 * interceptor reports that it handles the back key. With no interceptor, normal interception
	 * applies.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchInterceptor != null ? !touchInterceptor.handlesBackKey() : super
				.onInterceptTouchEvent(ev);
	}

    /**
     * 恢复显示tabs并显示对应的tab
     *
     * @param action
     */

	public void showTabsBack(String action) {
		// Does nothing before inflation. resolveTab maps the action to a tab, and showEditBox
		// ignores a null result.
		if (tabsContainer != null && tabsBack != null) {
			tabsContainer.setVisibility(View.VISIBLE);
			tabsBack.setVisibility(View.GONE);
			showEditBox(editBoxManager.resolveTab(action));
		}
	}

	private void initTabsBack() {
		tabsBack = (LinearLayout)findViewById(R.id.tabs_back);
		tabsBackGoWidget = (LinearLayout)findViewById(R.id.tabs_back_gowidget);
		ImageView tabsBackImg = (ImageView)tabsBack.findViewById(R.id.tabs_back_img);
		tabsBack.setBackgroundResource(R.drawable.screen_edit_tab_selector);
		// The touch listener and the click listener share the back bar's image view.
		tabsBack.setOnTouchListener(new TabTouchHighlighter(this, tabsBackImg));

		tabsBack.setOnClickListener(new TabClickListener(this, tabsBackImg));

	}
	/**
	 * Hides the four-tab strip and labels the back bar for the sub-list named by the parameter,
	 * which shadows the currentTab field. Ids outside the listed ones keep the bar's previous text
	 * and icon. The go widget toolbar is hidden first and shown again only for add_gowidget.
	 */
	public void setTabsBackContent(String currentTab) {
		//切换为显示tag，和ICON
		tabsContainer.setVisibility(View.GONE);
		tabsBackGoWidget.setVisibility(View.GONE);

		tabsBack.setVisibility(View.VISIBLE);
		ImageView tabsBackIcon = (ImageView)tabsBack.findViewById(R.id.tabs_back_icon);
		TextView tabsBackTxt = (TextView)tabsBack.findViewById(R.id.tabs_back_text);

		if (currentTab.equals("gowidgets")) {
			tabsBackTxt.setText(context.getString(R.string.tab_add_widget));
			tabsBackIcon.setBackgroundResource(R.drawable.tab_add_widget_icon);
		} else if (currentTab.equals("theme")) {
			tabsBackTxt.setText(context.getString(R.string.tab_add_visual_theme));
			tabsBackIcon.setBackgroundResource(R.drawable.change_theme_4_def3);
		} else if (currentTab.equals("locker")) {
			tabsBackTxt.setText(context.getString(R.string.tab_add_visual_locker));
			tabsBackIcon.setBackgroundResource(R.drawable.screen_edit_golocker);
		} else if (currentTab.equals("gowallpaper")){
			tabsBackTxt.setText(context.getString(R.string.go_wallpaper));
			tabsBackIcon.setBackgroundResource(R.drawable.gowallpaper_logo);
		} else if (currentTab.equals("add_apps")) {
			tabsBackTxt.setText(context.getString(R.string.tab_add_app));
			tabsBackIcon.setBackgroundResource(R.drawable.gesture_application);
		} else if (currentTab.equals("add_folder")) {
			tabsBackTxt.setText(context.getString(R.string.tab_add_app_folder));
			tabsBackIcon.setBackgroundResource(R.drawable.tab_add_folder_icon);
		} else if (currentTab.equals("add_goshortcut")) {
			tabsBackTxt.setText(context.getString(R.string.dialog_name_go_shortcut));
			tabsBackIcon.setBackgroundResource(R.drawable.screen_edit_go_shortcut);
		}else if (currentTab.equals("add_gowidget")) {
			//设置和切换icon样式为GOWidget
			//显示GOWidgetInfo的区域
			//转换图片
			ScreenEditFrame screenEditFrame = (ScreenEditFrame)GoLauncher.getFrame(24000);
			tabsBackTxt.setText(screenEditFrame.getGowidget().providerInfo.label);
			tabsBackIcon.setBackgroundDrawable(loadGoWidgetIcon(screenEditFrame.getGowidget()));
			ImageView infoOpenButton = (ImageView)tabsBackGoWidget.findViewById(R.id.tabs_gowidget_info);
			ImageView skinChangeButton = (ImageView)tabsBackGoWidget.findViewById(R.id.tabs_gowidget_skin);
			tabsBackGoWidget.setVisibility(View.VISIBLE);
			skinChangeButton.setVisibility(View.INVISIBLE);
			infoOpenButton.setBackgroundResource(R.drawable.screenedit_widget_info_select);
			infoOpenButton.setOnClickListener(new TabToggleListener(this,infoOpenButton));
			skinChangeButton.setOnClickListener(new GoWidgetSkinClickListener(this));

		}
	}
	/**
	 * The "pic" or "info" tag records the go widget toolbar's state, and the info button
	 * background switches to match it.
	 */
	public void setGoWidgetPicMode(){
		tabsBackGoWidget.setTag("pic");
		tabsBackGoWidget.findViewById(R.id.tabs_gowidget_info).setBackgroundResource(R.drawable.screenedit_widget_page_select);
	}
	public void setGoWidgetInfoMode(){
		tabsBackGoWidget.setTag("info");
		tabsBackGoWidget.findViewById(R.id.tabs_gowidget_info).setBackgroundResource(R.drawable.screenedit_widget_info_select);
	}


    /**
     * 点击导航tab，切换显示的tab
     *
     * @param tabId
     */

	public void selectTab(String tabId) {
		showTab(tabId);
	}

	/**刷新box中的tab*/
	public void reshowTab(String tabId) {
		// Skips the refresh after release, when the tab manager is null.
		if (editBoxManager != null) {
			showTab(tabId);
		}
	}

	public void removeBoxCache(String tabId) {
		this.editBoxManager.hideTab(tabId);
	}

	public int getBoxIndex(String tabId) {
		return this.editBoxManager.getTabMode(tabId);
	}

	@Override
	public void showTabAt(String tabId, int index) {
		//显示tab并滚动到index所在的页
		if (tabId != null) {
			// Acts only when tabId is already the current tab. It reshows that tab, then jumps to
			// the page holding index, with columnCount as the number of items per page: with 4
			// columns, index 9 goes to page 2. Mode 0 and any unknown mode use the box container.
			if (currentTab.equals(tabId)) {
				showTab(tabId);
				if (columnCount != 0) {
					if (editLayout.getMode() == 1) {
						appsContainer.getScroller().gotoScreen(index / columnCount);
					} else if (editLayout.getMode() == 2) {
						goWidgetsContainer.getScroller().gotoScreen(index / columnCount);
					} else {
						getBoxContainer().getScroller().gotoScreen(index / columnCount);
					}
				}
			}
		}
	}
	@Override
	public void refreshTab(String tabId) {
		if (tabId != null) {
			setTabsBackContent(tabId);
		}
	}

	/**
	 * An empty provider package takes the icon from this app's resources when providerInfo.icon is
	 * positive. Otherwise packageName is read as an image file path, then looked up in the default
	 * theme's drawables. A non-empty package loads the icon from that application's resources, and
	 * a missing package leaves null. Any icon found is scaled to a square of
	 * gowidget_title_icon_size; null is returned when none is found.
	 */
	private Drawable loadGoWidgetIcon(WidgetInfo widgetInfo) {
		// get goWidget icon
		Drawable packageIcon = null;
		String pkName = widgetInfo.providerInfo.provider.getPackageName();

		if (pkName.equals("") == true) {
			if (widgetInfo.providerInfo.icon > 0) {
				packageIcon = this.context.getResources()
						.getDrawable(widgetInfo.providerInfo.icon);
			} else {
				if (widgetInfo.packageName != null &&
						widgetInfo.packageName.length() > 0 ) {
					if (FileUtil.isFileExist(widgetInfo.packageName)) {
						BitmapDrawable drawable = null;
						try {
							Bitmap bitmap = BitmapFactory
									.decodeFile(widgetInfo.packageName);
							Resources res = context.getResources();
							DisplayMetrics dm = res.getDisplayMetrics();
							// 图片按1.5的密度缩放到当前密度
							float density = dm.density / 1.5F;
							bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap
									.getWidth()
									* density), (int) (density * bitmap.getHeight()),
									false);
							drawable = new BitmapDrawable(res,
									bitmap);
							drawable.setTargetDensity(dm);
							packageIcon = drawable;
						} catch (Exception e) {
							e.printStackTrace();
							packageIcon = drawable;
						}
					}
					// Also reached when the file does not exist.
					if (packageIcon == null) {
						packageIcon = (BitmapDrawable) ThemeDrawableLoader.getInstance(
								context).getDrawable(
								ThemeManager.DEFAULT_THEME_PACKAGE,
								widgetInfo.packageName);
					}
				}
			}
		} else {
			try {
				Resources res = context.getPackageManager()
						.getResourcesForApplication(pkName);
				if (res != null) {
					packageIcon = res
							.getDrawable(widgetInfo.providerInfo.icon);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (packageIcon != null) {
			int iconSize = (int) context.getResources().getDimension(R.dimen.gowidget_title_icon_size);
			packageIcon = LauncherImageSaver.scaleDrawable(context, packageIcon, iconSize, iconSize);
		}
		return packageIcon;
	}
}
