package com.evrotia.ggheart.apps.gowidget;

/**
 * One Go widget as R.xml.inner_widget (sourceType 0) or a plug-in package declares it.
 */
public class GoWidgetProviderInfo {
	public int id;
	/** 0: built in, else a plug-in package. */
	public int sourceType;
	public String themeName;
	public String themePackage;
	public String name;
	public String packageName;
	public String className;
	public int layoutResId;
	public int spanX;
	public int type;
	public String description;
	public String summary;
	public String extra;
	public int drawableArrayId;
	public int titleArrayId;
	public int valueArrayId;
	public int labelArrayId;
	public int dataArrayId;
	public int indexArrayId;
	public int levelArrayId;
	public int priorityArrayId;
	public int summaryArrayId;
	public int hintArrayId;
}
