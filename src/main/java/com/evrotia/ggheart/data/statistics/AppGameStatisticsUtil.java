package com.evrotia.ggheart.data.statistics;

import android.content.Context;

import java.util.Map;

/**
 * 游戏中心的统计：打开游戏中心时按入口、进入方式和样式记一次进入
 */
public class AppGameStatisticsUtil {
	/**
	 * @param entryId 入口
	 * @param data 此前记下的统计数据（由统计中心上报，这里不改动）
	 * @param style 界面样式
	 */
	public static void saveStatistics(Context context, int entryId, Map data, int style) {
		StatisticsPrefs.recordEntryCount(context, entryId, StatisticsRecorder.getEnterState(context),
				style);
	}
}
