/*
 * Toggles the GoWidget container between two states kept as the string tag of tabsBackGoWidget,
 * "info" and "pic". Each click scrolls the container, flips the tag and swaps the toggle icon. The
 * page left in "info" is saved in the tab view's currentMode so that "pic" can return to it.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.view.View;
import android.widget.ImageView;

import go.launcher.theme.KissMe.R;

/**
 * 在"info"与"pic"两种状态之间切换GoWidget容器的显示页
 */
class TabToggleListener implements View.OnClickListener {
	/**
	 * <br>功能简述:构造函数
	 * @param screenEditTabView
	 * @param tabsToggleBackGoWidgets 
	 */
	TabToggleListener(ScreenEditTabView screenEditTabView, ImageView tabsToggleBackGoWidgets) {
		tabView = screenEditTabView;
		toggleIcon = tabsToggleBackGoWidgets;
	}

	@Override
	public void onClick(View v) {
		final String state = (String) tabView.tabsBackGoWidget.getTag();
		// An untagged view counts as "info"; a tag other than "info" or "pic" makes the click do
		// nothing.
		String myState = (state == null) ? "info" : state;
		if (myState.equals("info")) {
			final int childs = tabView.goWidgetsContainer.getChildCount();
			// The page is saved before scrolling to the index equal to the child count.
			tabView.currentMode = tabView.goWidgetsContainer.getScroller().getCurrentPage();
			tabView.goWidgetsContainer.scrollToScreen(childs, true, -1);
			tabView.tabsBackGoWidget.setTag("pic");
			toggleIcon.setBackgroundResource(R.drawable.screenedit_widget_page_select);
		} else if (myState.equals("pic")) {
			// A saved page equal to the child count is pulled back by one, so with 3 children a
			// saved 3 scrolls to 2.
			if (tabView.currentMode == tabView.goWidgetsContainer.getChildCount()) {
				tabView.goWidgetsContainer.scrollToScreen(tabView.currentMode - 1, true, -1);
			} else {
				tabView.goWidgetsContainer.scrollToScreen(tabView.currentMode, true, -1);
			}
			tabView.tabsBackGoWidget.setTag("info");
			toggleIcon.setBackgroundResource(R.drawable.screenedit_widget_info_select);
		}
	}

	private final ScreenEditTabView tabView;
	private final ImageView toggleIcon;

}
