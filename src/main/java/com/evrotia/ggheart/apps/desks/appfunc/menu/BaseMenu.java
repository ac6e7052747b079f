/*
 * Common base for the popup menus. It holds the host activity, the theme provider and the current
 * PopupWindow, and requires subclasses to report whether the menu is showing and to dismiss it.
 */
package com.evrotia.ggheart.apps.desks.appfunc.menu;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;

public abstract class BaseMenu implements View.OnKeyListener
{
	protected Activity activity;
	protected AppFuncThemeProvider themeConfig;
	protected PopupWindow popupWindow;
	
	public abstract boolean isShowing();
	
	public abstract void dismiss();
}
