/*
 * Relays download task callbacks to the detail page's handler as message codes, so that the view
 * changes happen in AppDetailHandler. The codes are: start 201, waiting 205, progress 206, stop
 * 202, failure 204, completion 207 and destroy 203. The connection, cancel, reset and exception
 * callbacks send nothing.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Message;

import com.evrotia.ggheart.apps.download.DownloadListener;
import com.evrotia.ggheart.apps.download.DownloadTask;

class DetailDownloadListener implements DownloadListener {
	final AppDetailActivity activity;

	DetailDownloadListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartDownload(final DownloadTask task) {
		activity.handler.sendEmptyMessage(201);
	}

	@Override
	public void onProgressUpdate(DownloadTask downloadTask) {
		// Throttles progress updates to at most one every 500 ms. Example: after a post at 1000
		// ms, a callback at 1300 (interval 300) is dropped; one at 1600 (interval 600) is posted
		// and the timestamp becomes 1600.
		final long now = System.currentTimeMillis();
		final long interval = now - activity.downloadTimestamp;
		if (interval > 500) {
			activity.downloadTimestamp = now;
			int progress = downloadTask.getProgress();
			// arg1 carries the task's progress, which handler case 206 shows as a percent.
			Message msg = Message.obtain();
			msg.arg1 = progress;
			msg.what = 206;
			activity.handler.sendMessage(msg);
		}
	}

	/** 下载完成   */
	@Override
	public void onDownloadComplete(final DownloadTask task) {
		activity.handler.sendEmptyMessage(207);
	}

	@Override
	public void onDownloadFail(final DownloadTask task) {
		activity.handler.sendEmptyMessage(204);
	}

	@Override
	public void onDownloadStop(DownloadTask downloadTask) {
		activity.handler.sendEmptyMessage(202);
	}

	@Override
	public void onWaitDownload(DownloadTask downloadTask) {
		activity.handler.sendEmptyMessage(205);
	}

	@Override
	public void onConnectionSuccess(DownloadTask downloadTask) {

	}

	@Override
	public void onCancelDownloadTask(DownloadTask downloadTask) {

	}

	@Override
	public void onResetDownloadTask(DownloadTask downloadTask) {

	}

	@Override
	public void onException(DownloadTask downloadTask) {

	}

	@Override
	public void destory(final DownloadTask downloadTask) {
		activity.handler.sendEmptyMessage(203);
	}
}
