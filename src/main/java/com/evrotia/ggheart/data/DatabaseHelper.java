/*
 * Wraps a SQLiteOpenHelper for the launcher's main database and opens it for writing in the
 * constructor, so create, upgrade and open callbacks run there. Creation runs ten check steps in
 * order, each creating its tables and, in two steps, seeding starter rows. An upgrade runs the
 * numbered upgrade steps between the two versions. Every writable open runs the checks again to
 * add any missing table. Reads return null on error. Writes wrap any exception in
 * DatabaseException.
 */
package com.evrotia.ggheart.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evrotia.ggheart.data.model.ShortcutModel;
import com.evrotia.ggheart.data.table.AppColumns;
import com.evrotia.ggheart.data.tables.AppItemColumns;
import com.evrotia.ggheart.data.tables.BlankColumns;
import com.evrotia.ggheart.data.tables.ConfigTable;
import com.evrotia.ggheart.data.tables.DataTableNames;
import com.evrotia.ggheart.data.tables.FolderItemColumns;
import com.evrotia.ggheart.data.tables.FontInfoColumns;
import com.evrotia.ggheart.data.tables.FontListColumns;
import com.evrotia.ggheart.data.tables.ItemColumns;
import com.evrotia.ggheart.data.tables.MarkColumns;
import com.evrotia.ggheart.data.tables.ScreenPartColumns;
import com.evrotia.ggheart.data.tables.SettingKeys;
import com.evrotia.ggheart.data.tables.TableSetting;
import com.evrotia.ggheart.data.tables.ThemeColumns;
import com.evrotia.ggheart.data.tables.ThemeInfoColumns;
import com.evrotia.ggheart.data.theme.ThemeManager;

import java.util.ArrayList;

/**
 * androidheart.db：桌面、Dock、功能表、设置与主题的数据库。首次创建时依次执行检查步骤 Q..Z 建表，
 * 旧版本按 upgradeStepA、upgradeStepB 逐级升级，每次打开时再执行检查步骤补建缺失的表。
 */
public class DatabaseHelper {
	private static final String DATABASE_NAME = "androidheart.db";
	/** 版本2：parttoscreen 增加 sorttype；版本3：文件夹表增加 useintenturi、flag */
	private static final int DATABASE_VERSION = 3;

	private final SQLiteOpenHelper mOpenHelper;
	private final Context mContext;
	/**
	 * Starts true and is set false only when the constructor's first open fails; nothing sets it
	 * back.
	 */
	private boolean mAvailable = true;

	public static int getDatabaseVersion() {
		return DATABASE_VERSION;
	}

	public static String getDatabaseName() {
		return DATABASE_NAME;
	}

	/**
	 * name and version go straight to SQLiteOpenHelper, so the upgrade range follows the caller's
	 * version, not the DATABASE_VERSION constant.
	 */
	public DatabaseHelper(Context context, String name, int version) {
		mContext = context;
		mOpenHelper = new SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				DatabaseHelper.this.onCreate(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				DatabaseHelper.this.onUpgrade(db, oldVersion, newVersion);
			}

			@Override
			public void onOpen(SQLiteDatabase db) {
				DatabaseHelper.this.onOpen(db);
			}
		};
		try {
			// Opens eagerly on the constructing thread. A SQLiteException from any callback,
			// including the ones onCreate and onUpgrade throw, is caught here. The helper is still
			// built, but isAvailable returns false.
			getWritableDatabase();
		} catch (SQLiteException e) {
			Log.i("data", "open " + name + " failed: " + e.getMessage());
			mAvailable = false;
		}
	}

	public boolean isAvailable() {
		return mAvailable;
	}

	private ArrayList<DatabaseCheck> checkSteps() {
		// Builds new step objects on each call, and they run in the order added.
		ArrayList<DatabaseCheck> steps = new ArrayList<DatabaseCheck>();
		steps.add(new DatabaseHelperStepQ(this));
		steps.add(new DatabaseHelperStepR(this));
		steps.add(new DatabaseHelperStepS(this));
		steps.add(new DatabaseHelperStepT(this));
		steps.add(new DatabaseHelperStepU(this));
		steps.add(new DatabaseHelperStepV(this));
		steps.add(new DatabaseHelperStepW(this));
		steps.add(new DatabaseHelperStepX(this));
		steps.add(new DatabaseHelperStepY(this));
		steps.add(new DatabaseHelperStepZ(this));
		return steps;
	}

	private boolean runChecks(SQLiteDatabase db) {
		// Stops at the first step that returns false. Later steps are skipped, but tables already
		// created stay.
		for (DatabaseCheck step : checkSteps()) {
			if (!step.check(db)) {
				return false;
			}
		}
		return true;
	}

	private SQLiteDatabase getWritableDatabase() {
		return mOpenHelper.getWritableDatabase();
	}

	private SQLiteDatabase getReadableDatabase() {
		return mOpenHelper.getReadableDatabase();
	}

	public void close() {
		mOpenHelper.close();
	}

	void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside a transaction and records the version only on
		// success. Throwing rolls the work back, so the next open tries creating again.
		if (!runChecks(db)) {
			throw new SQLiteException("create " + DATABASE_NAME + " failed");
		}
	}

	void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 下标 i 把版本 i+1 升到 i+2
		ArrayList<DatabaseCheck> steps = new ArrayList<DatabaseCheck>();
		steps.add(new DatabaseUpgradeStepA(this));
		steps.add(new DatabaseUpgradeStepB(this));
		// Example: from version 1 to 3, indexes 0 and 1 run (A, then B). From 2 to 3, only B runs.
		// An old version of 0 is treated as 1. Index bounds stop at the two steps listed, whatever
		// newVersion is.
		for (int i = Math.max(oldVersion, 1) - 1; i < newVersion - 1 && i < steps.size(); i++) {
			if (!steps.get(i).check(db)) {
				// The throw rolls back the upgrade transaction and leaves the stored version
				// unchanged, so the next open retries the upgrade.
				throw new SQLiteException("upgrade " + DATABASE_NAME + " to " + (i + 2) + " failed");
			}
		}
	}

	void onOpen(SQLiteDatabase db) {
		// CREATE statements cannot run on a read-only connection, so checks are skipped there. The
		// result is ignored: a failing check is only logged by execAll.
		if (!db.isReadOnly()) {
			runChecks(db);
		}
	}

	private boolean execAll(SQLiteDatabase db, String... statements) {
		// Stops at the first failing statement. Statements run before it stay applied unless an
		// enclosing transaction rolls back.
		try {
			for (String sql : statements) {
				db.execSQL(sql);
			}
			return true;
		} catch (SQLException e) {
			Log.i("data", "check failed: " + e.getMessage());
			return false;
		}
	}

	private boolean isTableEmpty(SQLiteDatabase db, String table) {
		// The table must exist, since a missing table makes query throw here rather than return
		// true. The cursor is closed in every case.
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		try {
			return !cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	private boolean addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			while (cursor.moveToNext()) {
				if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
					// An existing column returns true without any change, so running an upgrade
					// step twice is harmless. The match ignores case, as SQLite column names do.
					return true;
				}
			}
		} finally {
			cursor.close();
		}
		return execAll(db, "ALTER TABLE " + table + " ADD " + column + " " + type);
	}

	/** 版本1到2：桌面项增加排序方式 */
	boolean upgradeStepA(SQLiteDatabase db) {
		// Fresh databases already get sorttype from checkStepQ, so this step finds the column and
		// changes nothing.
		return addColumnIfMissing(db, "parttoscreen", "sorttype", "INTEGER DEFAULT 0");
	}

	/** 版本2到3：文件夹项增加 Intent URI 标志和标题标志 */
	boolean upgradeStepB(SQLiteDatabase db) {
		// The FLAG column is tried only when the first column succeeded.
		return addColumnIfMissing(db, FolderItemColumns.TABLE_NAME,
				FolderItemColumns.USE_INTENT_URI, "INTEGER DEFAULT 0")
				&& addColumnIfMissing(db, FolderItemColumns.TABLE_NAME, FolderItemColumns.FLAG,
						"INTEGER DEFAULT 0");
	}

	/** 屏幕和屏幕项 */
	boolean checkStepQ(SQLiteDatabase db) {
		// onOpen reruns this on every open, so CREATE TABLE IF NOT EXISTS turns the repeat into a
		// no-op.
		return execAll(db,
				"CREATE TABLE IF NOT EXISTS screen (screenid INTEGER, mindex INTEGER)",
				"CREATE TABLE IF NOT EXISTS parttoscreen (itemInScreenId INTEGER PRIMARY KEY, "
						+ "screenid INTEGER, partid INTEGER, screenx INTEGER, screeny INTEGER, "
						+ "spanx INTEGER, spany INTEGER, usertitle TEXT, itemtype INTEGER, "
						+ "widgetid INTEGER, intent TEXT, uri TEXT, usericontype INTEGER, "
						+ "usericonid INTEGER, usericonpackage TEXT, usericonpath TEXT, "
						+ "sorttype INTEGER DEFAULT 0)");
	}

	/** Dock、文件夹、功能表和最近打开 */
	boolean checkStepR(SQLiteDatabase db) {
		// Runs on every open as well. Each statement must succeed when its table already exists,
		// or the statements after it in this step are skipped.
		return execAll(db, ScreenPartColumns.CREATE_SQL, BlankColumns.CREATE_SQL,
				FolderItemColumns.CREATE_SQL, AppItemColumns.CREATE_SQL,
				"CREATE TABLE IF NOT EXISTS recentapp (mindex INTEGER, intent TEXT)");
	}

	/** 桌面设置、特效、手势、重力和屏幕设置 */
	boolean checkStepS(SQLiteDatabase db) {
		return execAll(db,
				"CREATE TABLE IF NOT EXISTS desktop (backgroundpattem TEXT, "
						+ "backgroundpattemswitch INTEGER, backgroundpattemid INTEGER, "
						+ "backgroundpattemtype INTEGER, autostatusbar INTEGER, showtitle INTEGER, "
						+ "gridrow INTEGER, gridcolumn INTEGER, style INTEGER, themeiconstyle TEXT, "
						+ "themeiconspackage TEXT, folderthemeiconspackage TEXT, "
						+ "ggmenuthemeiconspackage TEXT, autofititems INTEGER, titlestyle INTEGER, "
						+ "customappbg INTEGER, presscolor INTEGER, focuscolor INTEGER, "
						+ "largeicon INTEGER, iconsize INTEGER, showiconbase INTEGER, "
						+ "fontsize INTEGER, customtitlecolor INTEGER, titlecolor INTEGER)",
				"CREATE TABLE IF NOT EXISTS dynamiceffect (enable INTEGER, scrollspeed INTEGER, "
						+ "backspeed INTEGER, effect INTEGER, effectortype INTEGER, "
						+ "autotweakelasticity INTEGER, effectorrandomitems TEXT)",
				"CREATE TABLE IF NOT EXISTS gesture (gestureid INTEGER, gesturename TEXT, "
						+ "gestureaction INTEGER, action TEXT, goshortcutitem TEXT)",
				"CREATE TABLE IF NOT EXISTS gravity (orientation INTEGER)",
				"CREATE TABLE IF NOT EXISTS screensetting (enable INTEGER, isautohide INTEGER, "
						+ "count INTEGER, mainscreen INTEGER, wallpaperscroll INTEGER, "
						+ "screenlooping INTEGER, lockscreen INTEGER, indicatorstylepackage TEXT, "
						+ "indicatorposition TEXT)");
	}

	/** 高级设置、Dock风格和功能表设置 */
	boolean checkStepT(SQLiteDatabase db) {
		return execAll(db,
				"CREATE TABLE IF NOT EXISTS " + ConfigTable.TABLE_NAME + " (highquality INTEGER, "
						+ "transparentstatusbar INTEGER, permanentmemory INTEGER, "
						+ "preventforceclose INTEGER, keepforeground INTEGER)",
				"CREATE TABLE IF NOT EXISTS shortcutsetting (themename TEXT, stylestring TEXT, "
						+ "bgpicswitch INTEGER, custombgpicswitch INTEGER, bgtargetthemename TEXT, "
						+ "bgresname TEXT, bgiscustompic INTEGER, enable INTEGER, "
						+ "dockpackage TEXT, dockstyle TEXT, dockrows INTEGER, autofit INTEGER, "
						+ "autorevolve INTEGER, alternate INTEGER, folderpackage TEXT)",
				"CREATE TABLE IF NOT EXISTS appfuncsettingtable (pkname TEXT, settingkey INTEGER, "
						+ "settingvalue TEXT)");
	}

	/** 主题：部件来源、默认风格和当前主题（单行） */
	boolean checkStepU(SQLiteDatabase db) {
		if (!execAll(db, SettingKeys.CREATE_SQL, ThemeColumns.CREATE_SQL,
				ThemeInfoColumns.CREATE_SQL)) {
			return false;
		}
		// Seeds the single current-theme row only once. VERSION records DATABASE_VERSION (3), not
		// the version passed to the constructor. A failed insert (-1) fails the step.
		if (isTableEmpty(db, ThemeInfoColumns.TABLE_NAME)) {
			ContentValues values = new ContentValues();
			values.put(ThemeInfoColumns.THEME_NAME, ThemeManager.DEFAULT_THEME_PACKAGE);
			values.put(ThemeInfoColumns.VERSION, DATABASE_VERSION);
			values.put(ThemeInfoColumns.APPLY_THEME, 0);
			return db.insert(ThemeInfoColumns.TABLE_NAME, null, values) != -1;
		}
		return true;
	}

	/** 字体：当前字体（单行）和字体列表 */
	boolean checkStepV(SQLiteDatabase db) {
		// Both font tables share one column list, so changing it changes both.
		String columns = " (name TEXT, path TEXT, fontfile TEXT, family TEXT, source TEXT, "
				+ "sourcename TEXT, sourcetype INTEGER, fonttype INTEGER, style INTEGER)";
		return execAll(db, "CREATE TABLE IF NOT EXISTS " + FontInfoColumns.TABLE_NAME + columns,
				"CREATE TABLE IF NOT EXISTS " + FontListColumns.TABLE_NAME + columns);
	}

	/** GO小部件、分栏和启动计数 */
	boolean checkStepW(SQLiteDatabase db) {
		return execAll(db, ItemColumns.CREATE_SQL, MarkColumns.CREATE_SQL,
				DataTableNames.CREATE_SQL);
	}

	/** 消息中心和自定义手势 */
	boolean checkStepX(SQLiteDatabase db) {
		return execAll(db,
				"CREATE TABLE IF NOT EXISTS messagecenter (mesageid TEXT, title TEXT, "
						+ "readed INTEGER, type INTEGER, viewtype INTEGER, date TEXT, url TEXT)",
				"CREATE TABLE IF NOT EXISTS diygesture (mid INTEGER, name TEXT, type INTEGER, "
						+ "intent TEXT)");
	}

	/** 系统快捷方式、系统文件夹、应用管理列表和任务管理忽略列表 */
	boolean checkStepY(SQLiteDatabase db) {
		return execAll(db,
				"CREATE TABLE IF NOT EXISTS sysshortcut (intent TEXT, name TEXT, icon BLOB, "
						+ "refcount INTEGER)",
				"CREATE TABLE IF NOT EXISTS sysfolder (intent TEXT, uri TEXT, displaymode INTEGER, "
						+ "name TEXT, icon BLOB, refcount INTEGER)",
				AppColumns.CREATE_SQL,
				"CREATE TABLE IF NOT EXISTS " + ShortcutModel.TABLE_NAME + " (intent TEXT)");
	}

	/** 媒体播放列表、隐藏媒体和杂项设置（单行） */
	boolean checkStepZ(SQLiteDatabase db) {
		if (!execAll(db,
				"CREATE TABLE IF NOT EXISTS playlisttable (id INTEGER, type INTEGER, name TEXT, "
						+ "cdate INTEGER, udate INTEGER)",
				"CREATE TABLE IF NOT EXISTS playlistfiletable (playlistid INTEGER, fileid INTEGER, "
						+ "mindex INTEGER)",
				"CREATE TABLE IF NOT EXISTS mediamanagementhideTable (type INTEGER, path TEXT)",
				TableSetting.CREATE_SQL)) {
			return false;
		}
		// Seeds only an empty table. Failed inserts here are not checked and do not fail the step.
		if (isTableEmpty(db, "playlisttable")) {
			// The playlist page's built-in entries (PlayListInfo ids 1 to 4): all songs, recently
			// played, recently added (types 1 to 3) and the "new playlist" entry (type 5).
			int[] names = { go.launcher.theme.KissMe.R.string.playlist_all,
					go.launcher.theme.KissMe.R.string.playlist_recent_play,
					go.launcher.theme.KissMe.R.string.playlist_recent_add,
					go.launcher.theme.KissMe.R.string.playlist_dialog_new_title };
			for (int i = 0; i < names.length; i++) {
				ContentValues row = new ContentValues();
				row.put("id", i + 1);
				row.put("type", i == 3 ? 5 : i + 1);
				// The names are resolved in the locale current at creation time and stored as
				// plain text.
				row.put("name", mContext.getString(names[i]));
				db.insert("playlisttable", null, row);
			}
		}
		// Ensures one settings row exists with both values set to 0. A failed insert fails the
		// step.
		if (isTableEmpty(db, TableSetting.TABLE_NAME)) {
			ContentValues values = new ContentValues();
			values.put(TableSetting.INT_VALUE, 0);
			values.put(TableSetting.BOOLEAN_VALUE, 0);
			return db.insert(TableSetting.TABLE_NAME, null, values) != -1;
		}
		return true;
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String orderBy) {
		// Same as the full query with no grouping or having clause.
		return query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	/**
	 * 查询出错时返回 null，调用者须检查并关闭游标
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		try {
			// The database is opened readable on each call. A SQLException, or an
			// IllegalStateException such as from a closed database, is logged and null is
			// returned.
			return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);
		} catch (SQLException e) {
			Log.i("data", "SQLException when query in " + table + ", " + selection);
		} catch (IllegalStateException e) {
			Log.i("data", "IllegalStateException when query in " + table + ", " + selection);
		}
		return null;
	}

	public long insert(String table, ContentValues values) throws DatabaseException {
		try {
			// insertOrThrow makes a failed insert throw instead of returning -1, so callers see
			// every failure as a DatabaseException that keeps the cause. The method returns the
			// new row id.
			return getWritableDatabase().insertOrThrow(table, null, values);
		} catch (Exception e) {
			Log.i("data", "Exception when insert in " + table);
			throw new DatabaseException(e);
		}
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs)
			throws DatabaseException {
		try {
			// Returns the number of rows changed. Any exception, including one thrown while
			// opening, is wrapped.
			return getWritableDatabase().update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			Log.i("data", "Exception when update in " + table + ", " + whereClause);
			throw new DatabaseException(e);
		}
	}

	public int delete(String table, String whereClause, String[] whereArgs)
			throws DatabaseException {
		try {
			// Returns the number of rows deleted. A null whereClause deletes every row.
			return getWritableDatabase().delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			Log.i("data", "Exception when delete in " + table + ", " + whereClause);
			throw new DatabaseException(e);
		}
	}

	public void exec(String sql) throws DatabaseException {
		try {
			getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
			Log.i("data", "Exception when exec " + sql);
			throw new DatabaseException(e);
		}
	}

	public void beginTransaction() {
		// This is not guarded, and SQLite transactions belong to the calling thread. Each begin
		// must be paired with endTransaction on the same thread.
		getWritableDatabase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getWritableDatabase().setTransactionSuccessful();
	}

	public void endTransaction() {
		SQLiteDatabase db = getWritableDatabase();
		// The inTransaction check makes an extra endTransaction harmless. Ending without
		// setTransactionSuccessful rolls the work back.
		if (db.inTransaction()) {
			db.endTransaction();
		}
	}
}
