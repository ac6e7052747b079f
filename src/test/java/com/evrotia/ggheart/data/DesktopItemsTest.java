package com.evrotia.ggheart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ItemInfoFactory;
import com.evrotia.ggheart.data.info.ScreenAppWidgetInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Job 1: desktop items (shortcut, folder, widget) are added, moved, resized and deleted through
 * DesktopDatabaseManager and read back after the database is reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopItemsTest {
	@Before
	public void resetSingletons() throws Exception {
		Singletons.reset();
	}

	private static void add(DesktopDatabaseManager db, ItemInfo info, long screenId) {
		ContentValues values = new ContentValues();
		info.writeObject(values, ItemInfo.TABLE_NAME);
		values.put("screenid", screenId);
		db.insertPart(values);
	}

	@Test
	public void itemsSurviveRestart() {
		Context context = RuntimeEnvironment.getApplication();
		DesktopDatabaseManager db = DesktopDatabaseManager.getInstance(context);
		ContentValues screen = new ContentValues();
		screen.put("screenid", 100L);
		screen.put("mindex", 0);
		db.insertScreen(screen);

		ShortCutInfo app = new ShortCutInfo();
		app.mInScreenId = 1;
		app.mIntent = new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName("com.example.mail", "com.example.mail.Inbox"));
		add(db, app, 100L);
		UserFolderInfo folder = new UserFolderInfo();
		folder.mInScreenId = 2;
		add(db, folder, 100L);
		UserFolderInfo games = new UserFolderInfo();
		games.mInScreenId = 4;
		games.mTitle = "Games";
		add(db, games, 100L);
		ScreenAppWidgetInfo widget = new ScreenAppWidgetInfo(42);
		widget.mInScreenId = 3;
		add(db, widget, 100L);

		ContentValues move = new ContentValues();
		move.put("screenx", 3);
		move.put("screeny", 2);
		db.updatePartById(1, move);
		ContentValues resize = new ContentValues();
		resize.put("spanx", 4);
		resize.put("spany", 2);
		db.updatePartById(3, resize);
		db.deletePartById(2);

		DesktopDatabaseManager.releaseInstance();
		db = DesktopDatabaseManager.getInstance(context);
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		Cursor cursor = db.queryPartsByScreen(db.getScreenIdByIndex(0));
		while (cursor.moveToNext()) {
			ItemInfo item = ItemInfoFactory.create(cursor.getInt(cursor.getColumnIndex("itemtype")));
			item.readObject(cursor, ItemInfo.TABLE_NAME);
			items.add(item);
		}
		cursor.close();

		assertEquals(3, items.size());
		ShortCutInfo readApp = (ShortCutInfo) items.get(0);
		assertEquals(3, readApp.mCellX);
		assertEquals(2, readApp.mCellY);
		assertEquals(app.mIntent.getComponent(), readApp.mIntent.getComponent());
		ScreenAppWidgetInfo readWidget = (ScreenAppWidgetInfo) items.get(1);
		assertEquals(42, readWidget.mAppWidgetId);
		assertEquals(4, readWidget.mSpanX);
		assertTrue(readWidget.mSpanY == 2);
		assertEquals("Games", ((UserFolderInfo) items.get(2)).mTitle);
	}
}
