/*
 * DatabaseCheck step that forwards the database to DatabaseHelper.checkStepR and returns its
 * boolean result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseHelperStepR extends DatabaseCheck {
	final DatabaseHelper helper;
	DatabaseHelperStepR (final DatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	@Override
	boolean check(final SQLiteDatabase db) {
		return helper.checkStepR(db);
	}
}
