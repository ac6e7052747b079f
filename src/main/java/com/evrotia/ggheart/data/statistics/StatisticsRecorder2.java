/*
 * Records recent package actions in the monitor-apps table and later forwards the recent ones to a
 * statistics handler. upsertRecord refreshes the newest row for a package and source type that
 * lies inside a 30-minute window, or inserts a new row. flush reads every row for a package and
 * hands each still-recent row to the handler chosen by its source type. Both go through
 * StatisticsDataManager, and the singleton keeps the Context passed on first use.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.evrotia.ggheart.data.statistics.tables.MonitorAppsTable;

public class StatisticsRecorder2 {
	private static StatisticsRecorder2 instance = null;
	/**
	 * 3*10*60*1000 = 1,800,000 ms, or 30 minutes; rows older than this are neither updated by
	 * upsertRecord nor forwarded by flush.
	 */
	private final long expireMillis = 3*10*60*1000L;
	private Context appContext = null;

	private StatisticsRecorder2(Context mContext) {
		appContext = mContext;
	}

	/**
	 * The Context from the first call is stored, and later arguments are ignored.
	 */
	public static synchronized StatisticsRecorder2 getInstance(Context context) {
		if (null == instance) {
			instance = new StatisticsRecorder2(context);
		}
		return instance;
	}

	/**
	 * Source type 1 maps to StatisticsManager2 and 2 to SearchStatistics; any other value yields
	 * null.
	 */
	private StatisticsListener getStatisticsHandler(int srcType) {
		StatisticsListener handler = null;
		switch (srcType) {
			case 1:
				handler = StatisticsManager2.getInstance(appContext);
				break;
			case 2:
				handler = SearchStatistics.getInstance(appContext);
				break;
		}
		return handler;
	}
	
	public void upsertRecord(String key,int srcType,String srcNatureEx) {
		// The key is quoted through sqlEscapeString in the selection below, while srcType is an
		// int and is appended as it is.
		StatisticsDataManager dataManager = StatisticsDataManager.getInstance(appContext);
		/* 首先查询同一个packageName（key）的记录是否存在，找到最新的时间并判断 */
		String selection = MonitorAppsTable.packageName + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(key)) + " and "
				+ MonitorAppsTable.srcType + " = " + srcType;
		String[] columns = new String[] { MonitorAppsTable.actionTime };
		String orderBy = MonitorAppsTable.actionTime + " DESC";
		Cursor cursor = dataManager.query(MonitorAppsTable.tableName,
				columns, selection, null, null, null, orderBy);
		long latestTime = 0;
		boolean bFindRecord = false;
		if( cursor != null ) {
			try {
				// Rows arrive newest first, so the first row inside the window is the latest one.
				// Rows at now-5 and now-20 minutes pick now-5, while a newest row at now-40 means
				// no match and an insert.
				if( cursor.moveToFirst() ) {
					long currentTime = System.currentTimeMillis();
					int columnIndex = cursor.getColumnIndex(MonitorAppsTable.actionTime);
					do {
						long actionTime = cursor.getLong(columnIndex);
						if( isWithinWindow(actionTime,currentTime) ) {
							bFindRecord = true;
							latestTime = actionTime;
							break;
						}
					} while( cursor.moveToNext() );
				}
			} catch(Exception e) {
					
			} finally {
				if( cursor != null )
					cursor.close();
			}
		}
		ContentValues cv = buildValues(key,srcType,srcNatureEx);
		// Adding the exact actionTime limits the update to rows with that timestamp. cv carries
		// the current time, so the matched row moves to now and its 30-minute window restarts.
		if (bFindRecord) {
			/* 找到时间满足要求的则进行更新 */
			selection += " and " + MonitorAppsTable.actionTime +  " = " + latestTime;
			dataManager.update(MonitorAppsTable.tableName, cv, selection);
		} else {
			/* 否则insert数据库 */
			dataManager.insert(MonitorAppsTable.tableName, cv);
		}
	}
	
	private ContentValues buildValues(String key,int srcType,String srcKey) {
		long nowTime = System.currentTimeMillis();
		ContentValues contentValues = new ContentValues();
		contentValues.put(MonitorAppsTable.packageName, key);
		contentValues.put(MonitorAppsTable.actionTime, nowTime);
		contentValues.put(MonitorAppsTable.srcType, srcType);
		contentValues.put(MonitorAppsTable.srcKey, srcKey);
		return contentValues;
	}

	/**
	 * Matches on package only, so rows of every source type are considered. Rows are not deleted,
	 * so a later flush inside the window forwards them again.
	 */
	public void flush(String key) {
		StatisticsDataManager dataManager = StatisticsDataManager.getInstance(appContext);
		String selection = MonitorAppsTable.packageName + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(key));
		Cursor cursor = dataManager.query(MonitorAppsTable.tableName, null, 
				selection, null, null, null, null);
		if( cursor != null ) {
			try {
				if( cursor.moveToFirst() ) {
					long currentTime = System.currentTimeMillis();
					int actionTimeIndex = cursor.getColumnIndex(MonitorAppsTable.actionTime);
					int srcTypeIndex = cursor.getColumnIndex(MonitorAppsTable.srcType);
					int srcKeyIndex = cursor.getColumnIndex(MonitorAppsTable.srcKey);
					do {
						long actionTime = cursor.getLong(actionTimeIndex);
						if( isWithinWindow(actionTime,currentTime) ) {
							int srcType = cursor.getInt(srcTypeIndex);
							String srcKey = cursor.getString(srcKeyIndex);
							StatisticsListener handler = getStatisticsHandler(srcType);
							handler.saveRecord(key, srcKey);
						}
					} while( cursor.moveToNext() );
				}
			} catch(Exception e) {
					
			} finally {
				if( cursor != null )
					cursor.close();
			}
		}
	}

	/**
	 * Inclusive at the boundary: a row exactly 1,800,000 ms old still counts.
	 */
	private boolean isWithinWindow(long actionTime, long currentTime) {
		return (currentTime - actionTime) <= expireMillis;
	}
}
