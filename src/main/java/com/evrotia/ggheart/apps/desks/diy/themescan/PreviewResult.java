/*
 * Carries a bean and its locally loaded drawable inside a message 5.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

public class PreviewResult {
	public ThemeInfoBean bean;
	public Drawable drawable;
}
