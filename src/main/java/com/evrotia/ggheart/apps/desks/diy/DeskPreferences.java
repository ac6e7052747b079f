/*
 * Shares one SharedPreferences file and its editor for desk settings behind a lazily created
 * singleton. loadPreferences must run before getPreferenceInt or putPreferenceInt, because both
 * use the fields it sets. A null file name falls back to "desk". clearDeskPreferences does not use
 * that state: it empties the "desk" file through the given context, and does nothing when the
 * context is null.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录一些desk用的配制文件
 * 有关SharedPereferance的使用目前统一放在这个类中
 *
 */
public final class DeskPreferences {

	private static DeskPreferences m_instance;
	private SharedPreferences m_preferences;
	private SharedPreferences.Editor m_editor;

	public void loadPreferences(Activity activity, int mode, String prefName) {
		if (prefName == null) {
			prefName = "desk";
		}
		m_preferences = activity.getSharedPreferences(prefName, mode);
		m_editor = m_preferences.edit();
	}

	public void clearDeskPreferences(Context context) {
		if (context != null) {
			SharedPreferences deskPreferences = context.getSharedPreferences("desk",
					Context.MODE_PRIVATE);
			if (deskPreferences != null) {
				deskPreferences.edit().clear().commit();
			}
		}
	}

	/**
	 * 获取 int 偏好数据
	 * @param key 键
	 * @param defaultValue 默认值
	 * @return 根据键，获取指定的键值对，如果键值对不存在，则返回默认值
	 */
	public int getPreferenceInt(String key, int defaultValue) {
		return m_preferences.getInt(key, defaultValue);
	}

	public boolean putPreferenceInt(String key, int value) {
		m_editor.putInt(key, value);
		// commit writes synchronously and returns whether the write succeeded.
		return m_editor.commit();
	}

	public static DeskPreferences getInstance() {
		if (m_instance == null) {
			m_instance = new DeskPreferences();
		}
		return m_instance;
	}
}
