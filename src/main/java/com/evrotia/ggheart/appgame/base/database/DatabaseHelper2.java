/*
 * Opens the centers' SQLite settings database under a fixed name and version. It creates the
 * settings table and its default row on first open, and drops and recreates them on any upgrade.
 * update turns runtime failures into a checked DatabaseException, while query passes failures
 * through unchanged.
 */
package com.evrotia.ggheart.appgame.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrotia.ggheart.appgame.base.setting.SettingsTable;
import com.evrotia.ggheart.data.DatabaseException;

/**
 * The centers' settings database: one table (SettingsTable) with one row, the traffic-saving
 * mode, seeded with 2.
 */
public class DatabaseHelper2 extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "appgame.db";
	/**
	 * Raising this makes onUpgrade drop the table, so stored settings are lost and the defaults
	 * return.
	 */
	private static final int VERSION = 1;

	public DatabaseHelper2(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	public static String getTableName() {
		return SettingsTable.tableName;
	}

	public static int getVersion() {
		return VERSION;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SettingsTable.createTrafficSql);
		// Runs after the create statement because the insert needs the table to exist.
		db.execSQL(SettingsTable.insertDefaultSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades discard existing rows rather than migrating them.
		db.execSQL("DROP TABLE IF EXISTS " + SettingsTable.tableName);
		onCreate(db);
	}

	public int update(String table, ContentValues values, String where, String[] args)
			throws DatabaseException {
		try {
			// Returns the count of changed rows; failures opening the database or updating are
			// caught here too.
			return getWritableDatabase().update(table, values, where, args);
		} catch (RuntimeException e) {
			throw new DatabaseException(e);
		}
	}

	public Cursor query(String table, String[] columns, String selection, String[] args,
			String groupBy, String having, String orderBy) {
		// Failures propagate unwrapped; the caller must close the returned cursor.
		return getReadableDatabase().query(table, columns, selection, args, groupBy, having, orderBy);
	}
}
