/*
 * DatabaseCheck step that forwards the database to DatabaseHelper.checkStepZ and returns its
 * boolean result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseHelperStepZ extends DatabaseCheck {
	final DatabaseHelper helper;
	DatabaseHelperStepZ (final DatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	@Override
	boolean check(final SQLiteDatabase db) {
		return helper.checkStepZ(db);
	}
}
