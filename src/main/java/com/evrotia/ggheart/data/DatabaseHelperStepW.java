/*
 * DatabaseCheck step whose check passes the database to DatabaseHelper.checkStepW and returns that
 * result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseHelperStepW extends DatabaseCheck {
	final DatabaseHelper helper;
	DatabaseHelperStepW (final DatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	@Override
	boolean check(final SQLiteDatabase db) {
		return helper.checkStepW(db);
	}
}
