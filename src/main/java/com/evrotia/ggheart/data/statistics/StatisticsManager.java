/*
 * Provides one shared, lazily built StatisticsRecorder instance for the game and app centers.
 */
package com.evrotia.ggheart.data.statistics;

/**
 * 游戏中心、应用中心的统计入口，即 StatisticsRecorder
 */
public class StatisticsManager extends StatisticsRecorder {
	private static StatisticsManager sInstance;

	/**
	 * Synchronized, so concurrent first calls build a single instance.
	 */
	public static synchronized StatisticsManager getInstance() {
		if (sInstance == null) {
			sInstance = new StatisticsManager();
		}
		return sInstance;
	}
}
