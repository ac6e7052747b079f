/*
 * Holds the launcher's desktop appearance settings as public fields with defaults and moves them
 * to and from a database row. fillContentValues writes each field under a lowercase column key,
 * and readFromCursor loads them back from the cursor's first row only when every one of those
 * columns exists. Grid setters map a level through gridSpanTable, while the grid getters clamp
 * whatever is stored. The icon helpers read dimension resources through GOLauncherApp's
 * application context and fall back to fixed values when that context is null.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import com.go.util.CommonUtils;
import com.go.util.hardware.NetworkUtils;
import com.go.util.graphics.DrawUtils;
import com.evrotia.ggheart.data.statistics.StatisticsSettings;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

/**
 * 桌面设置--主题设置--界面风格实体类
 */
public class ThemeInfo {

	public String backgroundPattern; // 背景图样
	public boolean backgroundPatternSwitch = false; // 背景图案开关
	public int backgroundPatternId = 0; // 用户背景图案id(id从0开始)
	public int backgroundPatternType = 0; // 0:用户 1:系统

	public boolean autoStatusBar = true; // 自动隐藏状态拦
	public boolean showTitle = true; // 显示程序名称
	public int gridRow = StatisticsSettings.defaultGridRows; // 桌面行数
	public int gridColumn = StatisticsSettings.defaultGridColumns; // 桌面列数
	public int style = StatisticsSettings.defaultStyle;
	public boolean autoFitItems = StatisticsSettings.defaultAutoFitItems;
	/**
	 * Each row is {level, rows, columns}; setGridRow and setGridColumn index it by level and read
	 * entry 1 or 2, so the first entry only mirrors the row index.
	 */
	private final int gridSpanTable[][] = { { 0, 4, 4 }, { 1, 4, 4 }, { 2, 5, 4 }, { 3, 5, 5 } };
	public boolean themeIconStyle = true;
	public String themeIconsPackage = "go.launcher.theme.KissMe";
	public String folderThemeIconsPackage = "go.launcher.theme.KissMe"; //文件夹图标主题
	public String ggMenuThemeIconsPackage = "go.launcher.theme.KissMe"; //菜单图标主题
	public int titleStyle = 1; // 程序名称显示类型（0:双行显示,1:显示为单行,其他:不显示）

	public boolean customAppBg = false; // 是否自定义程序抽屉背景;
	public int pressColor = 0xACE501; // 自定义按下制
	public int focusColor = 0xACE501; // 自定义聚焦颜色;

	/**
	 * Evaluated per instance at construction from the current screen density, so a density of 0.75
	 * or less starts with small icons.
	 */
	public boolean largeIcon = DrawUtils.density > 0.75;// 是否是大图标
	public int iconSize = 0; // 桌面图标大小
	
	public boolean showIconBase = true; // 是否显示图标底座

	/**
	 * Zero means the default size; getFontSize reports 12 for any value up to zero, and
	 * getFontSizeType separates zero from everything else.
	 */
	private int fontSize = 0; // 字体大小(0:默认大小)
	public boolean customTitleColor = false; // 是否自定义字体颜色
	public int titleColor = 0xFFFFFFFF; // 自定义字体颜色

	/**
	 * Runtime-only marker: neither fillContentValues nor readFromCursor touches it, so it is not
	 * persisted.
	 */
	private boolean customFlag; // 是否是自定义模式的标志
	/**
	 * 构造函数
	 */
	public ThemeInfo() {

	}

	/**
	 * 把对应参数赋值到ContentValues中
	 *
	 * @param values
	 *            : contentvalues
	 */
	public void fillContentValues(ContentValues values) {
		// A null target is silently ignored. Keys must match the names readFromCursor looks up;
		// renaming one here without the other makes every later read return false.
		if (values != null) {
			values.put("backgroundpattemswitch", CommonUtils.booleanToInt(backgroundPatternSwitch));
			values.put("backgroundpattem", backgroundPattern);
			values.put("backgroundpattemid", backgroundPatternId);
			values.put("backgroundpattemtype", backgroundPatternType);
			values.put("autostatusbar", CommonUtils.booleanToInt(autoStatusBar));
			values.put("showtitle", CommonUtils.booleanToInt(showTitle));
			values.put("gridrow", gridRow);
			values.put("gridcolumn", gridColumn);
			values.put("style", style);
			values.put("themeiconstyle", CommonUtils.booleanToInt(themeIconStyle));
			values.put("themeiconspackage", themeIconsPackage);
			values.put("folderthemeiconspackage", folderThemeIconsPackage);
			values.put("ggmenuthemeiconspackage", ggMenuThemeIconsPackage);
			values.put("autofititems", CommonUtils.booleanToInt(autoFitItems));
			values.put("titlestyle", titleStyle);
			// customAppBg, largeIcon, showIconBase and customTitleColor are put as Boolean values
			// rather than through booleanToInt; readFromCursor reads them back with getInt and
			// intToBoolean.
			values.put("customappbg", customAppBg);
			values.put("presscolor", pressColor);
			values.put("focuscolor", focusColor);
			values.put("largeicon", largeIcon);
			values.put("iconsize", iconSize);
			values.put("showiconbase", showIconBase);
			values.put("fontsize", fontSize);
			values.put("customtitlecolor", customTitleColor);
			values.put("titlecolor", titleColor);

		}
	}

	/**
	 * 从游标中读取对应的值
	 *
	 * @param cursor
	 * @return true：读取成功 false：失败
	 */
	public boolean readFromCursor(Cursor cursor) {
		boolean ret = false;

		if(cursor == null) {
			return ret;
		}
		// Only the first row is read; a null or empty cursor returns false and leaves every field
		// at its current value.
		ret = cursor.moveToFirst();
		if (!ret) {
			return ret;
		}

		int patternSwitchIndex = cursor.getColumnIndex("backgroundpattemswitch");
		int patternIndex = cursor.getColumnIndex("backgroundpattem");
		int patternIdIndex = cursor.getColumnIndex("backgroundpattemid");
		int patternTypeIndex = cursor.getColumnIndex("backgroundpattemtype");
		int autoStatusBarIndex = cursor.getColumnIndex("autostatusbar");
		int showTitleIndex = cursor.getColumnIndex("showtitle");
		int gridRowIndex = cursor.getColumnIndex("gridrow");
		int gridColumnIndex = cursor.getColumnIndex("gridcolumn");
		int styleIndex = cursor.getColumnIndex("style");
		int themeIconStyleIndex = cursor.getColumnIndex("themeiconstyle");
		int themeIconsPackageIndex = cursor.getColumnIndex("themeiconspackage");
		int autoFitItemsIndex = cursor.getColumnIndex("autofititems");
		int titleStyleIndex = cursor.getColumnIndex("titlestyle");
		int customAppBgIndex = cursor.getColumnIndex("customappbg");
		int pressColorIndex = cursor.getColumnIndex("presscolor");
		int focusColorIndex = cursor.getColumnIndex("focuscolor");
		int largeIconIndex = cursor.getColumnIndex("largeicon");
		int folderThemeIconsPackageIndex = cursor.getColumnIndex("folderthemeiconspackage");
		int ggMenuThemeIconsPackageIndex = cursor.getColumnIndex("ggmenuthemeiconspackage");
		int iconSizeIndex = cursor.getColumnIndex("iconsize");
		int showIconBaseIndex = cursor.getColumnIndex("showiconbase");
		int fontSizeIndex = cursor.getColumnIndex("fontsize");
		int customTitleColorIndex = cursor.getColumnIndex("customtitlecolor");
		int titleColorIndex = cursor.getColumnIndex("titlecolor");

		// All-or-nothing: if any single column is missing (index -1), no field is assigned and
		// false is returned, although the cursor has already moved to its first row.
		if (-1 == patternSwitchIndex || -1 == patternIndex || -1 == patternIdIndex || -1 == patternTypeIndex || -1 == autoStatusBarIndex || -1 == showTitleIndex || -1 == gridRowIndex || -1 == gridColumnIndex || -1 == styleIndex || -1 == themeIconStyleIndex || -1 == themeIconsPackageIndex || -1 == autoFitItemsIndex || -1 == titleStyleIndex || -1 == customAppBgIndex || -1 == pressColorIndex || -1 == focusColorIndex || -1 == largeIconIndex|| -1==folderThemeIconsPackageIndex||-1==ggMenuThemeIconsPackageIndex|| -1==iconSizeIndex || -1==showIconBaseIndex|| -1==fontSizeIndex|| -1==customTitleColorIndex|| -1==titleColorIndex) {
			ret = false;
		} else {
			backgroundPatternSwitch = CommonUtils.intToBoolean(cursor.getInt(patternSwitchIndex));
			backgroundPattern = cursor.getString(patternIndex);
			backgroundPatternId = cursor.getInt(patternIdIndex);
			backgroundPatternType = cursor.getInt(patternTypeIndex);

			autoStatusBar = CommonUtils.intToBoolean(cursor.getInt(autoStatusBarIndex));
			showTitle = CommonUtils.intToBoolean(cursor.getInt(showTitleIndex));

			gridRow = cursor.getInt(gridRowIndex);
			gridColumn = cursor.getInt(gridColumnIndex);
			style = cursor.getInt(styleIndex);
			themeIconStyle = CommonUtils.intToBoolean(cursor.getInt(themeIconStyleIndex));
			themeIconsPackage = cursor.getString(themeIconsPackageIndex);
			autoFitItems = CommonUtils.intToBoolean(cursor.getInt(autoFitItemsIndex));
			titleStyle = cursor.getInt(titleStyleIndex);
			customAppBg = CommonUtils.intToBoolean(cursor.getInt(customAppBgIndex));
			pressColor = cursor.getInt(pressColorIndex);
			focusColor = cursor.getInt(focusColorIndex);
			largeIcon = CommonUtils.intToBoolean(cursor.getInt(largeIconIndex));
			folderThemeIconsPackage = cursor.getString(folderThemeIconsPackageIndex);
			ggMenuThemeIconsPackage = cursor.getString(ggMenuThemeIconsPackageIndex);
			iconSize = cursor.getInt(iconSizeIndex);
			showIconBase = CommonUtils.intToBoolean(cursor.getInt(showIconBaseIndex));
			fontSize = cursor.getInt(fontSizeIndex);
			customTitleColor = CommonUtils.intToBoolean(cursor.getInt(customTitleColorIndex));
			titleColor = cursor.getInt(titleColorIndex);
		}

		return ret;
	}

	/**
	 * 按档位(0-3，越界时取1)设置桌面行数
	 *
	 * @param row
	 */
	public void setGridRow(int row) {
		// Levels outside 0-3 fall back to level 1; for example, level 2 gives gridSpanTable[2][1]
		// = 5 rows, and level 9 gives 4.
		row = row < 0 || row > 3 ? 1 : row;
		gridRow = gridSpanTable[row][1];
	}

	/**
	 * 按档位(0-3，越界时取1)设置桌面列数
	 *
	 * @param column
	 */
	public void setGridColumn(int column) {

		// Same fallback as setGridRow but reads the columns entry, so level 3 gives 5 columns and
		// level -1 gives 4.
		column = column < 0 || column > 3 ? 1 : column;
		gridColumn = gridSpanTable[column][2];
	}

	/**
	 * 取得桌面行数
	 *
	 * @return
	 */
	public int getGridRow() {
		// Values loaded by readFromCursor bypass setGridRow, so anything outside 3-10, such as 0
		// from an unset column, is reported as 4.
		return gridRow >= 3 && gridRow <= 10 ? gridRow : 4;
	}

	/**
	 * 取得桌面列数
	 *
	 * @return
	 */
	public int getGridColumn() {
		return gridColumn >= 3 && gridColumn <= 10 ? gridColumn : 4;
	}

	/**
	 * 程序名称的显示/隐藏
	 * 
	 * @return
	 */
	public boolean isTitleShown() {
		// Style 0 (two lines) and 1 (single line) both show names; any other value hides them.
		return titleStyle == 0 || titleStyle == 1;
	}

	/**
	 * 程序名称是否为单行显示
	 * 
	 * @return
	 */
	public boolean isTitleStyleOne() {
		return titleStyle == 1;
	}

	public void setCustomFlag(boolean flag) {
		customFlag = flag;
	}

	public boolean getCustomFlag() {
		return customFlag;
	}
	
	public void setLargeIcon(int iconSize) {
		// The parameter shadows the iconSize field, which stays unchanged; only the value 1 turns
		// large icons on.
		if (iconSize == 1) {
			largeIcon = true;
		} else {
			largeIcon = false;
		}
	}
	
	/**
	 * 获取图标大小
	 * 
	 * @return 1:大图标; 2:小图标; 3:自定义图标
	 */
	public int getIconType() {
		int type = 2;
		Context context = GOLauncherApp.getAppContext();
		if (context != null) {
			// The threshold for the custom type is the pixel size of screen_icon_size divided by
			// 1.5; for example, 72 px gives 48.
			int normalIconSize = (int) (context.getResources().getDimensionPixelSize(
					R.dimen.screen_icon_size) / 1.5f);
			// largeIcon takes precedence; otherwise a stored iconSize at or above the threshold
			// counts as custom (3), and anything smaller stays small (2). Without a context the
			// result is always 2.
			if (largeIcon) {
				type = 1;
			} else if (iconSize >= normalIconSize) {
				type = 3;
			}  
		}
		return type;
	}
	
	/**
	 * 获取图标字体大小
	 * 
	 * @return 字体大小
	 */
	public int getFontSize() {
		// A negative stored size also yields 12, yet getFontSizeType reports it as custom because
		// it is not zero.
		return fontSize <= 0 ? 12 : fontSize;
	}
	
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	
	/**
	 * 获取图标字体大小类型
	 * 
	 * @return 1:默认; 2:自定义
	 */
	public int getFontSizeType() {
		return fontSize == 0 ? 1 : 2;
	}
	
	/**
	 * 获取图标像素大小
	 * 
	 * @return 图标像素大小
	 */
	public int getPixelIconSize() {
		int iconType = getIconType();
		return computeIconPixelSize(iconType);
	}
	
	/**
	 * Returns 72 when no application context exists; otherwise it starts from screen_icon_size,
	 * truncating the float dimension to whole pixels.
	 */
	public int computeIconPixelSize(int iconType) {
		int result = 72;
		Context context = GOLauncherApp.getAppContext();
		if (context != null) {
			Resources resources = context.getResources();
			result = (int) resources.getDimension(R.dimen.screen_icon_size);
			// Order matters: type 1 always uses screen_icon_large_size, then a large screen
			// overrides both the small and custom types with NetworkUtils.largeScreenIconSize, and
			// only on other screens does type 3 use the stored iconSize.
			if (iconType == 1) {
				result = (int) resources.getDimension(R.dimen.screen_icon_large_size);
			} else if (NetworkUtils.isLargeScreen()) {
				// 在大屏机上
				result = NetworkUtils.largeScreenIconSize;
			} else if (iconType == 3) {
				result = iconSize;
			}
		}
		return result;
	}
}
