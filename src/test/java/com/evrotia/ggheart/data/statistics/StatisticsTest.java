package com.evrotia.ggheart.data.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evrotia.ggheart.data.statistics.tables.LauncherStatsTable;
import com.evrotia.ggheart.data.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5: shows and clicks are counted in launchers.db, and StatisticsProvider (from the manifest)
 * serves the device id.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	@Before
	public void resetSingletons() throws Exception {
		Singletons.reset();
	}

	@Test
	public void recordsCountsAndServesDeviceId() {
		Context context = RuntimeEnvironment.getApplication();
		StatisticsManager2 stats = StatisticsManager2.getInstance(context);
		stats.recordShow("theme", "featured", "Blue", 0, "ThemeList", "open");
		stats.recordShow("theme", "featured", "Blue", 0, "ThemeList", "open");
		stats.recordClick("theme", "featured", "Blue", "ThemeList", "open");

		Cursor row = StatisticsDataManager.getInstance(context).query(LauncherStatsTable.TABLE_NAME,
				null, stats.buildWhereClause("featured", "ThemeList", "open"), null, null, null,
				null);
		assertTrue(row.moveToFirst());
		assertEquals(2, row.getInt(row.getColumnIndex(LauncherStatsTable.SHOW_COUNT)));
		assertEquals(1, row.getInt(row.getColumnIndex(LauncherStatsTable.CLICK_COUNT)));
		row.close();

		Cursor served = context.getContentResolver().query(
				Uri.parse("content://com.sytadex.go.launcherex.statistics.provider/data/1"), null,
				null, null, null);
		assertTrue(served.moveToFirst());
		assertEquals(ImeiHelper.getImei(context), served.getString(served.getColumnIndex("imei")));
		served.close();
	}
}
