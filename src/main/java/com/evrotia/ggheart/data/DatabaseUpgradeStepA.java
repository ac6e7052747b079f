/*
 * Upgrade step whose check delegates to DatabaseHelper.upgradeStepA and returns that method's
 * result unchanged.
 */
package com.evrotia.ggheart.data;

import android.database.sqlite.SQLiteDatabase;

class DatabaseUpgradeStepA extends DatabaseCheck {
    final DatabaseHelper helper;

    DatabaseUpgradeStepA(DatabaseHelper helper) {
        super(helper);
        this.helper = helper;
    }

    @Override
    boolean check(SQLiteDatabase sqlitedatabase) {
        return helper.upgradeStepA(sqlitedatabase);
    }
}
