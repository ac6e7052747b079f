/*
 * Opens the package installer for the app's downloaded APK. The path is built from the download
 * directory, the package name and the version. If the file exists, a download result of 0 is
 * logged with the statistics class for gostoreType, then an ACTION_VIEW intent with the APK MIME
 * type is started. If the file is missing, the click does nothing.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

import java.io.File;

class InstallApkClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	InstallApkClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Example: package com.example.game with version 1.2 gives downloadDir followed by
		// com.example.game_1.2.apk; downloadDir must end with a separator for this to be a path
		// inside it.
		String fileName = StoreDownloader.downloadDir + activity.appInfo.packageName + "_"
				+ activity.appInfo.version + ".apk";
		if (FileUtils.exists(fileName)) {
			if (activity.gostoreType == 1) {
				StatisticsManager.getInstance().recordDownloadResult(activity,
						activity.appInfo.packageName, String.valueOf(activity.appInfo.appId), 0,
						String.valueOf(activity.recommendCategoryId));
			} else if (activity.gostoreType == 2
					|| activity.gostoreType == 13) {
				AppStatisticsManager.getInstance().recordDownloadResult(activity,
						activity.appInfo.packageName, String.valueOf(activity.appInfo.appId), 0,
						String.valueOf(activity.recommendCategoryId));
			} else if (activity.gostoreType == 12
					|| activity.gostoreType == 14) {
				StatisticsRecorder.getInstance().recordDownloadResult(activity,
						activity.appInfo.packageName, String.valueOf(activity.appInfo.appId), 0,
						String.valueOf(activity.recommendCategoryId));
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(fileName)),
					"application/vnd.android.package-archive");
			// Failure to start the installer, for example when no activity handles the intent, is
			// caught and printed, so the click does not crash the page.
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
