/*
 * Package-private base for one database step that runs against an SQLiteDatabase and returns a
 * boolean.
 */
package com.evrotia.ggheart.appgame.base.database;

import android.database.sqlite.SQLiteDatabase;

abstract class DbOperation {
    abstract boolean execute(SQLiteDatabase sqliteDatabase);
}
