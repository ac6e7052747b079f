/*
 * Persists recent-app intents through the inherited dataHandler. saveIntent writes an intent's URI
 * string with its position, and loadIntents turns stored rows back into AppInfo2 entries through
 * the AppInfoProvider. The transaction methods pass straight to dataHandler, so RecentAppManager
 * can group a delete, an insert and a trim.
 */
package com.evrotia.ggheart.apps.appfunc.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.go.util.CommonUtils;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.model.BaseModel;

import java.util.ArrayList;

public class RecentAppStore extends BaseModel {
	private AppInfoProvider infoProvider;

	public RecentAppStore(Context context, AppInfoProvider infoProvider) {
		super(context);
		this.infoProvider = infoProvider;
	}

	public void loadIntents(ArrayList recentApps) {
		Cursor c = dataHandler.queryRecentApps();
		recentApps.clear();
		if (null != c) {
			try {
				int indexIntent = c.getColumnIndex("intent");
				// Reads from the last row back to the first, so the list order is the reverse of
				// the query's row order; rows whose intent yields no AppInfo2 are skipped but stay
				// in the table.
				if (c.moveToLast()) {
					do {
						String strIntent = c.getString(indexIntent);
						Intent intent = CommonUtils.stringToIntent(strIntent);
						AppInfo2 info = infoProvider.getAppInfo(intent);
						if (null != info) {
							recentApps.add(info);
						}
					} while (c.moveToPrevious());
				}
			} finally {
				c.close();
			}
		}
	}

	public AppInfo2 findInfo(Intent intent) {
		AppInfo2 info = null;

		if (null != intent) {
			info = infoProvider.getAppInfo(intent);
		}

		return info;
	}

	public void saveIntent(Intent intent, int index) {
		if (null != intent) {
			// toUri(0) gives the string form that loadIntents parses with
			// CommonUtils.stringToIntent.
			String strIntent = intent.toUri(0);
			ContentValues cv = new ContentValues();
			cv.put("mindex", index);
			cv.put("intent", strIntent);

			dataHandler.insertRecentApp(cv);
		}
	}

	public void deleteIntent(Intent intent) {
		dataHandler.deleteRecentApp(intent);
	}

	public void clearAll() {
		dataHandler.clearRecentApps();
	}

	/**
	 * beginTransaction, setTransactionSuccessful and endTransaction must run in that order, and
	 * every begin needs its end.
	 */
	public void beginTransaction() {
		dataHandler.beginTransaction();
	}

	public void setTransactionSuccessful() {
		dataHandler.setTransactionSuccessful();
	}

	public void endTransaction() {
		dataHandler.endTransaction();
	}
}
