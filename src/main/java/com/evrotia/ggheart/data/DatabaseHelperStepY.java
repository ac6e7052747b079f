/*
 * DatabaseCheck step whose check passes the database to DatabaseHelper.checkStepY and returns that
 * result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseHelperStepY extends DatabaseCheck {
	final DatabaseHelper helper;
	DatabaseHelperStepY (final DatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	@Override
	boolean check(final SQLiteDatabase db) {
		return helper.checkStepY(db);
	}
}
