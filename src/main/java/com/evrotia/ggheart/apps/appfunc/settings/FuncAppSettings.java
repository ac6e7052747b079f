/*
 * Keeps the app drawer's settings as strings in LauncherSettingModel, keyed by a theme name and an
 * integer key, and converts them to and from ints, strings and int arrays. Most keys are read and
 * written under ThemeManager.DEFAULT_THEME. Row count, titles, indicator name and default tab
 * index go under the current theme package whenever themeManager reports a FUNCAPP ThemeBean. Most
 * setters write first and then fire an event code to the registered DataEventListeners;
 * ShowLockListener, added by the constructor, turns event 8 into a broadcast. Tab visibility,
 * media sort types and the music open type are kept in the "desk" SharedPreferences instead.
 */
package com.evrotia.ggheart.apps.appfunc.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DataEventListener;
import com.evrotia.ggheart.data.info.DefaultValues;
import com.evrotia.ggheart.data.model.LauncherSettingModel;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeBean;

import java.util.ArrayList;
import java.util.Iterator;

public class FuncAppSettings {

	public static int MODE_ONE = 0;
	public static int MODE_TWO = 1;
	public static int MODE_THREE = 2;
	public static int MODE_FOUR = 3;
	private Context context;
	private LauncherSettingModel settingsStorage;
	private DataEventListener showLockListener;
	private ThemeManager themeManager;
	/**
	 * Created lazily by the first addListener and never cleared; it is a raw list in insertion
	 * order, and adding the same listener twice makes it receive each event twice.
	 */
	ArrayList listeners = null;
	
	public FuncAppSettings(Context context, LauncherSettingModel settingsStorage,
			ThemeManager themeManager) {
		this.context = context;
		this.settingsStorage = settingsStorage;
		this.themeManager = themeManager;
		// Syncing runs before the listener is registered, so nothing is notified during
		// construction.
		syncThemeSettings();
		registerShowLockListener();
	}
	
	/**
	 * 注册抽屉锁对广播
	 */
	private void registerShowLockListener() {
		// Drops the previous instance before adding a new one, so repeated registration leaves
		// only one ShowLockListener in the list.
		if (showLockListener != null) {
			removeListener(showLockListener);
		}
		showLockListener = new ShowLockListener(this);
		addListener(showLockListener);
	}

	/**
	 * 抽屉锁变化时发送广播通知
	 */
	final void broadcastShowLock(int showLockFlag) {
		// The extra is read back from storage rather than taken from the argument; because
		// setShowLockFlag writes before it notifies, the stored value already equals the new flag
		// by the time this runs.
		int nFlag = getShowLockFlag();
		Intent iBrCast =
				new Intent(
						"com.sytadex.go.launcherex.gowidget.taskmanager.action.respondIsShowLock");
		iBrCast.putExtra("isShowLock", nFlag);
		GoLauncher launcher = GoLauncher.getLauncher();
		// No broadcast is sent while no GoLauncher instance is available.
		if (launcher != null) {
			launcher.sendBroadcast(iBrCast);
		}
	}

	public void addListener(DataEventListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add(listener);
	}

	/**
	 * Matches by identity and removes only the first match; returning straight after remove keeps
	 * the iterator from being advanced over the modified list.
	 */
	public void removeListener(DataEventListener listener) {
		if (listeners != null) {
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				DataEventListener info = (DataEventListener) iterator.next();
				if (info == listener) {
					listeners.remove(info);
					return;
				}
			}
		}
	}

	/**
	 * Listeners run synchronously in insertion order on the caller's thread, and null entries are
	 * skipped.
	 */
	private void notifyListeners(int what, int type, Object data) {
		if (listeners != null) {
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				DataEventListener info = (DataEventListener) iterator.next();
				if (info != null) {
					info.onEvent(what, type, data);
				}
			}
		}
	}

	/**
	 * Always reads under DEFAULT_THEME; a missing value yields the default through
	 * getStringSetting, and a stored non-numeric string is logged and also yields the default.
	 */
	private int getIntSetting(int key, int defaultValue) {
		int retValue = defaultValue;
		String valueStr = getStringSetting(ThemeManager.DEFAULT_THEME, key,
				String.valueOf(defaultValue));
		try {
			retValue = Integer.parseInt(valueStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return retValue;
	}

	public void putStringSetting(String theme, int key, String value) {
		settingsStorage.setSettingValue(theme, key, value);
	}

	/**
	 * Only a null from storage is replaced by the default; an empty string stored earlier comes
	 * back as is.
	 */
	public String getStringSetting(String theme, int key, String defaultValue) {
		String value = settingsStorage.getThemeSetting(theme, key);

		if (value != null) {
			return value;
		} else {
			return defaultValue;
		}
	}

	public int getMenuInOutEffect() {
		return getIntSetting(8, DefaultValues.DEFAULT_MENU_INOUT_EFFECT);
	}

	public void setMenuInOutEffect(int switcher) {
		// 设置效果统计
		StatisticsPrefs.putIntPref(context, "menu_inout_effect", switcher);
		putStringSetting(ThemeManager.DEFAULT_THEME, 8,
				Integer.toString(switcher));
		// Listeners get event code 9 with the new effect as the type argument; the statistics
		// preference is written before the setting itself.
		notifyListeners(9, switcher, null);
	}

	public int getMenuHorizontalEffect() {
		return getIntSetting(9,
				DefaultValues.DEFAULT_MENU_HORIZONTAL_EFFECT);
	}

	public void setMenuHorizontalEffect(int switcher) {
		// 设置效果统计-- 横行效果
		StatisticsPrefs.putIntPref(context, "menu_horizontal_effect", switcher);
		putStringSetting(ThemeManager.DEFAULT_THEME, 9,
				Integer.toString(switcher));
		notifyListeners(10, switcher, null);
	}

	public void setAppDrawerStyle(int style) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 1,
				Integer.toString(style));
		notifyListeners(2, style, null);
	}

	public int getAppDrawerStyle() {
		return getIntSetting(1,
				DefaultValues.DEFAULT_APP_DRAWER_STYLE);
	}

	public int getRowCount() {
		String strRowCount = null;
		// Row count is per theme: with a FUNCAPP theme bean the current theme package is the
		// storage key, otherwise DEFAULT_THEME.
		ThemeBean themeBean = themeManager != null ? themeManager
				.getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP) : null;
		if (themeBean != null) {
			strRowCount = getStringSetting(themeManager.getCurrentThemePackage(),
					5, null);
		} else {
			strRowCount = getStringSetting(ThemeManager.DEFAULT_THEME, 5,
					null);
		}
		if (strRowCount == null) {
			return DefaultValues.DEFAULT_ROW_COUNT;
		}
		// Unlike getIntSetting, there is no catch here, so a non-numeric stored value throws
		// NumberFormatException to the caller.
		return Integer.parseInt(strRowCount);
	}	

	public String getTitleFirst() {
		String firstTitle = null;
		ThemeBean themeBean = themeManager != null ? themeManager
				.getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP) : null;
		if (themeBean != null) {
			firstTitle = getStringSetting(themeManager.getCurrentThemePackage(),
					15, null);
		} else {
			firstTitle = getStringSetting(ThemeManager.DEFAULT_THEME,
					15, null);
		}
		// When no title is stored, the DEFAULT_THEME constant itself is returned as the title.
		if (firstTitle == null) {
			return ThemeManager.DEFAULT_THEME;
		}
		return firstTitle;
	}

	public String getTitleSecond() {
		String secondTitle = null;
		ThemeBean themeBean = themeManager != null ? themeManager
				.getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP) : null;
		if (themeBean != null) {
			secondTitle = getStringSetting(themeManager.getCurrentThemePackage(),
					16, null);
		} else {
			secondTitle = getStringSetting(ThemeManager.DEFAULT_THEME,
					16, null);
		}
		if (secondTitle == null) {
			return ThemeManager.DEFAULT_THEME;
		}
		return secondTitle;
	}

	public void setTitleSecond(String title) {
		ThemeBean themeBean = themeManager != null ? themeManager
				.getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP) : null;
		if (themeBean != null) {
			putStringSetting(themeManager.getCurrentThemePackage(), 16, title);
		} else {
			putStringSetting(ThemeManager.DEFAULT_THEME, 16, title);
		}
		// Title changes do not go through notifyListeners; message 4002 is posted through
		// GoLauncher instead, so DataEventListeners never see them.
		GoLauncher.sendMessage(FuncAppSettings.this, 4002,
				-1, null, null);
	}
	
	public void setTitleFirst(String title) {
		ThemeBean themeBean = themeManager != null ? themeManager
				.getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP) : null;
		if (themeBean != null) {
			putStringSetting(themeManager.getCurrentThemePackage(), 15, title);
		} else {
			putStringSetting(ThemeManager.DEFAULT_THEME, 15, title);
		}
		// The first title posts message 4001 the same way, again without notifying listeners.
		GoLauncher.sendMessage(FuncAppSettings.this, 4001,
				-1, null, null);
	}
	public void setRowCount(int rowCount) {
		ThemeBean themeBean = themeManager != null ? themeManager
				.getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP) : null;
		// Must pick the same theme key as getRowCount, or the written value would not be read
		// back.
		if (themeBean != null) {
			putStringSetting(themeManager.getCurrentThemePackage(), 5,
					Integer.toString(rowCount));
		} else {
			putStringSetting(ThemeManager.DEFAULT_THEME, 5,
					Integer.toString(rowCount));
		}
		// Event 6 is also fired by notifyFolderChanged, with type 3, so a listener cannot tell the
		// two apart by code alone.
		notifyListeners(6, rowCount, null);
	}

	public int getColumnCount() {
		return getIntSetting(6, DefaultValues.DEFAULT_COLUMN_COUNT);
	}

	/**
	 * With notify false the value is only stored, for callers that refresh the drawer on their
	 * own.
	 */
	public void setColumnCount(int columnCount, boolean notify) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 6,
				Integer.toString(columnCount));
		if (notify) {
			notifyListeners(7, columnCount, null);
		}
	}	
	public int getShowMode() {
		return getShowLockFlag();
	}

	public int getShowLockFlag() {
		return getIntSetting(7, DefaultValues.DEFAULT_SHOW_LOCK_FLAG);
	}

	/**
	 * The parameter holds the show-lock flag despite its name; event 8 is the code
	 * ShowLockListener answers with a broadcast.
	 */
	public void setShowLockFlag(int columnCount) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 7,
				Integer.toString(columnCount));
		notifyListeners(8, columnCount, null);
	}

	public int getFolderMode() {
		return getIntSetting(2, DefaultValues.DEFAULT_FOLDER_MODE);
	}

	public void setFolderMode(int mode) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 2,
				Integer.toString(mode));
		// Event 3 is shared with setShowAppName.
		notifyListeners(3, mode, null);
	}

	public void setSearchMode(int mode) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 19,
				Integer.toString(mode));
		notifyListeners(17, mode, null);
	}	
	
	public int getDrawerTheme() {
		return getIntSetting(14, DefaultValues.DEFAULT_DRAWER_THEME);
	}

	public int getSearchMode() {
		return getIntSetting(19, DefaultValues.DEFAULT_SEARCH_MODE);
	}

	public int getRecommendFlag() {
		return getIntSetting(24,
				DefaultValues.DEFAULT_RECOMMEND_FLAG);
	}

	public int getHideAppsFlag() {
		return getIntSetting(23, DefaultValues.DEFAULT_HIDE_APPS_FLAG);
	}

	public int getLayoutStyle() {
		return getIntSetting(3, DefaultValues.DEFAULT_LAYOUT_STYLE);
	}

	/**
	 * Clamps the style before storing: 0 becomes 1, 4 and 5 stay as they are, and 6 or 9 become 3.
	 */
	public void setLayoutStyle(int layoutStyle) {
		// 小于1按1处理，大于5按3处理
		if (layoutStyle < 1) {
			layoutStyle = 1;
		}
		if (layoutStyle > 4) {
			if (layoutStyle != 5) {
				layoutStyle = 3;
			}
		}
		putStringSetting(ThemeManager.DEFAULT_THEME, 3,
				Integer.toString(layoutStyle));
		notifyListeners(4, layoutStyle, null);
	}

	public int getIconSize() {
		return getIntSetting(17, DefaultValues.DEFAULT_ICON_SIZE);
	}

	/**
	 * Icon size and label visibility are stored without notifying any listener, so views must
	 * re-read them.
	 */
	public void setIconSize(int size) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 17,
				Integer.toString(size));
	}

	public int getLabelVisibility() {
		return getIntSetting(18,
				DefaultValues.DEFAULT_LABEL_VISIBILITY);
	}

	public void setLabelVisibility(int visibility) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 18,
				Integer.toString(visibility));
	}

	/** 功能表所用主题的包名 */
	public String getThemePackage() {
		// Without a ThemeManager the default theme name is reported.
		return themeManager != null ? themeManager.getCurrentThemePackage() : ThemeManager.DEFAULT_THEME;
	}

	public String getThemeName() {
		return getThemePackage();
	}

	/**
	 * Returns null when nothing is stored, as no default is supplied.
	 */
	public String getIndicatorName() {
		ThemeBean themeBean = themeManager != null ? themeManager
				.getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP) : null;
		if (themeBean != null) {
			return getStringSetting(themeManager.getCurrentThemePackage(),
					4, null);
		} else {
			return getStringSetting(ThemeManager.DEFAULT_THEME, 4,
					null);
		}
	}

	public void setIndicatorName(String indicatorName) {
		// A null name is ignored entirely: nothing is written and no event fires.
		if (indicatorName != null) {
			ThemeBean themeBean = themeManager != null ? themeManager
					.getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP) : null;
			if (themeBean != null) {
				putStringSetting(themeManager.getCurrentThemePackage(),
						4, indicatorName);
			} else {
				putStringSetting(ThemeManager.DEFAULT_THEME, 4,
						indicatorName);
			}
			// Event 5 carries the name in the data argument and 0 as the type.
			notifyListeners(5, 0, indicatorName);
		}
	}

	/**
	 * Calls insertDefaultTheme for the theme key that the per-theme getters would use at this
	 * moment.
	 */
	public void syncThemeSettings() {
		ThemeBean themeBean = themeManager != null ? themeManager
				.getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP) : null;
		if (themeBean != null) {
			settingsStorage.insertDefaultTheme(themeManager.getCurrentThemePackage());
		} else {
			settingsStorage.insertDefaultTheme(ThemeManager.DEFAULT_THEME);
		}
	}

	public int getSortType() {
		return getIntSetting(10, DefaultValues.DEFAULT_SORT_TYPE);
	}

	public int getSortStyle() {
		return getSortType();
	}

	/**
	 * Shares key 10 with setSortType; the only difference is the choice to skip event 11.
	 */
	public void setSortStyle(int sortType, boolean notify) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 10, Integer.toString(sortType));
		if (notify) {
			notifyListeners(11, sortType, null);
		}
	}

	public void setSortType(int sortType) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 10,
				Integer.toString(sortType));
		notifyListeners(11, sortType, null);
	}

	public int getDefaultTabIndex() {
		String strTabIndex = null;
		ThemeBean themeBean = themeManager != null ? themeManager
				.getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP) : null;
		if (themeBean != null) {
			strTabIndex = getStringSetting(themeManager.getCurrentThemePackage(),
					11, null);
		} else {
			strTabIndex = getStringSetting(ThemeManager.DEFAULT_THEME,
					11, null);
		}
		if (strTabIndex == null) {
			return DefaultValues.DEFAULT_TAB_INDEX;
		}

		// Same as getRowCount, a non-numeric stored index throws NumberFormatException.
		return Integer.parseInt(strTabIndex);
	}

	public void setDefaultTabIndex(int index) {
		ThemeBean themeBean = themeManager != null ? themeManager
				.getThemeBean(ThemeBean.THEMEBEAN_TYPE_FUNCAPP) : null;
		if (themeBean != null) {
			putStringSetting(themeManager.getCurrentThemePackage(),
					11, Integer.toString(index));
		} else {
			putStringSetting(ThemeManager.DEFAULT_THEME, 11,
					Integer.toString(index));
		}
		notifyListeners(12, index, null);
	}

	public int getGridSpacing() {
		return getIntSetting(12, DefaultValues.DEFAULT_GRID_SPACING);
	}

	public void setGridSpacing(int spacing) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 12,
				Integer.toString(spacing));
		notifyListeners(13, spacing, null);
	}

	public int getMenuVerticalEffect() {
		return getIntSetting(13,
				DefaultValues.DEFAULT_MENU_VERTICAL_EFFECT);
	}

	public void setMenuVerticalEffect(int switcher) {
		// 设置效果统计-- 竖行效果
		StatisticsPrefs.putIntPref(context, "menu_vertical_effect", switcher);
		putStringSetting(ThemeManager.DEFAULT_THEME, 13,
				Integer.toString(switcher));
		notifyListeners(14, switcher, null);
	}

	/**
	 * 设置功能表中是否显示应用中心、主题商店或widgets
	 */
	public void setShowFuncAppTab(boolean isShow, int which) {
		// Changes take effect through commit, which writes synchronously; no listener is notified.
		SharedPreferences preferences = context.getSharedPreferences("desk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Any value other than 0 or 1 selects the widget tab.
		if (which == 0) {
			editor.putBoolean("FUNC_APP_GOSTORE_ISSHOW", isShow);
		} else {
			if (which == 1) {
				editor.putBoolean("FUNC_APP_GOTHEME_ISSHOW", isShow);
			} else {
				editor.putBoolean("FUNC_APP_GOWIDGET_ISSHOW", isShow);
			}
		}
		editor.commit();
	}
	
	/**
	 * 功能表中是否显示应用中心、主题商店或widgets
	 */
	public boolean isShowFuncAppTab(int which) {
		SharedPreferences preferences = context.getSharedPreferences("desk", Context.MODE_PRIVATE);
		// Each tab is shown by default when its key has never been written.
		if (which == 0) {
			return preferences.getBoolean(
					"FUNC_APP_GOSTORE_ISSHOW", true);
		} else {
			if (which == 1) {
				return preferences.getBoolean("FUNC_APP_GOTHEME_ISSHOW",
						true);
			} else {
				return preferences.getBoolean("FUNC_APP_GOWIDGET_ISSHOW",
						true);
			}
		}
	}

	public void setDefaultAppByType(int type, String default_name) {
		// Types other than 1 and 3 are ignored without storing anything.
		switch (type) {
			case 1 : {
				setSecondDefaultAppName(default_name);
				break;
			}
			case 3 : {
				setDefaultAppName(default_name);
				break;
			}
		}
	}

	public String getDefaultAppByType(int type) {
		// Types other than 1 and 3 fall through to "APP_NONE".
		String key = "APP_NONE";
		switch (type) {
			case 1 : {
				key = getSecondDefaultAppName();
				break;
			}
			case 3 : {
				key = getDefaultAppName();
				break;
			}
		}
		return key;
	}

	public int[] getAppOrder() {
		return readIntArray(20);
	}
	
	public int[] getHiddenAppOrder() {
		return readIntArray(21);
	}

	/**
	 * Parses a ";"-separated list; for example "3;7;" becomes {3, 7}, since String.split drops the
	 * trailing empty item. An item that fails to parse is logged and left as 0, and a missing
	 * value yields the single-element array {-1}.
	 */
	public int[] readIntArray(int key) {
		int[] array = null;
		String arrayStr = getStringSetting(ThemeManager.DEFAULT_THEME, key, null);
		if (arrayStr != null) {
			String[] items = arrayStr.split(";");
			if (items != null) {
				array = new int[items.length];
				for (int i = 0; i < items.length; i++) {
					try {
						array[i] = Integer.parseInt(items[i]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (array == null) {
			array = new int[] { -1 };
		}
		return array;
	}

	public void setAppOrder(int[] order) {
		writeIntArray(order, 20);
	}
	
	public void setHiddenAppOrder(int[] order) {
		writeIntArray(order, 21);
	}

	/**
	 * Writes each value followed by ";", so {3, 7} is stored as "3;7;", which readIntArray splits
	 * back into the same array; a null array leaves the stored value unchanged.
	 */
	public void writeIntArray(int[] array, int key) {
		if (array != null) {
			StringBuffer arrayStr = new StringBuffer();
			for (int i = 0; i < array.length; i++) {
				arrayStr.append(array[i] + ";");
			}
			putStringSetting(ThemeManager.DEFAULT_THEME, key, arrayStr.toString());
		}
	}
	
	public void setRecommendFlag(int flag) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 24,
				Integer.toString(flag));
		

		// Recommend and hide flags fire events 19 and 18 after writing.
		notifyListeners(19, flag, null);
	}

	public void setHideAppsFlag(int flag) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 23,
				Integer.toString(flag));

		notifyListeners(18, flag, null);
	}

	public void notifyFolderChanged() {
		// Fires code 6 without writing anything, reusing the row-count event code.
		notifyListeners(6, 3, null);
	}
	
	public String getDefaultAppName() {
		// Both default-app names use "APP_NONE" as their missing-value default, matching the
		// fallback in getDefaultAppByType.
		return getStringSetting(ThemeManager.DEFAULT_THEME, 25, "APP_NONE");
	}
	
	public String getSecondDefaultAppName() {
		return getStringSetting(ThemeManager.DEFAULT_THEME, 26, "APP_NONE");
	}
	
	public void setDefaultAppName(String defaultName) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 25, defaultName);	
	}
	
	public void setSecondDefaultAppName(String defaultName) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 26, defaultName);	
	}
	
	public void setMediaSortType(int type, int sort) {
		SharedPreferences preferences = context.getSharedPreferences("desk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Types 6, 8 and any unlisted value write nothing, though the empty edit is still
		// committed.
		switch (type) {
			case 1 :
				editor.putInt("media_management_image_folder_sort_type", sort);
				break;
			case 2 :
				editor.putInt("media_management_music_folder_sort_type", sort);
				break;
			case 3 :
				editor.putInt("media_management_video_sort_type", sort);
				break;
			case 4 :
				editor.putInt("media_management_image_sorting_type", sort);
				break;
			case 5 :
				editor.putInt("media_management_music_sort_type", sort);
				break;
			case 7 :
				editor.putInt("media_management_music_playlist_sort_type", sort);
				break;
			case 9 :
				editor.putInt("media_management_music_playlist_item", sort);
				break;
		}
		editor.commit();
	}

	public int getMediaSortType(int type, int defaultTime) {
		SharedPreferences preferences = context.getSharedPreferences("desk", Context.MODE_PRIVATE);
		switch (type) {
			case 1 :
				defaultTime = preferences.getInt("media_management_image_folder_sort_type", defaultTime);
				break;
			case 2 :
				defaultTime = preferences.getInt("media_management_music_folder_sort_type", defaultTime);
				break;
			case 3 :
				defaultTime = preferences.getInt("media_management_video_sort_type", defaultTime);
				break;
			case 4 :
				defaultTime = preferences.getInt("media_management_image_sorting_type", defaultTime);
				break;
			case 5 :
				defaultTime = preferences.getInt("media_management_music_sort_type", defaultTime);
				break;
			// Types 7 and 9 fall back to 0 instead of the caller's default; unlisted types return
			// the caller's default unchanged.
			case 7 :
				defaultTime = preferences.getInt("media_management_music_playlist_sort_type", 0);
				break;
			case 9 :
				defaultTime = preferences.getInt("media_management_music_playlist_item", 0);
				break;
		}
		return defaultTime;
	}
	
	public void setPreviewCount(int count){
		putStringSetting(ThemeManager.DEFAULT_THEME, 27, String.valueOf(count));
	}
	
	public int getPreviewCount(){
		int count = 0;
		try{
			// A missing value parses the string form of 0, so the count is 0; a non-numeric stored
			// value is also swallowed and gives 0.
			count = Integer.parseInt(getStringSetting(ThemeManager.DEFAULT_THEME, 27, String.valueOf(count)));
		}catch(NumberFormatException e){
			
		}
		return count;
	}
	
	public void setPreviewSize(int size){
		putStringSetting(ThemeManager.DEFAULT_THEME, 28, String.valueOf(size));
	}
	
	public int getPreviewSize(){
		int size = 0;
		try{
			// Follows the same pattern as getPreviewCount, giving 0 when the size is missing or
			// unparsable.
			size = Integer.parseInt(getStringSetting(ThemeManager.DEFAULT_THEME, 28, String.valueOf(size)));
		}catch(NumberFormatException e){
			
		}
		return size;
	}
	
	public void setMusicDefaultOpenType(int type){
		SharedPreferences preferences = context.getSharedPreferences("desk",
					Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("media_management_music_default_open_type", type);
		editor.commit();
	}
	
	public int getMusicDefaultOpenType(){
		SharedPreferences preferences = context.getSharedPreferences("desk",
				Context.MODE_PRIVATE);
		// Returns 7 when no open type has been stored.
		final int openType = preferences.getInt("media_management_music_default_open_type",
				7);
		return openType;
	}

	// Drawer options of the drawer settings screen (FunAppUISetting), kept under keys 29 to 34.
	public int getShowAppName() { return getIntSetting(29, 1); }
	public void setShowAppName(int show) {
		putStringSetting(ThemeManager.DEFAULT_THEME, 29, Integer.toString(show));
		// Only this drawer option notifies listeners, and it reuses event 3, the folder-mode code;
		// the other options below are stored silently.
		notifyListeners(3, show, null);
	}
	public int getShowUpdateInfo() { return getIntSetting(30, 1); }
	public void setShowUpdateInfo(int show) { putStringSetting(ThemeManager.DEFAULT_THEME, 30, Integer.toString(show)); }
	public int getShowNeglectApp() { return getIntSetting(31, 0); }
	public void setShowNeglectApp(int show) { putStringSetting(ThemeManager.DEFAULT_THEME, 31, Integer.toString(show)); }
	public int getShowActionBar() { return getIntSetting(32, 1); }
	public void setShowActionBar(int show) { putStringSetting(ThemeManager.DEFAULT_THEME, 32, Integer.toString(show)); }
	public int getShowHomeKeyOnly() { return getIntSetting(33, 0); }
	public void setShowHomeKeyOnly(int show) { putStringSetting(ThemeManager.DEFAULT_THEME, 33, Integer.toString(show)); }
	public int getScrollDirection() { return getIntSetting(34, 0); }
	public void setScrollDirection(int direction) { putStringSetting(ThemeManager.DEFAULT_THEME, 34, Integer.toString(direction)); }
}
