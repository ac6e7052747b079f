/*
 * Every provider call takes its table from the URI's second path segment. When the URI ends in a
 * row id, the call also narrows the caller's selection to that row. install registers the provider
 * with Robolectric under the "media" authority, and must run before any resolver call to that
 * authority. insert reports the change to observers of the URI it was given.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test helper: an in-memory MediaStore ("media" authority) with audio, images and video tables,
 * since Robolectric registers none. Paths look like external/audio/media[/id].
 */
public class TestMediaStore extends ContentProvider {
	private SQLiteDatabase db;

	public static void install() {
		Robolectric.setupContentProvider(TestMediaStore.class, "media");
	}

	@Override
	public boolean onCreate() {
		// Passing null gives a database with no file, so each provider instance starts empty and
		// its rows go with it.
		db = SQLiteDatabase.create(null);
		for (String t : new String[] { "audio", "images", "video" }) {
			db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
					+ " _size INTEGER, date_added INTEGER, date_modified INTEGER, mime_type TEXT,"
					+ " title TEXT, artist TEXT, album TEXT, album_id INTEGER, duration INTEGER,"
					+ " bucket_display_name TEXT, bucket_id TEXT, orientation INTEGER)");
		}
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(1);
	}

	private static String where(Uri uri, String selection) {
		// A collection path has three segments and a fourth is the row id, so
		// external/audio/media/5 adds "_id=5"; the caller's selection is parenthesised so an OR
		// inside it cannot escape the AND.
		if (uri.getPathSegments().size() > 3) {
			String byId = "_id=" + ContentUris.parseId(uri);
			return selection == null ? byId : "(" + selection + ") AND " + byId;
		}
		return selection;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query(table(uri), projection, where(uri, selection), args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The rowid from db.insert is appended to the caller's URI, and tests read it back as the
		// last path segment.
		Uri row = ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
		// as the MediaStore does, the media's observers hear of the change
		getContext().getContentResolver().notifyChange(uri, null);
		return row;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), where(uri, selection), args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, where(uri, selection), args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
