/*
 * DatabaseCheck step that forwards the database to DatabaseHelper.checkStepV and returns its
 * boolean result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseHelperStepV extends DatabaseCheck {
	final DatabaseHelper helper;
	DatabaseHelperStepV (final DatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	@Override
	boolean check(final SQLiteDatabase db) {
		return helper.checkStepV(db);
	}
}
