/*
 * Adds a theme's preview bean, Resources, package, version and tab index to the GoWidgetBase
 * fields.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data;

import android.content.res.Resources;

import com.evrotia.ggheart.apps.gowidget.GoWidgetBase;
import com.evrotia.ggheart.data.theme.bean.PreviewSpecficThemeBean;

public class ThemeEditInfo extends GoWidgetBase {
	public PreviewSpecficThemeBean previewBean;
	public Resources resources = null;
	public String themePackage;
	public int tabIndex;
	public int themeVersion;

	/**
	 * -1 marks no tab and no widget, and the preview and title ids start at 0.
	 */
	public ThemeEditInfo() {
		tabIndex = -1;
		widgetId = -1;
		packageName = "";
		previewId = 0;
		titleId = 0;
	}
}
