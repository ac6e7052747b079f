/*
 * Turns download and loading messages into changes to AppDetailActivity's views;
 * DetailDownloadListener and LoadAppItemRunnable post these messages. Codes 201, 205 and 206 show
 * the download panel with the pause image and set isPaused to true. Code 202 shows the resume
 * image. Codes 203, 204 and 207 hide the panel, and 220 and 221 end the loading state. Cases 201
 * to 207 first return without any change if a view they touch is null.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import go.launcher.theme.KissMe.R;

class AppDetailHandler extends Handler {
	final AppDetailActivity activity;

	AppDetailHandler(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Progress update: arg1 carries the percent, so an arg1 of 42 shows "42%" and sets the
			// bar to 42.
			case 206 :
				if (activity.actionButton == null || activity.downloadLayout == null
						|| activity.pauseResumeButton == null || activity.downloadPercent == null
						|| activity.downloadProgress == null) {
					return;
				}
				activity.actionButton.setVisibility(View.INVISIBLE);
				activity.downloadLayout.setVisibility(View.VISIBLE);
				activity.pauseResumeButton.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.detail_download_pause));
				final int percent = msg.arg1;
				// isPaused is the flag DetailToggleClickListener reads to choose between
				// startDownload and pauseDownload.
				activity.isPaused = true;
				activity.downloadPercent.setText(percent + "%");
				activity.downloadProgress.setProgress(percent);
				break;
			case 205 :
				if (activity.detailLayout == null || activity.actionButton == null
						|| activity.downloadLayout == null || activity.pauseResumeButton == null) {
					return;
				}
				// Code 205 makes exactly the same view changes as code 201 below.
				activity.setActionState(3);
				activity.actionButton.setVisibility(View.INVISIBLE);
				activity.downloadLayout.setVisibility(View.VISIBLE);
				activity.pauseResumeButton.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.detail_download_pause));
				activity.isPaused = true;
				break;
			case 202 :
				if (activity.detailLayout == null || activity.actionButton == null
						|| activity.pauseResumeButton == null) {
					return;
				}
				activity.isPaused = false;
				// 恢复显示图标
				activity.pauseResumeButton.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.detail_download_resume));
				// Reapplies the stored actionState, so the action button is redrawn for the state
				// held before the download began.
				activity.setActionState(activity.actionState);
				if (activity.actionButton != null) {
					activity.actionButton.setVisibility(View.INVISIBLE);
				}
				break;
			case 201 :
				if (activity.detailLayout == null || activity.actionButton == null
						|| activity.downloadLayout == null || activity.pauseResumeButton == null) {
					return;
				}
				activity.setActionState(3);
				activity.actionButton.setVisibility(View.INVISIBLE);
				activity.downloadLayout.setVisibility(View.VISIBLE);
				activity.pauseResumeButton.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.detail_download_pause));
				activity.isPaused = true;
				break;
			case 203 :
				if (activity.detailLayout == null || activity.actionButton == null
						|| activity.downloadLayout == null) {
					return;
				}
				activity.isPaused = false;
				activity.downloadLayout.setVisibility(View.GONE);
				activity.setActionState(activity.actionState);
				break;
			case 204 :
				if (activity.detailLayout == null || activity.actionButton == null
						|| activity.downloadLayout == null) {
					return;
				}
				// Code 204 shows a long toast with the failure text and then resets the views the
				// same way as code 203.
				Toast.makeText(activity, activity
						.getString(R.string.apps_management_download_failed), Toast.LENGTH_LONG)
						.show();
				activity.isPaused = false;
				activity.downloadLayout.setVisibility(View.GONE);
				activity.setActionState(activity.actionState);
				break;
			case 207 :
				if (activity.detailLayout == null || activity.actionButton == null
						|| activity.downloadLayout == null) {
					return;
				}
				activity.isPaused = false;
				// Completion sets action state 6 instead of reapplying the stored state, then
				// hides the download panel.
				activity.setActionState(6);
				activity.downloadLayout.setVisibility(View.GONE);
				break;
			case 220 :
				activity.showEmptyView();
				break;
			case 221 :
				// Skips rendering if appInfo is null when the message is handled.
				if (activity.appInfo != null) {
					activity.removeLoadingView();
					activity.showAppDetail(activity.appInfo);
					// The loading view is removed first, then the details are drawn, and the
					// download views are set up last.
					activity.initDownloadViews();
				}
				break;
			default :
				break;
		}
	}
}
