/*
 * Runs the subclass's save hook each time the screen stops. Starts child screens so that a missing
 * or forbidden target is only logged.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.util.Log;

/**
 * 设置界面的基类：子类在 onCreate 中加载各自的 preference xml，在 cleanupOnStop 中保存修改。
 */
public abstract class BaseSettingPreference extends PreferenceActivity {
	private static final String TAG = "BaseSettingPreference";

	@Override
	protected void onStop() {
		super.onStop();
		// This runs after super.onStop on every stop, not only when the activity finishes.
		cleanupOnStop();
	}

	/**
	 * 界面停止时保存修改过的设置，子类覆盖时先调用 super。
	 */
	protected void cleanupOnStop() {
	}

	/**
	 * 启动子界面，找不到目标时只记录日志而不退出设置界面。
	 */
	public void startActivityForResultSafely(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "no activity for " + intent, e);
		} catch (SecurityException e) {
			Log.w(TAG, "not allowed to start " + intent, e);
		}
	}
}
