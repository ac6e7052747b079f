/*
 * Process-wide holder for app-center settings backed by AppDataManager; the traffic-saving mode is
 * re-read from the database on every getMode call and written through saveValue.
 */
package com.evrotia.ggheart.appgame.base.setting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.ggheart.appgame.base.database.AppDataManager;

public class AppGameSettings {
    private static AppGameSettings instance = null;

    private int mode = 2;

    protected AppDataManager dbHelper = null;

    private AppGameSettings(Context context) {
        dbHelper = AppDataManager.getInstance(context);
    }

    /**
     * The first caller's context creates the AppDataManager reference; contexts passed on later
     * calls are ignored.
     */
    public static AppGameSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppGameSettings(context);
        }
        return instance;
    }

    public int getMode() {
        // No cache is consulted; mode only records the result of the latest read.
        mode = loadMode();
        return mode;
    }

    private int loadMode() {
        // Falls back to 2, the same value SettingsTable.insertDefaultSql inserts, when there is no
        // cursor or no row.
        int load = 2;
        Cursor cursor = dbHelper.query();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read.
                cursor.moveToFirst();

                load = cursor.getInt(cursor
                        .getColumnIndex(SettingsTable.columnTrafficSaving));
            }
        } finally {
            // finally closes the cursor even if getColumnIndex or getInt throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return load;
    }
    
    public boolean saveValue(String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Returns whatever the data manager reports for the update; any column name from
        // SettingsTable can be written this way.
        return dbHelper.update(values);
    }
}
