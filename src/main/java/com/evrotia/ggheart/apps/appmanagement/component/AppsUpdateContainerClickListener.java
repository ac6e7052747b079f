/*
 * Drives the update container's main button according to its current state. State 0 refreshes if
 * connected. State 1 shows the update-all dialog, or else logs statistics for each listed app when
 * Google Market is present and shows a toast when it is not. State 2 switches to state 4 and
 * cancels the in-progress items.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;
import android.widget.Toast;

import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

import com.go.util.hardware.NetworkUtils;
import com.sytadex.util.unionprotocol.MarketUtils;

import go.launcher.theme.KissMe.R;

import java.util.List;

/**
 * 升级列表容器按钮的点击监听
 */
class AppsUpdateContainerClickListener implements View.OnClickListener {

	final AppsUpdateViewContainer container;

	AppsUpdateContainerClickListener(AppsUpdateViewContainer appsUpdateViewContainer) {
		this.container = appsUpdateViewContainer;
	}

	@Override
	public void onClick(View v) {
		switch (container.state) {
		case 0:
			container.refreshIfConnected();
			break;
		case 1:
			// The dialog needs both a channel other than "200" and an available network; if either
			// check fails, control falls through to the market branch.
			if (!"200".equals(NetworkUtil.getChannel(container
					.getContext()))
					&& NetworkUtils.isNetworkAvailable(container
							.getContext())) {
				container.showUpdateAllDialog(v.getContext());
			} else {
				StatisticsManager.getInstance().logEvent(container.getContext(),
						1);
				if (MarketUtils.hasGoogleMarket(container.getContext())) {
					AppsUpdateAdapter adapter = (AppsUpdateAdapter) container.updateListView
							.getAdapter();
					if (adapter != null) {
						List<AppBean> items = adapter.getItems();
						if (items != null && !items.isEmpty()) {
							for (AppBean item : items) {
								item.getAppName(container.getContext()
										.getPackageManager());
								StatisticsManager.getInstance().logEvent(
										container.getContext(), item.mPkgName,
										item.mAppId, 1);
							}
						}
					}
				} else {
					Toast.makeText(container.getContext(),
							R.string.no_googlemarket_tip, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case 2:
			container.setState(4);

			AppsUpdateAdapter adapter = (AppsUpdateAdapter) container.updateListView
					.getAdapter();
			if (adapter != null) {
				List<AppBean> items = adapter.getItems();
				if (items != null && !items.isEmpty()) {
					AppManagementDialog appManager = AppsManagementActivity
							.getAppManager();
					for (AppBean item : items) {
						// Only beans with status 5, 1 or 2 are touched. Each is marked 6, its row
						// is updated by app id, and it is then passed to cancelItem; every other
						// bean is skipped.
						if (item.getStatus() == 5
								|| item.getStatus() == 1
								|| item.getStatus() == 2) {
							item.setStatus(6); // 一个一个取消
						} else {
							continue;
						}
						if (container.updateListView != null) {
							container.updateListView.updateBeanStatus(-1,
									item.mAppId, null, null);
						}
						appManager.cancelItem(item);
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
