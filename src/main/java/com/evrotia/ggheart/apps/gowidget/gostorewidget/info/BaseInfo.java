package com.evrotia.ggheart.apps.gowidget.gostorewidget.info;

/**
 * Shared by the info classes. ConfigInfo.clearFields resets extraText, but
 * WidgetItemInfo.clearFields does not.
 */
public abstract class BaseInfo {

	/**
	 * 子类可使用的文本字段
	 */
	public String extraText;
	/** The theme package the style comes from. */
	public String themePackage;
}
