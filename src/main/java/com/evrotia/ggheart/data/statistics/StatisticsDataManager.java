/*
 * Process-wide facade over StatisticsDatabaseHelper that reports DatabaseException failures from
 * insert, delete, update and execSql only as printed stack traces, so callers get no exception for
 * them. The single instance is created lazily and keeps the context passed on the first call.
 * Cursors from query may be null and must be closed by the caller, while exists and tableExists
 * close their own.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.ggheart.data.DatabaseException;

public class StatisticsDataManager {
	private StatisticsDatabaseHelper helper;

	private static StatisticsDataManager instance = null;

	/**
	 * Synchronized so two threads cannot each build a helper; contexts passed on later calls are
	 * ignored.
	 */
	public static final synchronized StatisticsDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsDataManager(context);
		}
		return instance;
	}

	private StatisticsDataManager(Context context) {
		helper = new StatisticsDatabaseHelper(context);
	}

	public void insert(String table, ContentValues values) {
		try {
			helper.insertRow(table, values);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return helper.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		int result = 0;
		try {
			result = helper.deleteRows(table, whereClause, whereArgs);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		// Holds the deleted row count, or 0 when the helper reported a failure.
		return result;
	}

	public void update(String table, ContentValues values, String whereClause) {
		try {
			// whereArgs is always null, so whereClause must carry its values inline.
			helper.updateRows(table, values, whereClause, null);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public void execSql(String sql) {
		try {
			helper.execSql(sql);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	public boolean exists(String table, String selection, String[] columns) {
		Cursor cursor = query(table, columns, selection, null, null, null, null);
		// A null cursor from a failed query counts as not found.
		boolean exists = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		return exists;
	}

	public boolean tableExists(String table) {
		boolean ret = false;
		try {
			ret = helper.tableExists(table);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public void execSqlTransactional(String sql) {
		try {
			helper.execSqlTransactional(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
