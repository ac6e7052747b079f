/*
 * A singleton that passes table queries, inserts and deletes to DesktopDatabaseManager and
 * supplies the default app icon.
 */
package com.evrotia.ggheart.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;

/**
 * 通用的表访问和默认程序图标
 */
public class DataProvider {
	private static DataProvider sInstance;

	private final Context mContext;
	private final DesktopDatabaseManager mDatabase;

	private DataProvider(Context context) {
		// Uses the application context when there is one, so the singleton does not hold an
		// activity.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
		mDatabase = DesktopDatabaseManager.getInstance(mContext);
	}

	public static synchronized DataProvider getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DataProvider(context);
		}
		return sInstance;
	}

	public Cursor query(String table) {
		return mDatabase.queryTable(table);
	}

	public boolean insert(String table, ContentValues values) {
		return mDatabase.insertSafely(table, values);
	}

	public boolean delete(String table, String selection) {
		return mDatabase.deleteSafely(table, selection);
	}

	public BitmapDrawable getDefaultIcon() {
		// The first call builds the AppInfoProvider singleton, which scans every installed app
		// synchronously.
		return AppInfoProvider.getInstance(mContext).getDefaultAppIcon();
	}
}
