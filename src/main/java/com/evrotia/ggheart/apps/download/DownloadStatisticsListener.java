/*
 * Reports the outcome of each task removed from DownloadManager to one statistics recorder, chosen
 * by the task's priority.
 */
package com.evrotia.ggheart.apps.download;

import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;
import com.evrotia.ggheart.launcher.GOLauncherApp;

/**
 * DownloadManager.getInstance registers one instance. Only removals are acted on, because
 * removeTask notifies after setting state 5 or 6.
 */
public class DownloadStatisticsListener implements DownloadTaskListener {

	@Override
	public void onTaskAdded(DownloadTask task) {
	}

	@Override
	public void onTaskRemoved(DownloadTask task) {
		recordStatistics(task);
	}

	@Override
	public void onTaskCancelled(DownloadTask task) {
	}
	
	/**
	 * Priority 1 goes to StatisticsManager, 2 or 13 to AppStatisticsManager, and 12 or 14 to
	 * StatisticsRecorder. Other priorities report nothing, and so does an id of Long.MIN_VALUE or
	 * a priority of Integer.MAX_VALUE.
	 */
	private void recordStatistics(DownloadTask task) {
		// 上报Kpi统计
		if (task != null) {
			int priority = task.getPriority();

			switch (task.getState()) {
				// State 5 reports result 1.
				case 5 : { // 下载结束,成功
					// Kpi分析
					if (task.getId() != Long.MIN_VALUE && priority != Integer.MAX_VALUE) {
						if (priority == 1) {
							StatisticsManager.getInstance().finishDownload(GOLauncherApp.getAppContext(), task.getPackageName(),
									String.valueOf(task.getId()), 1); // 下载结束，上报下载结果1表示成功
						} else if (priority == 2 || priority == 13) {
							AppStatisticsManager.getInstance().finishDownload(GOLauncherApp.getAppContext(), task.getPackageName(),
									String.valueOf(task.getId()), 1);
						} else if (priority == 12 || priority == 14) {
							StatisticsRecorder.getInstance().finishDownload(
									GOLauncherApp.getAppContext(), task.getPackageName(),
									String.valueOf(task.getId()), 1);
						}
					}

					break;
				}

				// State 6 uses the same priority mapping with result 0, so only the one matching
				// recorder is called; any other state reports nothing.
				case 6 : { // 下载未成功

					// Kpi分析
					if (task.getId() != Long.MIN_VALUE && priority != Integer.MAX_VALUE) {
						// On failure every recorder gets finishDownload with result 0.
						if (priority == 1) {
							StatisticsManager.getInstance().finishDownload(GOLauncherApp.getAppContext(), task.getPackageName(),
									String.valueOf(task.getId()), 0);// 下载结束，上报下载结果0表示失败
						} else if (priority == 2 || priority == 13) {
							AppStatisticsManager.getInstance().finishDownload(GOLauncherApp.getAppContext(), task.getPackageName(),
									String.valueOf(task.getId()), 0);
						} else if (priority == 12 || priority == 14) {
							StatisticsRecorder.getInstance().finishDownload(
									GOLauncherApp.getAppContext(), task.getPackageName(),
									String.valueOf(task.getId()), 0);
						}
					}
					break;
				}
				
			}
		}
	}
}
