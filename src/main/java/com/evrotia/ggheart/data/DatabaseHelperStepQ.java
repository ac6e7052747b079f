/*
 * DatabaseCheck step whose check passes the database to DatabaseHelper.checkStepQ and returns that
 * result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseHelperStepQ extends DatabaseCheck {
	final DatabaseHelper helper;
	DatabaseHelperStepQ (final DatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	@Override
	boolean check(final SQLiteDatabase db) {
		return helper.checkStepQ(db);
	}
}
