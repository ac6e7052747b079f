package com.evrotia.ggheart.apps.appmanagement.download;

import android.content.Context;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.download.SimpleDownloadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the app manager's lists how an app's download goes, as broadcast commands with the task
 * id: 11001 waiting, 11002 started, 11003 progress and 11004 done (with [Long size, Integer
 * percent], the done one also with the apk path), 11005 stopped or cancelled, 11006 failed.
 * The download service creates it by its class name.
 */
public class ApplicationDownloadListener extends SimpleDownloadListener {

	public ApplicationDownloadListener(Context context) {
		super(context);
	}

	void send(int command, DownloadTask task, Object result, boolean withProgress) {
		List progress = null;
		if (withProgress) {
			progress = new ArrayList();
			progress.add(Long.valueOf(task.getAlreadyDownloadSize()));
			progress.add(Integer.valueOf(task.getAlreadyDownloadPercent()));
		}
		GoLauncher.broadcastDefault(this, command, (int) task.getId(), result, progress);
	}

	@Override
	public void onWaitDownload(DownloadTask task) {
		send(11001, task, null, false);
	}

	@Override
	public void onStartDownload(DownloadTask task) {
		send(11002, task, null, false);
	}

	@Override
	public void onProgressUpdate(DownloadTask task) {
		send(11003, task, null, true);
	}

	@Override
	public void onDownloadComplete(DownloadTask task) {
		send(11004, task, task.getSaveFilePath(), true);
	}

	@Override
	public void onDownloadStop(DownloadTask task) {
		send(11005, task, null, false);
	}

	@Override
	public void onCancelDownloadTask(DownloadTask task) {
		send(11005, task, null, false);
	}

	@Override
	public void onDownloadFail(DownloadTask task) {
		send(11006, task, null, false);
	}
}
