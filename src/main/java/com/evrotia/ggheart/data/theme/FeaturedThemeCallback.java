/*
 * Handles the HTTP response to a featured theme list request for one theme type. On a successful
 * type 2 result with a non-empty element list, it records the list timestamp through the manager
 * and saves the elements. A successful save then broadcasts a change intent and calls
 * isFeaturedThemeDelete. Success and failure both clear ThemeContainer.shouldRefresh, and failure
 * also logs the error code to statistics.
 */
package com.evrotia.ggheart.data.theme;

import android.content.Intent;
import android.net.Uri;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.desks.diy.themescan.ThemeContainer;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.data.theme.bean.FeaturedDataListBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.ArrayList;

/**
 * 查询精品推荐主题列表
 */
class FeaturedThemeCallback implements ResponseReceiver {
	public FeaturedThemeCallback(FeaturedThemeManager manager, int themeType) {
		this.manager = manager;
		this.themeType = themeType;
	}

	final FeaturedThemeManager manager;
	private int themeType;
	private int elementCount;
	private String timeStamp;

	@Override
	public void onStart(HttpRequest request) {

	}

	@Override
	public void onSuccess(HttpRequest request, Result result) {
		// 重置当前已下载主题列表的状态量
		ThemeContainer.shouldRefresh = false;
		// 2 is the result type of a featured theme list
		if (result.getType() == 2) {
			// Assumes the data is a non-empty ArrayList whose first item is a
			// FeaturedDataListBean; an empty list would throw here.
			FeaturedDataListBean bean = (FeaturedDataListBean) ((ArrayList<?>) result.getData())
					.get(0);
			ArrayList elementsList = bean.mElementsList;
			if (elementsList != null && elementsList.size() > 0) {
				// Save status information.
				manager.setupTheme(themeType, bean.mTimeStamp, GOLauncherApp.getAppContext());
				elementCount = elementsList.size();
				// The element count and the timestamp as a string are stored in fields and passed
				// together to saveElements.
				timeStamp = String.valueOf(bean.mTimeStamp);

				if (manager.saveElements(elementsList, timeStamp, elementCount, themeType)) {
					// Without a manager context the broadcast is skipped, but
					// isFeaturedThemeDelete still runs.
					if (manager.context != null) {
						Intent intent = new Intent("android.intent.action.FEATURED_THEME_CHANGED");
						intent.setData(Uri.parse("package://"));
						manager.context.sendBroadcast(intent);
					}
					// 设置主题现在的状态量
					manager.isFeaturedThemeDelete(themeType);
				}
			}
		}
	}

	@Override
	public void onFailure(HttpRequest request, int resultCode) {
		ThemeContainer.shouldRefresh = false;
		StatisticsPrefs.recordHttpException(manager.context, request, resultCode);
	}

}
