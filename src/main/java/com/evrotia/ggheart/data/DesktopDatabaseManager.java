/*
 * Stores and reads the desktop's data through one DatabaseHelper held by a process-wide singleton,
 * with a method per table operation for screens, screen parts, folder items, applications,
 * settings, fonts, widgets, messages, hidden media and playlists. Query methods return open
 * Cursors that the caller must close, while the methods that read a single value close their
 * cursor in a finally block and fall back to a default such as -1, 0, false or null. Ordered lists
 * keep a 0-based index column, and the move, insert-at and remove methods rewrite the neighbouring
 * indexes with shift UPDATEs, so indexes that were contiguous before stay contiguous. Multi-step
 * changes run between beginTransaction, setTransactionSuccessful and endTransaction, and those
 * three calls are also exposed so callers can group several methods into one transaction. Most
 * write methods catch DatabaseException and only print it, so a caller learns of a failure only
 * from methods that return a boolean or declare the exception.
 */
package com.evrotia.ggheart.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.go.util.CommonUtils;
import com.go.util.CursorUtil;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.PlayListInfo;
import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.data.info.BaseItemInfo;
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
import com.evrotia.ggheart.data.tables.ShortcutColumns;
import com.evrotia.ggheart.data.tables.TableSetting;
import com.evrotia.ggheart.data.tables.ThemeColumns;
import com.evrotia.ggheart.data.tables.ThemeInfoColumns;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.LauncherIntents;

import java.util.ArrayList;

public class DesktopDatabaseManager {
	/**
	 * Shared instance, built lazily by getInstance and cleared by releaseInstance; after a release
	 * the next getInstance builds a fresh helper from whatever context it is given.
	 */
	private static DesktopDatabaseManager sInstance = null;

	/**
	 * Every read and write in this class goes through this helper. It is assigned once in the
	 * constructor, so its open transaction, if any, is shared by every caller of the singleton.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Version and name are read from DatabaseHelper's static getters and are only used to
	 * construct the helper.
	 */
	private int dbVersion;
	private String dbName;

	/**
	 * Synchronized so two threads cannot both see null and build two helpers. Once the instance
	 * exists, the context passed on later calls is ignored.
	 */
	public static final synchronized DesktopDatabaseManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DesktopDatabaseManager(context);
		}

		return sInstance;
	}

	private DesktopDatabaseManager(Context context) {
		dbVersion = DatabaseHelper.getDatabaseVersion();
		dbName = DatabaseHelper.getDatabaseName();

		dbHelper = new DatabaseHelper(context, dbName, dbVersion);
	}

	public boolean isAvailable() {
		return dbHelper.isAvailable();
	}

	/**
	 * 查询某一屏的所有项，用来在桌面按ID创建屏幕所有的项
	 * 
	 * @param screenId
	 *            屏幕的SQL ID
	 * @return 该屏幕的所有项
	 */
	public Cursor queryRowsById(int screenId, String partId) {
		String table = ScreenPartColumns.TABLE_NAME;
		String where = null;
		String[] whereArgs = null;
		// With a null partId only the rowsid filter applies, so every row of that screen comes
		// back. Otherwise the name is bound as an argument: screenId 3 and partId "p" give "rowsid
		// = 3 and NAME = ?" with {"p"}. Either way rows are sorted by INDEX ascending.
		if (partId == null) {
			where = "rowsid = " + screenId;
		} else {
			where = "rowsid = " + screenId + " and "
					+ ScreenPartColumns.NAME + " = ?";
			whereArgs = new String[] {partId};
		}
		String orderBy = ScreenPartColumns.INDEX + " ASC";
		return dbHelper.query(table, null, where, whereArgs, orderBy);
	}

	public Cursor queryBlankItems(int screenId) {
		String table = BlankColumns.TABLE_NAME;
		// Only rows of this screen whose intent equals the fixed blank-action string are returned,
		// sorted by INDEX, so the caller sees just the placeholder slots in order.
		String where = BlankColumns.SCREEN_ID + " = " + screenId + " AND " + BlankColumns.INTENT
				+ " = 'com.evrotia.intent.action.BLANK'";
		String orderBy = BlankColumns.INDEX + " ASC";
		return dbHelper.query(table, null, where, null, orderBy);
	}

	/**
	 * 通过屏幕索引获取屏幕ID
	 * 
	 * @param index
	 *            屏幕索引
	 * @return 屏幕ID
	 */
	public long getScreenIdByIndex(int index) {
		// Stays -1 when no screen has that mindex or when the helper returns no cursor. If several
		// rows share the index, only the first row read is used.
		long screenId = -1;
		String table = "screen";
		String[] columns = {"screenid"};
		String selection = "mindex = " + index;
		Cursor cursor = dbHelper.query(table, columns, selection, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					screenId = cursor.getLong(cursor.getColumnIndex("screenid"));
				}
			} finally {
				cursor.close();
			}
		}
		return screenId;
	}

	public int getIndexByScreenId(long screenId) {
		// Same default of -1 as getScreenIdByIndex; any exception while reading the cursor is
		// swallowed, so an error also yields -1.
		int index = -1;
		String table = "screen";
		String[] columns = {"mindex"};
		// WHERE screenid = screenId
		String selection = "screenid = " + screenId;

		Cursor cursor = dbHelper.query(table, columns, selection, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					index = cursor.getInt(cursor.getColumnIndex("mindex"));
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}
		return index;
	}

	/**
	 * 查询所有的屏幕
	 * 
	 * @return
	 */
	public Cursor queryScreens() {
		String table = "screen";
		// Sorting by mindex makes cursor position match the screen order, which getScreenIdByIndex
		// and moveScreen also key on.
		String orderBy = "mindex ASC";
		return dbHelper.query(table, null, null, null, orderBy);
	}

	/**
	 * 计算应用程序的数目
	 * 
	 * @return 应用程序的数目
	 */
	public int countApplications() {
		// Starts at -1 so a missing cursor can be told apart from an empty table (0).
		// insertApplicationAtPosition relies on this -1 to skip its clamping step.
		int count = -1;
		Cursor cursor = queryApplications();
		if (cursor != null) {
			try {
				count = cursor.getCount();
			} finally {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 查询全部的应用程序
	 * 
	 * @return 全部应用程序
	 */
	public Cursor queryApplications() {
		String table = AppItemColumns.TABLE_NAME;
		// Only these five columns are projected, so callers reading other application columns from
		// this cursor will not find them.
		String[] columns = {AppItemColumns.INDEX, AppItemColumns.INTENT, AppItemColumns.IN_SCREEN,
				AppItemColumns.ICON_PATH, AppItemColumns.TITLE};
		String orderBy = AppItemColumns.INDEX + " ASC";
		return dbHelper.query(table, columns, null, null, orderBy);
	}

	public Cursor queryApplicationsWithFlag() {
		String table = AppItemColumns.TABLE_NAME;

		String[] columns = {AppItemColumns.IN_SCREEN};
		// Keeps only rows whose container value is not 0 and returns just their IN_SCREEN column,
		// with no defined order.
		String selection = FolderItemColumns.CONTAINER + " != 0";

		return dbHelper.query(table, columns, selection, null, null);
	}

	/**
	 * 查询最近使用过的所有项
	 */
	public Cursor queryRecentApps() {
		String table = "recentapp";
		String[] columns = {"mindex", "intent"};
		// Recent entries come back in mindex order; clearRecentApps removes only rows with mindex
		// of 0 or more.
		String orderBy = "mindex ASC";
		return dbHelper.query(table, columns, null, null, orderBy);
	}

	/**
	 * 查询是否包含
	 * 
	 * @param screen
	 * @param intent
	 * @return
	 */
	public boolean containsItem(long screen, Intent intent) {
		String table = FolderItemColumns.TABLE_NAME;
		String[] columns = {FolderItemColumns.INTENT, FolderItemColumns.INDEX};
		// The intent is turned into a string with CommonUtils.intentToString and bound as an
		// argument, so the match is exact on the stored text. A missing cursor counts as not
		// contained.
		String where = FolderItemColumns.CONTAINER + " = " + screen + " and "
				+ FolderItemColumns.INTENT + " = ?";
		Cursor cursor = dbHelper.query(table, columns, where,
				new String[] {CommonUtils.intentToString(intent)}, null);
		if (cursor != null) {
			try {
				return cursor.getCount() != 0;
			} finally {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 查询某一屏幕下的某一项
	 * 
	 * @param screen
	 *            屏幕
	 * @param position
	 *            项所在的位
	 * @return
	 */
	public Cursor queryItemsByPosition(long screen, int position) {
		String table = FolderItemColumns.TABLE_NAME;
		String[] columns = {FolderItemColumns.INTENT, FolderItemColumns.INDEX};
		// Both container and position are written straight into the clause; the cursor holds only
		// INTENT and INDEX.
		String where = FolderItemColumns.CONTAINER + " = " + screen + " and "
				+ FolderItemColumns.INDEX + " = " + position;
		return dbHelper.query(table, columns, where, null, null);
	}

	/**
	 * 通过Intent查询应用程序
	 * 
	 * @param intent
	 *            意图
	 * @return 查询到的Cursor
	 */
	public Cursor queryApplicationByIntent(Intent intent) {
		// A null intent returns a null Cursor without querying, so callers must check for null
		// before reading or closing it.
		if (intent != null) {
			String table = AppItemColumns.TABLE_NAME;
			String[] columns = {AppItemColumns.INDEX};
			String where = AppItemColumns.INTENT + " = ?";
			return dbHelper.query(table, columns, where,
					new String[] {CommonUtils.intentToString(intent)}, null);
		}
		return null;
	}

	/**
	 * 通过Intent查询某一屏幕下的项
	 * 
	 * @param intent
	 *            意图
	 * @return 查询到的Cursor
	 */
	public Cursor queryItemByIntent(long screenId, Intent intent) {
		// Returns null for a null intent, like queryApplicationByIntent; otherwise the match is on
		// container and the serialized intent.
		if (intent != null) {
			String table = FolderItemColumns.TABLE_NAME;
			String[] columns = {FolderItemColumns.INTENT, FolderItemColumns.INDEX};
			String where = FolderItemColumns.CONTAINER + " = " + screenId + " and "
					+ FolderItemColumns.INTENT + " = ?";
			return dbHelper.query(table, columns, where,
					new String[] {CommonUtils.intentToString(intent)}, null);
		}
		return null;
	}

	/**
	 * 查询某个屏幕下的所有项，并按项的索引排序
	 * 
	 * @param screen
	 *            屏幕SQL ID
	 * @return Cursor
	 */
	public Cursor queryOrderedItems(long screen) {
		String table = FolderItemColumns.TABLE_NAME;
		String[] columns = {FolderItemColumns.INTENT, FolderItemColumns.INDEX, FolderItemColumns.TITLE,
				FolderItemColumns.TIME};
		// using index order
		String orderBy = FolderItemColumns.INDEX + " ASC";
		// Index order here is the item order on the screen that moveItemPosition, addItemAt and
		// the remove methods maintain.
		String where = FolderItemColumns.CONTAINER + " = " + screen;
		return dbHelper.query(table, columns, where, null, orderBy);
	}

	/**
	 * 通过屏幕ID查询该屏幕内的所有项
	 * 
	 * @param screenId
	 *            屏幕ID
	 * @return 该屏幕下的所有项
	 */
	public Cursor queryPartsByScreen(long screenId) {
		String table = "parttoscreen";
		String[] columns = {"itemInScreenId", "screenid", "partid", "screenx", "screeny", "spanx",
				"spany", "usertitle", "itemtype", "widgetid", "intent", "uri", "usericontype",
				"usericonid", "usericonpackage", "usericonpath", "sorttype"};
		// No order is given, so rows come back in whatever order the database chooses; callers
		// place parts by their screenx and screeny columns.
		String selection = "screenid = " + screenId;
		return dbHelper.query(table, columns, selection, null, null);
	}

	/**
	 * 移动应用程序项的位置
	 * 
	 * @param screenSQLId
	 *            屏幕ID
	 * @param oriIdx
	 *            项原来所在的索引
	 * @param newInx
	 *            项移动以后所在的索引
	 */
	public boolean moveItemPosition(long screenSQLId, int oriIdx, int newInx) {
		// Moves one item within one container in three steps. Example oriIdx 2, newInx 5: the item
		// at 2 is set to -1, rows with index in 3..5 drop by one to 2..4, then the -1 row takes 5.
		// For oriIdx 5, newInx 2 the operators flip, so rows 2..4 rise to 3..5 and the item lands
		// on 2. When oriIdx equals newInx the shift range is empty and the item returns to its own
		// index.
		String addStr = oriIdx > newInx ? " + 1 " : " - 1 ";
		String bigThan = oriIdx > newInx ? " >= " : " <= ";
		String smallThan = oriIdx > newInx ? " < " : " > ";
		String table = FolderItemColumns.TABLE_NAME;
		String idx = FolderItemColumns.INDEX;
		String scId = FolderItemColumns.CONTAINER;
		// Appended to all three statements so only rows of this container are touched; other
		// containers can reuse the same index values.
		String containerClause = " and " + scId + " = " + screenSQLId;
		dbHelper.beginTransaction();
		try {
			// Parking the moving row at -1 takes it out of the shift range. The last step moves
			// every row at -1 in the container, so this relies on no other row there already
			// holding -1.
			String markStatement = "update " + table + " set " + idx + " =  -1 where " + idx
					+ " = " + oriIdx + containerClause + ";";
			dbHelper.exec(markStatement);
			String shiftStatement = "update " + table + " set " + idx + " = " + idx + addStr
					+ " where " + idx + bigThan + newInx + " and " + idx + smallThan + oriIdx
					+ containerClause + ";";
			dbHelper.exec(shiftStatement);
			String placeStatement = " update " + table + " set " + idx + " = " + newInx + " where "
					+ idx + " =  -1" + containerClause + ";";
			dbHelper.exec(placeStatement);
			// True is returned only after all three statements succeed; any exception ends the
			// transaction without marking it successful and returns false.
			dbHelper.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			dbHelper.endTransaction();
		}
	}

	/**
	 * 查询某一容器下的全部项
	 * 
	 * @param containerId
	 *            容器ID
	 * @return 从数据库查询到的Cursor
	 */
	public Cursor queryItemsInContainer(long containerId) {
		String where = FolderItemColumns.CONTAINER + " = " + containerId;
		String orderBy = FolderItemColumns.INDEX + " ASC";
		return dbHelper.query(FolderItemColumns.TABLE_NAME, null, where, null, orderBy);
	}

	/**
	 * 通过容器ID删除该容器下的全部项
	 * 
	 * @param containerId
	 *            容器ID
	 */
	public void deleteItemsInContainer(long containerId) {
		// Removes every row of the container at once without touching other containers; a failure
		// is only printed.
		String where = FolderItemColumns.CONTAINER + " = " + containerId;
		try {
			dbHelper.delete(FolderItemColumns.TABLE_NAME, where, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取GoWidget的屏幕
	 * 
	 * @param widgetId
	 *            GoWidget ID
	 * @return GoWidget所在的屏幕
	 */
	public long getScreenIdByWidget(int widgetId) {
		long screenId = -1;
		String table = "parttoscreen";
		String[] columns = {"screenid"};
		// Returns -1 when no part carries that widget id; an exception while reading is swallowed
		// and also gives -1.
		String selection = "widgetid = " + widgetId;
		Cursor cursor = dbHelper.query(table, columns, selection, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					screenId = cursor.getLong(cursor.getColumnIndex("screenid"));
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}
		return screenId;
	}

	public void insertPart(ContentValues values) {
		try {
			// The values must already hold the screen id and position columns; nothing here fills
			// them in.
			dbHelper.insert("parttoscreen", values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void insertScreen(ContentValues values) {
		try {
			dbHelper.insert("screen", values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same three-step reorder as moveItemPosition, applied to screen.mindex across the whole
	 * table. Example oriIdx 0, newInx 2 on screens 0..3: screen 0 goes to -1, indexes 1..2 drop to
	 * 0..1, and the parked screen becomes 2. Errors are printed and the transaction ends without
	 * success.
	 */
	public void moveScreen(int oriIdx, int newInx) {
		String addStr = oriIdx > newInx ? " + 1 " : " - 1 ";
		String bigThan = oriIdx > newInx ? " >= " : " <= ";
		String smallThan = oriIdx > newInx ? " < " : " > ";
		String statement = "update screen set mindex =  -1 where mindex = " + oriIdx + ";";
		dbHelper.beginTransaction();
		try {
			dbHelper.exec(statement);
			String shiftStatement = "update screen set mindex = mindex" + addStr
					+ " where mindex" + bigThan + newInx + " and mindex" + smallThan + oriIdx
					+ ";";
			dbHelper.exec(shiftStatement);
			String placeStatement = " update screen set mindex = " + newInx
					+ " where mindex =  -1;";
			dbHelper.exec(placeStatement);
			dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.endTransaction();
		}
	}

	/**
	 * Removes a screen and its parts, then closes the gap. Deleting index 1 from screens 0..3
	 * deletes that screen's parts and row, then the shift turns 2 and 3 into 1 and 2.
	 */
	public void deleteScreen(int index) {
		dbHelper.beginTransaction();
		try {
			// The screen id is resolved before any delete; if no screen has this index the clause
			// becomes "screenid = -1".
			String where = "screenid = " + getScreenIdByIndex(index);
			dbHelper.delete("parttoscreen", where, null);
			where = "mindex = " + index;
			dbHelper.delete("screen", where, null);
			// Runs after the delete, so the removed index is free and every later screen moves
			// down by one.
			String shiftStatement = "update screen set mindex = mindex - 1 where mindex >= "
					+ index + ";";
			dbHelper.exec(shiftStatement);
			dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.endTransaction();
		}
	}

	public void deletePartsByIndex(int index) {
		// Unlike deleteScreen, the screen row and the other indexes are kept; only the parts
		// placed on that screen are removed.
		String where = "screenid = " + getScreenIdByIndex(index);
		try {
			dbHelper.delete("parttoscreen", where, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void insertRecentApp(ContentValues values) {
		try {
			dbHelper.insert("recentapp", values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void insertItem(ContentValues values) {
		try {
			dbHelper.insert(ScreenPartColumns.TABLE_NAME, values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void deleteItemById(long itemSqlId) {
		String where = ScreenPartColumns.ID + " = " + itemSqlId;
		try {
			dbHelper.delete(ScreenPartColumns.TABLE_NAME, where, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void deleteItemsByName(String name) {
		// The name is bound as the intent value, and only rows with itemtype 1 or 2 are removed,
		// so other item types holding the same intent stay.
		String where = ScreenPartColumns.INTENT + " = ? AND (itemtype = 1 or itemtype = 2)";
		try {
			dbHelper.delete(ScreenPartColumns.TABLE_NAME, where, new String[] {name});
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据表中的标识来更新项
	 * 
	 * @param itemInScrId
	 *            表中的标识
	 * @param values
	 *            更新的内容
	 */
	public void updatePartById(long itemInScrId, ContentValues values) {
		// Matches on itemInScreenId, the row key of parttoscreen, so at most the rows with that
		// key change.
		String where = "itemInScreenId = " + itemInScrId;
		try {
			dbHelper.update("parttoscreen", values, where, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按表ID删除数据表中的项
	 * 
	 * @param rowId
	 *            表ID
	 */
	public void deletePartById(long rowId) {
		String where = "itemInScreenId = " + rowId;
		try {
			dbHelper.delete("parttoscreen", where, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void updateShortcutTheme(ContentValues values, String themeName) {
		// 构造更新条件
		String whereStr = "themename = ?";
		// The theme name is bound as an argument, so only that theme's shortcut row changes.
		try {
			// 执行更新操作
			dbHelper.update("shortcutsetting", values, whereStr, new String[] {themeName});
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void updateAllShortcutSettings(ContentValues values) {
		try {
			// No filter is passed, so the update is aimed at every row of shortcutsetting.
			dbHelper.update("shortcutsetting", values, null, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void insertShortcutSetting(ContentValues values) {
		try {
			dbHelper.insert("shortcutsetting", values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public Cursor queryShortcutSettings(String themeName) {
		String whereStr = "themename = ?";
		// The returned cursor holds all columns of the rows for the bound theme name.
		return dbHelper.query("shortcutsetting", null, whereStr, new String[] {themeName}, null);
	}

	/**
	 * 按手势ID来更新手势
	 * 
	 * @param gestureId
	 *            手势ID
	 * @param values
	 *            要更新的内容
	 */
	public void updateGesture(int gestureId, ContentValues values) {
		// 构造查询条件
		String whereStr = "gestureid = " + gestureId;
		// The gesture id is written into the clause as a number, so only rows with that id change.
		try {
			// 执行更新操作
			dbHelper.update("gesture", values, whereStr, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入手势
	 * 
	 * @param gestureId
	 *            手势ID
	 * @param values
	 *            要插入的内容
	 */
	public void insertGesture(int gestureId, ContentValues values) {
		try {
			dbHelper.insert("gesture", values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据手势ID来查询
	 * 
	 * @param gestureId
	 *            手势ID
	 * @return 查询到的结果
	 */
	public Cursor queryGesture(int gestureId) {
		// 构造查询条件
		String where = "gestureid = " + gestureId;
		// 执行查询
		return dbHelper.query("gesture", null, where, null, null);
	}

	public void updateGravity(ContentValues values) {
		try {
			// No filter is passed; insertGravity creates the row that this update then changes.
			// dynamiceffect, desktop, screensetting and the config table below follow the same
			// insert, update-all and query-all pattern.
			dbHelper.update("gravity", values, null, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void insertGravity(ContentValues values) {
		try {
			dbHelper.insert("gravity", values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public Cursor queryGravity() {
		// Returns every row of gravity with all columns, in no set order.
		return dbHelper.query("gravity", null, null, null, null);
	}

	public void updateDynamicEffect(ContentValues values) {
		try {
			dbHelper.update("dynamiceffect", values, null, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void insertDynamicEffect(ContentValues values) {
		try {
			dbHelper.insert("dynamiceffect", values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public Cursor queryDynamicEffect() {
		return dbHelper.query("dynamiceffect", null, null, null, null);
	}

	public void updateDesktop(ContentValues values) {
		try {
			// No filter is passed, so every row of desktop receives these values.
			dbHelper.update("desktop", values, null, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void insertDesktop(ContentValues values) {
		try {
			dbHelper.insert("desktop", values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public Cursor queryDesktop() {
		return dbHelper.query("desktop", null, null, null, null);
	}

	public void updateScreenSetting(ContentValues values) {
		try {
			dbHelper.update("screensetting", values, null, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void insertScreenSetting(ContentValues values) {
		try {
			dbHelper.insert("screensetting", values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public Cursor queryScreenSetting() {
		return dbHelper.query("screensetting", null, null, null, null);
	}

	public void updateConfig(ContentValues values) {
		try {
			// Config values are written with no filter, like the other settings tables above.
			dbHelper.update(ConfigTable.TABLE_NAME, values, null, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void insertConfig(ContentValues values) {
		try {
			dbHelper.insert(ConfigTable.TABLE_NAME, values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public Cursor queryConfig() {
		return dbHelper.query(ConfigTable.TABLE_NAME, null, null, null, null);
	}

	public void updateAppByScreen(long screen, ContentValues values) throws DatabaseException {
		// Declares DatabaseException instead of catching it, so the caller decides what a failed
		// update means.
		String where = AppItemColumns.IN_SCREEN + " = " + screen;
		dbHelper.update(AppItemColumns.TABLE_NAME, values, where, null);
	}

	public void updateItemByIntent(long screen, Intent intent, ContentValues values)
			throws DatabaseException {
		// Matches one container and the serialized intent, bound as an argument; the exception
		// reaches the caller.
		String where = FolderItemColumns.CONTAINER + " = " + screen + " and " + FolderItemColumns.INTENT
				+ " = ?";
		dbHelper.update(FolderItemColumns.TABLE_NAME, values, where,
				new String[] {CommonUtils.intentToString(intent)});
	}

	public void updateAppByIntent(Intent intent, ContentValues values) throws DatabaseException {
		// Updates application rows by serialized intent across all screens; failures reach the
		// caller.
		String where = AppItemColumns.INTENT + " = ?";
		dbHelper.update(AppItemColumns.TABLE_NAME, values, where,
				new String[] {CommonUtils.intentToString(intent)});
	}

	/**
	 * 插入某个屏幕下的当个项到数据库中
	 * 
	 * @param values
	 *            要插入的内容
	 */
	public void insertItemRecord(ContentValues values) {
		try {
			// The values must hold container and index already; unlike addItemAt, no existing rows
			// are shifted.
			dbHelper.insert(FolderItemColumns.TABLE_NAME, values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 计算某一屏幕下所有项的数目
	 * 
	 * @param screen
	 *            屏幕ID
	 * @return 该屏的项的数目
	 */
	public int countItemsInScreen(long screen) {
		String table = FolderItemColumns.TABLE_NAME;
		String selection = FolderItemColumns.CONTAINER + " = " + screen;
		Cursor cursor = dbHelper.query(table, null, selection, null, null);
		// Returns 0 rather than -1 when no cursor comes back, unlike countApplications.
		int count = 0;
		if (cursor != null) {
			try {
				count = cursor.getCount();
			} finally {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 计算全部应用程序的数目
	 * 
	 * @return
	 */
	public int countAllApplications() {
		String table = AppItemColumns.TABLE_NAME;
		Cursor cursor = dbHelper.query(table, null, null, null, null);
		// Counts every application row, with 0 when no cursor comes back.
		int count = 0;
		if (cursor != null) {
			try {
				count = cursor.getCount();
			} finally {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 添加屏幕某一项，并且指定位置
	 * 
	 * @param targetId
	 *            目标屏幕ID
	 * @param index
	 *            在屏幕的位置索引
	 * @param intent
	 *            Intent
	 * @throws DatabaseException
	 *             数据库访问错误时抛出
	 */
	public void addItemAt(long targetId, int index, Intent intent, String title)
			throws DatabaseException {
		// A null intent or negative index does nothing. The count is read before the shift so it
		// reflects the container as it was.
		if (intent != null && index >= 0) {
			int count = countItemsInScreen(targetId);
			// Opens a slot by moving every item at or after the target index up by one. With items
			// 0..2 and index 1, items 1 and 2 become 2 and 3.
			String statement = "update " + FolderItemColumns.TABLE_NAME + " set "
					+ FolderItemColumns.INDEX + " = " + FolderItemColumns.INDEX
					+ " + 1  where " + FolderItemColumns.CONTAINER + " = "
					+ targetId + " and " + FolderItemColumns.INDEX + " >= " + index + ";";
			dbHelper.exec(statement);

			int insertIndex = index;
			// Clamps a past-the-end index to the old count so no gap appears: with 3 items and
			// index 7 nothing is shifted and the item is inserted at 3.
			if (insertIndex > count) {
				insertIndex = count;
			}
			insertItemRow(targetId, insertIndex, intent, title);
		}
	}

	/**
	 * 插入某一项至数据库中
	 * 
	 * @param screen
	 *            屏幕ID
	 * @param index
	 *            项所在的位置索引
	 * @param intent
	 *            Intent
	 * @throws DatabaseException
	 *             在数据库访问错误时抛出
	 */
	private void insertItemRow(long screen, int index, Intent intent, String title)
			throws DatabaseException {
		if (intent != null) {
			// TIME is set to the current time in milliseconds; the values object is cleared after
			// the insert since it is not used again.
			ContentValues values = new ContentValues();
			values.put(FolderItemColumns.CONTAINER, screen);
			values.put(FolderItemColumns.INDEX, index);
			values.put(FolderItemColumns.INTENT, CommonUtils.intentToString(intent));
			values.put(FolderItemColumns.TITLE, title);
			values.put(FolderItemColumns.TIME, System.currentTimeMillis());
			dbHelper.insert(FolderItemColumns.TABLE_NAME, values);
			values.clear();
		}
	}

	/**
	 * 删除容器(屏幕)中的项
	 * 
	 * @param screen
	 *            屏幕ID
	 * @param id
	 *            项的表中的ID
	 */
	public void removeItemFromContainer(long id, long screen) {
		// Looks up the item's index first; if the item is not in this container, -1 comes back and
		// nothing is deleted or shifted.
		int index = getItemPosition(id, screen);
		if (index >= 0) {
			try {
				dbHelper.beginTransaction();
				String statement = "delete from " + FolderItemColumns.TABLE_NAME
						+ " where " + FolderItemColumns.CONTAINER + " = " + screen
						+ " and " + FolderItemColumns.ID + " = " + id;
				dbHelper.exec(statement);

				// Closes the gap left by the deleted item: removing index 2 from items 0..4 turns
				// 3 and 4 into 2 and 3.
				String shiftStatement = "update " + FolderItemColumns.TABLE_NAME
						+ " set " + FolderItemColumns.INDEX + " = "
						+ FolderItemColumns.INDEX + " - 1  where "
						+ FolderItemColumns.CONTAINER + " = " + screen + " and "
						+ FolderItemColumns.INDEX + " > " + index + ";";
				dbHelper.exec(shiftStatement);
				dbHelper.setTransactionSuccessful();
			} catch (DatabaseException e) {
				e.printStackTrace();
			} finally {
				dbHelper.endTransaction();
			}
		}
	}

	/**
	 * 按Intent删除容器(屏幕)中的项，并前移其后各项的位置
	 * 
	 * @param intent
	 *            项的Intent
	 * @param isUseIntentUri
	 *            项的Intent URI标志
	 * @param screen
	 *            屏幕ID
	 */
	public void removeItemByIntent(Intent intent, boolean isUseIntentUri, long screen) {
		// The lookup and the delete use the same filter of container, USE_INTENT_URI flag and
		// serialized intent, so the index read belongs to the rows being removed.
		int index = getItemPositionByIntent(intent, isUseIntentUri, screen);
		if (index >= 0) {
			try {
				dbHelper.beginTransaction();
				String where = FolderItemColumns.CONTAINER + " = " + screen
						+ " and " + FolderItemColumns.USE_INTENT_URI + " = " + (isUseIntentUri ? 1 : 0)
						+ " and " + FolderItemColumns.INTENT + " = ?";
				dbHelper.delete(FolderItemColumns.TABLE_NAME, where,
						new String[] {CommonUtils.intentToString(intent)});

				// Every item after the removed index moves down by one, the same gap-closing step
				// as removeItemFromContainer.
				String shiftStatement = "update " + FolderItemColumns.TABLE_NAME
						+ " set " + FolderItemColumns.INDEX + " = "
						+ FolderItemColumns.INDEX + " - 1  where "
						+ FolderItemColumns.CONTAINER + " = " + screen + " and "
						+ FolderItemColumns.INDEX + " > " + index + ";";
				dbHelper.exec(shiftStatement);
				dbHelper.setTransactionSuccessful();
			} catch (DatabaseException e) {
				e.printStackTrace();
			} finally {
				dbHelper.endTransaction();
			}
		}
	}

	/**
	 * 获取项所在的位置
	 * 
	 * @param id
	 *            屏幕项ID
	 * @param screen
	 *            屏幕项所在的容器(屏幕)
	 * @return 项所在的位置
	 */
	public int getItemPosition(long id, long screen) {
		int position = -1;
		String where = FolderItemColumns.CONTAINER + " = " + screen + " and "
				+ FolderItemColumns.ID + " = " + id;
		// Only INDEX is projected; -1 is returned when no row matches the container and id pair.
		String[] projection = {FolderItemColumns.INDEX};
		Cursor cursor = dbHelper.query(FolderItemColumns.TABLE_NAME, projection, where, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					position = cursor.getInt(cursor.getColumnIndex(FolderItemColumns.INDEX));
				}
			} finally {
				cursor.close();
			}
		}
		return position;
	}

	public int getItemPositionByIntent(Intent intent, boolean isUseIntentUri, long screen) {
		int position = -1;
		// The flag is written as 1 or 0 to match the stored USE_INTENT_URI value; the intent text
		// is bound as an argument.
		String where = FolderItemColumns.CONTAINER + " = " + screen + " and "
				+ FolderItemColumns.USE_INTENT_URI + " = " + (isUseIntentUri ? 1 : 0)
				+ " and " + FolderItemColumns.INTENT + " = ?";
		String[] projection = {FolderItemColumns.INDEX};
		Cursor cursor = dbHelper.query(FolderItemColumns.TABLE_NAME, projection, where,
				new String[] {CommonUtils.intentToString(intent)}, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					position = cursor.getInt(cursor.getColumnIndex(FolderItemColumns.INDEX));
				}
			} finally {
				cursor.close();
			}
		}
		return position;
	}

	/**
	 * 删除某一项
	 * 
	 * @param screen
	 *            项所在的父容器(也即屏幕)
	 * @param intent
	 *            项的Intent
	 * @throws DatabaseException
	 */
	public void removeIntentFromScreen(long screen, Intent intent) throws DatabaseException {
		// Does nothing for a null intent or an item not found in the container. Unlike
		// removeItemByIntent, the delete does not filter on USE_INTENT_URI, and a
		// DatabaseException reaches the caller after endTransaction runs.
		if (intent != null) {
			int index = getIntentPosition(screen, intent);
			if (index >= 0) {
				try {
					dbHelper.beginTransaction();
					String where = FolderItemColumns.CONTAINER + " = " + screen
							+ " and " + FolderItemColumns.INTENT + " = ?";
					dbHelper.delete(FolderItemColumns.TABLE_NAME, where,
							new String[] {CommonUtils.intentToString(intent)});

					// Items after the removed index move down by one so the container's indexes
					// stay contiguous.
					String shiftStatement = "update "
							+ FolderItemColumns.TABLE_NAME + " set "
							+ FolderItemColumns.INDEX + " = "
							+ FolderItemColumns.INDEX + " - 1"
							+ "  where " + FolderItemColumns.CONTAINER + " = " + screen
							+ " and " + FolderItemColumns.INDEX + " > " + index + ";";
					dbHelper.exec(shiftStatement);
					dbHelper.setTransactionSuccessful();
				} finally {
					dbHelper.endTransaction();
				}
			}
		}
	}

	/**
	 * 获取某项目所在的位置
	 * 
	 * @param screen
	 *            项所在的父容器(也即屏幕)
	 * @param intent
	 *            项的Intent
	 * @return 项在容器中的位置
	 */
	private int getIntentPosition(long screen, Intent intent) {
		// Returns -1 for a null intent, a missing cursor or no matching row; only the first match
		// is read.
		int position = -1;
		if (intent != null) {
			String uri = CommonUtils.intentToString(intent);
			String where = FolderItemColumns.CONTAINER + " = " + screen + " and "
					+ FolderItemColumns.INTENT + " = ?";
			String[] projection = {FolderItemColumns.INDEX};
			Cursor cursor = dbHelper.query(FolderItemColumns.TABLE_NAME, projection, where,
					new String[] {uri}, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						position = cursor.getInt(cursor.getColumnIndex(FolderItemColumns.INDEX));
					}
				} finally {
					cursor.close();
				}
			}
		}
		return position;
	}

	/**
	 * 添加一个应用程序
	 * 
	 * @param applicationRecord
	 *            向应用程序表中插入的应用程序
	 * @throws DatabaseException
	 */
	public void insertApplicationAtPosition(ContentValues applicationRecord)
			throws DatabaseException {
		try {
			dbHelper.beginTransaction();
			// The record must carry INDEX: getAsInteger returns an Integer that is unboxed here,
			// so a missing value throws before anything is written.
			int index = applicationRecord.getAsInteger(AppItemColumns.INDEX);
			int count = countApplications();
			// Every application at or after the target index moves up by one to make room, like
			// addItemAt but across the whole application table.
			String statement = "update " + AppItemColumns.TABLE_NAME + " set "
					+ AppItemColumns.INDEX + " = " + AppItemColumns.INDEX
					+ " + 1  where " + FolderItemColumns.INDEX + " >= "
					+ index + ";";
			dbHelper.exec(statement);
			int insertIndex = index;
			// A past-the-end index is clamped to the old count, e.g. count 5 and index 9 inserts
			// at 5. When the count came back as -1 the requested index is kept.
			if (index > count && count != -1) {
				insertIndex = count;
			}
			// The record is overwritten with the clamped index before insert, so the caller's
			// ContentValues is changed too.
			applicationRecord.put(AppItemColumns.INDEX, insertIndex);
			dbHelper.insert(AppItemColumns.TABLE_NAME, applicationRecord);
			dbHelper.setTransactionSuccessful();
		} finally {
			dbHelper.endTransaction();
		}
	}

	/**
	 * 清空某一个表中的所有记录
	 * 
	 * @param tableName
	 *            表名
	 */
	public void deleteAllFromTable(String tableName) {
		// The table name is inserted into the statement text as given; errors are printed and not
		// raised.
		String statement = "delete from " + tableName + "; ";
		try {
			dbHelper.exec(statement);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从应用程序表中删除所有应用程序
	 * 
	 * @throws DatabaseException
	 */
	public void deleteAllApplications() throws DatabaseException {
		String statement = "delete from " + AppItemColumns.TABLE_NAME + "; ";
		// Clears the application table; the exception, if any, reaches the caller.
		dbHelper.exec(statement);
	}

	public void deleteItemsByScreenId(long id) throws DatabaseException {
		String statement = "delete from " + FolderItemColumns.TABLE_NAME + " where "
				+ FolderItemColumns.CONTAINER + " = " + id + "; ";
		dbHelper.exec(statement);
	}

	public void deleteWhere(String table, String whereClause) {
		// A null clause means clear the whole table; any other clause is placed into the statement
		// as raw SQL text.
		if (whereClause == null) {
			deleteAllFromTable(table);
		} else {
			String statement = "delete from " + table + " where " + whereClause + "; ";
			try {
				dbHelper.exec(statement);
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 移动应用程序项的位置
	 * 
	 * @param originalPosition
	 *            应用程序项在应用程序（APPS）中原来的位置
	 * @param newPosition
	 *            应用程序项在应用程序（APPS）中移动以后的位置
	 */
	public boolean moveApplication(int originalPosition, int newPosition) {
		// Same three-step reorder as moveItemPosition over the whole application table. Example 4
		// to 1: the app at 4 is parked at -1, apps 1..3 move to 2..4, and the parked app takes 1.
		// Returns false and ends without success on any exception.
		String addValue = originalPosition > newPosition ? " + 1 " : " - 1 ";
		String ge = originalPosition > newPosition ? " >= " : " <= ";
		String le = originalPosition > newPosition ? " < " : " > ";
		String column = AppItemColumns.INDEX;
		dbHelper.beginTransaction();
		try {
			String sql = "update application set " + column + " =  -1  where " + column + " = "
					+ originalPosition + ";";
			dbHelper.exec(sql);
			String shiftSql = "update application set " + column + " = " + column
					+ addValue + " where " + column + ge + newPosition + " and "
					+ column + le + originalPosition + ";";
			dbHelper.exec(shiftSql);
			String placeSql = " update application set " + column + " = "
					+ newPosition + " where " + column + " =  -1 ;";
			dbHelper.exec(placeSql);
			dbHelper.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			dbHelper.endTransaction();
		}
	}

	/**
	 * 删除应用程序（APPS）中的某一项
	 * 
	 * @param intent
	 *            要删除的应用程序的Intent
	 * @throws DatabaseException
	 */
	public void removeApplication(Intent intent) throws DatabaseException {
		// Delegates directly; both names reach the same code.
		removeApplicationByIntent(intent);
	}

	/**
	 * 删除应用程序（APPS）中的某一项
	 * 
	 * @param intent
	 *            要删除的应用程序的Intent
	 * @throws DatabaseException
	 */
	public void removeApplicationByIntent(Intent intent) throws DatabaseException {
		if (intent != null) {
			try {
				// The transaction begins before the lookup so the index read and the delete and
				// shift happen together. When the app is not found, success is never marked and
				// nothing was written.
				dbHelper.beginTransaction();
				int index = getApplicationPosition(intent);
				if (index >= 0) {
					String statement = null;
					String uri = CommonUtils.intentToString(intent);
					statement = AppItemColumns.INTENT + " = ?";
					dbHelper.delete(AppItemColumns.TABLE_NAME, statement, new String[] {uri});
					// Applications after the removed index move down by one, e.g. removing 2 from
					// 0..4 turns 3 and 4 into 2 and 3.
					statement = "update application set " + AppItemColumns.INDEX + " = "
							+ AppItemColumns.INDEX + " - 1  where "
							+ AppItemColumns.INDEX + " > " + index + ";";
					dbHelper.exec(statement);
					dbHelper.setTransactionSuccessful();
				}
			} finally {
				dbHelper.endTransaction();
			}
		}
	}

	/**
	 * 根据Intent获取一个应用程序项所在的位置
	 * 
	 * @param intent
	 *            要取到的应用程序项的Intent
	 * @return 应用程序（APPS）所在的位置索引
	 */
	public int getApplicationPosition(Intent intent) {
		int position = -1;
		if (intent != null) {
			// Returns -1 for a null intent or no match; the intent text is bound as an argument.
			String uri = CommonUtils.intentToString(intent);
			String selection = AppItemColumns.INTENT + " = ?";
			String[] projection = {AppItemColumns.INDEX};
			Cursor cursor = dbHelper.query(AppItemColumns.TABLE_NAME, projection, selection,
					new String[] {uri}, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						position = cursor.getInt(cursor.getColumnIndex(AppItemColumns.INDEX));
					}
				} finally {
					cursor.close();
				}
			}
		}
		return position;
	}

	/**
	 * 删除最近访问的项
	 * 
	 * @param intent
	 */
	public void deleteRecentApp(Intent intent) {
		if (intent != null) {
			// A null intent does nothing; otherwise every recent row with that serialized intent
			// is removed.
			String stringIntent = CommonUtils.intentToString(intent);
			String whereStr = "intent = ?";
			try {
				dbHelper.delete("recentapp", whereStr, new String[] {stringIntent});
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清空最近访问的表
	 */
	public void clearRecentApps() {
		try {
			// Only rows with mindex of 0 or more are removed, so rows with a negative mindex
			// remain.
			dbHelper.delete("recentapp", "mindex >= 0 ", null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在记录不存在时存储应用程序具体信息
	 * 
	 * @param pn
	 *            包名
	 * @param values
	 *            要存储的信息
	 */
	public void setAppInfo(String pn, ContentValues values) {
		String selection = ThemeColumns.PACKAGE_NAME + " = ?";
		String table = ThemeColumns.TABLE_NAME;
		// Insert-if-absent: an existing row for the package is left untouched, so values passed
		// here never overwrite stored theme details.
		Cursor cursor = dbHelper.query(table, null, selection, new String[] {pn}, null);
		boolean res = false;
		if (cursor != null) {
			try {
				res = cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		}

		if (!res) {
			try {
				dbHelper.insert(table, values);
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置某个主题默认风格表中一列的值
	 */
	public void setThemeColumnValue(String pn, String column, String value) {
		ContentValues values = new ContentValues();
		// The column name comes from the caller and the value is always stored as a string.
		values.put(column, value);
		try {
			dbHelper.update(ThemeColumns.TABLE_NAME, values, ThemeColumns.PACKAGE_NAME + " = ?",
					new String[] {pn});
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询应用程序设置信息的方法
	 * 
	 * @param pn
	 *            包名
	 * @param key
	 *            关键字
	 * @return 查询到的Cursor
	 */
	public Cursor queryAppFuncSetting(String pn, int key) {
		// The numeric key is written into the clause and the package name is bound; only
		// settingvalue is returned.
		String where = "pkname=? and settingkey=" + key;
		String[] columns = {"settingvalue"};
		return dbHelper.query("appfuncsettingtable", columns, where, new String[] {pn}, null);
	}

	/**
	 * 存储应用程序设置信息的方法
	 * 
	 * @param pn
	 *            包名
	 * @param key
	 *            关键字
	 * @param value
	 *            要存储的内容
	 */
	public void saveAppFuncSetting(String pn, int key, String value) {
		// 记录是否存在
		String where = "pkname=? and settingkey=" + key;
		// Upsert in two steps: the existence check and the later update or insert are separate
		// calls with no transaction around them.
		String[] whereArgs = {pn};
		String[] columns = {"settingvalue"};
		Cursor cursor = dbHelper.query("appfuncsettingtable", columns, where,
				whereArgs, null);
		boolean exist = false;
		if (cursor != null) {
			try {

				exist = cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put("settingkey", key);
		values.put("settingvalue", value);
		values.put("pkname", pn);
		try {
			// An existing row is updated with the same clause and arguments used for the check, so
			// only that package and key change.
			if (exist) {
				dbHelper.update("appfuncsettingtable", values, where, whereArgs);
			} else {
				dbHelper.insert("appfuncsettingtable", values);
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在记录不存在的情况下（存在不做覆盖）写入
	 * 
	 * @param pn
	 * @param key
	 * @param value
	 */
	public void insertAppFuncSettingIfAbsent(String pn, int key, String value) {
		// 记录是否存在
		String where = "pkname=? and settingkey=" + key;
		String[] columns = {"settingvalue"};
		// Like saveAppFuncSetting, but an existing value is kept and nothing is written.
		Cursor cursor = dbHelper.query("appfuncsettingtable", columns, where,
				new String[] {pn}, null);
		boolean exist = false;
		if (cursor != null) {
			try {
				exist = cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		}
		if (!exist) {
			try {
				ContentValues values = new ContentValues();
				values.put("settingkey", key);
				values.put("settingvalue", value);
				values.put("pkname", pn);
				dbHelper.insert("appfuncsettingtable", values);
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在记录不存在时存储文件夹的信息
	 * 
	 * @param fid
	 *            文件夹
	 * @param values
	 *            要存储的信息
	 */
	public void insertFolderInfoIfAbsent(String fid, ContentValues values) {
		String where = SettingKeys.FOLDER_ID + " = ?";
		String table = SettingKeys.TABLE_NAME;
		// Inserts only when no row has this folder id; an existing record is left as it is.
		Cursor cursor = dbHelper.query(table, null, where, new String[] {fid}, null);
		boolean res = false;
		if (cursor != null) {
			try {
				res = cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		}
		if (!res) {
			try {
				dbHelper.insert(table, values);
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 使用条件将存储的文件夹信息替换
	 * 
	 * @param fid
	 *            文件夹ID
	 * @param values
	 *            要存储的信息
	 */
	public void updateFolderInfo(String fid, ContentValues values) {
		String where = SettingKeys.FOLDER_ID + " = ?";
		try {
			// The folder id is bound as an argument; no row is inserted if none matches.
			dbHelper.update(SettingKeys.TABLE_NAME, values, where, new String[] {fid});
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件夹记录，并将其他记录中对它的引用改为各自的文件夹ID
	 * 
	 * @param toId
	 */
	public void deleteFolderInfo(String toId) {
		try {
			// 删除目标
			String where = SettingKeys.FOLDER_ID + " = ?";
			// Deletes the folder record first, then repoints everything that referenced it.
			dbHelper.delete(SettingKeys.TABLE_NAME, where, new String[] {toId});

			// Quotes the id as a SQL string literal so it can be written into the statements
			// below.
			String quotedId = DatabaseUtils.sqlEscapeString(toId);
			// Each of the four reference columns that named the deleted folder is reset to that
			// row's own FOLDER_ID. A row with FOLDER_ID "a" and THEME_FOLDER_ID equal to the
			// deleted id ends with THEME_FOLDER_ID "a".
			String statement = "update " + SettingKeys.TABLE_NAME + " set "
					+ SettingKeys.THEME_FOLDER_ID + " = " + SettingKeys.FOLDER_ID + " where "
					+ SettingKeys.THEME_FOLDER_ID + " = " + quotedId;
			dbHelper.exec(statement);
			statement = "update " + SettingKeys.TABLE_NAME + " set "
					+ SettingKeys.HIDE_FOLDER_ID + " = " + SettingKeys.FOLDER_ID + " where "
					+ SettingKeys.HIDE_FOLDER_ID + " = " + quotedId;
			dbHelper.exec(statement);
			statement = "update " + SettingKeys.TABLE_NAME + " set "
					+ SettingKeys.STYLE_FOLDER_ID + " = " + SettingKeys.FOLDER_ID + " where "
					+ SettingKeys.STYLE_FOLDER_ID + " = " + quotedId;
			dbHelper.exec(statement);
			statement = "update " + SettingKeys.TABLE_NAME + " set "
					+ SettingKeys.ALPHA_FOLDER_ID + " = " + SettingKeys.FOLDER_ID + " where "
					+ SettingKeys.ALPHA_FOLDER_ID + " = " + quotedId;
			dbHelper.exec(statement);

			// 修改主题表中引用的文件夹
			statement = "update " + ThemeColumns.TABLE_NAME + " set "
					+ ThemeColumns.FOLDER_ID + " = " + ThemeColumns.PACKAGE_NAME + " where "
					+ ThemeColumns.FOLDER_ID + " = " + quotedId;
			// Theme rows fall back the same way, to their own PACKAGE_NAME, first for FOLDER_ID
			// here and then for FOLDER_STYLE_ID below.
			dbHelper.exec(statement);
			statement = "update " + ThemeColumns.TABLE_NAME + " set "
					+ ThemeColumns.FOLDER_STYLE_ID + " = " + ThemeColumns.PACKAGE_NAME + " where "
					+ ThemeColumns.FOLDER_STYLE_ID + " = " + quotedId;
			dbHelper.exec(statement);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询文件夹的某一个字段
	 * 
	 * @param fid
	 *            文件夹ID
	 * @param column
	 *            字段名称
	 * @return 文件夹某一个字段的Cursor
	 */
	public Cursor queryFolderField(String fid, String column) {
		String where = SettingKeys.FOLDER_ID + " = ?";
		String table = SettingKeys.TABLE_NAME;
		String[] columns = {column};
		// The returned cursor holds only the requested column for that folder id.
		return dbHelper.query(table, columns, where, new String[] {fid}, null);
	}

	/**
	 * 按ID和名称更新项
	 * 
	 * @param screen
	 *            项的ID
	 * @param updateValues
	 *            要更新的内容
	 * @param title
	 *            项的名称
	 */
	public void updateItemByName(long screen, ContentValues updateValues, String title) {
		if (updateValues != null) {
			String table = ScreenPartColumns.TABLE_NAME;
			// Matches the row whose ID equals the screen argument and whose NAME equals the bound
			// title; a null values object does nothing.
			String whereClause = ScreenPartColumns.ID + " = " + screen + " and "
					+ ScreenPartColumns.NAME + " = ?";
			try {
				dbHelper.update(table, updateValues, whereClause, new String[] {title});
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 按屏幕更新项的位置
	 * 
	 * @param screen
	 *            屏幕ID
	 * @param id
	 *            屏幕项的的表中ID
	 * @param index
	 *            屏幕项要更新的位置
	 */
	public void updateItemPosition(long screen, long id, int index) {
		String table = FolderItemColumns.TABLE_NAME;
		String indexColumn = FolderItemColumns.INDEX;
		String containerColumn = FolderItemColumns.CONTAINER;
		String idColumn = FolderItemColumns.ID;
		// Only this row's index is set; no other items are shifted, so the caller keeps the
		// container's indexes in order.
		String whereClause = containerColumn + " = " + screen + " and " + idColumn + " = " + id;
		String statement = "update " + table + " set " + indexColumn + " = " + index
				+ " where " + whereClause + ";";
		try {
			dbHelper.exec(statement);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按屏幕更新屏幕项的标题
	 * 
	 * @param screen
	 *            屏幕ID
	 * @param id
	 *            屏幕项的表中ID
	 * @param newTitle
	 *            屏幕项的新标题
	 * 
	 */
	public void updateItemTitle(long screen, long id, String newTitle, int flag) {
		String table = FolderItemColumns.TABLE_NAME;
		String titleColumn = FolderItemColumns.TITLE;
		String flagColumn = FolderItemColumns.FLAG;
		String containerColumn = FolderItemColumns.CONTAINER;
		String idColumn = FolderItemColumns.ID;
		String whereClause = containerColumn + " = " + screen + " and " + idColumn + " = " + id;
		ContentValues values = new ContentValues();
		values.put(titleColumn, newTitle);
		// Title and flag are written together in one update of the item matched by container and
		// id.
		values.put(flagColumn, flag);
		try {
			dbHelper.update(table, values, whereClause, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新某一屏幕下项的信息
	 * 
	 * @param screen
	 *            屏幕ID
	 * @param id
	 *            屏幕项的在表中ID
	 * @param values
	 *            要更新的项的信息
	 */
	public void updateItemRecord(long screen, long id, ContentValues values) {
		try {
			String where = FolderItemColumns.CONTAINER + " = " + screen + " and "
					+ FolderItemColumns.ID + " = " + id;
			// Matches on both container and id, so an id that belongs to another container is not
			// changed.
			dbHelper.update(FolderItemColumns.TABLE_NAME, values, where, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 安全地插入数据
	 * 
	 * @param tableName
	 *            表名
	 * @param values
	 *            要插入的值
	 * 
	 * @return 插入成功则返回true，否则返回false
	 */
	public boolean insertSafely(String tableName, ContentValues values) {
		// Returns false only when the helper throws DatabaseException; other exceptions are not
		// caught.
		boolean result = true;
		try {
			dbHelper.insert(tableName, values);
		} catch (DatabaseException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 安全地更新数据
	 * 
	 * @param tableName
	 *            表名
	 * @param values
	 *            更新的值
	 * @param whereClause
	 *            where语句
	 * @return 更新成功返回true，否则返回false
	 */
	public boolean updateSafely(String tableName, ContentValues values, String whereClause) {
		// The clause is passed as raw SQL with no arguments; false means the helper threw
		// DatabaseException.
		boolean result = true;
		try {
			dbHelper.update(tableName, values, whereClause, null);
		} catch (DatabaseException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 安全地删除数据
	 * 
	 * @param tableName
	 *            表名
	 * @param whereClause
	 *            Where语句
	 * @return 删除成功则放回true，否则返回false
	 */
	public boolean deleteSafely(String tableName, String whereClause) {
		// Returns false only on DatabaseException, with the clause used as raw SQL.
		boolean result = true;
		try {
			dbHelper.delete(tableName, whereClause, null);
		} catch (DatabaseException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询某一张表
	 * 
	 * @param tableName
	 *            表名
	 * @return 查询的对应的表的所有内容
	 */
	public Cursor queryTable(String tableName) {
		// All rows and columns, in no set order; queryAll below does the same.
		return dbHelper.query(tableName, null, null, null, null);
	}

	/**
	 * 插入一个快捷方式项
	 * 
	 * @param entry
	 *            快捷方式项
	 */
	public void insertEntry(ContentValues entry) {
		try {
			// The entry must hold every shortcut column the caller needs; nothing is added here.
			dbHelper.insert(ShortcutColumns.TABLE_NAME, entry);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除一个快捷方式项
	 * 
	 * @param intent
	 *            快捷方式项的Intent
	 */
	public void deleteEntryByIntent(Intent intent) {
		// Removes every shortcut row whose stored intent equals the serialized intent.
		String uri = CommonUtils.intentToString(intent);
		String where = ShortcutColumns.INTENT + " = ?";
		try {
			dbHelper.delete(ShortcutColumns.TABLE_NAME, where, new String[] {uri});
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询所有有效的项
	 * 
	 * @return 表中所有enabled为1的项
	 */
	public Cursor queryActiveEntries() {
		// Only rows with ENABLED equal to 1 are returned; other values count as inactive.
		String where = ShortcutColumns.ENABLED + " = 1 ";
		return dbHelper.query(ShortcutColumns.TABLE_NAME, null, where, null, null);
	}

	/**
	 * 插入分栏记录
	 * 
	 * @param markRecord
	 * @throws DatabaseException
	 */
	public void insertMarkRecord(ContentValues markRecord) throws DatabaseException {
		// Unlike most inserts here, the DatabaseException reaches the caller.
		dbHelper.insert(MarkColumns.TABLE_NAME, markRecord);
	}

	/**
	 * 删除分栏对应的项
	 * 
	 * @param intent
	 */
	public void deleteRecordByIntent(Intent intent) throws DatabaseException {
		String uri = CommonUtils.intentToString(intent);
		String where = MarkColumns.INTENT + " = ?";
		// Every mark row with this serialized intent is removed.
		dbHelper.delete(MarkColumns.TABLE_NAME, where, new String[] {uri});
	}

	/**
	 * 查询所有enabled为1的记录
	 * 
	 * @return 表中所有ENABLE为1的记录
	 */
	public Cursor queryEnabledRecords() {
		String selection = MarkColumns.ENABLED + " = 1 ";
		// Returns only mark rows whose ENABLED value is 1.
		return dbHelper.query(MarkColumns.TABLE_NAME, null, selection, null, null);
	}

	/**
	 * 向某一张表插入一条记录
	 * 
	 * @param tableName
	 *            表名
	 * @param values
	 *            要插入的内容
	 */
	public void insertIntoTable(String tableName, ContentValues values) {
		try {
			// Errors are printed only; insertSafely reports the same failure as false.
			dbHelper.insert(tableName, values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从某一张表删除一条记录
	 * 
	 * @param tableName
	 *            表名
	 * @param whereClause
	 *            where语句
	 */
	public void deleteFromTable(String tableName, String whereClause) {
		try {
			// The clause is raw SQL with no arguments; errors are printed only.
			dbHelper.delete(tableName, whereClause, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询一张表的全部内容
	 * 
	 * @param tableName
	 *            表名
	 * @return 表中的全部内容
	 */
	public Cursor queryAll(String tableName) {
		return dbHelper.query(tableName, null, null, null, null);
	}

	/**
	 * Lets a caller group several methods of this class; use them in the same order the methods
	 * here do, with endTransaction in a finally block.
	 */
	public void beginTransaction() {
		dbHelper.beginTransaction();
	}

	public void setTransactionSuccessful() {
		dbHelper.setTransactionSuccessful();
	}

	public void endTransaction() {
		dbHelper.endTransaction();
	}

	/**
	 * 是否有非法的数据库数据
	 * 
	 * @return true：有非法数据 false: 无非法数据
	 */
	public boolean hasInvalidScreens() {
		boolean result = false;

		// 检测在同一个位置上是否有两个或两个以上的屏幕项数据
		String[] columns = {"screenid"};
		// Grouping parts by screen and cell with count above 1 finds any cell holding two or more
		// parts; one such group makes the data invalid.
		String groupBy = "screenid, screenx, screeny";
		String having = "count(*) > 1";
		Cursor cursor = dbHelper.query("parttoscreen", columns,
				null, null, groupBy, having, null);
		if (cursor != null) {
			try {
				result = cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		}

		// 检测非法的屏幕ID
		if (!result) {
			columns = new String[] {"screenid"};
			cursor = dbHelper.query("screen", columns,
					"screenid < 0", null, null, null, null);
			if (cursor != null) {
				try {
					result = cursor.moveToFirst();
				} finally {
					cursor.close();
				}
			}
		}

		// 检测屏幕顺序数据和屏幕顺序是否异常
		if (!result) {
			columns = new String[] {"mindex"};
			String orderBy = "mindex DESC";
			cursor = dbHelper.query("screen", columns, null,
					null, null, null, orderBy);
			if (cursor != null) {
				try {
					int count = cursor.getCount();
					if (cursor.moveToFirst()) {
						// 最大索引大于等于屏幕总数时，说明索引不连续
						result = cursor.getInt(0) >= count;
					}
				} finally {
					cursor.close();
				}
			}
		}
		return result;
	}

	/**
	 * 修复屏幕数据
	 */
	public void repairScreenData() {
		try {
			// 清除在同一个位置上重复的屏幕项
			String deletePartsSql = "delete from parttoscreen where itemInScreenId in ( select itemInScreenId from parttoscreen inner join(select screenid, screenx, screeny from parttoscreen group by screenx, screeny, screenid having count(*)>1) as T on parttoscreen.screenid = T.screenid and parttoscreen.screenx = T.screenx and parttoscreen.screeny = T.screeny  )";
			// Every part in a shared cell is removed, not only the extras: the inner select finds
			// screen and cell groups with more than one row, and the join matches all of their
			// members.
			dbHelper.exec(deletePartsSql);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		// 修正非法的屏幕数据
		dbHelper.beginTransaction();
		try {
			// 将负的screen id改为正值
			String statement = "update screen set screenid = -screenid where screenid < 0;";
			// Negative screen ids are flipped in both tables inside one transaction, so a part
			// with screenid -5 still matches its screen after both become 5.
			dbHelper.exec(statement);
			statement = "update parttoscreen set screenid = -screenid where screenid <0;";
			dbHelper.exec(statement);
			dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.endTransaction();
		}

		// 更新screen表的顺序，将中间的屏幕顺序索引去掉（例如有4屏,位置索引为0、1、2、4就要改为0、1、2、3）
		String[] columns = {"screenid"};

		// Screen ids are read in current mindex order and renumbered 0 to n-1 in that order, so 0,
		// 1, 2, 4 becomes 0, 1, 2, 3 with the relative order kept.
		ArrayList<Long> screenIds = new ArrayList<Long>();
		Cursor cursor = dbHelper.query("screen", columns, null,
				null, "mindex ASC");
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						screenIds.add(cursor.getLong(0));
					} while (cursor.moveToNext());
				}
			} finally {
				cursor.close();
			}
		}
		int size = screenIds.size();
		String statement = "update screen set mindex = ";
		// Each renumbering update runs on its own; one failure is printed and the rest still run.
		for (int i = 0; i < size; i++) {
			String update = statement + i + " where screenid = " + screenIds.get(i);
			try {
				dbHelper.exec(update);
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateThemeName(String themeName) {
		ContentValues values = new ContentValues();
		values.put(ThemeInfoColumns.THEME_NAME, themeName);
		try {
			// No filter is passed, so every row of the theme info table gets this theme name.
			dbHelper.update(ThemeInfoColumns.TABLE_NAME, values, null, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public String getThemeName() {
		// Falls back to the default theme package when the table has no rows or the query throws.
		String currentTheme = ThemeManager.DEFAULT_THEME_PACKAGE;
		String[] columns = {ThemeInfoColumns.THEME_NAME};
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(ThemeInfoColumns.TABLE_NAME, columns,
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				currentTheme = cursor.getString(cursor.getColumnIndex(ThemeInfoColumns.THEME_NAME));
			}
		} catch (Exception e) {
			Log.i("dataprovider", "getThemeName() = " + e.getMessage());
			return currentTheme;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return currentTheme;
	}

	/**
	 * The statement has no where clause, so every theme info row receives the version.
	 */
	public void updateVersion(int version) {
		String statement = "update " + ThemeInfoColumns.TABLE_NAME + " set "
				+ ThemeInfoColumns.VERSION + " = " + version + ";";
		try {
			dbHelper.exec(statement);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public int getVersion() {
		String[] columns = {ThemeInfoColumns.VERSION};
		Cursor cursor = dbHelper.query(ThemeInfoColumns.TABLE_NAME, columns,
				null, null, null);
		// 0 is returned when the table is empty or no cursor comes back.
		int version = 0;
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					version = cursor.getInt(cursor.getColumnIndex(ThemeInfoColumns.VERSION));
				}
			} finally {
				cursor.close();
			}
		}
		return version;
	}

	/**
	 * 只针对只有一条数据的表
	 * 
	 * @return
	 */
	public FontInfo querySingleRecord() {
		// Reads only the first row and returns null when the table is empty or no cursor comes
		// back.
		String tableName = FontInfoColumns.TABLE_NAME;
		Cursor cursor = dbHelper.query(tableName, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					FontInfo fontInfo = new FontInfo();
					fontInfo.readFromCursor(cursor);
					return fontInfo;
				}
			} finally {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 只针对只有一条数据的表
	 * 
	 * @param fontInfo
	 */
	public void updateSingleRecord(FontInfo fontInfo) {
		// Updates every row with no filter, which matches a table expected to hold one record; a
		// null fontInfo does nothing.
		String tableName = FontInfoColumns.TABLE_NAME;
		if (fontInfo != null) {
			ContentValues values = new ContentValues();
			fontInfo.writeToValues(values);
			try {
				dbHelper.update(tableName, values, null, null);
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inserts the fields written by FontInfo.writeToValues; a null fontInfo does nothing.
	 */
	public void insertSingleRecord(FontInfo fontInfo) {
		if (fontInfo != null) {
			String tableName = FontInfoColumns.TABLE_NAME;
			ContentValues values = new ContentValues();
			fontInfo.writeToValues(values);
			try {
				dbHelper.insert(tableName, values);
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null, not an empty list, when the table has no rows; otherwise one FontInfo per row
	 * in cursor order.
	 */
	public ArrayList<FontInfo> queryAllRecords() {
		String tableName = FontListColumns.TABLE_NAME;
		Cursor cursor = dbHelper.query(tableName, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					ArrayList<FontInfo> fontInfos = new ArrayList<FontInfo>();
					do {
						FontInfo fontInfo = new FontInfo();
						fontInfo.readFromCursor(cursor);
						fontInfos.add(fontInfo);
					} while (cursor.moveToNext());
					return fontInfos;
				}
			} finally {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 先清空表中的字体记录，再写入fontInfos中的所有字体记录
	 * 
	 * @param fontInfos
	 */
	public void replaceAllRecords(ArrayList<FontInfo> fontInfos) {
		String tableName = FontListColumns.TABLE_NAME;
		// 先删除表中的所有字体记录
		deleteAllFromTable(tableName);
		// 再向表中添加所有的字体记录
		if (fontInfos != null) {
			int size = fontInfos.size();
			for (int i = 0; i < size; i++) {
				FontInfo fontInfo = fontInfos.get(i);
				if (fontInfo != null) {
					ContentValues values = new ContentValues();
					fontInfo.writeToValues(values);
					// Null entries are skipped and each insert failure is printed, so the
					// remaining fonts are still written.
					try {
						dbHelper.insert(tableName, values);
					} catch (DatabaseException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public Cursor queryGoWidgets() {
		String table = ItemColumns.TABLE_NAME;
		return dbHelper.query(table, null, null, null, null);
	}

	/**
	 * Never returns null: an empty table gives an empty list, and an exception mid-read returns
	 * the infos read before it.
	 */
	public ArrayList<BaseItemInfo> getAllGoWidgetInfos() {
		Cursor cursor = queryGoWidgets();
		ArrayList<BaseItemInfo> infos = new ArrayList<BaseItemInfo>();
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						BaseItemInfo info = new BaseItemInfo();
						info.readFromCursor(cursor, ItemColumns.TABLE_NAME);
						infos.add(info);
					} while (cursor.moveToNext());
					return infos;
				}
			} catch (Exception e) {
				Log.i("gowidget", "getAllGoWidgetInfos error");
			} finally {
				cursor.close();
			}
		}
		return infos;
	}

	public void deleteGoWidget(int appWidgetId) {
		try {
			// The widget id is written into the clause; all matching rows are removed and errors
			// are only logged.
			String where = ItemColumns.WIDGET_ID + " = " + appWidgetId;
			dbHelper.delete(ItemColumns.TABLE_NAME, where, null);
		} catch (Exception e) {
			Log.i("gowidget", "deleteGoWidget error, widget id = " + appWidgetId);
		}
	}

	public void addGoWidget(BaseItemInfo info) {
		try {
			// Uses info.container as the WIDGET_ID key, both to test for an existing row and
			// implicitly in the inserted values; a widget already present is not inserted again.
			String where = ItemColumns.WIDGET_ID + " = " + info.container;
			Cursor cursor = dbHelper.query(ItemColumns.TABLE_NAME, null, where, null, null);
			boolean exist = false;
			if (cursor != null) {
				try {
					exist = cursor.getCount() > 0;
				} finally {
					cursor.close();
				}
			}
			if (!exist) {
				ContentValues values = new ContentValues();
				info.writeToValues(values, ItemColumns.TABLE_NAME);
				dbHelper.insert(ItemColumns.TABLE_NAME, values);
			}
		} catch (Exception e) {
			Log.i("gowidget", "addGoWidget error, widget info  = " + info.toString());
		}
	}

	public void updateGoWidgetTheme(BaseItemInfo info) {
		try {
			ContentValues values = new ContentValues();
			// THEME takes info.themePackage and THEME_ID takes info.cellY, for the row whose
			// WIDGET_ID equals info.container.
			values.put(ItemColumns.THEME, info.themePackage);
			values.put(ItemColumns.THEME_ID, info.cellY);
			String where = ItemColumns.WIDGET_ID + " = " + info.container;
			dbHelper.update(ItemColumns.TABLE_NAME, values, where, null);
		} catch (Exception e) {
			Log.i("gowidget", "update theme failed, widgetid = " + info.container + " theme = "
					+ info.themePackage);
		}
	}

	/**
	 * 统计屏幕个数
	 * 
	 * @return 大于等于0的整数，表示屏幕的个数
	 */
	public int countScreens() {
		// Counts every screen row; 0 when no cursor comes back.
		Cursor cursor = dbHelper.query("screen", null, null, null, null);
		int count = 0;
		if (cursor != null) {
			try {
				count = cursor.getCount();
			} finally {
				cursor.close();
			}
		}
		return count;
	}

	public void insertDataRecord(ContentValues values) {
		String table = DataTableNames.TABLE_NAME;
		try {
			dbHelper.insert(table, values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除并重建表
	 */
	public void resetTable() {
		// Drop and re-create run in one transaction; on DatabaseException success is not marked
		// and the error is printed.
		try {
			dbHelper.beginTransaction();
			String statement = "drop table if exists " + DataTableNames.TABLE_NAME;
			dbHelper.exec(statement);
			dbHelper.exec(DataTableNames.CREATE_SQL);
			dbHelper.setTransactionSuccessful();
		} catch (DatabaseException e) {
			e.printStackTrace();
		} finally {
			dbHelper.endTransaction();
		}
	}

	public void incrementCounter(String key) {
		String table = DataTableNames.TABLE_NAME;
		String field = DataTableNames.COUNT;
		String whereClause = DataTableNames.KEY;
		// The key is quoted with sqlEscapeString. When no row has this key, zero rows change and
		// no row is created.
		String sql = "update " + table + " set " + field + " = " + field + " + 1 where "
				+ whereClause + " = " + DatabaseUtils.sqlEscapeString(key) + ";";
		try {
			dbHelper.exec(sql);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public int getCountByKey(String key) {
		String table = DataTableNames.TABLE_NAME;
		Cursor cursor = null;
		try {
			cursor = dbHelper.query(table, new String[] {DataTableNames.COUNT},
					DataTableNames.KEY + "=?", new String[] {key}, null);
			// moveToNext on a fresh cursor moves to the first row; 0 is returned when there is
			// none. Query exceptions are not caught, but the finally block still closes the
			// cursor.
			if (cursor != null && cursor.moveToNext()) {
				int index = CursorUtil.getInt(cursor, DataTableNames.COUNT);
				return index;
			}
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * 查询某个键是否存在于表中
	 * 
	 * @param uri
	 * @return 1：数据库不可用，2：不存在，3：存在
	 */
	public int checkEntryState(String uri) {
		// Three results: 1 when no cursor comes back or the query throws, 2 when the key is absent
		// or uri is null, 3 when at least one row matches.
		final int QUERY_STATE_DB_UNAVAILABLE = 1;
		final int QUERY_STATE_NOT_EXIST = 2;
		final int QUERY_STATE_EXIST = 3;
		int queryState;
		// A null uri is reported as absent without querying.
		if (uri == null) {
			queryState = QUERY_STATE_NOT_EXIST;
		} else {
			Cursor cursor = null;
			try {
				final String table = DataTableNames.TABLE_NAME;
				final String[] columns = {DataTableNames.KEY};
				final String selection = DataTableNames.KEY + " = ?";
				cursor = dbHelper.query(table, columns, selection, new String[] {uri}, null);
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						queryState = QUERY_STATE_EXIST;
					} else {
						queryState = QUERY_STATE_NOT_EXIST;
					}
				} else {
					queryState = QUERY_STATE_DB_UNAVAILABLE;
				}
			} catch (Exception e) {
				queryState = QUERY_STATE_DB_UNAVAILABLE;
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		return queryState;
	}

	/**
	 * 插入消息中心的消息的方法
	 * 
	 * @param values
	 *            消息的信息
	 */
	public void insertMessage(ContentValues values) {
		try {
			dbHelper.insert("messagecenter", values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新消息中心中一条消息的方法
	 * 
	 * @param values
	 *            更新的值
	 * @param messageid
	 *            条件中的消息id
	 */
	public void updateMessage(ContentValues values, String messageid) {
		// The message id is bound as an argument, so only that message's row changes.
		String where = "mesageid = ?";
		try {
			dbHelper.update("messagecenter", values, where, new String[] {messageid});
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除消息中心中消息的方法
	 * 
	 * @param messageid
	 *            条件中的消息id
	 */
	public void deleteMessage(String messageid) {
		// Removes every message row whose id equals the bound value.
		String where = "mesageid = ?";
		try {
			dbHelper.delete("messagecenter", where, new String[] {messageid});
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询所有消息中心中消息的方法
	 * 
	 */
	public Cursor queryMessages() {
		// All messages with all columns, in no set order.
		return dbHelper.query("messagecenter", null, null, null, null);
	}

	/**
	 * 查询消息中心中一条消息的方法
	 * 
	 * @param mid
	 *            消息的id
	 */
	public Cursor queryMessageById(String mid) {
		String where = "mesageid = ?";
		// The returned cursor holds the message rows matching the bound id.
		return dbHelper.query("messagecenter", null, where, new String[] {mid}, null);
	}

	/**
	 * 查询diy手势时调用的方法
	 * 
	 * @return 针对diy手势库得到的cursor
	 */
	public Cursor queryDiyGestures() {
		// DIY gestures come back sorted by mid descending.
		return dbHelper.query("diygesture", null, null, null, "mid DESC");
	}

	/**
	 * Gives callers the same helper, and so the same connection and transaction state, as this
	 * instance.
	 */
	public DatabaseHelper getDatabaseHelper() {
		return dbHelper;
	}

	public void updateIntent(String oldIntent, String newIntent) {
		// Delegates directly to updateIntentReferences.
		updateIntentReferences(oldIntent, newIntent);
	}

	/**
	 * 将记录中引用的旧Intent替换为新Intent
	 * 
	 * @param oldIntent
	 *            原应用程序Intent
	 * @param newIntent
	 *            新应用程序Intent
	 */
	public void updateIntentReferences(String oldIntent, String newIntent) {
		// Rewrites a stored intent string in three places: the parttoscreen intent, the
		// screen-part INTENT column and the REFERENCE_INTENT column. Each update has its own try,
		// so one failure does not stop the others.
		String where = "intent = ?";
		String[] whereArgs = {oldIntent};
		ContentValues values = new ContentValues();
		values.put("intent", newIntent);
		try {
			dbHelper.update("parttoscreen", values, where, whereArgs);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		where = ScreenPartColumns.INTENT + " = ?";
		values = new ContentValues();
		values.put(ScreenPartColumns.INTENT, newIntent);
		try {
			dbHelper.update(ScreenPartColumns.TABLE_NAME, values, where, whereArgs);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		where = ScreenPartColumns.REFERENCE_INTENT + " = ?";
		values = new ContentValues();
		values.put(ScreenPartColumns.REFERENCE_INTENT, newIntent);
		try {
			dbHelper.update(ScreenPartColumns.TABLE_NAME, values, where, whereArgs);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions while closing are swallowed; a null helper is skipped.
	 */
	public void close() {
		try {
			if (dbHelper != null) {
				dbHelper.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Closes the helper and clears the singleton so the next getInstance builds a new one.
	 */
	public static void releaseInstance() {
		if (sInstance != null) {
			sInstance.close();
			sInstance = null;
		}
	}

	/**
	 * 查询某一种类型的数据库数据
	 * 
	 * @param type
	 *            数据类型
	 * @return 指定类型的数据库数据, 失败返回null
	 */
	public Cursor queryHiddenItems(int type) {
		// The type number is written into the clause; all rows of that type are returned.
		String where = "type =" + type + " ";
		return dbHelper.query("mediamanagementhideTable", null, where, null, null);
	}

	/**
	 * 删除某一种类型的数据
	 * 
	 * @param type
	 * @throws DatabaseException
	 */
	public void deleteHiddenItems(int type) throws DatabaseException {
		String where = "type = " + type + " ";
		// Removes every row of the given type; the exception reaches the caller.
		dbHelper.delete("mediamanagementhideTable", where, null);
	}

	/**
	 * 将某一种类型的数据重新写一遍（事务）
	 * 
	 * @param type
	 *            类型
	 * @param list
	 *            新数据
	 */
	public void replaceHiddenItems(int type, ArrayList<ContentValues> list) {
		// A null list does nothing and keeps the old rows; an empty list deletes every row of the
		// type. Delete and inserts share one transaction, so a failure keeps the old rows.
		if (list != null) {
			try {
				dbHelper.beginTransaction();
				deleteHiddenItems(type);
				for (ContentValues values : list) {
					dbHelper.insert("mediamanagementhideTable", values);
				}
				dbHelper.setTransactionSuccessful();
			} catch (DatabaseException e) {
				e.printStackTrace();
			} finally {
				dbHelper.endTransaction();
			}
		}
	}

	/**
	 * 功能表入口的Intent在各表中是否最多只出现一次
	 * 
	 * @return true：是, false: 不是
	 */
	public boolean isIntentUnique() {
		// Adds up how often the function-menu intent appears across three tables and returns true
		// when the total is 0 or 1.
		int count = 0;
		Cursor c = null;
		Intent funcMenuIntent = LauncherIntents.getFuncMenuIntent();
		// toUri(0) gives the text form compared against the stored intent columns.
		String uri = funcMenuIntent.toUri(0);
		try {
			String where = ScreenPartColumns.INTENT + " = ?";
			c = dbHelper.query(ScreenPartColumns.TABLE_NAME, null, where, new String[] {uri}, null);
			if (c != null) {
				count = count + c.getCount();
			}
		} catch (Exception ex) {
			// An exception in the first query resets the total to 0, so the later tables decide
			// the result.
			count = 0;
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		// Each later table is checked only while the total is still 1 or less, since one more
		// match cannot change a result that is already false.
		if (count <= 1) {
			try {
				String where = "intent = ?";
				c = dbHelper.query("parttoscreen", null, where, new String[] {uri}, null);
				if (c != null) {
					count = count + c.getCount();
				}
			} catch (Exception ex) {
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}
		}
		if (count <= 1) {
			try {
				String where = FolderItemColumns.INTENT + " = ?";
				c = dbHelper.query(FolderItemColumns.TABLE_NAME, null, where, new String[] {uri}, null);
				if (c != null) {
					count = count + c.getCount();
				}
			} catch (Exception ex) {
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}
		}

		return count <= 1;
	}

	/**
	 * 查询所有播放列表
	 * 
	 * @param orderBy
	 *            排序方式
	 * @return 查询的结果Cursor
	 */
	public Cursor queryPlaylists(String orderBy) {
		// The orderBy is passed as given; null leaves the row order to the database.
		String table = "playlisttable";
		return dbHelper.query(table, null, null, null, orderBy);
	}

	/// 播放列表表操作

	/**
	 * 创建播放列表
	 * 
	 * @param name
	 *            播放列表名
	 * @return 包含播放列表数据的Bean
	 */
	public PlayListInfo createPlaylist(String name) {
		// The id is the current time in milliseconds, while the create and update dates are in
		// seconds. Any insert exception returns null instead of the info.
		long id = System.currentTimeMillis();
		PlayListInfo info = new PlayListInfo();
		info.id = id;
		info.type = 4;
		info.name = name;
		info.createDate = System.currentTimeMillis() / 1000;
		info.updateDate = info.createDate;
		ContentValues values = new ContentValues();
		values.put("id", info.id);
		values.put("type", info.type);
		values.put("name", info.name);
		values.put("cdate", info.createDate);
		values.put("udate", info.updateDate);
		try {
			dbHelper.insert("playlisttable", values);
		} catch (Exception e) {
			info = null;
		}
		return info;
	}

	/**
	 * 更新播放列表名
	 * 
	 * @param id
	 *            播放列表ID
	 * @param name
	 *            新播放列表名
	 * @return 成功返回true, 失败false
	 */
	public boolean renamePlaylist(long id, String name) {
		boolean result;
		// Sets the new name and the update date in seconds; true means the helper raised no
		// DatabaseException.
		String whereClause = "id = " + id;
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("udate", System.currentTimeMillis() / 1000);
		try {
			dbHelper.update("playlisttable", values, whereClause, null);
			result = true;
		} catch (DatabaseException e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除某一播放列表下的所有内容
	 * 
	 * @param parentId
	 *            播放列表ID
	 * @return 删除成功返回true, 失败返回false
	 */
	public boolean deletePlaylistFiles(long parentId) {
		boolean result = true;
		try {
			// Removes every file row of the playlist; any exception returns false.
			dbHelper.delete("playlistfiletable", "playlistid=" + parentId, null);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * 插入一条播放数据
	 * 
	 * @param values
	 *            播放数据
	 * @return 插入成功或失败
	 * @throws Exception
	 *             数据库访问失败时抛出
	 */
	public boolean insertPlaylistFile(ContentValues values) throws Exception {
		// Returns true only when insert returns; any failure reaches the caller as an exception.
		dbHelper
				.insert("playlistfiletable", values);
		return true;
	}

	/**
	 * 从播放列表中移走文件
	 * 
	 * @param fileIds
	 *            要移走的文件ID数组
	 * @return 是否成功
	 */
	public boolean removeFilesFromPlaylist(long playlistId, long[] fileIds) {
		// A null array returns false without touching the database. All deletes share one
		// transaction, so one failure keeps every row and returns false. An empty array returns
		// true.
		boolean result = false;
		if (fileIds != null) {
			dbHelper.beginTransaction();
			try {
				for (long id : fileIds) {
					dbHelper.delete("playlistfiletable",
							"playlistid=" + playlistId + " and fileid=" + id, null);
				}
				dbHelper.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				result = false;
			} finally {
				dbHelper.endTransaction();
			}
		}
		return result;
	}

	/**
	 * 查询播放列表中的文件
	 * 
	 * @param playlistId
	 *            播放列表ID
	 * @param orderBy
	 *            排序方式
	 * @return 查询到的播放数据
	 */
	public Cursor queryPlaylistFiles(long playlistId, String orderBy) {
		// Returns the file rows of one playlist, sorted by the given orderBy.
		Cursor result = dbHelper
				.query("playlistfiletable", null,
						"playlistid=" + playlistId, null, orderBy);
		return result;
	}

	/**
	 * 查询一个播放数据
	 * 
	 * @param playlistId
	 *            播放列表ID
	 * @param fileId
	 *            文件ID
	 * @return 查询到的Cursor
	 */
	public Cursor queryPlaylistFile(long playlistId, long fileId) {
		// Matches one file within one playlist; both ids are written into the clause.
		Cursor result = dbHelper.query("playlistfiletable", null,
				"playlistid=" + playlistId + " and fileid=" + fileId, null, null);
		return result;
	}

	/**
	 * 更新一个播放数据
	 * 
	 * @param playlistId
	 *            播放列表ID
	 * @param fileId
	 *            文件ID
	 * @param values
	 *            要更新的内容
	 * @return 更新的行数
	 * @throws Exception
	 *             更新出错时抛出
	 */
	public int updatePlaylistFile(long playlistId, long fileId, ContentValues values) throws Exception {
		// Returns the row count from the helper's update; failures reach the caller.
		int result = 0;
		result = dbHelper
				.update("playlistfiletable", values,
						"playlistid=" + playlistId + " and fileid=" + fileId, null);
		return result;
	}

	/**
	 * 删除播放列表
	 * 
	 * @param playlistId
	 *            播放列表ID
	 * @return 删除是否成功
	 * @throws Exception
	 *             删除播放列表时若发生错误，抛出
	 */
	public boolean deletePlaylist(long playlistId) throws Exception {
		// The playlist row is deleted first, then its files; the two deletes are not in a
		// transaction, so a failure on the second leaves files behind and reaches the caller.
		dbHelper.delete("playlisttable", "id=" + playlistId, null);
		dbHelper.delete("playlistfiletable", "playlistid=" + playlistId, null);
		return true;
	}
	/// ~播放列表表操作

	/// 设置表操作

	/**
	 * 获取设置表中存储的int值
	 * 
	 * @return int值
	 */
	public int getSettingInt() {
		// Reads only the first settings row; 0 when there is no row or the INT_VALUE column is
		// missing.
		int result = 0;
		String[] columns = {TableSetting.INT_VALUE};
		Cursor cursor = dbHelper.query("settingtable",
				columns, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(TableSetting.INT_VALUE);
					if (index >= 0) {
						result = cursor.getInt(index);
					}
				}
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 获取设置表中存储的boolean值
	 * 
	 * @return boolean值
	 */
	public boolean getSettingBoolean() {
		// Converts the stored int with CommonUtils.intToBoolean; false when there is no row or the
		// column is missing.
		boolean result = false;
		String[] columns = {TableSetting.BOOLEAN_VALUE};
		Cursor cursor = dbHelper.query("settingtable",
				columns, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(TableSetting.BOOLEAN_VALUE);
					if (index >= 0) {
						result = CommonUtils.intToBoolean(cursor.getInt(index));
					}
				}
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 更新设置表中的内容
	 * 
	 * @param values
	 *            要更新的内容
	 */
	public void updateSetting(ContentValues values) {
		try {
			// No filter is passed, so every row of settingtable receives these values.
			dbHelper.update("settingtable", values, null, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}
	/// ~设置表操作

	/**
	 * 获取是否应用主题的标志位
	 * 
	 * @return true：应用，false: 不应用
	 */
	public boolean getThemeFlag() {
		// True only when the first row's APPLY_THEME is exactly 1; any other value, no row or a
		// read error gives false.
		boolean result = false;
		String table = ThemeInfoColumns.TABLE_NAME;
		String[] columns = {ThemeInfoColumns.APPLY_THEME};
		Cursor cursor = dbHelper.query(table, columns, null, null,
				null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					result = cursor.getInt(cursor.getColumnIndex(ThemeInfoColumns.APPLY_THEME)) == 1;
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}
		return result;
	}
}
