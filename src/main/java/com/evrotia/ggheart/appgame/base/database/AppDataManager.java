/*
 * Single shared access point to the settings table through one DatabaseHelper2. getInstance
 * creates that instance lazily under the class lock, and both update and query work on
 * SettingsTable.tableName.
 */
package com.evrotia.ggheart.appgame.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.ggheart.appgame.base.setting.SettingsTable;
import com.evrotia.ggheart.data.DatabaseException;

public class AppDataManager {
    private static AppDataManager instance = null;
    private DatabaseHelper2 helper = null;
    private int version = 0;
    private String tableName = "";

    private AppDataManager(Context context) {
        tableName = DatabaseHelper2.getTableName();
        version = DatabaseHelper2.getVersion();
        helper = new DatabaseHelper2(context);
    }

    public static final synchronized AppDataManager getInstance(Context context) {
        // Only the first call builds the manager, so any Context passed on later calls is ignored.
        if (null == instance) {
            instance = new AppDataManager(context);
        }
        return instance;
    }

    public boolean update(ContentValues value) {
        boolean success = false;
        try {
            // Success means a nonzero row count; a DatabaseException is printed and reported as
            // false.
            int updateCount = helper.update(SettingsTable.tableName, value, null, null);
            if (updateCount != 0) {
                success = true;
            }
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return success;
    }

    public Cursor query() {
        Cursor c = null;
        // The cursor goes to the caller, who has to close it.
        c = helper.query(SettingsTable.tableName, null, null, null, null, null, null);
        return c;
    }
}
