/*
 * Chooses the store button's action from the cached tab count. While a refresh is running and at
 * least one tab is cached, the press cancels that refresh. Otherwise, with more than one tab it
 * starts a refresh, and with one tab or none it posts message 41201 to the view's handler.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.util.Log;
import android.view.View;

import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.netlog.AppCache;

class GameManageStoreClickListener implements View.OnClickListener {
	final GameManageView view;

	GameManageStoreClickListener(GameManageView v) {
		view = v;
	}

	public void onClick(View v) {
		if (AppCache.getTabCount() > 1) {
			boolean is_refresh_tab = TabController.isRefreshing();
			if (is_refresh_tab) {
				Log.e("GameManageView", "tab is refreshing");
				TabController.cancelRefresh();
			} else {
				TabController.refresh();
			}
		} else if (AppCache.getTabCount() == 1) {
			boolean is_refresh_tab = TabController.isRefreshing();
			if (is_refresh_tab) {
				Log.e("GameManageView", "tab is refreshing");
				// 上次进入后，还没刷新完成，本次更新，先取消上次更新请求
				TabController.cancelRefresh();
			} else {
				view.mHandler.obtainMessage(41201).sendToTarget();
			}
		} else {
			// This branch covers a count of zero or less and does not check whether a refresh is
			// running.
			view.mHandler.obtainMessage(41201).sendToTarget();
		}
	}

}
