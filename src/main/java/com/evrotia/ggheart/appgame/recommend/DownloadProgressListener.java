/*
 * Turns download task callbacks into messages for the activity's downloadHandler, so the cell
 * updates run on the main thread. Each message carries a Bundle whose "pkn" key holds the task's
 * package name; the what code names the event: 0 waiting, 2 progress (with "percent"), 3 complete,
 * 4 failed, 5 stopped, 7 cancelled. Completion and cancel also call into the activity directly, on
 * the callback's own thread, before they post.
 */
package com.evrotia.ggheart.appgame.recommend;

import android.os.Bundle;
import android.os.Message;

import com.evrotia.ggheart.apps.download.DownloadListener;
import com.evrotia.ggheart.apps.download.DownloadTask;

class DownloadProgressListener implements DownloadListener
{
	final AppKitsActivity activity;

	DownloadProgressListener(final AppKitsActivity act1) {
		this.activity = act1;
	}

	public void onStartDownload(DownloadTask task)
	{
	}

	public void onProgressUpdate(DownloadTask task)
	{
		// The percent is read from the task when the callback runs, so the message holds a
		// snapshot and later changes to the task do not alter it.
		Message m = new Message();
		m.what = 2;
		Bundle b = new Bundle();
		b.putString("pkn", task.getPackageName());
		b.putInt("percent", task.getProgress());
		m.obj = b;
		activity.downloadHandler.sendMessage(m);
	}

	public void onDownloadStop(DownloadTask task)
	{
		Message m = new Message();
		m.what = 5;
		Bundle b = new Bundle();
		b.putString("pkn", task.getPackageName());
		m.obj = b;
		activity.downloadHandler.sendMessage(m);
	}

	public void onDownloadFail(DownloadTask task)
	{
		Message m = new Message();
		m.what = 4;
		Bundle b = new Bundle();
		b.putString("pkn", task.getPackageName());
		m.obj = b;
		activity.downloadHandler.sendMessage(m);
	}

	public void onDownloadComplete(DownloadTask task)
	{
		// Statistics are recorded before the redraw message is posted; the task's URL is passed as
		// the id the activity matches against updateTime.
		activity.reportDownloadComplete(	task.getSavePath(), task.getUrl(),
											task.getPackageName());

		Message m = new Message();
		m.what = 3;
		Bundle b = new Bundle();
		b.putString("pkn", task.getPackageName());
		m.obj = b;
		activity.downloadHandler.sendMessage(m);
	}

	public void onWaitDownload(DownloadTask task)
	{
		Message m = new Message();
		m.what = 0;
		Bundle b = new Bundle();
		b.putString("pkn", task.getPackageName());
		m.obj = b;
		activity.downloadHandler.sendMessage(m);
	}

	public void onCancelDownloadTask(DownloadTask task)
	{
		// The state goes back to idle straight away, ahead of the message, so a later selection
		// pass sees the item as available.
		activity.resetAppState(task.getPackageName());

		Message m = new Message();
		m.what = 7;
		Bundle b = new Bundle();
		b.putString("pkn", task.getPackageName());
		m.obj = b;
		activity.downloadHandler.sendMessage(m);
	}

	/**
	 * These callbacks are ignored; this screen shows nothing for reset, destroy, exception or
	 * connection events.
	 */
	public void onResetDownloadTask(DownloadTask task)
	{

	}

	public void destory(DownloadTask task)
	{

	}

	@Override
	public void onException(DownloadTask task)
	{
	}

	@Override
	public void onConnectionSuccess(DownloadTask task)
	{

	}
}
