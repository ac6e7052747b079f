package com.evrotia.ggheart.data.theme.parser;

import android.content.Context;

import com.evrotia.ggheart.data.theme.ThemeUtils;
import com.evrotia.ggheart.data.theme.bean.ThemeBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * 主题配置文件解析器的基类：打开主题包中的 mXmlFileName，交给子类解析到 createBean 创建的对象中
 */
public abstract class BaseThemeParser {
	protected String mXmlFileName;

	protected abstract ThemeBean createBean(String packageName);

	public abstract void parse(XmlPullParser parser, ThemeBean bean);

	/**
	 * 主题包中没有该文件时：mustExist 为 true 返回 null，否则返回只含默认值的对象
	 */
	public ThemeBean parseTheme(Context context, String packageName, boolean mustExist) {
		InputStream is = ThemeUtils.openThemeFile(context, packageName, mXmlFileName);
		XmlPullParser parser = ThemeUtils.parseXml(is);
		if (parser == null && mustExist) {
			return null;
		}
		ThemeBean bean = createBean(packageName);
		if (parser != null) {
			parse(parser, bean);
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
}
