package com.evrotia.ggheart.plugin.migrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DesktopDatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeskMigrateTest {
	private static final String OTHER = "com.other.launcher";

	/** The other launcher's favorites: one app on its desktop. */
	public static class FavoritesProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String sort) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "title", "intent", "container",
					"screen", "cellX", "cellY", "spanX", "spanY", "itemType", "appWidgetId",
					"iconType"});
			c.addRow(new Object[] {7, "Clock", "#Intent;component=com.clock/.Main;end", -100, 0,
					1, 2, 1, 1, 0, -1, 0});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The title of the first desktop part with this title, or null. */
	private static String findPart(DesktopDatabaseManager db, String title) {
		for (int i = 0; i < db.countScreens(); i++) {
			Cursor parts = db.queryPartsByScreen(db.getScreenIdByIndex(i));
			try {
				while (parts.moveToNext()) {
					if (title.equals(parts.getString(parts.getColumnIndex("usertitle")))) {
						return title;
					}
				}
			} finally {
				parts.close();
			}
		}
		return null;
	}

	@Test
	public void importsTheDesktopOfAnotherLauncher() throws Exception {
		// the running launcher has its data layer up
		DataManager.init(RuntimeEnvironment.getApplication());
		ComponentName home = new ComponentName(OTHER, OTHER + ".Home");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(home);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(home, filter);
		ProviderInfo info = new ProviderInfo();
		info.authority = OTHER + ".settings";
		Robolectric.buildContentProvider(FavoritesProvider.class).create(info);
		DesktopDatabaseManager db = DesktopDatabaseManager.getInstance(RuntimeEnvironment.getApplication());

		Robolectric.buildActivity(DeskMigrateActivity.class).setup();
		long end = System.currentTimeMillis() + 10000;
		while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals(1, dialog.getListView().getAdapter().getCount());
		dialog.getListView().performItemClick(null, 0, 0);

		String title = null;
		while (title == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			title = findPart(db, "Clock");
		}
		assertEquals("Clock", title);
	}
}
