/*
 * Answers read-only queries for launcher statistics through a content provider. A static
 * UriMatcher sends the "data" path to a list read from StatisticsDataManager, and "data/#" to a
 * detail case that builds a one-row in-memory cursor. getType gives a dir, item or error MIME type
 * from the same matcher. Insert, delete and update store nothing and return null or zero.
 */
package com.evrotia.ggheart.data.statistics;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.evrotia.ggheart.data.statistics.tables.LauncherStatsTable;

public class StatisticsProvider extends ContentProvider {

	private static final int LIST = 1;
	private static final int DETAIL = 2;

	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// The "#" wildcard matches only a numeric segment, so parseId in the detail case always
		// gets a number.
		uriMatcher.addURI("com.sytadex.go.launcherex.statistics.provider", "data/#", DETAIL);
		uriMatcher.addURI("com.sytadex.go.launcherex.statistics.provider", "data", LIST);
	}

	@Override
	public boolean onCreate() {
		// Nothing to set up here, because the data manager is looked up on each query.
		return true;
	}

	// data lists the launcher's statistics records (launchers.db); data/1 is a single row holding
	// the device IMEI
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = null;
		if (null != uriMatcher) {
			switch (uriMatcher.match(uri)) {
				case LIST :
					// The caller's projection, selection and sort order go to the statistics table
					// unchanged, with no grouping or having clause.
					return StatisticsDataManager.getInstance(getContext()).query(
							LauncherStatsTable.TABLE_NAME, projection, selection, selectionArgs,
							null, null, sortOrder);
				case DETAIL :
					Long dataId = Long.valueOf(ContentUris.parseId(uri));
					// Only id 1 yields a row; data/2, for example, leaves cursor null, so the
					// caller gets null.
					if (1L == dataId.longValue()) {
						cursor = new MatrixCursor(new String[]{"_id", "_count", "imei"});
						String imei = ImeiHelper.getImei(getContext());
						cursor.addRow(new Object[]{
								Long.valueOf(1L),
								Long.valueOf(1L),
								imei
						});
					}
					break;
				default :
					break;
			}
		}
		// A URI that matches neither pattern also returns null.
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		if (null != uriMatcher) {
			switch (uriMatcher.match(uri)) {
				case LIST :
					type = "vnd.android.cursor.dir/vnd.com.gau.go.launcherex.statistics.data";
					break;
				case DETAIL :
					type = "vnd.android.cursor.item/vnd.com.gau.go.launcherex.statistics.data";
					break;
				default :
					// An unknown URI gets an error type rather than null.
					type = "vnd.android.cursor.error/vnd.com.gau.go.launcherex.statistics.data";
					break;
			}
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
