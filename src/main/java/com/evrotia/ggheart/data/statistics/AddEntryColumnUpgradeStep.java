/*
 * Moves the statistics database to version 2 by calling the helper's upgradeTo2 and returning its
 * success flag.
 */
package com.evrotia.ggheart.data.statistics;

import android.database.sqlite.SQLiteDatabase;

class AddEntryColumnUpgradeStep extends DatabaseUpgradeStep {

	AddEntryColumnUpgradeStep(StatisticsDatabaseHelper helper) {
		super(helper);
	}

	@Override
	boolean upgrade(SQLiteDatabase db) {
		return helper.upgradeTo2(db);
	}
	
}
