/*
 * DatabaseCheck step whose check passes the database to DatabaseHelper.checkStepS and returns that
 * result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseHelperStepS extends DatabaseCheck {
	final DatabaseHelper helper;
	DatabaseHelperStepS (final DatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	@Override
	boolean check(final SQLiteDatabase db) {
		return helper.checkStepS(db);
	}
}
