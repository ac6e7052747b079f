/*
 * Provides one shared, lazily built StatisticsRecorder instance for app distribution statistics.
 */
package com.evrotia.ggheart.data.statistics;

/**
 * 应用分发的统计入口，即 StatisticsRecorder
 */
public class AppStatisticsManager extends StatisticsRecorder {
	private static AppStatisticsManager sInstance;

	/**
	 * Synchronized, so two concurrent first callers still get the same object.
	 */
	public static synchronized AppStatisticsManager getInstance() {
		if (sInstance == null) {
			sInstance = new AppStatisticsManager();
		}
		return sInstance;
	}
}
