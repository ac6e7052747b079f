/*
 * Forwards a button click to the current screen-edit tab as an AddGoWidgetTab, but only while the
 * screen edit frame holds a GoWidget.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.AddGoWidgetTab;

/**
 * 用于那些需要访问tab数据做点击的按钮的事件监听
 * 
 */
class GoWidgetSkinClickListener implements View.OnClickListener {
	
	/**
	 * <br>功能简述:构造函数
	 * @param screenEditTabView
	 */
	GoWidgetSkinClickListener(ScreenEditTabView screenEditTabView) {
		this.tabView = screenEditTabView;
	}

	@Override
	public void onClick(View v) {
		// The frame is fetched by its id on every click, so the check always reads its current
		// GoWidget.
		ScreenEditFrame frame = (ScreenEditFrame) GoLauncher.getFrame(24000);
		// The current tab must be an AddGoWidgetTab here, or the cast fails.
		if (frame.getGowidget() != null) {
			((AddGoWidgetTab) tabView.editBoxManager.getTab(tabView.currentTab)).onButtonClick(v);
		}
	}

	private final ScreenEditTabView tabView;
}
