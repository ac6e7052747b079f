/*
 * Upgrade step whose check delegates to DatabaseHelper.upgradeStepB on the given database and
 * returns that result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseUpgradeStepB extends DatabaseCheck {
    final DatabaseHelper helper;

    DatabaseUpgradeStepB(DatabaseHelper databasehelper) {
        super(databasehelper);
        helper = databasehelper;
    }

    @Override
    boolean check(SQLiteDatabase sqlitedatabase) {
        return helper.upgradeStepB(sqlitedatabase);
    }
}
