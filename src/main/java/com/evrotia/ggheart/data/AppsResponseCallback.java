/*
 * Handles the HTTP response for the apps list. On success it resets collected app statistics, then
 * takes the first AppsBean that has entries. From the run count and the current hour it decides
 * whether to sync now or post a delayed task on manager.handler. Two independent cadences share
 * one count: every sixth run drives syncApps and every thirtieth drives syncAppsAlt, both only
 * when the search mode is 1. A failure is only recorded in StatisticsPrefs.
 */
package com.evrotia.ggheart.data;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.data.statistics.AppStatsCollector;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.ArrayList;
import java.util.Calendar;

class AppsResponseCallback implements ResponseReceiver {

	final AppsDataManager manager;

	AppsResponseCallback(AppsDataManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onStart(HttpRequest request) {
	}

	@Override
	public void onSuccess(HttpRequest request, Result result) {
		// The reset runs before the result is checked, so even a null or empty response clears the
		// stats.
		AppStatsCollector.resetAndSave(manager.context);
		if (result != null) {
			// The result data is cast to a list of AppsBean without a check, and only its first
			// element is used.
			ArrayList<AppsBean> beans = (ArrayList<AppsBean>) result.getData();
			if (beans != null && beans.size() > 0) {
				AppsBean bean = beans.get(0);
				if (bean != null && bean.mListBeans != null
						&& bean.mListBeans.size() > 0) {
					ChannelConfig channelConfig = GOLauncherApp.getChannelConfig3();
					int hour = Calendar.getInstance().get(
							Calendar.HOUR_OF_DAY);
					int count = manager.getRunCount();
					// flag is read once, before requestUpdate is called, and both cadence blocks
					// below use that value.
					boolean flag = manager.hasRunToday();
					if (!flag) {
						AppsDataManager.requestUpdate(manager, true);
					}
					// With count 7, 7 % 6 == 1, so this block runs. Count 31 passes both this test
					// and the % 30 test, so one response can trigger both syncs.
					if (count % 6 == 1) {
						FuncAppSettings settings = GOLauncherApp
								.getSettingsManager()
								.getFuncAppSettings();
						if (settings != null) {
							if (settings.getSearchMode() == 1) {
								// The recent-apps helper is marked for reload only on this
								// every-sixth-run branch, never on the every-thirtieth one.
								if (AppFuncContainer.getRecentAppHelper() != null) {
									AppFuncContainer.getRecentAppHelper()
											.setLoaded(false);
								}

								// only run directly between 8:00 and 23:00
								if (hour >= 8 && hour < 23) {
									// In daytime, with delay enabled and no run yet today, the
									// sync is deferred by 28800000 ms, which is eight hours.
									if (GoLauncher.getInstance()
											.isDelayEnabled() && !flag) {
										manager.handler
												.postDelayed(
														new DaytimeDelayedAppsTask(
																this,
																channelConfig,
																bean),
														28800000L);
									} else {
										manager.syncApps(channelConfig, bean);
									}
								} else {
									// Outside 8:00 to 23:00 the sync is always deferred by
									// 36000000 ms, which is ten hours, whatever the delay setting.
									manager.handler
											.postDelayed(
													new NightDelayedAppsTask(
															this,
															channelConfig,
															bean),
													36000000L);
								}
							}
						}
					}
					// Same decision as above but for syncAppsAlt; counts such as 1 and 61 satisfy
					// both cadences.
					if (count % 30 == 1) {
						FuncAppSettings settings = GOLauncherApp
								.getSettingsManager()
								.getFuncAppSettings();
						if (settings != null) {
							if (settings.getSearchMode() == 1) {

								if (hour >= 8 && hour < 23) {
									if (GoLauncher.getInstance()
											.isDelayEnabled() && !flag) {
										manager.handler
												.postDelayed(
														new DaytimeDelayedAppsAltTask(
																this,
																channelConfig,
																bean),
														28800000L);
									} else {
										manager.syncAppsAlt(channelConfig, bean);
									}
								} else {
									manager.handler
											.postDelayed(
													new NightDelayedAppsAltTask(
															this,
															channelConfig,
															bean),
													36000000L);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onFailure(HttpRequest request, int error) {
		// Records only the request and error code; no retry is scheduled here.
		StatisticsPrefs.recordHttpException(manager.context, request, error);

	}
}
