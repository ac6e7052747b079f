package com.evrotia.ggheart.data.theme.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主题列表中的一项：包名、名称、类型、收费方式和预览图
 */
public class ThemeInfoBean {
	private String mPackageName;
	private String mThemeName;
	/** 1 系统主题，2 精选主题，3 GO主题，4 推荐主题 */
	private int mBeanType = 1;
	/** 1 免费，2 收费 */
	private int mFeeType = 1;
	private String mThemeType;
	private boolean mIsCurTheme;
	private boolean mIsNewTheme;
	private boolean mExistGolauncher = true;
	private boolean mExistGolock;
	private String mGoWidgetPkgName;
	private String mVersionCode;
	private String mVersionName;
	/** 主题简介 */
	private String mThemeInfo;
	private final ThemeStringList mPreViewDrawableNames = new ThemeStringList(this);
	private final HashMap<String, String> mUrlMap = new HashMap<String, String>();

	public String getPackageName() {
		return mPackageName;
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public String getThemeName() {
		return mThemeName;
	}

	public void setThemeName(String themeName) {
		mThemeName = themeName;
	}

	public int getBeanType() {
		return mBeanType;
	}

	public void setBeanType(int beanType) {
		mBeanType = beanType;
	}

	public int getFeeType() {
		return mFeeType;
	}

	public void setFeeType(int feeType) {
		mFeeType = feeType;
	}

	public String getThemeType() {
		return mThemeType;
	}

	public void setThemeType(String themeType) {
		mThemeType = themeType;
	}

	public boolean isCurTheme() {
		return mIsCurTheme;
	}

	public void setIsCurTheme(boolean isCurTheme) {
		mIsCurTheme = isCurTheme;
	}

	public boolean isNewTheme() {
		return mIsNewTheme;
	}

	public void setIsNewTheme(boolean isNewTheme) {
		mIsNewTheme = isNewTheme;
	}

	public boolean ismExistGolauncher() {
		return mExistGolauncher;
	}

	public boolean ismExistGolock() {
		return mExistGolock;
	}

	public void setExistGolock(boolean existGolock) {
		mExistGolock = existGolock;
	}

	public String getGoWidgetPkgName() {
		return mGoWidgetPkgName;
	}

	public void setGoWidgetPkgName(String goWidgetPkgName) {
		mGoWidgetPkgName = goWidgetPkgName;
	}

	public void setVersionCode(String versionCode) {
		mVersionCode = versionCode;
	}

	public void setVersionCode(int versionCode) {
		mVersionCode = String.valueOf(versionCode);
	}

	public void setVersionName(String versionName) {
		mVersionName = versionName;
	}

	public ArrayList getPreViewDrawableNames() {
		return mPreViewDrawableNames.getItems();
	}

	public void addDrawableName(String name) {
		mPreViewDrawableNames.addItem(name);
	}

	public String getThemeInfo() {
		return mThemeInfo;
	}

	public void setThemeInfo(String themeInfo) {
		mThemeInfo = themeInfo;
	}

	public String getFirstPreViewDrawableName() {
		ArrayList names = mPreViewDrawableNames.getItems();
		return names.isEmpty() ? null : (String) names.get(0);
	}

	public HashMap<String, String> getUrlMap() {
		return mUrlMap;
	}
}
