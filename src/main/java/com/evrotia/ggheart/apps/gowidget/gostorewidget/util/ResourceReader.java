/*
 * Opens assets bundled in another installed package and builds XML pull parsers over streams. Both
 * helpers signal failure by returning null instead of throwing, so callers must null-check. The
 * stream from openPackageAsset can be passed straight to createXmlParser.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 资源读取器
 */
public class ResourceReader {
	/**
	 * 创建XML解析器
	 * @param inputStream 输入流
	 * @return XML解析器，失败时返回null
	 */
	public static XmlPullParser createXmlParser(InputStream inputStream) {
		XmlPullParser xmlPullParser = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			xmlPullParser = factory.newPullParser();
			// A null encoding makes the parser detect the encoding from the stream itself.
			xmlPullParser.setInput(inputStream, null);
		} catch (XmlPullParserException e) {
			Log.w("Exception", "XmlPullParserException");
			xmlPullParser = null;
		} catch (Exception e) {
			Log.w("Exception", "Exception");
			xmlPullParser = null;
		}
		return xmlPullParser;
	}

	/**
	 * 根据包名和资源路径打开相应的Asset资源。
	 * @param context 上下文
	 * @param packageName 包名
	 * @param path 资源路径
	 * @return 相应的Asset资源
	 */
	public static InputStream openPackageAsset(Context context, String packageName, String path) {
		InputStream stream = null;
		// Any null argument skips the lookup and returns null.
		if (context != null && packageName != null && path != null) {
			try {
				// Loads the named package's resources, so its assets are read rather than this
				// app's; a package that is not installed throws NameNotFoundException.
				Resources resources = context.getPackageManager().getResourcesForApplication(
						packageName);
				stream = resources.getAssets().open(path);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The stream is left open here; closing it is the caller's job.
		return stream;
	}
}
