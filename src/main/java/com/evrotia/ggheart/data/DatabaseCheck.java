/*
 * One step of a database create, upgrade or check run. check returns false to stop the run.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库升级或检查的一步，由DatabaseHelper按顺序执行
 */
abstract class DatabaseCheck {
	final DatabaseHelper mHelper;

	DatabaseCheck(DatabaseHelper helper) {
		mHelper = helper;
	}

	abstract boolean check(SQLiteDatabase db);
}
