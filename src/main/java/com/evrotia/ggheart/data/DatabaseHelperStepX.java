/*
 * DatabaseCheck step that forwards the database to DatabaseHelper.checkStepX and returns its
 * boolean result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseHelperStepX extends DatabaseCheck {
	final DatabaseHelper helper;
	DatabaseHelperStepX (final DatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	@Override
	boolean check(final SQLiteDatabase db) {
		return helper.checkStepX(db);
	}
}
