/*
 * Imports another launcher's desktop through the preference screens and checks that it appears on
 * the running desktop. A fake home activity makes the other launcher discoverable.
 * FavoritesProvider, created under that launcher's settings authority, answers every query with
 * one app row. UserPath then walks the menu, Advanced and the migrate row, and the test waits for
 * the chooser dialog and picks its only entry. Finally it polls the launcher's view tree until a
 * shortcut titled Clock appears.
 */
package com.evrotia.ggheart.plugin.migrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.settings.UserPath;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeskMigrateTest {
	/**
	 * The fake launcher's package; the import reads favorites from the authority formed by
	 * appending .settings to it.
	 */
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
			// Ignores the uri, projection, selection and sort. Every query gets these twelve
			// columns and the single Clock row, which the import must accept as a desktop app for
			// the title to show.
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

		/**
		 * Writes change nothing: insert returns null, and delete and update report 0 rows.
		 */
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

	/** Whether a view of the running desktop holds a shortcut with this title. */
	private static boolean onDesktop(View view, String title) {
		// Searches the whole tree and, unlike a search limited to CellLayout children, counts the
		// title wherever the tagged view sits.
		if (view.getTag() instanceof ShortCutInfo && title.equals(String.valueOf(((ShortCutInfo) view.getTag()).mTitle))) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (onDesktop(((ViewGroup) view).getChildAt(i), title)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void importsTheDesktopOfAnotherLauncher() throws Exception {
		ComponentName home = new ComponentName(OTHER, OTHER + ".Home");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(home);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		// Both the HOME and DEFAULT categories are added so that a lookup for default home
		// activities resolves this one.
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(home, filter);
		ProviderInfo info = new ProviderInfo();
		info.authority = OTHER + ".settings";
		// The provider is created with this ProviderInfo, so resolver queries for the authority
		// reach it.
		Robolectric.buildContentProvider(FavoritesProvider.class).create(info);
		GoLauncher launcher = UserPath.startLauncher();

		// Preferences > Advanced > Import another desktop
		PreferenceActivity advanced = UserPath.open(UserPath.tapRow(UserPath.open(UserPath.menu(105)),
				R.string.key_advance_setting));
		// The chooser dialog does not appear at once, hence the polling below.
		UserPath.open(UserPath.tapRow(advanced, R.string.key_desk_migrate));
		// Up to 200 idle rounds, stopping as soon as any dialog exists.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
			UserPath.idle();
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		// Exactly one entry is expected: the fake home activity.
		assertEquals(1, dialog.getListView().getAdapter().getCount());
		// Clicking position 0, with a null view, starts the import.
		dialog.getListView().performItemClick(null, 0, 0);

		// the running desktop shows the imported app
		for (int i = 0; i < 100 && !onDesktop(launcher.getWindow().getDecorView(), "Clock"); i++) {
			UserPath.idle();
		}
		assertTrue(onDesktop(launcher.getWindow().getDecorView(), "Clock"));
	}
}
