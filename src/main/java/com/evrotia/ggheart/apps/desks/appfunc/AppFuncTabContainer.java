/*
 * Lays out a tab bar and a content area inside one container and switches which content widget is
 * shown. Tabs live in the tabs list as TabEntry objects, and selectedIndex plus currentTab track
 * the one on screen; setCurrentTab swaps the content and fires the select listener, while a click
 * on the already-selected tab fires the change listener. setBounds sizes both children through
 * relayoutTabs before calling the LinearArranger's onResult. Touches go to the topmost child that
 * hit-tests. openTabBar and closeTabBar slide the bar in or out through ActionDispatcher, with
 * OpenTabAnimation or CloseTabAnimation resizing the content on each frame.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.LinearArranger;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBaseComponent;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncPageSwitcher;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionDispatcher;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionItem;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class AppFuncTabContainer extends ComponentContainer implements TabClickListener {
	/**
	 * TabEntry objects in the order they were added; a tab's position here is used as the position
	 * of its item in tabBar by setCurrentTab and getSelectedTabView.
	 */
	private List tabs = new ArrayList();
	/**
	 * Position in tabs of the shown tab; -1 until the first tab is added, which is what makes
	 * addTab select that first tab.
	 */
	protected int selectedIndex = -1;
	private ComponentContainer contentView;
	/**
	 * Content widget of the selected tab that is currently a child of contentView; setCurrentTab
	 * and setTabContent remove it before adding a replacement.
	 */
	private Widget currentTab;
	private AppFuncTabView tabBar;
	private LinearArranger layoutRule = new LinearArranger();//布局排版规则
	private AppFuncThemeProvider appFuncConfig;
	private FuncAppSettings statsManager;
	private TabSelectListener tabSelectListener;
	private TabChangeListener tabChangeListener;
	private Activity activity;;
	/**
	 * Taken from GoLauncher.getTopOffset in setBounds; onTouchEvent adds it to y when hit-testing
	 * touches near the top edge.
	 */
	private int indicatorOffset = 0;//indicator 偏移高度
	/**
	 * In portrait this is the bar height, 0 when the row is hidden; in landscape relayoutTabs sets
	 * it to the full container height.
	 */
	private int tabIndicatorOffset;//tabbar 偏移高度
	/**
	 * In portrait this is the full width; in landscape it is the bar width, 0 when hidden.
	 * getTabBarOffset picks between this and tabIndicatorOffset by orientation.
	 */
	private int tabIndicatorSize;//tabbar 偏移宽度
	/**
	 * Set by relayoutTabs and forced true by openTabBar; onDraw unboxes it, so setBounds has to
	 * have run before the first draw.
	 */
	private Boolean tabsVisible;//tabbar 是否可见
	AppFuncHelper displayHelper;
	public AppFuncTabContainer(Activity activity, int id, int x, int y, int w, int h) {
		super(id, x, y, w, h);
		setLayoutListener(layoutRule); //render Layout by LinearArranger
		this.activity = activity;
		tabBar = new AppFuncTabView(activity, id, 0, 0, 0, 0);
		tabBar.setClickListener(this);

		contentView = new ComponentContainer(id, 0, 0, 0, 0);
		// The bar is added before contentView, so it comes first in the child order.
		this.addComponent(tabBar);
		this.addComponent(contentView);
		displayHelper = AppFuncHelper.getInstance(this.activity);
		appFuncConfig = AppFuncContainer.getAppFuncHelper();
		statsManager = GOLauncherApp.getSettingsManager().getFuncAppSettings();
	}

	/**
	 * Rejects a null indicator, null content or an already used tabId with
	 * IllegalArgumentException. The indicator is attached to the bar before the entry is appended,
	 * keeping list and bar positions in step; the first tab added is selected at once because
	 * selectedIndex is still -1.
	 */
	public void addTab(final Widget indicator, final Widget content, int tabId) {
		if (indicator == null) {
			throw new IllegalArgumentException(
					"you must specify a way to create the tab indicator.");
		}
		if (content == null) {
			throw new IllegalArgumentException(
					"you must specify a way to create the tab content");
		}
		if (hasTabId(tabId)) {
			throw new IllegalArgumentException(
					"you must specify a unique tab id ");
		}

		TabEntry spec = new TabEntry(this, tabId);
		spec.setIndicator(indicator);
		spec.setContent(content);
		tabBar.attachItem(indicator);
		tabs.add(spec);
		if (selectedIndex == -1) {
			setCurrentTab(0);
		}
	}
	/** 为指定Tab重新设置内容View */
	public void setTabContent(int index, Widget contentView){
		if(contentView == null)
			return;
		// The index parameter is compared with tab ids, not list positions; the parameter
		// contentView hides the field, so the container is reached as this.contentView.
		for(Object obj : tabs){
			TabEntry entry= (TabEntry) obj;
			if(entry != null){
				if(entry.getTabId() == index){
					entry.setContent(contentView);
					// The first and last tabs are swapped when the first bar item's tag is
					// not the one this orientation expects: 0 in portrait, 2 in landscape.
					if(displayHelper.isPortrait()){
						if(getTabBarContent().tag != 0){
							rotateTabOrder();
						}
						// getScroller returns the selected tab's id, so the live child is swapped
						// only when the changed tab is the one on screen; otherwise the new
						// content appears on the next setCurrentTab.
						if(getScroller() == index){
							this.contentView.removeComponent(currentTab);
							currentTab = contentView;
							this.contentView.addComponent(currentTab);
						}
					}else{
						if(getTabBarContent().tag != 2){
							rotateTabOrder();
						}
						if(getScroller() == index){
							this.contentView.removeComponent(currentTab);
							currentTab = contentView;
							this.contentView.addComponent(currentTab);
						} 
					}
				}
			}
		} 
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Content is drawn first and the bar after it, so the bar paints over any overlap; the bar
		// is skipped while tabsVisible is false.
		if (contentView != null) {
			contentView.drawAt(canvas, contentView.posX, contentView.posY);
		}
		if (tabBar != null && tabsVisible) {
			tabBar.drawAt(canvas, tabBar.posX, tabBar.posY);
		}
	}

	/**
	 * Out-of-range positions and reselecting the current position are ignored, so the select
	 * listener fires only on a real change.
	 */
	public void setCurrentTab(int index) {
		if (tabs == null || index < 0 || index >= tabs.size()
				|| index == selectedIndex) {

			return;
		}
		// The old content and bar item are dropped before selectedIndex changes, because
		// getSelectedTabView reads selectedIndex.
		if (selectedIndex != -1) {
			contentView.removeComponent(currentTab);
			getSelectedTabView().setVisible(false);
		}
		selectedIndex = index;
		TabEntry tabSpec = (TabEntry) tabs.get(index);
		// Tab ids 2 and 1 each call their recent-app helper hook only on their first selection;
		// the flags stored on that helper stop it repeating.
		if (2 == tabSpec.getTabId()) {
			if (!AppFuncContainer.getRecentAppHelper().historyTabShown) {
				AppFuncContainer.getRecentAppHelper().onHistoryTabSelected();
				AppFuncContainer.getRecentAppHelper().historyTabShown = true;
			}
		} else if (1 == tabSpec.getTabId()) {
			if (!AppFuncContainer.getRecentAppHelper().appTabShown) {
				AppFuncContainer.getRecentAppHelper().onAppTabSelected();
				AppFuncContainer.getRecentAppHelper().appTabShown = true;
			}
		}
		tabBar.selectPage(selectedIndex);
		currentTab = tabSpec.content;
		// A tab with null content leaves contentView empty and its bar item hidden, but the
		// listener is still notified.
		if (currentTab != null) {
			contentView.addComponent(currentTab);
			getSelectedTabView().setVisible(true);
			tabBar.clearSelection();
		}
		notifyTabSelected();
	}

	public void setTabSelectListener(TabSelectListener tabSelectListener) {
		this.tabSelectListener = tabSelectListener;
	}

	/**
	 * Listeners receive the tab id from getScroller, not the list position.
	 */
	private void notifyTabSelected() {
		if (tabSelectListener != null) {
			tabSelectListener.onTabSelected(getScroller());
		}
	}
	public void setParent(TabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}

	private void notifyTabChanged() { 
		if (tabChangeListener != null) {
			tabChangeListener.onTabChanged(getScroller());
		}
	}
	/**
	 * Returns the selected entry's tab id, or -1 when selectedIndex is out of range, as before any
	 * tab is added.
	 */
	public int getScroller() {
		if (selectedIndex < 0 || selectedIndex >= tabs.size()) {
			return -1;
		}
		return ((TabEntry) tabs.get(selectedIndex)).getTabId();
	}

	public int getCurrentIndex() {
		return selectedIndex;
	}

	/**
	 * Bar item at the selected position, or null when nothing is selected.
	 */
	public Widget getSelectedTabView() {
		if (selectedIndex < 0 || selectedIndex >= tabs.size()) {
			return null;
		}
		return tabBar.getComponentAt(selectedIndex);
	}

	/**
	 * Only returns currentTab; nothing is released or cleared.
	 */
	public Widget dispose() {
		return currentTab;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Order matters: own bounds first, then relayoutTabs sizes bar and content from them, then
		// the arranger places them; the message that follows carries 1 where openTabBar and
		// closeTabBar send 0.
		updateBounds(x, y, width, height);
		relayoutTabs();
		if (layoutRule != null) {
			layoutRule.onResult(this);
		}
		indicatorOffset = GoLauncher.getTopOffset();
		GoLauncher.sendMessage(this, 4000, 1140, 1, null, null);
	}

	/**
	 * Splits the container between bar and content by orientation and by whether the helper's tab
	 * row flag is 1. Portrait example with width 480, height 800 and a 60-pixel tab height: bar
	 * 480x60, content 480x740; with the row hidden the bar is 480x0 and content keeps all 800.
	 */
	public void relayoutTabs() {
		boolean isPortrait = AppFuncHelper.getInstance(activity).isPortrait();
		tabsVisible = AppFuncContainer.getRecentAppHelper().getShowTabRow() == 1;
		int contentW;
		int contentH;
		if (isPortrait) {
			//屏幕竖屏
			tabIndicatorSize = width;
			tabIndicatorOffset = tabsVisible ? displayHelper.getDimension(R.dimen.appfunc_tabheight_v) : 0;
			contentW = width;
			contentH = height - tabIndicatorOffset;
			layoutRule.setOrientation((byte) 2);
		} else {
			//屏幕横屏
			tabIndicatorSize = tabsVisible ? displayHelper.getDimension(R.dimen.appfunc_tabheight_h) : 0;;
			contentW = width - tabIndicatorSize;
			contentH = tabIndicatorOffset = height;
			layoutRule.setOrientation((byte) 1);
		}
		tabBar.setMotion(null);
		tabBar.setEnabled(tabsVisible);
		tabBar.setSize(tabIndicatorSize, tabIndicatorOffset);
		tabBar.setGestureState((byte) (isPortrait ? 1 : 2));
		contentView.setSize(contentW, contentH);

		int len = tabs.size();
		for (int i = 0; i < len; i++) {
			TabEntry tabSpec = (TabEntry) tabs.get(i);

			//TabEntry 需要在每次调用setBounds均重新设置尺寸
			if (isPortrait) {
				// Each indicator takes only the bar's cross dimension from the bar; the other
				// dimension is set to 0.
				tabSpec.indicator.setSize(0, tabBar.getHeight());
			} else {
				tabSpec.indicator.setSize(tabBar.getWidth(), 0);
			}
			tabSpec.content.setSize(contentW, contentH);
		}
	}

	public void setTabVisible(int index, boolean visible) {
		tabBar.setItemSelected(index, visible);
	}

	/**
	 * Selects the tab at that position, then sizes its content to fill contentView from the
	 * origin.
	 */
	public void moveIndicatorTo(int newPosition) {
		if (newPosition == selectedIndex) {
			return;
		}
		setCurrentTab(newPosition);
		((TabEntry) tabs.get(newPosition)).content.setBounds(0, 0, contentView.getWidth(), contentView.getHeight());
	}
	
	/**
	 * First bar item; setTabContent compares its tag with the value expected for the orientation
	 * to decide whether to swap the ends.
	 */
	public Widget getTabBarContent() {
			return tabBar.getFirstItem();
	}
	/**
	 * Swaps the first and last entries and remaps selectedIndex so it still names the same entry:
	 * with three tabs, 0 becomes 2, 2 becomes 0 and 1 stays.
	 */
	public void rotateTabOrder() {
		int len = tabs.size() - 1;
		if(selectedIndex == 0){
			selectedIndex = tabs.size() - 1;
		}else if(selectedIndex == len){
			selectedIndex = 0;
		}
		TabEntry hisTab = (TabEntry) tabs.get(0);
		TabEntry appTab = (TabEntry) tabs.get(len);
		tabs.set(0, appTab);
		tabs.set(len, hisTab);
		tabBar.selectAll();
	}
	@Override
	public void onTabClick(Widget srcComponent) {
		int len = tabs.size();
		for (int i = 0; i < len; i++) {
			TabEntry tabSpec = (TabEntry) tabs.get(i);
			if (tabSpec.indicator == srcComponent) {
				if (i == selectedIndex) {
					notifyTabChanged();
					return;
				} else {
					moveIndicatorTo(i);
				}
			}
		}
	}

	private boolean hasTabId(int tabId) {
		int len = tabs.size();
		for (int i = 0; i < len; i++) {
			TabEntry tabSpec = (TabEntry) tabs.get(i);
			if (tabSpec.getTabId() == tabId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns what the bar's getScroller reports, or 0 when there is no bar.
	 */
	public int getTabBarHeight() {
		if (tabBar != null) {
			return tabBar.getScroller();
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touchTarget, touchActive and drawList are inherited from ComponentContainer. Children
		// are tested from the end of drawList backwards, so the one drawn last gets the touch
		// first.
		boolean ret = false;
		// A down always resets the target; the first child hit gets the event and keeps later
		// events only if it consumes it, and no other child is tried even if it declines.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchTarget = null;
			touchActive = true;
			int x = (int) event.getX();
			int y = (int) event.getY();
			for (int j = drawList.size() - 1; j >= 0; --j) {
				Widget c = (Widget) drawList.get(j);

				if (c.hitTest(x, y)) {
					ret = c.onTouchEvent(event);
					if (ret) {
						touchTarget = c;
					}
					return ret;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (touchTarget != null) {
				ret = touchTarget.onTouchEvent(event);
			} else if (!touchActive) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				MotionEvent tempEvent = event;

				for (int j = drawList.size() - 1; j >= 0; --j) {
					Widget c = (Widget) drawList.get(j);
					boolean b = false;

					if (AppFuncHelper.getInstance(activity).isPortrait()) {
						// Near the top edge a second hit test uses y shifted down by the top
						// offset plus the bar height, on a copy so the original event is
						// untouched. Example: offsets 50 and 60 with y = 30 is within 110, giving
						// offsetY = 140.
						if (y <= (indicatorOffset + tabIndicatorOffset)) {
							int offsetY = indicatorOffset + y + tabIndicatorOffset;
							tempEvent = MotionEvent
									.obtain(tempEvent);
							tempEvent.setLocation(x, offsetY);
							b = c.hitTest(x, offsetY);
						}
					} else {
						// Landscape adds only indicatorOffset: with 50 and y = 20 the shifted y is
						// 70.
						if (y <= indicatorOffset) {
							int offsetY = y + indicatorOffset;
							tempEvent = MotionEvent
									.obtain(tempEvent);
							tempEvent.setLocation(x, offsetY);
							b = c.hitTest(x, offsetY);
						}
					}

					// Whenever a shifted copy was made it is the event sent, even if the plain hit
					// test is the one that matched.
					if (c.hitTest(x, y) || b) {
						ret = c.onTouchEvent(tempEvent);
						if (ret) {
							touchTarget = c;
						}
						break;
					}
				}
				touchActive = true;
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (touchTarget != null) {
				ret = touchTarget.onTouchEvent(event);
			} else if (!touchActive) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				MotionEvent tempEvent = event;

				for (int j = drawList.size() - 1; j >= 0; --j) {
					Widget c = (Widget) drawList.get(j);
					boolean b = false;

					if (AppFuncHelper.getInstance(activity).isPortrait()) {
						if (y <= (indicatorOffset + tabIndicatorOffset)) {
							int offsetY = indicatorOffset + y + tabIndicatorOffset;
							tempEvent = MotionEvent
									.obtain(tempEvent);
							tempEvent.setLocation(x, offsetY);
							b = c.hitTest(x, offsetY);
						}
					} else {
						if (y <= indicatorOffset) {
							int offsetY = y + indicatorOffset;
							tempEvent = MotionEvent
									.obtain(tempEvent);
							tempEvent.setLocation(x, offsetY);
							b = c.hitTest(x, offsetY);
						}
					}

					if (c.hitTest(x, y) || b) {
						ret = c.onTouchEvent(tempEvent);
						if (ret) {
							touchTarget = c;
						}
						break;
					}
				}
			}
			// Every up ends the gesture, so the next down starts from a cleared state.
			touchActive = false;
			touchTarget = null;
		}
		return ret;
	}

	public int getTabBarOffset() {
		return AppFuncHelper.getInstance(activity).isPortrait() ? tabIndicatorOffset : tabIndicatorSize;
	}

	/**
	 * 恢复容器touchTarget目标控件
	 */
	public void restoreTouchTarget() {
		// Points touchTarget at what the current content's getScroller returns when that content
		// is an AppFuncBaseComponent; otherwise touchTarget is left as it was.
		Widget tempContent = dispose();
		if (tempContent != null) {
			if (tempContent instanceof AppFuncBaseComponent) {
				touchTarget = ((AppFuncBaseComponent) tempContent).getScroller();
			}
		}
	}

	/**
	 * 打开第一Tab动画
	 */
	public void openTabBar() {
		// The current content is cast to AppFuncBaseComponent without a check. With a layout
		// present, the bar starts one tab height off the top in portrait or off the left in
		// landscape, and a CurveMotion brings it back while OpenTabAnimation shrinks the content
		// by the same amount; without a layout the container only refreshes.
		statsManager.setGridSpacing(1);
		AppFuncBaseComponent contentComponent = (AppFuncBaseComponent) dispose();
		AppFuncLayout navigationLayout = contentComponent.getScroller();
		if (navigationLayout != null) {
			GoLauncher.sendMessage(this, 4000, 1140, 0, null, null);
			int scrollerNavPaneY = 0;
			int scrollerNavPaneX = 0;
			
			AppFuncPageSwitcher indicatorComponent = contentComponent.getPageSwitcher();
			tabsVisible = true;//强制使tab可见
			tabBar.setEnabled(tabsVisible);

			if (GoLauncher.isPortrait()) {
				tabBar.setBounds(0, -displayHelper.getDimension(R.dimen.appfunc_tabheight_v), width, 0);
				scrollerNavPaneX = tabBar.posX;
				scrollerNavPaneY = 0;
			} else {
				tabBar.setBounds(-displayHelper.getDimension(R.dimen.appfunc_tabheight_h), 0, 0, height);
				scrollerNavPaneX = 0;
				scrollerNavPaneY = tabBar.posY;
			}

			int newPageX = contentComponent.posX;
			int newPageY = contentComponent.posY;
			int oldPageY = indicatorComponent.posY;
			int oldPageX = indicatorComponent.posX;

			CurveMotion scrollerNavPaneMotion = new CurveMotion(1,
					2, tabBar.posX, tabBar.posY, scrollerNavPaneX,
					scrollerNavPaneY, 20, 1f, 1f);
			// The content component's position and size go in as the animation's tab start values,
			// and the page switcher's position as its content start values.
			OpenTabAnimation openTabAni = new OpenTabAnimation(this, contentComponent,
					newPageY, contentComponent.getWidth(),
					contentComponent.getHeight(), navigationLayout, indicatorComponent,
					oldPageY, newPageX, oldPageX);
			ActionItem pageScrollerNavPaneGAnimator = new ActionItem(
					1,
					tabBar, scrollerNavPaneMotion, openTabAni);
			ActionDispatcher.getInstance(activity).start(
					pageScrollerNavPaneGAnimator, null);
		} else {
			refresh();
		}
	}

	/**
	 * 关闭第一Tab动画
	 */
	public void closeTabBar() {
		// Reverse of openTabBar: the bar is reset to 0,0 and moved one tab height off the top or
		// left while CloseTabAnimation grows the content back; tabsVisible is left unchanged here.
		statsManager.setGridSpacing(0);
		AppFuncBaseComponent contentComponent = (AppFuncBaseComponent) dispose();
		AppFuncLayout navigationLayout = contentComponent.getScroller();
		if (navigationLayout != null) {
			GoLauncher.sendMessage(this, 4000, 1140, 0, null, null);
			int innerNavPaneX = 0;
			int innerNavPaneY = 0;
			
			//scrollerNavPane位置初始化
			if (GoLauncher.isPortrait()) {
				tabBar.posX = 0;
				tabBar.posY = 0;

				innerNavPaneX = tabBar.posX;
				innerNavPaneY = -displayHelper.getDimension(R.dimen.appfunc_tabheight_v);
			} else {
				tabBar.posX = 0;
				tabBar.posY = 0;

				innerNavPaneX = -displayHelper.getDimension(R.dimen.appfunc_tabheight_h);
				innerNavPaneY = tabBar.posY;
			}

			AppFuncPageSwitcher indicatorComponent = contentComponent.getPageSwitcher();
			int newPageX = contentComponent.posX;
			int newPageY = contentComponent.posY;
			int oldPageX = indicatorComponent.posX;
			int oldPageY = indicatorComponent.posY;

			CurveMotion scrollerNavPaneMotion = new CurveMotion(1,
					2, tabBar.posX, tabBar.posY, innerNavPaneX,
					innerNavPaneY, 20, 1f, 1f);
			CloseTabAnimation openTabAni = new CloseTabAnimation(this,
					contentComponent, newPageY, contentComponent.getWidth(), contentComponent.getHeight(), navigationLayout, indicatorComponent, oldPageY, newPageX, oldPageX);
			ActionItem pageScrollerNavPaneGAnimator = new ActionItem(
					1,
					tabBar, scrollerNavPaneMotion, openTabAni);
			ActionDispatcher.getInstance(activity).start(
					pageScrollerNavPaneGAnimator, null);
		} else {
			refresh();
		}
	}
}
