/*
 * Exposes StatisticsRecorder's tab click recording and its collected data through static calls.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.Context;

import java.util.Map;

/**
 * 游戏中心标签点击的统计，即 StatisticsRecorder 的标签统计
 */
public class StatisticsData extends StatisticsRecorder {
	public static void saveTabClick(Context context, int clickId, String tabName) {
		// Passes straight to the inherited recordTabClick.
		recordTabClick(context, clickId, tabName);
	}

	public static Map getStatisticsInfo(Context context) {
		return getStatisticsData(context);
	}
}
