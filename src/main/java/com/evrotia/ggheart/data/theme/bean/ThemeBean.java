package com.evrotia.ggheart.data.theme.bean;

/**
 * 主题包中一个配置文件解析出的数据的基类
 */
public class ThemeBean {
	public static final int THEMEBEAN_TYPE_DESK = 1;
	public static final int THEMEBEAN_TYPE_FUNCAPP = 2;
	public static final int THEMEBEAN_TYPE_APPDATA = 3;
	public static final int THEMEBEAN_TYPE_DRAWRESOURCE = 4;

	public int type;
	public String packageName;

	public ThemeBean() {
	}

	public ThemeBean(String pk) {
		packageName = pk;
	}

	public String getPackageName() {
		return packageName;
	}
}
