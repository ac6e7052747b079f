/*
 * Chooses the pixel text size for the app-center title button. It uses the Chinese dimension only
 * when the default locale's language is "zh" and the title is made entirely of CJK ideographs, and
 * the other dimension otherwise.
 */
package com.evrotia.ggheart.appgame.base.utils;

import android.util.TypedValue;
import android.widget.Button;

import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.Locale;

public class TextSizeHelper {
	
	public static void setAppGameTitleTextSize(Button btn){
		String language = Locale.getDefault().getLanguage();
		String appgameTitle = btn.getResources().getString(R.string.themestore_title_apps);
		if (language.equals("zh") && isChineseText(appgameTitle)) {
			// getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX; the
			// dimensions come from the application's resources while the title comes from the
			// button's.
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GOLauncherApp.getInstance().getResources().getDimension(R.dimen.appgame_textSize_cn));
		}else {
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, GOLauncherApp.getInstance().getResources().getDimension(R.dimen.appgame_textSize_es));
		}
	}
	
	private static boolean isChineseText(String text) {
		if (text == null || text.trim().equals("")) {
			return false;
		}else {
			// matches requires the whole string to fall in U+4E00 to U+9FA5, so a title containing
			// a space or a Latin letter returns false.
			String regexp = "[\\u4E00-\\u9FA5]+";
			
			return text.matches(regexp);
		}
	}
	
}
