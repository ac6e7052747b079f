/*
 * Reads the local and web search counters from the statistic_funtab_data preferences into a
 * ||-separated summary string, and can wipe those preferences.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.Context;
import android.content.SharedPreferences;

// 应用功能表的搜索栏使用情况
public class FunTabStatistics {

	public FunTabStatistics() {
	}

	// 获取添加了日志头的搜索统计信息
	public static String getSearchStatsSummary(Context context) {
		String summary = "";
		StringBuffer sb = new StringBuffer();
		SharedPreferences pref = context.getSharedPreferences(
				"statistic_funtab_data", Context.MODE_PRIVATE);
		if (pref == null) {
			return "";
		}

		int local = pref.getInt("local_search", 0);
		int web = pref.getInt("web_search", 0);
		sb.append(8);
		sb.append("||");
		// With counts such as local 3 and web 0 the result is "8||1||3||0"; when both are zero or
		// absent it is just "8||0".
		if (local > 0 || web > 0) {
			sb.append(1);
			sb.append("||");
			sb.append(local);
			sb.append("||");
			sb.append(web);
		} else {
			sb.append(0);
		}
		summary = sb.toString();

		return summary;
	}

	public static void clearSearchStats(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				"statistic_funtab_data", Context.MODE_PRIVATE);
		if (pref != null) {
			// Removes every key in the file, not only the two counters, and commits synchronously.
			pref.edit().clear().commit();
		}
	}

}
