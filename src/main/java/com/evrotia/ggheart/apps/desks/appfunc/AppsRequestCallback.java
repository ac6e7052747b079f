/*
 * Handles the response to an app-list HTTP request: on success it resets and saves the collected
 * statistics, then posts the first AppsBean to GoLauncher as a 4000/4010 message when its
 * mListBeans list is non-empty; on failure it records the request and error code in the statistics
 * prefs.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.data.statistics.AppStatsCollector;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import java.util.ArrayList;

class AppsRequestCallback implements ResponseReceiver {

	@Override
	public void onStart(HttpRequest request) {
	}

	@Override
	public void onSuccess(HttpRequest request, Result result) {
		// The reset runs before the result is checked, so it happens even when the result or its
		// data is empty.
		AppStatsCollector.resetAndSave(Widget.context);
		if (result != null) {
			ArrayList<AppsBean> appsBean = (ArrayList<AppsBean>) result.getData();
			if (appsBean != null && appsBean.size() > 0) {
				AppsBean addNewBean = appsBean.get(0);
				if (addNewBean != null && addNewBean.mListBeans != null
						&& addNewBean.mListBeans.size() > 0) {
					GoLauncher.postMessage(null, 4000,
							4010, 0, addNewBean, null);
				}
			}
		}
	}

	@Override
	public void onFailure(HttpRequest request, int errorCode) {
		StatisticsPrefs.recordHttpException(Widget.context, request, errorCode);
	}

}
