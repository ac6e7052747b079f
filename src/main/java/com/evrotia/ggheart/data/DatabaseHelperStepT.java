/*
 * DatabaseCheck step that forwards the database to DatabaseHelper.checkStepT and returns its
 * boolean result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseHelperStepT extends DatabaseCheck {
	final DatabaseHelper helper;
	DatabaseHelperStepT (final DatabaseHelper helper) {
		super(helper);
		this.helper = helper;
	}
	@Override
	boolean check(final SQLiteDatabase db) {
		return helper.checkStepT(db);
	}
}
