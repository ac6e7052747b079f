/*
 * Turns DownloadListener callbacks into what codes on the activity's handler, so
 * AppItemDownloadHandler applies them on its own thread. The mapping is start 201, stop 202,
 * destory 203, fail 204, wait 205, progress 206 and complete 207. Reset, cancel, connection
 * success and exception send nothing.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Message;

import com.evrotia.ggheart.apps.download.DownloadListener;
import com.evrotia.ggheart.apps.download.DownloadTask;

class AppItemDownloadListener implements DownloadListener {
	final AppItemInfoAcvitity activity;

	AppItemDownloadListener(AppItemInfoAcvitity acti) {
		this.activity = acti;
	}

	@Override
	public void onStartDownload(DownloadTask task) {
		activity.handler.sendEmptyMessage(201);
	}

	@Override
	public void onWaitDownload(DownloadTask task) {
		activity.handler.sendEmptyMessage(205);
	}

	@Override
	public void onProgressUpdate(DownloadTask task) {
		// Only progress carries data, so it takes a pooled Message with the task's progress in
		// arg1; the other callbacks send empty messages.
		int progress = task.getProgress();

		Message msg = Message.obtain();
		msg.arg1 = progress;
		msg.what = 206;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onResetDownloadTask(DownloadTask task) {
		return;
	}

	@Override
	public void onCancelDownloadTask(DownloadTask task) {
		return;
	}

	@Override
	public void onDownloadComplete(DownloadTask task) {
		activity.handler.sendEmptyMessage(207);
	}

	@Override
	public void onConnectionSuccess(DownloadTask task) {
		return;
	}

	@Override
	public void onException(DownloadTask task) {
		return;
	}

	@Override
	public void onDownloadStop(DownloadTask task) {
		activity.handler.sendEmptyMessage(202);
	}

	@Override
	public void destory(DownloadTask task) {
		activity.handler.sendEmptyMessage(203);
	}

	@Override
	public void onDownloadFail(DownloadTask task) {
		activity.handler.sendEmptyMessage(204);
	}
}
