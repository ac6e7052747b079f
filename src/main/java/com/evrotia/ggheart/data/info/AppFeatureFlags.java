/*
 * Maps one theme's dock and background style to and from a row of the shortcutsetting table. The
 * static flags are shared by every instance. readFromCursor copies the row's enable column into
 * all four static dock switches, and writeToValues writes dockShow back into that column. The
 * fields after folderPackage are runtime state that none of the read or write methods touch.
 */
package com.evrotia.ggheart.data.info;

import android.content.ContentValues;
import android.database.Cursor;

import com.go.util.CommonUtils;

/**
 * 每个主题的 Dock 与背景风格（shortcutsetting 表的一行），以及桌面全局的 Dock 开关
 */
public class AppFeatureFlags {
	/** Dock 栏是否显示（各行的 enable 列，各主题相同） */
	public static boolean dockShow = true;
	/**
	 * These four static switches change together only in readFromCursor. Elsewhere each one can be
	 * set alone.
	 */
	public static boolean sDockEnabled = true;
	public static boolean dockEnabled = true;
	public static boolean isDockEnabled = true;
	/** 手势是否可以显示或隐藏 Dock */
	public static boolean enabled = true;
	/**
	 * sEnabled is a separate field from enabled; setting one leaves the other as it is.
	 */
	public static boolean sEnabled = true;
	/** 是否可以拖动图标到 Dock */
	public static boolean dragEnabled = true;
	/** 按刷新模式 0..5 是否强制刷新 Dock 图标 */
	public static boolean refreshFlag0 = false;
	public static boolean refreshFlag1 = false;
	public static boolean refreshFlag2 = false;
	public static boolean refreshFlag3 = false;
	public static boolean refreshFlag4 = false;
	/**
	 * Of the six refresh flags, only mode 5 starts as true.
	 */
	public static boolean refreshFlag5 = true;

	public String styleName;
	public boolean bgPicSwitch;
	public String bgPicId;
	public String bgPicName;
	public boolean customBgPic;
	public boolean customBgPicSwitch;
	public String dockPackage;
	public String dockStyle;
	/**
	 * Defaults to one row here and in resetDefaults alike.
	 */
	public int dockRows = 1;
	public boolean dockAutoFit;
	public boolean dockRevolve = true;
	public boolean dockAlternate;
	public String folderPackage;
	// Dock 的运行状态，不存入数据库
	/** 是否画 Dock 背景 */
	public boolean showBackground = true;
	/** 多行 Dock 是否可以滑动换行 */
	public boolean scrollEnabled = true;
	/** Dock 是否在编辑状态 */
	public boolean inEditMode;
	/** Dock 当前显示的行 */
	public int newThemeType;
	/** 正在配置的 Dock 项的 Intent URI */
	public String dockConfig;

	/**
	 * Restores each stored style field to the value it is declared with. The runtime fields and
	 * the static flags are left unchanged.
	 */
	public void resetDefaults() {
		styleName = null;
		bgPicSwitch = false;
		bgPicId = null;
		bgPicName = null;
		customBgPic = false;
		customBgPicSwitch = false;
		dockPackage = null;
		dockStyle = null;
		dockRows = 1;
		dockAutoFit = false;
		dockRevolve = true;
		dockAlternate = false;
		folderPackage = null;
	}

	/**
	 * 只写风格与 Dock 的各列，不含主题名和开关
	 */
	public void fillValues(ContentValues values) {
		// values must not be null, since it is used without a check.
		values.put("bgpicswitch", CommonUtils.booleanToInt(bgPicSwitch));
		values.put("custombgpicswitch", CommonUtils.booleanToInt(customBgPicSwitch));
		values.put("bgtargetthemename", bgPicId);
		values.put("bgresname", bgPicName);
		values.put("bgiscustompic", CommonUtils.booleanToInt(customBgPic));
		values.put("dockpackage", dockPackage);
		values.put("dockstyle", dockStyle);
		values.put("dockrows", dockRows);
		values.put("autofit", CommonUtils.booleanToInt(dockAutoFit));
		values.put("autorevolve", CommonUtils.booleanToInt(dockRevolve));
		values.put("alternate", CommonUtils.booleanToInt(dockAlternate));
		values.put("folderpackage", folderPackage);
	}

	/**
	 * stylestring and enable are added on top of fillValues. enable comes from the static
	 * dockShow, so each row written carries the current global switch and nothing from this
	 * instance.
	 */
	public void writeToValues(ContentValues values) {
		fillValues(values);
		values.put("stylestring", styleName);
		values.put("enable", CommonUtils.booleanToInt(dockShow));
	}

	/**
	 * 只读第一行，空游标返回 false
	 */
	public boolean readFromCursor(Cursor cursor) {
		if (cursor == null || !cursor.moveToFirst()) {
			return false;
		}
		styleName = cursor.getString(cursor.getColumnIndex("stylestring"));
		bgPicSwitch = cursor.getInt(cursor.getColumnIndex("bgpicswitch")) == 1;
		customBgPicSwitch = cursor.getInt(cursor.getColumnIndex("custombgpicswitch")) == 1;
		bgPicId = cursor.getString(cursor.getColumnIndex("bgtargetthemename"));
		bgPicName = cursor.getString(cursor.getColumnIndex("bgresname"));
		customBgPic = cursor.getInt(cursor.getColumnIndex("bgiscustompic")) == 1;
		dockPackage = cursor.getString(cursor.getColumnIndex("dockpackage"));
		dockStyle = cursor.getString(cursor.getColumnIndex("dockstyle"));
		// dockRows is taken as stored, with no range check.
		dockRows = cursor.getInt(cursor.getColumnIndex("dockrows"));
		dockAutoFit = cursor.getInt(cursor.getColumnIndex("autofit")) == 1;
		dockRevolve = cursor.getInt(cursor.getColumnIndex("autorevolve")) == 1;
		dockAlternate = cursor.getInt(cursor.getColumnIndex("alternate")) == 1;
		folderPackage = cursor.getString(cursor.getColumnIndex("folderpackage"));
		// The chained assignment gives all four statics the same value. Because they are shared,
		// the last row read sets them for every instance.
		dockShow = sDockEnabled = dockEnabled = isDockEnabled = cursor.getInt(cursor
				.getColumnIndex("enable")) == 1;
		return true;
	}
}
