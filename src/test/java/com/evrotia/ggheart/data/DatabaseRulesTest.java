/*
 * Tests DesktopDatabaseManager on four rules. An old version-1 file gains the current columns
 * without losing rows. Items added to a folder keep positions 0 to n-1 with no gaps. A write that
 * SQLite rejects comes back as a DatabaseException that wraps the cause. After close, the next
 * call reopens the file on disk. Each test resets the singletons first, so the manager is rebuilt
 * over the fresh Application.
 */
package com.evrotia.ggheart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrotia.ggheart.data.tables.FolderItemColumns;
import com.evrotia.ggheart.data.tables.MarkColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The rules the desktop data rests on: an old database is upgraded in place, folder contents
 * keep a gapless order, failed writes surface as DatabaseException, and a closed database reopens
 * on the file that a restore copied in.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {
	private Context context;

	@Before
	public void resetSingletons() throws Exception {
		Singletons.reset();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void versionOneDatabaseIsUpgraded() {
		// A bare version-1 file with two old tables and one row is written at the manager's
		// database path before the manager opens it, so the helper's upgrade runs on it.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				context.getDatabasePath(DatabaseHelper.getDatabaseName()).getPath(), null);
		old.execSQL("CREATE TABLE parttoscreen (itemInScreenId INTEGER PRIMARY KEY, screenid INTEGER,"
				+ " itemtype INTEGER)");
		old.execSQL("CREATE TABLE folder (id INTEGER PRIMARY KEY, folderid INTEGER, mindex INTEGER,"
				+ " intent TEXT, title TEXT, addtime INTEGER)");
		old.execSQL("INSERT INTO parttoscreen VALUES (7, 100, 1)");
		old.setVersion(1);
		old.close();

		DesktopDatabaseManager db = DesktopDatabaseManager.getInstance(context);
		Cursor part = db.queryTable("parttoscreen");
		assertTrue(part.moveToFirst());
		assertEquals(7, part.getInt(part.getColumnIndex("itemInScreenId")));
		// The old table has no sorttype column, so reading 0 shows that the upgrade added it with
		// that value.
		assertEquals(0, part.getInt(part.getColumnIndex("sorttype")));
		part.close();
		assertTrue(db.queryTable(FolderItemColumns.TABLE_NAME).getColumnIndex(
				FolderItemColumns.USE_INTENT_URI) >= 0);
		// The upgrade must create no screen rows.
		assertEquals(0, db.countScreens());
		assertEquals("go.launcher.theme.KissMe", db.getThemeName());
	}

	@Test
	public void folderContentsKeepGaplessOrder() throws Exception {
		DesktopDatabaseManager db = DesktopDatabaseManager.getInstance(context);
		Intent mail = new Intent("mail");
		Intent maps = new Intent("maps");
		Intent clock = new Intent("clock");
		// Inserting at 0 pushes existing items down, and an index past the end, 9 here, lands at
		// the end: after the three calls the order is Maps 0, Mail 1, Clock 2.
		db.addItemAt(5, 0, mail, "Mail");
		db.addItemAt(5, 0, maps, "Maps");
		db.addItemAt(5, 9, clock, "Clock");
		assertEquals(1, db.getItemPositionByIntent(mail, false, 5));
		assertEquals(0, db.getItemPositionByIntent(maps, false, 5));
		assertEquals(2, db.getItemPositionByIntent(clock, false, 5));

		// Removing Maps closes the gap, so Mail moves to 0 and Clock to 1.
		db.removeItemByIntent(maps, false, 5);
		assertEquals(0, db.getItemPositionByIntent(mail, false, 5));
		assertEquals(1, db.getItemPositionByIntent(clock, false, 5));

		// The last row's id is renamed to Alarm at position 1, and the ordered query must then
		// show that title in its last row.
		Cursor items = db.queryItemsInContainer(5);
		assertTrue(items.moveToLast());
		long id = items.getLong(items.getColumnIndex(FolderItemColumns.ID));
		items.close();
		db.updateItemTitle(5, id, "Alarm", 1);
		Cursor renamed = db.queryOrderedItems(5);
		assertTrue(renamed.moveToLast());
		assertEquals("Alarm", renamed.getString(renamed.getColumnIndex(FolderItemColumns.TITLE)));
		renamed.close();
	}

	@Test
	public void failedWriteThrowsDatabaseException() {
		DesktopDatabaseManager db = DesktopDatabaseManager.getInstance(context);
		ContentValues bad = new ContentValues();
		// The unknown column makes SQLite reject the insert; the manager must rethrow the failure
		// as DatabaseException with the SQLite error kept as its cause.
		bad.put("nosuchcolumn", 1);
		bad.put(MarkColumns.INTENT, "x");
		try {
			db.insertMarkRecord(bad);
			fail("insert into a missing column must throw");
		} catch (DatabaseException e) {
			assertTrue(e.getCause() != null);
		}
	}

	@Test
	public void closedDatabaseReopensOnRestoredFile() throws Exception {
		DesktopDatabaseManager db = DesktopDatabaseManager.getInstance(context);
		ContentValues screen = new ContentValues();
		screen.put("screenid", 1L);
		screen.put("mindex", 0);
		db.insertScreen(screen);
		// The file is copied only after close, so the backup holds screen 1 alone.
		db.close();
		File file = context.getDatabasePath(DatabaseHelper.getDatabaseName());
		File backup = new File(context.getCacheDir(), "androidheart.db");
		copy(file, backup);

		screen.put("screenid", 2L);
		screen.put("mindex", 1);
		db.insertScreen(screen);
		// Both rows are seen through the same manager after close, so it reopens on demand.
		assertEquals(2, db.countScreens());
		db.close();
		copy(backup, file);
		// After the backup is copied over the live file, the reopened manager must read the
		// one-screen copy.
		assertEquals(1, db.countScreens());
	}

	/**
	 * Copies byte for byte in 8 KB reads; a read that returns 0 or -1 ends the loop.
	 */
	private static void copy(File from, File to) throws Exception {
		FileInputStream in = new FileInputStream(from);
		FileOutputStream out = new FileOutputStream(to);
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
	}
}
