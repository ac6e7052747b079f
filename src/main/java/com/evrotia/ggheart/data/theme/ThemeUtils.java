/*
 * Opens and parses configuration files shipped inside a theme package. openThemeFile tries the
 * package's assets first, then a raw resource named after the file without its extension. parseXml
 * wraps the resulting stream in a pull parser. Both return null instead of throwing, so callers
 * such as ThemeManager check for null once.
 */
package com.evrotia.ggheart.data.theme;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取主题包中的配置文件（desk.xml、config.xml 等）
 */
public class ThemeUtils {
	/**
	 * 先找主题包 assets 下的文件，再找同名（去掉扩展名）的 raw 资源；都没有返回 null
	 */
	public static InputStream openThemeFile(Context context, String pkgName, String fileName) {
		if (context == null || pkgName == null || fileName == null) {
			return null;
		}
		try {
			// The app's own package uses the given context directly. Other packages need a package
			// context, which throws when the package is missing; the outer catch handles that.
			Context themeContext = pkgName.equals(context.getPackageName()) ? context
					: context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
			try {
				return themeContext.getAssets().open(fileName);
			} catch (IOException e) {
				// not in assets: try raw
			}
			Resources res = themeContext.getResources();
			int dot = fileName.lastIndexOf('.');
			// For example, desk.xml looks up raw resource desk. A name like .hidden, whose dot is
			// at index 0, is used whole.
			String name = dot > 0 ? fileName.substring(0, dot) : fileName;
			int id = res.getIdentifier(name, "raw", pkgName);
			// getIdentifier returns 0 when nothing matches.
			if (id > 0) {
				return res.openRawResource(id);
			}
		} catch (Exception e) {
			Log.i("ThemeUtils", "openThemeFile " + pkgName + "/" + fileName + ": " + e.getMessage());
		}
		return null;
	}

	/**
	 * 输入流为 null 或无法解析时返回 null
	 */
	public static XmlPullParser parseXml(InputStream is) {
		if (is == null) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding lets the parser detect the encoding from the stream. The stream is
			// not closed here because the parser keeps reading from it as the caller pulls events.
			parser.setInput(is, null);
			return parser;
		} catch (XmlPullParserException e) {
			Log.i("ThemeUtils", "parseXml: " + e.getMessage());
			return null;
		}
	}

}
