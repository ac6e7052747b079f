/*
 * Keeps integer counters in a private SharedPreferences file, either adding to the stored value of
 * a key or replacing it.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.ggheart.launcher.GOLauncherApp;

/**
 * 测试版的功能使用统计，按键累计或设置数值，存在以 getTag() 命名的 SharedPreferences 中
 */
public class FunctionalStatistic {
	public enum Rule {
		/** 在原值上累加 */
		RULE_ADDVALUE,
		/** 替换原值 */
		RULE_SETVALUE
	}

	private static final String TAG = "functional_statistic";

	public String getTag() {
		return TAG;
	}

	public void record(Rule rule, String key, int value) {
		Context context = GOLauncherApp.getAppContext();
		// Without an application context or a key, nothing is recorded.
		if (context == null || key == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// A missing key counts as 0. With 3 stored and value 2, RULE_ADDVALUE stores 5, while
		// RULE_SETVALUE stores 2.
		int newValue = rule == Rule.RULE_ADDVALUE ? prefs.getInt(key, 0) + value : value;
		prefs.edit().putInt(key, newValue).commit();
	}
}
