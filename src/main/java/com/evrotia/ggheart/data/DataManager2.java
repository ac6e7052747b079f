/*
 * Keeps one shared holder of launcher settings. It loads each settings object lazily from a
 * LauncherSettingModel store, caches it in a field and writes changes back. Each get method
 * returns the cache or calls the matching load method, which creates and inserts a default record
 * when the store has none. Each set method replaces the cache and persists it, and most also call
 * broadCast with event 1100 and a per-setting sub-code so observers learn of the change. The theme
 * style flags and slot store belong to the theme ThemeManager reports as current, and update or
 * clearThemeStyle drops them so they are rebuilt on next use.
 */
package com.evrotia.ggheart.data;

import android.content.Context;

import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.AdvancedSettingsInfo;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.GestureInfo;
import com.evrotia.ggheart.data.info.OrientationInfo;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;
import com.evrotia.ggheart.data.info.ScreenIndicatorSettings;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.data.info.ThemeSlotStore;
import com.evrotia.ggheart.data.model.LauncherSettingModel;
import com.evrotia.ggheart.data.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理者
 * 
 */
public class DataManager2 extends BroadcastChangeAdapter implements Disposable {

	private static DataManager2 instance = null;
	/**
	 * Backing store for every setting here; all load, save and delete calls go through it.
	 */
	private LauncherSettingModel dataStore = null;
	private Context appContext = null;

	private FuncAppSettings funcAppSettings;

	/**
	 * Lazily loaded caches: each stays null until its get method first runs, and after that only
	 * its set method replaces it.
	 */
	private ThemeInfo settingInfo;

	private ScreenEffectInfo generalInfo;

	/**
	 * Caches for gesture ids 1 to 4 only; any other id has no slot and is read from the store
	 * again on every getInfoType call.
	 */
	private GestureInfo infoType1;

	private GestureInfo infoType2;

	private GestureInfo infoType3;

	private GestureInfo infoType4;

	private OrientationInfo displayInfo;

	private ScreenIndicatorSettings styleInfo;

	private AdvancedSettingsInfo pageInfo;

	private FontInfo appManager;

	/**
	 * Style flags and slot store of the current theme. update sets both to null and
	 * clearThemeStyle sets themeStyle to null, so the next get rebuilds them for the theme then
	 * current.
	 */
	private AppFeatureFlags themeStyle;

	private ThemeSlotStore iconInfo;

	private DataManager2(Context context) {
		super(context);
		appContext = context;
		dataStore = new LauncherSettingModel(context);
		// Unlike the other settings this one is built at construction, sharing the same store and
		// the ThemeManager singleton.
		funcAppSettings = new FuncAppSettings(appContext, dataStore, ThemeManager.getInstance(context));
	}

	/**
	 * The Context from the first call is the one kept; the context passed to any later call is
	 * ignored.
	 */
	public static DataManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager2(context);
		}
		return instance;
	}

	/**
	 * getAppFuncManager, getAppFuncSettings, getFuncAppSettings, getSortSettings and
	 * getTaskManagerSetting all return the one FuncAppSettings built in the constructor.
	 */
	public FuncAppSettings getAppFuncManager() {
		return funcAppSettings;
	}

	public FuncAppSettings getAppFuncSettings() {
		return funcAppSettings;
	}

	public FuncAppSettings getFuncAppSettings() {
		return funcAppSettings;
	}

	public ScreenEffectInfo getScreenEffectInfo() {
		return getGeneralInfo();
	}

	public ScreenEffectInfo getScreenEffect() {
		return getGeneralInfo();
	}

	public void updateGeneralInfo(ScreenEffectInfo info) {
		setGeneralInfo(info);
	}

	/** 主题设置：当前主题包与名称 */
	public ThemeManager getThemeSettings() {
		return ThemeManager.getInstance(appContext);
	}

	/** 当前主题的 Dock 设置 */
	public AppFeatureFlags getChannelConfig3() {
		return getThemeStyle();
	}

	public ScreenIndicatorSettings getScreenSettingInfo() {
		return getStyleInfo();
	}

	public ThemeSlotStore getThemeSlotStore() {
		return getIconInfo2();
	}

	/**
	 * 显示或隐藏 Dock 栏
	 */
	public void setDockShowing(boolean show) {
		// Persists first, then mirrors the value into four static AppFeatureFlags fields. Unlike
		// setDefaultThemeFlag, this sets the statics whatever the store call returns.
		dataStore.setThemeEnabled(show);
		AppFeatureFlags.dockShow = show;
		AppFeatureFlags.sDockEnabled = show;
		AppFeatureFlags.dockEnabled = show;
		AppFeatureFlags.isDockEnabled = show;
	}

	/**
	 * 换了主题（packageName）：与主题有关的设置下次使用时重新读取
	 */
	public void update(String packageName) {
		// Drops both theme-bound caches so getThemeStyle and getIconInfo2 rebuild them for the
		// theme ThemeManager now reports; the store is not touched here.
		themeStyle = null;
		iconInfo = null;
	}

	@Override
	public void dispose() {
		appContext = null;
		clearAllObserver();
	}

	public ThemeInfo getSettingInfo() {
		if (settingInfo == null) {
			settingInfo = loadSettingInfo();
		}
		return settingInfo;
	}

	/**
	 * When no desktop record exists, clears the desktop rows and inserts a default ThemeInfo so
	 * the next load finds one. loadGeneralInfo, loadDisplayInfo, loadStyleInfo and loadPageInfo
	 * follow the same read-or-create pattern.
	 */
	public ThemeInfo loadSettingInfo() {
		ThemeInfo info = dataStore.getDesktopInfo();
		if (info == null) {
			info = new ThemeInfo();
			dataStore.clearDesktopInfo();
			dataStore.insertDesktopInfo(info);
		}
		return info;
	}

	public void setSettingInfo(ThemeInfo info) {
		setSettingInfo(info, true);
	}

	/**
	 * Updates the cache and, when notice is true, broadcasts sub-code 0 before writing to the
	 * store; the write happens either way.
	 */
	public void setSettingInfo(ThemeInfo info, boolean notice) {
		settingInfo = info;
		if (notice) {
			broadCast(1100, 0, settingInfo, null);
		}
		dataStore.updateDesktopInfo(settingInfo);
	}

	public ScreenEffectInfo getGeneralInfo() {
		if (generalInfo == null) {
			generalInfo = loadGeneralInfo();
		}
		return generalInfo;
	}

	public ScreenEffectInfo loadGeneralInfo() {
		ScreenEffectInfo info = dataStore.getDynamicEffectInfo();
		if (info == null) {
			info = new ScreenEffectInfo();
			dataStore.clearDynamicEffectInfo();
			dataStore.insertDynamicEffectInfo(info);
		}
		return info;
	}

	/**
	 * Always notifies with sub-code 2; unlike ThemeInfo and ScreenIndicatorSettings there is no
	 * variant without notice.
	 */
	public void setGeneralInfo(ScreenEffectInfo info) {
		generalInfo = info;
		broadCast(1100, 2, generalInfo, null);
		dataStore.updateDynamicEffectInfo(generalInfo);
	}

	/**
	 * For ids 1 to 4 the first call loads and caches the record; for any other id cacheInfoType
	 * drops the result, so each call reads the store.
	 */
	public GestureInfo getInfoType(int gestureid) {
		GestureInfo info = getCachedInfoType(gestureid);
		if (info == null) {
			info = loadInfoType(gestureid);
			cacheInfoType(gestureid, info);
		}
		return info;
	}

	/**
	 * A missing record gets defaults by id, for example id 2 gives gestureAction -1 and
	 * shortcutItem 14, while any other id keeps only its gestureId. The default is stored after
	 * deleting rows for that id, so even unknown ids end up persisted.
	 */
	public GestureInfo loadInfoType(int type) {
		GestureInfo info = null;
		info = dataStore.getGestureInfo(type);

		if (info == null) {
			info = new GestureInfo();
			info.gestureId = type;
			switch (type) {
				case 1 :
					info.gestureAction = -1;
					info.shortcutItem = 2;
					break;
				case 2 :
					info.gestureAction = -1;
					info.shortcutItem = 14;
					break;
				case 3 :
					info.gestureAction = -1;
					info.shortcutItem = 6;
					break;
				case 4 :
					info.gestureAction = -1;
					info.shortcutItem = 15;
					break;
				default :
					break;
			}
			dataStore.deleteGestureInfo(type);
			dataStore.insertGestureInfo(type, info);
		}
		return info;
	}

	/**
	 * 按手势类型设置信息
	 * 
	 * @param type
	 *            手势类型(手势左滑，右滑等)
	 * @param info
	 *            手势信息
	 */
	public void setInfoType(int type, GestureInfo info) {
		// Caches first, then broadcasts sub-code 3, then persists.
		cacheInfoType(type, info);
		broadCast(1100, 3, info, null);
		dataStore.updateGestureInfo(type, info);
	}

	/**
	 * 得到缓存数据，没有缓存时返回null
	 */
	private GestureInfo getCachedInfoType(int type) {
		// Returns null both for a known id not yet cached and for any id outside 1 to 4.
		GestureInfo info = null;
		switch (type) {
			case 1 :
				info = infoType1;
				break;
			case 2 :
				info = infoType2;
				break;
			case 3 :
				info = infoType3;
				break;
			case 4 :
				info = infoType4;
				break;
			default :

				break;
		}
		return info;
	}

	/**
	 * 缓存数据
	 */
	private void cacheInfoType(int type, GestureInfo info) {
		switch (type) {
			case 1 :
				infoType1 = info;
				break;
			case 2 :
				infoType2 = info;
				break;
			case 3 :
				infoType3 = info;
				break;
			case 4 :
				infoType4 = info;
				break;
			default :
				break;
		}
	}

	public OrientationInfo getDisplayInfo() {
		if (displayInfo == null) {
			displayInfo = loadDisplayInfo();
		}
		return displayInfo;
	}

	public OrientationInfo loadDisplayInfo() {
		OrientationInfo info = dataStore.getGravityInfo();
		if (info == null) {
			info = new OrientationInfo();
			dataStore.clearGravityInfo();
			dataStore.insertGravityInfo(info);
		}
		return info;
	}

	/**
	 * Broadcasts sub-code 4 before persisting.
	 */
	public void setDisplayInfo(OrientationInfo info) {
		displayInfo = info;
		broadCast(1100, 4, displayInfo, null);
		dataStore.updateGravityInfo(displayInfo);
	}

	public ScreenIndicatorSettings getStyleInfo() {
		if (styleInfo == null) {
			styleInfo = loadStyleInfo();
		}
		return styleInfo;
	}

	public ScreenIndicatorSettings getScreenSetting() {
		return getStyleInfo();
	}

	public ThemeManager getThemeManager() {
		return getThemeSettings();
	}

	public FuncAppSettings getSortSettings() {
		return getFuncAppSettings();
	}

	public FuncAppSettings getTaskManagerSetting() {
		return getFuncAppSettings();
	}

	/** 保存当前主题的图标及dock设置 */
	public void updateIconInfo(AppFeatureFlags info) {
		applyThemeStyle(info);
	}

	/** 指示器及抽屉各栏位置的设置（与getStyleInfo同一对象） */
	public ScreenIndicatorSettings getScreenIndicatorSettings() {
		return getStyleInfo();
	}

	public ScreenIndicatorSettings loadStyleInfo() {
		ScreenIndicatorSettings info = dataStore.getScreenSettingInfo();
		if (info == null) {
			info = new ScreenIndicatorSettings();
			dataStore.clearScreenSettingInfo();
			dataStore.insertScreenSettingInfo(info);
		}
		return info;
	}

	public void setStyleInfo(ScreenIndicatorSettings info) {
		setStyleInfo(info, true);
	}

	/**
	 * Here the store is written before the optional sub-code 5 broadcast, the reverse of the order
	 * in setSettingInfo.
	 */
	public void setStyleInfo(ScreenIndicatorSettings info, boolean notice) {
		styleInfo = info;
		dataStore.updateScreenSettingInfo(styleInfo);
		if (notice) {
			broadCast(1100, 5, styleInfo, null);
		}
	}

	public AdvancedSettingsInfo getPageInfo() {
		if (pageInfo == null) {
			pageInfo = loadPageInfo();
		}
		return pageInfo;
	}

	public AdvancedSettingsInfo loadPageInfo() {
		AdvancedSettingsInfo info = dataStore.getWorkspaceInfo();
		if (info == null) {
			info = new AdvancedSettingsInfo();
			dataStore.clearWorkspaceInfo();
			dataStore.insertWorkspaceInfo(info);
		}
		return info;
	}

	/**
	 * Broadcasts sub-code 6 before persisting.
	 */
	public void setPageInfo(AdvancedSettingsInfo info) {
		pageInfo = info;
		broadCast(1100, 6, pageInfo, null);
		dataStore.updateWorkspaceInfo(pageInfo);
	}

	/**
	 * Loads the font info once and runs init with the stored context before returning it; later
	 * calls return the cache without running init again.
	 */
	public FontInfo getAppManager() {
		if (appManager != null)
			return appManager;
		appManager = loadAppManager();
		appManager.init(appContext);
		return appManager;
	}

	public FontInfo loadAppManager() {
		return dataStore.getFontInfo();
	}

	/**
	 * Does nothing when isSame says the new font matches the cached one; otherwise it caches, runs
	 * init and saves, and only then broadcasts sub-code 12.
	 */
	public void setAppManager(FontInfo fontInfo) {
		if (appManager != null && appManager.isSame(fontInfo))
			return;
		appManager = fontInfo;
		appManager.init(appContext);
		dataStore.saveFontInfo(fontInfo);
		broadCast(1100, 12, appManager, null);
	}

	/**
	 * The font list passes straight through to the store and is not cached here.
	 */
	public ArrayList getAppList() {
		return dataStore.getFontList();
	}

	public void setAppList(ArrayList li) {
		dataStore.saveFontList(li);
	}

	public AppFeatureFlags getThemeStyle() {
		if (themeStyle == null) {
			themeStyle = loadCurrentThemeStyle();
		}
		return themeStyle;
	}

	/**
	 * Unlike getThemeStyle, always reads the current theme's style again, then posts message 3119
	 * to GoLauncher with this manager as sender.
	 */
	public void reloadThemeStyle() {
		themeStyle = loadCurrentThemeStyle();
		GoLauncher.sendMessage(this, 6000, 3119, -1, null, null);
	}

	public AppFeatureFlags findThemeStyle(String packageName) {
		return dataStore.getThemeInfo(packageName);
	}

	/**
	 * Returns 1201 for null input and 1202 when the store save fails, both leaving the cache
	 * unchanged. On a successful save it returns 1200, replaces the cache and posts message 3111.
	 */
	public int applyThemeStyle(AppFeatureFlags info) {
		int iret;
		if (info == null) {
			iret = 1201;
		} else if (dataStore.saveThemeInfo(info)) {
			themeStyle = info;
			GoLauncher.sendMessage(Integer.valueOf(0), 6000, 3111, -1, null, null);
			iret = 1200;
		} else {
			iret = 1202;
		}
		return iret;
	}

	/**
	 * Patches the cached name if a style is loaded and posts message 3112 with the name. It saves
	 * the name under the package ThemeManager reports as current.
	 */
	public void setThemeStyleName(String theme) {
		if (themeStyle != null) {
			themeStyle.styleName = theme;
		}
		GoLauncher.sendMessage(Integer.valueOf(0), 6000, 3112, -1, theme, null);

		String packageName = ThemeManager.getInstance(appContext).getCurrentThemePackage();
		dataStore.setThemeStyle(packageName, theme);
	}

	/**
	 * setThemeFlag and setThemeOption follow the same steps: they patch the cached style if one is
	 * loaded, then persist under the current theme package.
	 */
	public void setThemeFlag(boolean flag) {
		if (themeStyle != null) {
			themeStyle.bgPicSwitch = flag;
		}
		String packageName = ThemeManager.getInstance(appContext).getCurrentThemePackage();
		dataStore.setBgPicSwitch(packageName, flag);
	}

	public void setThemeOption(boolean flag) {
		if (themeStyle != null) {
			themeStyle.customBgPicSwitch = flag;
		}
		String packageName = ThemeManager.getInstance(appContext).getCurrentThemePackage();
		dataStore.setCustomBgPicSwitch(packageName, flag);
	}

	/**
	 * The cache is patched whatever packageName is given, while the store write targets
	 * packageName; the store's result is returned.
	 */
	public boolean updateThemeStyle(String packageName, String bgId, String bgName, boolean rtl) {
		if (themeStyle != null) {
			themeStyle.bgPicId = bgId;
			themeStyle.bgPicName = bgName;
			themeStyle.customBgPic = rtl;
		}
		return dataStore.setBgPicInfo(packageName, bgId, bgName, rtl);
	}

	public boolean saveThemeFlag(boolean flag) {
		if (themeStyle != null) {
			themeStyle.customBgPic = flag;
		}
		return dataStore.setCustomBgPic(flag);
	}

	/**
	 * Only the static dockShow changes, and only when the store reports success; the other statics
	 * set by setDockShowing are left as they are.
	 */
	public void setDefaultThemeFlag(boolean flag) {
		if (dataStore.setThemeEnabled(flag)) {
			AppFeatureFlags.dockShow = flag;
		}
	}

	/**
	 * With no stored style, a default is built, reset and written as the current theme's record. A
	 * stored style with no name is named after its package, and the default theme package maps to
	 * defaultstyle. setThemeStyleName then persists that name and posts 3112; because that call
	 * patches the themeStyle field, the name is also set here on the local.
	 */
	private AppFeatureFlags loadCurrentThemeStyle() {
		AppFeatureFlags style = null;
		String packageName = ThemeManager.getInstance(appContext).getCurrentThemePackage();
		style = dataStore.getThemeInfo(packageName);
		if (style == null) {
			style = new AppFeatureFlags();
			style.resetDefaults();
			dataStore.updateCurrentTheme(style);
		} else if (style.styleName == null) {
			if (ThemeManager.DEFAULT_THEME_PACKAGE.equals(packageName)) {
				packageName = "defaultstyle";
			}
			style.styleName = packageName;
			setThemeStyleName(packageName);
		}
		return style;
	}

	/**
	 * 获取图标信息
	 * 
	 * @return ThemeSlotStore 图标信息
	 */
	public ThemeSlotStore getIconInfo2() {
		// createIconInfo assigns the field itself, so this assignment stores the same object.
		if (iconInfo == null) {
			iconInfo = createIconInfo(appContext);
		}
		return iconInfo;
	}

	/**
	 * 重新载入图标信息
	 * 
	 * @param context
	 *            上下文
	 * @return ThemeSlotStore 图标信息
	 */
	private ThemeSlotStore createIconInfo(Context context) {
		iconInfo = new ThemeSlotStore(context, dataStore, ThemeManager.getInstance(context));
		return iconInfo;
	}

	public void insertThemeSlotsIfAbsent(String packageName) {
		dataStore.insertThemeSlotsIfAbsent(packageName);
	}

	public void deleteThemeData(String packageName) {
		dataStore.deleteThemeSettings(packageName);
	}

	/**
	 * Only data type 1130 is handled, by asking FuncAppSettings to sync its theme settings; all
	 * other types are ignored.
	 */
	@Override
	protected void onDataChanged(int dataType, int saveToDB, Object value, List orders) {
		switch (dataType) {
			case 1130 :
				funcAppSettings.syncThemeSettings();
				break;

			default :
				break;
		}

	}

	/**
	 * Unlike loadCurrentThemeStyle, the fallback object here is neither reset nor stored.
	 */
	public AppFeatureFlags findOrCreateThemeStyle(String packageName) {
		AppFeatureFlags style = dataStore.getThemeInfo(packageName);
		if (style == null) {
			style = new AppFeatureFlags();
		}
		return style;
	}

	public void saveThemeData(String packageName, String bgpicId, String bgPicName) {
		dataStore.setBgPicDefaults(packageName, bgpicId, bgPicName);
	}

	/**
	 * The next getThemeStyle reloads from the store.
	 */
	public void clearThemeStyle() {
		themeStyle = null;
	}

	/**
	 * Returns null both when the package has no stored style and when its style has no name.
	 */
	public String getThemeStyleName(String packageName) {
		AppFeatureFlags style = dataStore.getThemeInfo(packageName);
		return style == null ? null : style.styleName;
	}

	public void saveThemeStyle(String packageName, String styleName) {
		dataStore.setThemeStyle(packageName, styleName);
	}
}
