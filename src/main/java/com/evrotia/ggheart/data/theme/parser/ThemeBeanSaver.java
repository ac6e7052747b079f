package com.evrotia.ggheart.data.theme.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.ArrayList;

/**
 * 保存推荐主题列表：版本、显示次数和各主题的包名、名称，按 tag 分别存放
 */
public class ThemeBeanSaver {
	public boolean saveThemes(String version, int displayCount, ArrayList themes, String tag) {
		Context context = GOLauncherApp.getAppContext();
		SharedPreferences.Editor editor = context.getSharedPreferences("recommend_themes_" + tag,
				Context.MODE_PRIVATE).edit().clear();
		editor.putString("version", version);
		editor.putInt("displaycount", displayCount);
		editor.putInt("count", themes.size());
		for (int i = 0; i < themes.size(); i++) {
			ThemeInfoBean theme = (ThemeInfoBean) themes.get(i);
			editor.putString("package" + i, theme.getPackageName());
			editor.putString("name" + i, theme.getThemeName());
		}
		return editor.commit();
	}
}
