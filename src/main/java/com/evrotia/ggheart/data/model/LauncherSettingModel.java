/*
 * Reads and writes the launcher's stored settings through the inherited mDatabase helper: desktop
 * theme, screen effect, gesture, orientation, screen indicator, advanced settings, per-theme slot
 * values, shortcut theme flags and fonts. Each getter runs a query and lets an info object read
 * itself from the cursor. It turns a null cursor, a failed read or an SQLiteException into a null
 * result and closes any cursor it got. Each insert or update lets the info object fill a fresh
 * ContentValues and hands it to the matching database call. Slot positions 0 to 4 map to the same
 * SettingKeys columns in both the read and the write path.
 */
package com.evrotia.ggheart.data.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.data.table.ColumnMapper;
import com.evrotia.ggheart.data.tables.DataTableNames;
import com.evrotia.ggheart.data.tables.SettingKeys;
import com.evrotia.ggheart.data.tables.ThemeColumns;
import com.evrotia.ggheart.data.info.AdvancedSettingsInfo;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.DefaultValues;
import com.evrotia.ggheart.data.info.GestureInfo;
import com.evrotia.ggheart.data.info.OrientationInfo;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;
import com.evrotia.ggheart.data.info.ScreenIndicatorSettings;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.go.util.CommonUtils;

import java.util.ArrayList;

public class LauncherSettingModel extends BaseModel implements Disposable {

	public LauncherSettingModel(Context context) {
		super(context);
	}

	/**
	 * Returns null when the query yields no cursor, when ThemeInfo.readFromCursor reports false,
	 * or when an SQLiteException is thrown; otherwise it returns the filled ThemeInfo. The finally
	 * block closes the cursor on each of these paths, including the exception path. The later info
	 * getters in this class follow the same shape.
	 */
	public ThemeInfo getDesktopInfo() {
		ThemeInfo info = null;
		Cursor cursor = mDatabase.queryDesktop();
		try {
			if (cursor != null) {
				info = new ThemeInfo();
				if (!info.readFromCursor(cursor)) {
					info = null;
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			info = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * updateDesktopInfo goes to updateDesktop and insertDesktopInfo goes to insertDesktop. The other
	 * update/insert pairs below follow the same pattern.
	 */
	public void updateDesktopInfo(ThemeInfo info) {
		ContentValues values = new ContentValues();
		info.fillContentValues(values);
		mDatabase.updateDesktop(values);
	}

	public void insertDesktopInfo(ThemeInfo info) {
		ContentValues values = new ContentValues();
		info.fillContentValues(values);
		mDatabase.insertDesktop(values);
	}

	public void clearDesktopInfo() {
		mDatabase.deleteAllFromTable("desktop");
	}

	public ScreenEffectInfo getDynamicEffectInfo() {
		ScreenEffectInfo info = null;
		Cursor cursor = mDatabase.queryDynamicEffect();
		try {
			if (cursor != null) {
				info = new ScreenEffectInfo();
				if (!info.readValues(cursor)) {
					info = null;
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			info = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	public void updateDynamicEffectInfo(ScreenEffectInfo info) {
		ContentValues values = new ContentValues();
		info.writeValues(values);
		mDatabase.updateDynamicEffect(values);
	}

	public void insertDynamicEffectInfo(ScreenEffectInfo info) {
		ContentValues values = new ContentValues();
		info.writeValues(values);
		mDatabase.insertDynamicEffect(values);
	}

	public void clearDynamicEffectInfo() {
		mDatabase.deleteAllFromTable("dynamiceffect");
	}

	/**
	 * Same null rules as getDesktopInfo, but gestureId is passed to queryGesture, so the caller
	 * chooses which gesture record is read.
	 */
	public GestureInfo getGestureInfo(int gestureId) {
		GestureInfo info = null;
		Cursor cursor = mDatabase.queryGesture(gestureId);
		try {
			if (cursor != null) {
				info = new GestureInfo();
				if (!info.readValues(cursor)) {
					info = null;
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			info = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	public void updateGestureInfo(int gestureId, GestureInfo info) {
		ContentValues values = new ContentValues();
		info.writeValues(values);
		mDatabase.updateGesture(gestureId, values);
	}

	public void insertGestureInfo(int gestureId, GestureInfo info) {
		ContentValues values = new ContentValues();
		info.writeValues(values);
		mDatabase.insertGesture(gestureId, values);
	}

	public void deleteGestureInfo(int gestureId) {
		// The where clause is built by concatenating the int, so gestureId 3 gives "gestureid =
		// 3"; an int cannot carry quotes into the clause.
		mDatabase.deleteWhere("gesture", "gestureid = " + gestureId);
	}

	public OrientationInfo getGravityInfo() {
		OrientationInfo info = null;
		Cursor cursor = mDatabase.queryGravity();
		try {
			if (cursor != null) {
				info = new OrientationInfo();
				if (!info.readFromCursor(cursor)) {
					info = null;
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			info = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	public void updateGravityInfo(OrientationInfo info) {
		ContentValues values = new ContentValues();
		info.writeToValues(values);
		mDatabase.updateGravity(values);
	}

	public void insertGravityInfo(OrientationInfo info) {
		ContentValues values = new ContentValues();
		info.writeToValues(values);
		mDatabase.insertGravity(values);
	}

	public void clearGravityInfo() {
		mDatabase.deleteAllFromTable("gravity");
	}

	public ScreenIndicatorSettings getScreenSettingInfo() {
		ScreenIndicatorSettings info = null;
		Cursor cursor = mDatabase.queryScreenSetting();
		try {
			if (cursor != null) {
				info = new ScreenIndicatorSettings();
				if (!info.readFromCursor(cursor)) {
					info = null;
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			info = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	public void updateScreenSettingInfo(ScreenIndicatorSettings info) {
		ContentValues values = new ContentValues();
		info.writeToValues(values);
		mDatabase.updateScreenSetting(values);
	}

	public void insertScreenSettingInfo(ScreenIndicatorSettings info) {
		ContentValues values = new ContentValues();
		info.writeToValues(values);
		mDatabase.insertScreenSetting(values);
	}

	public void clearScreenSettingInfo() {
		mDatabase.deleteAllFromTable("screensetting");
	}

	public AdvancedSettingsInfo getWorkspaceInfo() {
		AdvancedSettingsInfo info = null;
		Cursor cursor = mDatabase.queryConfig();
		try {
			if (cursor != null) {
				info = new AdvancedSettingsInfo();
				if (!info.readFromCursor(cursor)) {
					info = null;
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			info = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	public void updateWorkspaceInfo(AdvancedSettingsInfo info) {
		ContentValues values = new ContentValues();
		info.writeToValues(values);
		mDatabase.updateConfig(values);
	}

	public void insertWorkspaceInfo(AdvancedSettingsInfo info) {
		ContentValues values = new ContentValues();
		info.writeToValues(values);
		mDatabase.insertConfig(values);
	}

	public void clearWorkspaceInfo() {
		mDatabase.deleteAllFromTable(DataTableNames.CONFIG);
	}

	/**
	 * Reads the settingvalue column of the first row for this theme name and position. It returns
	 * null if the cursor is null, the result is empty or an SQLiteException is thrown. Unlike the
	 * info getters, there is no separate parse step.
	 */
	public String getThemeSetting(String themeName, int pos) {
		String themeSetting = null;
		Cursor cursor = mDatabase.queryAppFuncSetting(themeName, pos);
		try {
			if (cursor != null) {
				// moveToFirst is false on an empty result, which leaves themeSetting null.
				if (cursor.moveToFirst()) {
					int valueColIndex = cursor.getColumnIndex("settingvalue");
					themeSetting = cursor.getString(valueColIndex);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return themeSetting;
	}

	public void setSettingValue(String themeName, int pos, String value) {
		mDatabase.saveAppFuncSetting(themeName, pos, value);
	}

	/**
	 * Maps pos 0 to 4 onto a SettingKeys slot column and updates only that column through
	 * updateFolderInfo for the theme. The mapping must match the switch in getThemeSettingByKey,
	 * so that a value written at pos 2 is read back from SETTING_KEY_2. Any other pos falls to
	 * default and leaves key null.
	 */
	public void updateSettingValue(String themeName, int pos, String value) {
		String key = null;
		switch (pos) {
		case 0:
			key = SettingKeys.SETTING_KEY_0;
			break;
		case 1:
			key = SettingKeys.SETTING_KEY_1;
			break;
		case 2:
			key = SettingKeys.SETTING_KEY_2;
			break;
		case 3:
			key = SettingKeys.SETTING_KEY_3;
			break;
		case 4:
			key = SettingKeys.SETTING_KEY_4;
			break;
		default:
			break;
		}

		ContentValues values = new ContentValues();
		values.put(key, value);
		mDatabase.updateFolderInfo(themeName, values);

	}

	/**
	 * Passes the theme name to deleteFolderInfo. This method issues no delete itself.
	 */
	public void deleteThemeSettings(String themeName) {
		mDatabase.deleteFolderInfo(themeName);
	}

	/**
	 * Picks the slot column with the same switch as updateSettingValue, queries that one field for
	 * the theme, and returns its string. It returns null when there is no cursor, no row, or an
	 * SQLiteException.
	 */
	public String getThemeSettingByKey(String themeName, int pos) {
		String themeSetting = null;
		String key = null;
		switch (pos) {
		case 0:
			key = SettingKeys.SETTING_KEY_0;
			break;
		case 1:
			key = SettingKeys.SETTING_KEY_1;
			break;
		case 2:
			key = SettingKeys.SETTING_KEY_2;
			break;
		case 3:
			key = SettingKeys.SETTING_KEY_3;
			break;
		case 4:
			key = SettingKeys.SETTING_KEY_4;
			break;
		default:
			break;
		}
		Cursor cursor = mDatabase.queryFolderField(themeName, key);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// The cursor holds the column named by key, so its index is looked up by that
					// same name rather than a fixed settingvalue column.
					int valueColIndex = cursor.getColumnIndex(key);
					themeSetting = cursor.getString(valueColIndex);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return themeSetting;
	}

	/**
	 * Writes the full set of default theme columns twice. The first pass sends one ContentValues
	 * row through setAppInfo. The second sends the same values one column at a time through
	 * setThemeColumnValue, with each column name passed through ColumnMapper and each value turned
	 * into a string. Both passes must list the same columns and values, including the icon size
	 * rule. The theme name is also stored as both theme name and style name. compareTo on a null
	 * themeName throws NullPointerException.
	 */
	public void insertDefaultTheme(String themeName) {
		ContentValues values = new ContentValues();
		values.put(ThemeColumns.THEME_PACKAGE, themeName);
		values.put(ThemeColumns.GRID_ROW, DefaultValues.DEFAULT_GRID_ROW);
		values.put(ThemeColumns.GRID_COLUMN,
				DefaultValues.DEFAULT_GRID_COLUMN);
		values.put(ThemeColumns.STYLE, DefaultValues.DEFAULT_STYLE);
		values.put(ThemeColumns.BACKGROUND_PATTERN,
				DefaultValues.DEFAULT_BACKGROUND_PATTERN);
		values.put(ThemeColumns.TITLE_STYLE, DefaultValues.DEFAULT_TITLE_STYLE);

		// The default theme gets an icon size one step below the default value
		if (themeName.compareTo(ThemeManager.DEFAULT_THEME_NAME) == 0) {
			values.put(ThemeColumns.ICON_SIZE,
					DefaultValues.DEFAULT_ICON_SIZE - 1);
		} else {
			values.put(ThemeColumns.ICON_SIZE,
					DefaultValues.DEFAULT_ICON_SIZE);
		}
		values.put(ThemeColumns.PRESS_COLOR,
				DefaultValues.DEFAULT_PRESS_COLOR);
		values.put(ThemeColumns.FOCUS_COLOR,
				DefaultValues.DEFAULT_FOCUS_COLOR);
		values.put(ThemeColumns.FONT_SIZE,
				DefaultValues.DEFAULT_FONT_SIZE);
		values.put(ThemeColumns.FONT_SIZE_TYPE,
				DefaultValues.DEFAULT_FONT_SIZE_TYPE);
		values.put(ThemeColumns.SHOW_TITLE,
				DefaultValues.DEFAULT_SHOW_TITLE);
		values.put(ThemeColumns.AUTO_STATUS_BAR,
				DefaultValues.DEFAULT_AUTO_STATUS_BAR);
		values.put(ThemeColumns.LARGE_ICON,
				DefaultValues.DEFAULT_LARGE_ICON);
		values.put(ThemeColumns.CUSTOM_FLAG,
				DefaultValues.DEFAULT_CUSTOM_FLAG);

		values.put(ThemeColumns.THEME_NAME, themeName);
		values.put(ThemeColumns.STYLE_NAME, themeName);
		mDatabase.setAppInfo(themeName, values);

		// In the second pass every value goes in as a String, for example
		// String.valueOf(DefaultValues.DEFAULT_GRID_ROW).
		mDatabase.setThemeColumnValue(
				themeName,
				ColumnMapper.toColumnName(ThemeColumns.GRID_ROW),
				String.valueOf(DefaultValues.DEFAULT_GRID_ROW));
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.GRID_COLUMN),
				String.valueOf(DefaultValues.DEFAULT_GRID_COLUMN));
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.STYLE),
				String.valueOf(DefaultValues.DEFAULT_STYLE));
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.BACKGROUND_PATTERN),
				String.valueOf(DefaultValues.DEFAULT_BACKGROUND_PATTERN));
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.TITLE_STYLE),
				String.valueOf(DefaultValues.DEFAULT_TITLE_STYLE));
		// Repeats the icon size rule from the first pass. Changing one branch without the other
		// would store two different sizes for the default theme.
		if (themeName.compareTo(ThemeManager.DEFAULT_THEME_NAME) == 0) {
			mDatabase.setThemeColumnValue(
					themeName,
					ColumnMapper.toColumnName(ThemeColumns.ICON_SIZE),
					String.valueOf(DefaultValues.DEFAULT_ICON_SIZE - 1));
		} else {
			mDatabase.setThemeColumnValue(
					themeName,
					ColumnMapper.toColumnName(ThemeColumns.ICON_SIZE),
					String.valueOf(DefaultValues.DEFAULT_ICON_SIZE));
		}
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.PRESS_COLOR),
				String.valueOf(DefaultValues.DEFAULT_PRESS_COLOR));
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.FOCUS_COLOR),
				String.valueOf(DefaultValues.DEFAULT_FOCUS_COLOR));
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.FONT_SIZE),
				String.valueOf(DefaultValues.DEFAULT_FONT_SIZE));
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.FONT_SIZE_TYPE),
				String.valueOf(DefaultValues.DEFAULT_FONT_SIZE_TYPE));
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.SHOW_TITLE),
				String.valueOf(DefaultValues.DEFAULT_SHOW_TITLE));
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.AUTO_STATUS_BAR),
				String.valueOf(DefaultValues.DEFAULT_AUTO_STATUS_BAR));
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.LARGE_ICON),
				String.valueOf(DefaultValues.DEFAULT_LARGE_ICON));
		mDatabase.setThemeColumnValue(themeName,
				ColumnMapper.toColumnName(ThemeColumns.CUSTOM_FLAG),
				String.valueOf(DefaultValues.DEFAULT_CUSTOM_FLAG));
		mDatabase.setThemeColumnValue(
				themeName,
				ColumnMapper.toColumnName(ThemeColumns.THEME_NAME),
				themeName);
		mDatabase.setThemeColumnValue(
				themeName,
				ColumnMapper.toColumnName(ThemeColumns.STYLE_NAME),
				themeName);
		
	}

	/**
	 * Builds a row whose FOLDER_ID and all five slot columns, SETTING_KEY_0 to SETTING_KEY_4, hold
	 * the theme name. It hands the row to insertFolderInfoIfAbsent with the theme name as the key.
	 */
	public void insertThemeSlotsIfAbsent(String themeName) {
		ContentValues values = new ContentValues();
		values.put(SettingKeys.FOLDER_ID, themeName);
		values.put(SettingKeys.SETTING_KEY_0, themeName);
		values.put(SettingKeys.SETTING_KEY_1, themeName);
		values.put(SettingKeys.SETTING_KEY_2, themeName);
		values.put(SettingKeys.SETTING_KEY_3, themeName);
		values.put(SettingKeys.SETTING_KEY_4, themeName);
		mDatabase.insertFolderInfoIfAbsent(themeName, values);
	}

	@Override
	public void dispose() {
		// Nothing to release.
	}

	/**
	 * Fills the values from the AppFeatureFlags and passes them to updateAllShortcutSettings with
	 * no theme or package argument. The result is the constant true.
	 */
	public boolean saveThemeInfo(AppFeatureFlags themeInfo) {
		ContentValues values = new ContentValues();
		themeInfo.fillValues(values);
		mDatabase.updateAllShortcutSettings(values);
		return true;
	}

	/**
	 * Changes only the stylestring column of the shortcut theme entry for packageName. Like the
	 * other setters below, it returns the constant true.
	 */
	public boolean setThemeStyle(String packageName, String styleString) {
		ContentValues values = new ContentValues();
		values.put("stylestring", styleString);
		mDatabase.updateShortcutTheme(values, packageName);
		return true;
	}

	/**
	 * Booleans are stored as ints through CommonUtils.booleanToInt. updateShortcutTheme receives
	 * just this one column for packageName.
	 */
	public boolean setBgPicSwitch(String packageName, boolean bgPicSwitch) {
		ContentValues values = new ContentValues();
		values.put("bgpicswitch",
				CommonUtils.booleanToInt(bgPicSwitch));
		mDatabase.updateShortcutTheme(values, packageName);
		return true;
	}

	public boolean setCustomBgPicSwitch(String packageName, boolean customBgPicSwitch) {
		ContentValues values = new ContentValues();
		values.put("custombgpicswitch",
				CommonUtils.booleanToInt(customBgPicSwitch));
		mDatabase.updateShortcutTheme(values, packageName);
		return true;
	}

	/**
	 * Sets three background picture columns together for one package: the target theme package,
	 * the resource name and the custom picture flag.
	 */
	public boolean setBgPicInfo(String packageName, String targetThemePackage,
			String resName, boolean isCustom) {
		ContentValues values = new ContentValues();
		values.put("bgtargetthemename",
				targetThemePackage);
		values.put("bgresname", resName);
		values.put("bgiscustompic",
				CommonUtils.booleanToInt(isCustom));
		mDatabase.updateShortcutTheme(values, packageName);
		return true;
	}

	/**
	 * Writes the same column as setBgPicInfo, but the package is the current one reported by the
	 * ThemeManager singleton at call time, not a caller argument.
	 */
	public boolean setCustomBgPic(boolean isCustomBgPic) {
		ContentValues values = new ContentValues();
		values.put("bgiscustompic",
				CommonUtils.booleanToInt(isCustomBgPic));
		mDatabase.updateShortcutTheme(values, ThemeManager.getInstance(mContext)
				.getCurrentThemePackage());
		return true;
	}

	/**
	 * Goes through updateAllShortcutSettings rather than updateShortcutTheme, so no package is
	 * named.
	 */
	public boolean setThemeEnabled(boolean isThemeEnable) {
		ContentValues values = new ContentValues();
		values.put("enable",
				CommonUtils.booleanToInt(isThemeEnable));
		mDatabase.updateAllShortcutSettings(values);
		return true;
	}

	/**
	 * Writes the flags, then overrides themename with the current theme package from the
	 * GOLauncherApp theme bridge. When that package is null, themename keeps whatever
	 * writeToValues put there, if anything. The row is passed to insertShortcutSetting.
	 */
	public void updateCurrentTheme(AppFeatureFlags themeInfo) {
		ContentValues values = new ContentValues();
		themeInfo.writeToValues(values);
		String currentTheme = GOLauncherApp
				.getThemeBridge().getCurrentThemePackage();
		if (currentTheme != null) {
			values.put("themename", currentTheme);
		}
		mDatabase.insertShortcutSetting(values);
	}

	/**
	 * A null cursor, a false readFromCursor or an SQLiteException each give null. The try block
	 * sits inside the null check, so the finally close runs only for a cursor that exists.
	 */
	public AppFeatureFlags getThemeInfo(String themeName) {
		AppFeatureFlags info = null;
		Cursor cursor = mDatabase.queryShortcutSettings(themeName);
		if (cursor != null) {
			try {

				info = new AppFeatureFlags();
				if (!info.readFromCursor(cursor)) {
					info = null;
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
				info = null;
			} finally {
				cursor.close();
			}
		}
		return info;

	}

	/**
	 * Returns the stored single font record. When none comes back, it inserts a new FontInfo first
	 * and returns that same object, so the result is not null.
	 */
	public FontInfo getFontInfo() {
		FontInfo fontInfo = mDatabase.querySingleRecord();
		if (fontInfo == null) {
			fontInfo = new FontInfo();
			mDatabase.insertSingleRecord(fontInfo);
		}
		return fontInfo;
	}
	
	public void saveFontInfo(FontInfo fontInfo) {
		mDatabase.updateSingleRecord(fontInfo);
	}
	
	/**
	 * When the query returns null or an empty list, it seeds five default entries named DEFAULT,
	 * DEFAULT_BOLD, SANS_SERIF, SERIF and MONOSPACE, in that order. It saves them through
	 * saveFontList and returns the new list. Only the name field of each seeded FontInfo is set
	 * here.
	 */
	public ArrayList getFontList() {
		ArrayList mFontTypeList = mDatabase.queryAllRecords();
		if (mFontTypeList == null || mFontTypeList.size() == 0) {
			mFontTypeList = new ArrayList();
			FontInfo fontTypeItem = new FontInfo();
			fontTypeItem.name = "DEFAULT";
			mFontTypeList.add(fontTypeItem);
			
			fontTypeItem = new FontInfo();
			fontTypeItem.name = "DEFAULT_BOLD";
			mFontTypeList.add(fontTypeItem);
			
			fontTypeItem = new FontInfo();
			fontTypeItem.name = "SANS_SERIF";
			mFontTypeList.add(fontTypeItem);
			
			fontTypeItem = new FontInfo();
			fontTypeItem.name = "SERIF";
			mFontTypeList.add(fontTypeItem);
			
			fontTypeItem = new FontInfo();
			fontTypeItem.name = "MONOSPACE";
			mFontTypeList.add(fontTypeItem);
			
			saveFontList(mFontTypeList);
		}
		return mFontTypeList;
	}
	
	/**
	 * Hands the whole list to replaceAllRecords; getFontList relies on this to store the seeded
	 * defaults.
	 */
	public void saveFontList(ArrayList fontList) {
		mDatabase.replaceAllRecords(fontList);
	}

	/**
	 * Resets one package's background picture settings in a single update: switch on, custom
	 * switch off, custom picture off, plus the target theme and resource name. These are the same
	 * columns that setBgPicSwitch, setCustomBgPicSwitch and setBgPicInfo set separately.
	 */
	public boolean setBgPicDefaults(String packageName,
			String targetThemePackage, String resName) {
		ContentValues values = new ContentValues();
		values.put("bgpicswitch",
				CommonUtils.booleanToInt(true));
		values.put("custombgpicswitch",
				CommonUtils.booleanToInt(false));
		values.put("bgiscustompic",
				CommonUtils.booleanToInt(false));
		values.put("bgtargetthemename",
				targetThemePackage);
		values.put("bgresname", resName);
		mDatabase.updateShortcutTheme(values, packageName);
		return true;
	}
}
