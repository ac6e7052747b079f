/*
 * DatabaseCheck step whose check passes the database to DatabaseHelper.checkStepU and returns that
 * result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseHelperStepU extends DatabaseCheck {
	final DatabaseHelper helper;
	DatabaseHelperStepU (final DatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	@Override
	boolean check(final SQLiteDatabase db) {
		return helper.checkStepU(db);
	}
}
