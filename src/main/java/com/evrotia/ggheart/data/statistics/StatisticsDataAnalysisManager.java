/*
 * Shares one lazily built instance that records entrances through the inherited recordEntrance.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.Context;

/**
 * 应用管理的进入统计，即 StatisticsRecorder 的入口记录
 */
public class StatisticsDataAnalysisManager extends StatisticsRecorder {
	private static StatisticsDataAnalysisManager sInstance;

	/**
	 * Synchronized, so concurrent first calls build a single instance.
	 */
	public static synchronized StatisticsDataAnalysisManager getInstance() {
		if (sInstance == null) {
			sInstance = new StatisticsDataAnalysisManager();
		}
		return sInstance;
	}

	/**
	 * Only forwards the entrance to recordEntrance.
	 */
	public void record(Context context, int entrance) {
		recordEntrance(context, entrance);
	}
}
