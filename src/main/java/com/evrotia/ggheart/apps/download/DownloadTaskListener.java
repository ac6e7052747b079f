package com.evrotia.ggheart.apps.download;

/**
 * DownloadManager's queue listener: actions 1 (add), 2 (remove) and 3 (cancel).
 */
public interface DownloadTaskListener {
	public void onTaskAdded(DownloadTask task);

	public void onTaskRemoved(DownloadTask task);

	public void onTaskCancelled(DownloadTask task);
}
