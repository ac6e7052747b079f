/*
 * Holds screen indicator and screen behaviour settings with their defaults, saved to and loaded
 * from nine columns of one row. Only the fields set in the constructor are persisted;
 * countLastItem, the tab, bar and dock positions, hideRecommend and appFuncDisabled stay in
 * memory. readFromCursor reads the first row and fills each field whose column exists, so a table
 * that lacks some columns still loads.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenIndicator;

/**
 * <br>类描述:指示器相关数据信息
 */
public class ScreenIndicatorSettings {
	public boolean enable;
	public boolean autoHide;
	public int count;
	public int mainScreen;
	public boolean wallpaperScroll;
	public boolean screenLooping;
	public boolean mLockVal;
	public String indicatorStylePackage;
	public String indicatorPosition;
	/** 文件夹末页是否多算一格（未存入数据库，默认不算） */
	public boolean countLastItem;
	/** 功能表的标签栏、底栏和dock栏位置，"top"或"bottom" */
	public String tabPosition = "top";
	public String barPosition = "bottom";
	public String dockPosition = "bottom";
	/** 功能表隐藏推荐、禁止编辑 */
	public boolean hideRecommend;
	public boolean appFuncDisabled;
	
	public String getIndicatorStyle() {
		return indicatorStylePackage;
	}

	/**
	 * These defaults hold when no row or column supplies a value: enabled, not auto-hidden, 5
	 * screens with screen 2 as main, wallpaper scrolling on, looping and lock off, the default
	 * indicator style, and position top.
	 */
	public ScreenIndicatorSettings () {
		enable = true;
		autoHide = false;
		count = 5;
		mainScreen = 2;
		wallpaperScroll = true;
		screenLooping = false;
		mLockVal = false;
		indicatorStylePackage = ScreenIndicator.defaultStyle;
		indicatorPosition = "top";
	}
	
	/**
	 * Booleans go through CommonUtils.booleanToInt, which matches the intToBoolean reads in
	 * readFromCursor.
	 */
	public void writeToValues(ContentValues values) {
		if(values != null) {
			values.put("enable",CommonUtils.booleanToInt(enable));
			values.put("isautohide",CommonUtils.booleanToInt(autoHide));
			values.put("count", count);
			values.put("mainscreen", mainScreen);
			values.put("wallpaperscroll", CommonUtils.booleanToInt(wallpaperScroll));
			values.put("screenlooping", CommonUtils.booleanToInt(screenLooping));
			values.put("lockscreen", CommonUtils.booleanToInt(mLockVal));
			values.put("indicatorstylepackage", indicatorStylePackage);
			values.put("indicatorposition", indicatorPosition);
		}
	}
	
	public boolean readFromCursor(Cursor cursor) {
		boolean bRst = false;
		if(cursor == null) {
			return bRst;
		}
		// Returns false for a null or empty cursor without touching any field.
		bRst = cursor.moveToFirst();
		if(bRst) {
			int enableIndex = cursor.getColumnIndex("enable");
			int autohideIndex = cursor.getColumnIndex("isautohide");
			int countIndex = cursor.getColumnIndex("count");
			int mainscreenIndex = cursor.getColumnIndex("mainscreen");
			int wallpaperscrollIndex = cursor.getColumnIndex("wallpaperscroll");
			int screenloopingIndex = cursor.getColumnIndex("screenlooping");
			int lockscreenIndex = cursor.getColumnIndex("lockscreen");
			int indicatorstylepackageIndex = cursor.getColumnIndex("indicatorstylepackage");
			int indicatorpositionIndex = cursor.getColumnIndex("indicatorposition");
			// A getColumnIndex result below 0 means the column is absent, and that field keeps its
			// current value. For example, a row whose only column is count=7 sets count to 7 and
			// leaves mainScreen at 2.
			if(enableIndex >= 0) {
				enable = CommonUtils.intToBoolean(cursor.getInt(enableIndex));
			}
			if(autohideIndex >= 0) {
				autoHide = CommonUtils.intToBoolean(cursor.getInt(autohideIndex));
			}
			if(countIndex >= 0) {
				count = cursor.getInt(countIndex);
			}
			if(mainscreenIndex >= 0) {
				mainScreen = cursor.getInt(mainscreenIndex);
			}
			if(wallpaperscrollIndex >= 0) {
				wallpaperScroll = CommonUtils.intToBoolean(cursor.getInt(wallpaperscrollIndex));
			}
			if(screenloopingIndex >= 0) {
				screenLooping = CommonUtils.intToBoolean(cursor.getInt(screenloopingIndex));
			}
			if(lockscreenIndex >= 0) {
				mLockVal = CommonUtils.intToBoolean(cursor.getInt(lockscreenIndex));
			}
			if(indicatorstylepackageIndex >= 0) {
				indicatorStylePackage = cursor.getString(indicatorstylepackageIndex);
			}
			if(indicatorpositionIndex >= 0) {
				indicatorPosition = cursor.getString(indicatorpositionIndex);
			}
		}
		// True means a first row existed, even if none of its columns matched.
		return bRst;
	}
}
