/*
 * Opens the launchers.db statistics database at version 2, creating the monitorapps, guiTheme and
 * LauncherStatsTable tables on first open and upgrading older files through an ordered list of
 * DatabaseUpgradeStep objects. The constructor opens the database at once, which runs onCreate or
 * onUpgrade. onUpgrade records failure in upgradeOk, and the constructor then deletes the file and
 * opens it again so onCreate builds a fresh schema. The other methods wrap SQLiteDatabase calls,
 * either rethrowing failures as DatabaseException or logging them.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.statistics.tables.GuiThemeTable;
import com.evrotia.ggheart.data.statistics.tables.LauncherStatsTable;
import com.evrotia.ggheart.data.statistics.tables.MonitorAppsTable;

import java.util.ArrayList;

public class StatisticsDatabaseHelper extends SQLiteOpenHelper {

	private final Context context;
	/**
	 * Set by onUpgrade during the constructor's first getWritableDatabase call; false makes the
	 * constructor rebuild the file.
	 */
	private boolean upgradeOk = true;
	private static final String DATABASE_NAME = "launchers.db";
	private static final int ADDENTRYCOLUMN_VERSION = 2;
	private static final int DATABASE_VERSION = ADDENTRYCOLUMN_VERSION;

	public static String databaseFileName() {
		return DATABASE_NAME;
	}

	public StatisticsDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		try {
			final SQLiteDatabase db = getWritableDatabase();
			if (!upgradeOk) {
				if (db != null) {
					db.close();
				}
				context.deleteDatabase(DATABASE_NAME);
				// The reopen finds no file, so onCreate runs instead of onUpgrade.
				getWritableDatabase();
			}
		} catch (SQLiteException ex) {
			// opening failed: drop the database file
			context.deleteDatabase(DATABASE_NAME);
		}
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All three tables are created together; if any statement fails, the error is printed and
		// the transaction rolls back, leaving none of them.
		db.beginTransaction();
		try {
			db.execSQL(MonitorAppsTable.createSql);
			db.execSQL(GuiThemeTable.createSql);
			db.execSQL(LauncherStatsTable.createSql);
			db.setTransactionSuccessful();
		} catch (Exception e ) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Ignores downgrades, old versions below 1 and targets above DATABASE_VERSION, which also
		// leaves upgradeOk true.
		if (oldVersion < 1 || oldVersion > newVersion || newVersion > DATABASE_VERSION) {
		    return;
		}
		
		final ArrayList<DatabaseUpgradeStep> upgradeSteps = new ArrayList<DatabaseUpgradeStep>();
		// Index i upgrades from version i+1 to i+2, so this single step serves version 1 to 2, and
		// later steps must be appended in version order.
		upgradeSteps.add(new AddEntryColumnUpgradeStep(this));
		
		// Upgrade one version at a time
		for (int i= oldVersion-1; i<newVersion-1; i++) {
			// For oldVersion 1 and newVersion 2 the loop runs once with i = 0; a failed step keeps
			// any later steps from running.
			upgradeOk = upgradeSteps.get(i).upgrade(db);
			if(!upgradeOk) {
				break;
			}
		}
		upgradeSteps.clear();
	}
	
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {

		// Returns null when the query throws SQLException or IllegalStateException, so callers
		// must check for null; the caller owns and closes a returned cursor.
		Cursor c = null;
		try {
			final SQLiteDatabase db = getReadableDatabase();

			c = db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);
		} catch (SQLException e) {
			Log.i("data", "SQLException when query in " + table + ", "
					+ selection);
		} catch (IllegalStateException e) {
			Log.i("data", "IllegalStateException when query in " + table + ", "
					+ selection);
		}
		return c;
	}

	public long insertRow(String table, ContentValues values) throws DatabaseException {
		final SQLiteDatabase db = getWritableDatabase();

		try {
			// insert signals a failed insert by returning -1 rather than throwing, so that value
			// reaches the caller unchanged.
			long row = db.insert(table, null, values);
			return row;
		} catch (Exception e) {
			DatabaseException dbe = new DatabaseException(e);
			Log.i("data", "Exception when insert in " + table);
			throw dbe;
		}
	}

	public int deleteRows(String table, String whereClause, String[] whereArgs)
			throws DatabaseException {
		final SQLiteDatabase db = getWritableDatabase();

		try {
			return db.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			DatabaseException dbe = new DatabaseException(e);
			Log.i("data", "Exception when delete in " + table + ", "
					+ whereClause);
			throw dbe;
		}
	}

	// 带更新异常重写机制
	public int updateRows(String table, ContentValues values,
			String whereClause, String[] whereArgs) throws DatabaseException {
		final SQLiteDatabase db = getWritableDatabase();

		try {
			return db.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			DatabaseException dbe = new DatabaseException(e);
			Log.i("data", "Exception when update in " + table + ", "
					+ whereClause);
			throw dbe;
		}
	}

	// 带异常重写机制
	public void execSql(String sql) throws DatabaseException {
		final SQLiteDatabase db = getWritableDatabase();

		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			DatabaseException dbe = new DatabaseException(e);
			Log.i("data", "Exception when exec " + sql);
			throw dbe;
		}
	}

	public boolean tableExists(String table) {
		SQLiteDatabase db = getWritableDatabase();
		boolean bExist = false;
		Cursor cursor = null;
		try {
			// sqlite_master lists schema objects; a row with type table and the given name means
			// the table exists.
			String selection = "type='table' and name=?";
			cursor = db.query("sqlite_master", null, selection,
					new String[] { String.valueOf(table) }, null, null, null);
			if( cursor != null ){
				bExist = cursor.moveToFirst();
			}			
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return bExist;
	}

	public void execSqlTransactional(String sql) {
		final SQLiteDatabase db = getWritableDatabase();
		// Runs the statement in its own transaction; on failure the error is printed, the
		// transaction rolls back and nothing is thrown.
		db.beginTransaction();

		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	boolean upgradeTo2(SQLiteDatabase db) {
		// Adds the entry column to the launcher stats table and sets it to '0' in existing rows;
		// an exception thrown here makes this return false, which stops onUpgrade and triggers the
		// rebuild.
		db.beginTransaction();
		try {
			addColumnIfMissing(
					db, LauncherStatsTable.tableName, LauncherStatsTable.entry,
					"text", String.valueOf(0));
			db.setTransactionSuccessful();
		} catch( Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}
	
	private void addColumnIfMissing(SQLiteDatabase db, String table, String column, 
			String columnType, String defaultValue) {
		// A missing column is added and then filled: for example, entry of type text with default
		// 0 runs ALTER TABLE with ADD entry text, then update with set entry = '0'. An existing
		// column is left untouched.
		boolean exist = columnExists(db, table, column);
		if( !exist ) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE " + table + " ADD " +  column + " " 
						+ columnType);
				if( defaultValue != null ) {
					db.execSQL("update " + table + " set " + column + " = " +
							(columnType.equals("text") ? "'" + defaultValue + "'" : defaultValue));
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}
	

	private boolean columnExists(SQLiteDatabase db, String table,
			String columnName) {
		Cursor cursor = null;
		boolean isExist = false;
		try {
			// Selecting the column by name makes SQLite throw if it does not exist, and the catch
			// turns that into false.
			cursor = db.query(table, new String[] { columnName }, null, null,
					null, null, null);
			if (cursor != null && cursor.getColumnIndex(columnName) >= 0) {
				isExist = true;
			}

		} catch (Exception e) {
			Log.i("StatisticsDataBaseHelper", "isExistColumnInTable has exception");

		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
		return isExist;
	}
}
