package com.evrotia.ggheart.apps.gowidget;

/**
 * Common fields of a widget style item and of a theme item of the widget editor.
 */
public abstract class GoWidgetBase {
	public int iconId;
	public String title;
	public int data;
	public int itemIndex;
	public int widgetId;
	public String packageName;
	public int previewId;
	public int titleId;
}
