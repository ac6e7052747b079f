/*
 * Applies download events to the item page's views on this handler's thread. Codes 201 to 207,
 * sent by AppItemDownloadListener, show or hide the download layout, switch the pause/resume
 * button image, set the price button and update progress. isDownloadPaused is true after 201, 205
 * and 206, and false after 202, 203, 204 and 207. AppItemPauseToggleClickListener reads this flag
 * to choose between resumeDownload and pauseDownload.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

import go.launcher.theme.KissMe.R;

class AppItemDownloadHandler extends Handler {
	final AppItemInfoAcvitity activity;

	AppItemDownloadHandler(AppItemInfoAcvitity acti) {
		this.activity = acti;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 201:// 下载开始
			activity.downloadLayout.setVisibility(View.VISIBLE);
			activity.pauseOrResumeButton
					.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.drawable.detail_download_pause));
			// Start and wait both set price button state 3; stop, delete and failure restore the
			// saved activity.priceState.
			activity.setPriceButtonState(3);
			activity.isDownloadPaused = true;
			break;

		case 202:// 暂停下载
			// Stopping leaves the download layout visible and puts the resume image on the button.
			activity.isDownloadPaused = false;
			activity.pauseOrResumeButton
					.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.drawable.detail_download_resume));
			activity.setPriceButtonState(activity.priceState);
			break;

		case 203:// 删除下载
			activity.isDownloadPaused = false;
			activity.downloadLayout.setVisibility(View.GONE);
			activity.setPriceButtonState(activity.priceState);
			break;

		case 204:// 下载失败
			// A failure shows a long toast, then resets the page the same way a delete does.
			Toast.makeText(activity,
					activity
							.getString(R.string.apps_management_download_failed),
					Toast.LENGTH_LONG).show();

			activity.isDownloadPaused = false;
			activity.downloadLayout.setVisibility(View.GONE);
			activity.setPriceButtonState(activity.priceState);
			break;

		case 205:// 等待下载
			activity.downloadLayout.setVisibility(View.VISIBLE);
			activity.pauseOrResumeButton
					.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.drawable.detail_download_pause));
			activity.setPriceButtonState(3);
			activity.isDownloadPaused = true;
			break;

		case 206:// 下载进度
			activity.downloadLayout.setVisibility(View.VISIBLE);
			activity.pauseOrResumeButton
					.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.drawable.detail_download_pause));
			// arg1 carries the progress; for example, 42 shows "42%" and sets the bar to 42, while
			// the price button is left as it is.
			int progress = msg.arg1;
			activity.isDownloadPaused = true;
			activity.downloadPercentText.setText(progress + "%");
			activity.downloadProgress.setProgress(progress);
			break;

		case 207:// 下载完成
			// Completion changes no views; it records statistics only when detailInfo is non-null,
			// passing the level as a String for types 1 and 2.
			activity.isDownloadPaused = false;
			if (activity.detailInfo != null) {
				if (activity.startGoStoreType == 1) {
					StatisticsManager.getInstance().recordIssued(
							activity, activity.detailInfo.getDisplayName(),
							String.valueOf(activity.detailInfo.getLevel()), 1);
				} else if (activity.startGoStoreType == 2) {
					AppStatisticsManager.getInstance().recordIssued(activity,
							activity.detailInfo.getDisplayName(),
							String.valueOf(activity.detailInfo.getLevel()), 1);
				} else if (activity.startGoStoreType == 12) {
					// Type 12 takes its value from StatisticsRecorder.getDownloadingSource for the
					// item's display name instead of the level.
					StatisticsRecorder.getInstance().recordIssued(activity,
							activity.detailInfo.getDisplayName(),
							StatisticsRecorder.getInstance().getDownloadingSource(
									activity, activity.detailInfo.getDisplayName()), 1);
				}
			}
			break;

		default:
			break;
		}
	}
}
