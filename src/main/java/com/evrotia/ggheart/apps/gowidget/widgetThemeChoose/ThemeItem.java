package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

import android.content.res.Resources;

import com.evrotia.ggheart.data.theme.bean.PreviewSpecficThemeBean;

/**
 * Data for one theme grid entry; resId and index start at -1, title starts empty.
 */
class ThemeItem {
	public PreviewSpecficThemeBean bean;
	
    public String name;

	public Resources resources = null;

	public int resId = -1;

    public String title = "";

	public int index = -1;
}
