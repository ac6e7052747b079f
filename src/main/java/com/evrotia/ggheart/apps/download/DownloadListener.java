package com.evrotia.ggheart.apps.download;

/**
 * 下载任务监听器: one callback for each flag of DownloadTask.notifyListeners, and destory when the
 * task is released.
 */
public interface DownloadListener {
	public void onStartDownload(DownloadTask task);

	public void onProgressUpdate(DownloadTask task);

	public void onDownloadComplete(DownloadTask task);

	public void onDownloadFail(DownloadTask task);

	public void onDownloadStop(DownloadTask task);

	public void onResetDownloadTask(DownloadTask task);

	public void onWaitDownload(DownloadTask task);

	public void onCancelDownloadTask(DownloadTask task);

	public void onConnectionSuccess(DownloadTask task);

	public void onException(DownloadTask task);

	public void destory(DownloadTask task);
}
