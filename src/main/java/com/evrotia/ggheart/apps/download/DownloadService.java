/*
 * A start-only service: each start command looks up the task whose id is in the intent and, if the
 * manager's map holds it, launches a DownloadStartTask for it.
 */
package com.evrotia.ggheart.apps.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {
	int startCount = 0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startCount++;
		if (intent != null) {
			// -1 marks a missing id here, unlike the receiver's Long.MIN_VALUE; an id the map does
			// not hold is ignored.
			Long downloadTaskId = intent.getLongExtra("download_task_id_key", -1L);
			if (downloadTaskId.longValue() != -1L) {
				DownloadManager downloadManager = DownloadManager.getInstance(getApplication());
				if (downloadManager != null && downloadManager.getTasks() != null) {
					DownloadTask downloadTask = (DownloadTask) downloadManager.getTasks().get(downloadTaskId);
					if (downloadTask != null) {
						startDownload(downloadTask);
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void startDownload(DownloadTask task) {
		if (task != null) {
			new DownloadStartTask(this, task).execute(new Object());
		}
	}

}
