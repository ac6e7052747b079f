/*
 * Gathers the default values for desktop and app drawer settings. The final constants are
 * defaults, and the few mutable statics at the end are shared by the whole process.
 */
package com.evrotia.ggheart.data.info;

/**
 * 桌面与功能表设置的默认值
 */
public class DefaultValues {
	// 桌面（主题默认风格）
	public static final int DEFAULT_GRID_ROW = 4;
	public static final int DEFAULT_GRID_COLUMN = 4;
	public static final int DEFAULT_STYLE = 0;
	public static final int DEFAULT_BACKGROUND_PATTERN = 0;
	public static final int DEFAULT_TITLE_STYLE = 1;
	/** 默认主题取此值减一，即与 ThemeInfo 的默认图标大小 0 一致 */
	public static final int DEFAULT_ICON_SIZE = 1;
	/**
	 * The press and focus defaults are the same value.
	 */
	public static final int DEFAULT_PRESS_COLOR = 0xACE501;
	public static final int DEFAULT_FOCUS_COLOR = 0xACE501;
	public static final int DEFAULT_FONT_SIZE = 0;
	public static final int DEFAULT_FONT_SIZE_TYPE = 0;
	public static final int DEFAULT_SHOW_TITLE = 1;
	public static final int DEFAULT_AUTO_STATUS_BAR = 1;
	public static final int DEFAULT_LARGE_ICON = 1;
	public static final int DEFAULT_CUSTOM_FLAG = 0;

	// 功能表
	public static final int DEFAULT_MENU_INOUT_EFFECT = 0;
	public static final int DEFAULT_MENU_HORIZONTAL_EFFECT = 0;
	public static final int DEFAULT_MENU_VERTICAL_EFFECT = 0;
	public static final int DEFAULT_APP_DRAWER_STYLE = 0;
	/**
	 * The default drawer grid is five rows by four columns, while the desktop default is four by
	 * four.
	 */
	public static final int DEFAULT_ROW_COUNT = 5;
	public static final int DEFAULT_COLUMN_COUNT = 4;
	public static final int DEFAULT_SHOW_LOCK_FLAG = 0;
	public static final int DEFAULT_FOLDER_MODE = 0;
	public static final int DEFAULT_DRAWER_THEME = 0;
	public static final int DEFAULT_SEARCH_MODE = 0;
	public static final int DEFAULT_RECOMMEND_FLAG = 1;
	public static final int DEFAULT_HIDE_APPS_FLAG = 0;
	public static final int DEFAULT_LAYOUT_STYLE = 0;
	public static final int DEFAULT_LABEL_VISIBILITY = 1;
	public static final int DEFAULT_SORT_TYPE = 0;
	public static final int DEFAULT_TAB_INDEX = 0;
	public static final int DEFAULT_GRID_SPACING = 0;
	/** 功能表进出动画的编号 */
	public static final int APPFUNC_ANIMATION = 0;

	/** 功能表列宽（像素），0 表示按屏幕均分 */
	public static int columnWidth = 0;
	/** 编辑状态下图标是否抖动 */
	public static boolean shakeEnabled = true;
	/**
	 * A separate field from shakeEnabled; changing one does not change the other.
	 */
	public static boolean iconShakeEnabled = true;
}
