/*
 * Handles clicks on the update container's action button according to its buttonState: 0 starts a
 * refresh, 1 starts updating all listed apps, and 2 cancels the downloads in progress. For state
 * 1, a network type other than "200" while a network is available first shows the confirm dialog;
 * otherwise the updates start at once when the Google market is present. State 2 moves matching
 * apps to status 6, refreshes their rows and hands their ids to the shared data manager in a
 * single call.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;
import android.widget.Toast;

import com.sytadex.util.unionprotocol.MarketUtils;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.appgame.appcenter.data.AppCenterDataManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

class UpdateActionClickListener implements View.OnClickListener {
    final AppsUpdateViewContainer container;

    UpdateActionClickListener(AppsUpdateViewContainer container) {
        this.container = container;
    }

    public void onClick(View v) {
        switch (container.buttonState) {
            // 刷新
            case 0 :
                container.startRefresh();
                break;
            // 全部更新
            case 1 :
                String netType = NetworkUtil.getNetworkType(container.getContext());

                // The dialog is skipped when the type is "200" or no network is available, and the
                // code goes straight to the record and market check below.
                if (!"200".equals(netType) && NetworkUtils.isNetworkAvailable(container.getContext())) {
                    container.showConfirmDialog(v.getContext());
                } else {
                    // This function record is written before the market check, so it is also
                    // logged when only the toast follows.
                    StatisticsManager.getInstance().recordFunction(container.getContext(), 1);
                    // Without the Google market only a toast is shown. With it, one statistics
                    // record is written per listed app, and then every update starts as after the
                    // confirmation.
                    if (MarketUtils.hasGoogleMarket(container.getContext())) {
                        AppsUpdateAdapter adapter = (AppsUpdateAdapter) container
                                .listView.getAdapter();

                        if (adapter != null) {
                            List list = adapter.getItems();

                            // An empty or null list writes no app records and leaves the button
                            // state unchanged.
                            if (list != null && !list.isEmpty()) {
                                for (Object object : list) {
                                    AppsBean.AppBean app = (AppsBean.AppBean) object;
                                    app.getAppName(container.getContext().getPackageManager());
                                    StatisticsManager
                                            .getInstance()
                                            .recordAppFunction(container
                                                            .getContext(),
                                                    app.mPkgName,
                                                    app.mAppId,
                                                    1);
                                }
                                // The button enters state 3 before updateAll, in the same order
                                // the confirm dialog uses.
                                container.setButtonState(3);
                                AppsManagementActivity.getManager().updateAll(
                                        container.getContext(), container);
                            }
                        }
                    } else {
                        Toast.makeText(container.getContext(), R.string.no_googlemarket_tip,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // 取消全部下载
            case 2 :
                // The button moves to state 4 before any app is touched, even if the list turns
                // out to be empty.
                container.setButtonState(4);

                AppsUpdateAdapter adapter = (AppsUpdateAdapter) container.listView
                                .getAdapter();

                if (adapter != null) {
                    List list = adapter.getItems();

                    if (list != null && !list.isEmpty()) {
                        AppCenterDataManager manager = AppsManagementActivity.getManager();
                        ArrayList appIds = new ArrayList(list.size());
                        AppsBean.AppBean appBean = null;

                        // 将所有下载状态的应用修改为取消下载中
                        for (Object tempObject : list) {
                            appBean = (AppsBean.AppBean) tempObject;
                            // Only apps in status 5, 1 or 2 are moved to 6; all others keep their
                            // status and are not cancelled.
                            if (appBean.getStatus() == 5
                                    || appBean.getStatus() == 1
                                    || appBean.getStatus() == 2) {
                                appBean.setStatus(6);
                                // With a null list view the status still becomes 6, but the id is
                                // not collected, so that app is left out of the cancel call.
                                if (container.listView != null) {
                                    container.listView.refreshItem(appBean);
                                    appIds.add(new Long(appBean.mAppId));
                                }
                            }
                        }

                        // 通知管理器取消所有下载
                        if (appIds.size() > 0) {
                            // One call gets all collected ids as Long values, and it is skipped
                            // when no app matched.
                            manager.cancelDownloads(appIds);
                        }
                    }
                }
                break;
            default :
                break;
        }
    }
}
