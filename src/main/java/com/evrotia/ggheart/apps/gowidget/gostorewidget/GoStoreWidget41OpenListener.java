/*
 * On click, asks the widget's data manager to refresh if stale, then starts
 * GoStoreWidget41PopupView from the launcher activity with the widget's theme name, type, theme id
 * and widget id as extras, and logs the click through AppIdRouter.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;

/**
 * 弹出界面
 */
class GoStoreWidget41OpenListener implements OnClickListener {

	final GoStoreWidget41 widget;

	GoStoreWidget41OpenListener(GoStoreWidget41 widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {
		// With no data manager attached the refresh is skipped, but the popup still opens.
		if (widget.dataManager != null) {
			widget.dataManager.refreshIfStale();
		}
		Activity activity = GoLauncher.getActivity();
		Intent intent = new Intent();
		intent.putExtra("gowidget_theme", widget.themeName);
		intent.putExtra("gowidget_type", widget.themeType);
		intent.putExtra("gowidget_themeid", widget.themeId);
		intent.putExtra("gowidget_widgetid", widget.gowidgetId);
		intent.setClass(GoLauncher.getActivity(),
				GoStoreWidget41PopupView.class);
		activity.startActivity(intent);
		// 点击事件日志记录：
		AppIdRouter.routeAppId(widget.getContext(), "" + widget.gowidgetId,
				0, "1");
	}

}
