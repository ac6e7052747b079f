/*
 * Base for single-version schema upgrades: each step holds the helper and reports success or
 * failure from upgrade.
 */
package com.evrotia.ggheart.data.statistics;

import android.database.sqlite.SQLiteDatabase;

abstract class DatabaseUpgradeStep {
	final StatisticsDatabaseHelper helper;
	DatabaseUpgradeStep(StatisticsDatabaseHelper helper) {
		this.helper = helper;
	}
	abstract boolean upgrade(SQLiteDatabase db);
}
