/*
 * Handles clicks on the manage view's refresh action, choosing what to do from the number of tabs
 * in the app cache and whether the tab controller is refreshing.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.evrotia.ggheart.appgame.base.netlog.AppCache;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;

class ManageViewClickListener implements View.OnClickListener {
    final AppsManageView manageView;

    ManageViewClickListener(AppsManageView view) {
        manageView = view;
    }

    public void onClick(View v) {
        // With more than one cached tab, a click cancels a running refresh or else starts a new
        // one.
        if (AppCache.getTabCount() > 1) {
            // 已获取缓存
            if (TabController.isRefreshing()) {
                Log.e("AppsManageView", "tab is refreshing");

                // 正在刷新，则取消刷新
                TabController.cancelRefresh();
            } else {
                // 点击进行刷新
                TabController.refresh();
            }
        } else if (AppCache.getTabCount() == 1) {
            // 正在获取缓存
            if (TabController.isRefreshing()) {
                Log.e("AppsManageView", "tab is refreshing");

                // 正在刷新，则取消刷新
                TabController.cancelRefresh();
            } else {
                // With exactly one tab and no refresh running, as with no tabs at all, message 5
                // goes to the view's handler instead of the tab controller.
                Message message = new Message();
                message.what = 5;
                manageView.handler.sendMessage(message);
            }
        } else {
            // 未获取缓存，则直接获取更新信息
            Message message = new Message();
            message.what = 5;
            manageView.handler.sendMessage(message);
        }
    }
}
