/*
 * Turns a tap on an app entry into statistics and navigation. Each of the three handle methods
 * takes a different bean type. It first records the click, using StatisticsRecorder when the store
 * type is 12 or 14 and AppStatisticsManager when it is 1, 2 or 13. It then reads a type code on
 * the bean to open the detail screen, hand a download URL to StoreDownloader, or open a plain URL.
 * Other store types record nothing but still navigate, and openAppDetail is the shared step that
 * launches AppDetailActivity with the extras the detail screen reads.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.content.Intent;

import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.DetailElementBean.DetailElement;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

/**
 * <br>类描述:应用点击处理器
 */
public class AppClickHandler {

	/**
	 * 通过bean处理点击
	 */
	public static void handleAppBean(Context context, AppInfo2 appBean, int gostoreType, int clickType) {
		// A null context is treated as a caller error and throws, while a null bean is ignored by
		// the return below.
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		if (appBean == null) return;

		// detailId is parsed with Integer.parseInt before any navigation. For the five listed
		// store types, a non-numeric id throws NumberFormatException here and nothing is opened.
		if (gostoreType == 12 || gostoreType == 14) {
			StatisticsRecorder.getInstance().setUiEnterState(context, 1);
			StatisticsRecorder.getInstance().recordIssued(context,
					appBean.detail.packageName, "" + appBean.appId, clickType);
			StatisticsRecorder.getInstance().recordDetailClick(context, appBean.detail.packageName,
					Integer.parseInt(appBean.detail.detailId), 1);
            StatisticsRecorder.getInstance().recordEvent(context,
                    appBean.detail.packageName, Integer.parseInt(appBean.detail.detailId), "" + appBean.appId);
		} else if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13) {
			AppStatisticsManager.getInstance().setUiEnterState(context, 1);
			AppStatisticsManager.getInstance().recordIssued(context,
					appBean.detail.packageName, "" + appBean.appId, clickType);
			AppStatisticsManager.getInstance().recordDetailClick(context, appBean.detail.packageName,
					Integer.parseInt(appBean.detail.detailId), 1);
            AppStatisticsManager.getInstance().recordEvent(context,
                    appBean.detail.packageName, Integer.parseInt(appBean.detail.detailId), "" + appBean.appId);
			
		}

		// size selects the action: 4 opens the detail screen, 2 treats name as a download URL and
		// 3 treats name as a plain URL. Any other value records statistics only. On the detail
		// path, url is passed as the title and the parsed detailId as the id.
		if (appBean.size == 4) {// 详情页面
			AppClickHandler.openAppDetail(context, Integer.parseInt(appBean.detail.detailId),
					appBean.detail.packageName, gostoreType, "" + appBean.appId, appBean.url,
					appBean.detail.grade);
		} else if (appBean.size == 2) {// 跳转下载
			String downloadUrl = appBean.name;
			// The emptiness check runs before trim, so a whitespace-only name passes it and
			// reaches openUrl as an empty string.
			if (downloadUrl == null || "".equals(downloadUrl)) {
				return;
			}
			downloadUrl = downloadUrl.trim();
			// Only the download branch records a download event; the plain URL branch below opens
			// without one.
			if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13) {
				AppStatisticsManager.getInstance().recordDownloadEvent(context,
						appBean.detail.packageName, Integer.parseInt(appBean.detail.detailId),
						"" + appBean.appId, 1);
			} else if (gostoreType == 12 || gostoreType == 14) {
				StatisticsRecorder.getInstance().recordDownloadEvent(context,
						appBean.detail.packageName, Integer.parseInt(appBean.detail.detailId),
						"" + appBean.appId, 1);
			}
			StoreDownloader.openUrl(context, downloadUrl);
		} else if (appBean.size == 3) {// 跳转url
			String url = appBean.name;
			if (url == null || "".equals(url)) {
				return;
			}
			url = url.trim();
			StoreDownloader.openUrl(context, url);
		}
	}

	/**
	 * 通过RecommendedApp处理点击
	 */
	public static void handleRecommendedApp(Context context, RecommendedApp app, String columnId,
			int gostoreType, int clickType) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		if (app == null) return;
		// The split by store type matches handleAppBean. Here the caller's columnId stands where
		// handleAppBean passes the bean's appId, packageName is parsed as the numeric id, and
		// description is passed as the package name.
		if (gostoreType == 12 || gostoreType == 14) {
			StatisticsRecorder.getInstance().setUiEnterState(context, 1);
			StatisticsRecorder.getInstance().recordIssued(context, app.description, columnId,
					clickType);
			StatisticsRecorder.getInstance().recordDetailClick(context, app.description,
					Integer.parseInt(app.packageName), 1);
			StatisticsRecorder.getInstance().recordEvent(context, app.description,
					Integer.parseInt(app.packageName), columnId);
		} else if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13) {
			AppStatisticsManager.getInstance().setUiEnterState(context, 1);
			AppStatisticsManager.getInstance().recordIssued(context, app.description, columnId,
					clickType);
			AppStatisticsManager.getInstance().recordDetailClick(context, app.description,
					Integer.parseInt(app.packageName), 1);
			AppStatisticsManager.getInstance().recordEvent(context, app.description,
					Integer.parseInt(app.packageName), columnId);
		}

		// versionCode selects the action. 1 opens the detail screen with title as the title and
		// fileSize as the rating. 2 opens downloadUrl after recording a download event, and 3
		// opens it without one. Other values only record statistics.
		if (app.versionCode == 1) {// 详情页面
			AppClickHandler.openAppDetail(context, Integer.parseInt(app.packageName),
					app.description, gostoreType, columnId, app.title, app.fileSize);
		} else if (app.versionCode == 2) {// 跳转下载
			String downloadUrl = app.downloadUrl;
			if (downloadUrl == null || "".equals(downloadUrl)) {
				return;
			}
			downloadUrl = downloadUrl.trim();
			if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13) {
				AppStatisticsManager.getInstance().recordDownloadEvent(context, app.description,
						Integer.parseInt(app.packageName), columnId, 1);
			} else if (gostoreType == 12 || gostoreType == 14) {
				StatisticsRecorder.getInstance().recordDownloadEvent(context, app.description,
						Integer.parseInt(app.packageName), columnId, 1);
			}

			StoreDownloader.openUrl(context, downloadUrl);
		} else if (app.versionCode == 3) {// 跳转url
			String url = app.downloadUrl;
			if (url == null || "".equals(url)) {
				return;
			}
			url = url.trim();
			StoreDownloader.openUrl(context, url);
		}
	}

	/**
	 * 通过DetailElement处理点击
	 */
	public static void handleDetailElement(Context context, DetailElement element, String columnId,
			int gostoreType, int clickType) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		if (element == null) return;

		// mId is already an int, so unlike the other two handlers no id parsing can fail here.
		if (gostoreType == 12 || gostoreType == 14) {
			StatisticsRecorder.getInstance().setUiEnterState(context, 1);
			StatisticsRecorder.getInstance().recordIssued(context, element.mPkgName, columnId,
					clickType);
			StatisticsRecorder.getInstance().recordDetailClick(context, element.mPkgName,
					element.mId, 1);
			StatisticsRecorder.getInstance().recordEvent(context, element.mPkgName, element.mId,
					columnId);
		} else if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13) {
			AppStatisticsManager.getInstance().setUiEnterState(context, 1);
			AppStatisticsManager.getInstance().recordIssued(context, element.mPkgName, columnId,
					clickType);
			AppStatisticsManager.getInstance().recordDetailClick(context, element.mPkgName,
					element.mId, 1);
			AppStatisticsManager.getInstance().recordEvent(context, element.mPkgName, element.mId,
					columnId);
		}

		Intent ttIntent = new Intent();
		ttIntent.setClass(context, AppItemInfoAcvitity.class);
		String downloadId = String.valueOf(element.mId);
		// mUrlMap entry 3 takes priority and starts the item screen with it as "url". Otherwise
		// entry 2 is recorded as a download and opened through StoreDownloader.openDetailUrl,
		// returning before any activity starts. With neither entry, the item screen is started
		// with the id as "id".
		String url = element.mUrlMap.get(3);
		String downloadUrl = element.mUrlMap.get(2);
		if (url != null) {
			ttIntent.putExtra("url", url);
		} else {
			if (downloadUrl != null) {
				if (gostoreType == 1 || gostoreType == 2 || gostoreType == 13) {
					AppStatisticsManager.getInstance().recordDownloadEvent(context,
							element.mPkgName, element.mId, columnId, 1);
				} else if (gostoreType == 12 || gostoreType == 14) {
					StatisticsRecorder.getInstance().recordDownloadEvent(context, element.mPkgName,
							element.mId, columnId, 1);
				}
				StoreDownloader.openDetailUrl(context, downloadUrl);
				return;
			} else {
				ttIntent.putExtra("id", downloadId);
			}
		}
		ttIntent.putExtra("downloading_app_id", element.mId);
		ttIntent.putExtra("downloading_app_pkg_name", element.mPkgName);
		ttIntent.putExtra("start_gostore_type", gostoreType);
		// The category extra is added for store types 2, 12, 13 and 14 but not 1, the same set
		// openAppDetail uses.
		if (gostoreType == 2
				|| gostoreType == 12
				|| gostoreType == 13
				|| gostoreType == 14) {
			ttIntent.putExtra("start_commended_categoryid", columnId);
		}
		ttIntent.putExtra("Key_App_Name", element.mName);
		ttIntent.putExtra("Key_Detail_Grage", element.mStar);
		context.startActivity(ttIntent);
	}

	/**
	 * Unlike the handlers, a null context returns quietly here. FLAG_ACTIVITY_NEW_TASK lets the
	 * launch work from a context that is not an activity.
	 */
	public static void openAppDetail(Context context, int id, String packageName,
			int startGoStoreType, String commendCategoryId, String title, int detailRating) {

		if (context == null) return;
		Intent intent = new Intent();
		intent.setClass(context, AppDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("start_gostore_type", startGoStoreType);
		intent.putExtra("downloading_app_pkg_name", packageName);
		if (startGoStoreType == 2
				|| startGoStoreType == 12
				|| startGoStoreType == 13
				|| startGoStoreType == 14) {
			intent.putExtra("start_commended_categoryid", commendCategoryId);
		}
		// Integer.MIN_VALUE means no id, so both "appId" and "downloading_app_id" are then left
		// out of the intent.
		if (id != Integer.MIN_VALUE) {
			intent.putExtra("appId", id);
			intent.putExtra("downloading_app_id", id);
		}
		intent.putExtra("Key_App_Name", title);
		intent.putExtra("Key_Detail_Grage", detailRating);
		context.startActivity(intent);

	}
}
