package com.evrotia.ggheart.apps.gowidget.gostorewidget.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.BaseInfo;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ConfigInfo;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.WidgetItemInfo;

import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;

/**
 * 主题样式: reads a store widget's style from a theme package's XML and gives the theme's
 * drawables by name. Each attribute of the XML's elements sets the info's text field of that name
 * (title="gostore_title_bg"); each "param" element's value attribute is a parameter in order.
 */
public class DrawableFactory {
	private final Resources res;
	private final String packageName;

	public DrawableFactory(Resources res, String packageName) {
		this.res = res;
		this.packageName = packageName;
	}

	/** Reads the XML into info; false when it is not well formed. */
	public boolean parse(XmlPullParser parser, BaseInfo info) {
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if ("param".equals(parser.getName()) && info instanceof ConfigInfo) {
					((ConfigInfo) info).addParam(parser.getAttributeValue(null, "value"));
					continue;
				}
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					setField(info, parser.getAttributeName(i), parser.getAttributeValue(i));
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean loadConfig(XmlPullParser parser, WidgetItemInfo info) {
		return parse(parser, info);
	}

	private static void setField(BaseInfo info, String name, String value) {
		try {
			Field field = info.getClass().getField(name);
			if (field.getType() == String.class) {
				field.set(info, value);
			}
		} catch (NoSuchFieldException e) {
			// not a style field of this widget
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/** The theme's drawable of that name, or null. */
	public Drawable getDrawable(String name) {
		if (res == null || name == null) {
			return null;
		}
		int id = res.getIdentifier(name, "drawable", packageName);
		return id == 0 ? null : res.getDrawable(id);
	}

	/** The launcher's own drawable of that name, or null. */
	public Drawable loadDrawable(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id == 0 ? null : context.getResources().getDrawable(id);
	}
}
