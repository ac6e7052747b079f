package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.FolderIconInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.Singletons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dock's items (job 9): one added to a row keeps its row and column when the dock is read
 * again, a taken column moves it to a free one, a full row refuses it, and a removed one is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class DockDataManagerTest {
	private static FolderIconInfo icon(DockDataManager dock, String name, int row, int column) {
		ShortCutInfo info = new ShortCutInfo();
		info.mIntent = new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName("com.example." + name, "com.example." + name + ".Main"));
		info.mInScreenId = name.hashCode();
		FolderIconInfo item = dock.createIconInfo(info);
		item.setRowId(row);
		item.setFolderScreenId(column);
		return item;
	}

	@Test
	public void itemsKeepTheirPlaceAndFullRowsRefuse() throws Exception {
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		DataManager.init(context);
		DockDataManager dock = new DockDataManager(context, AppInfoProvider.getInstance(context), null);
		int before = dock.getIcons().size();
		assertTrue(dock.insertIcon(icon(dock, "phone", 1, 2)));
		// the same column is taken: the next one goes to the first free column
		assertTrue(dock.insertIcon(icon(dock, "sms", 1, 2)));

		DockDataManager read = new DockDataManager(context, AppInfoProvider.getInstance(context), null);
		assertEquals(before + 2, read.getIcons().size());
		assertTrue(((java.util.ArrayList) read.getLinePositions().get(1)).contains(2));
		assertTrue(((java.util.ArrayList) read.getLinePositions().get(1)).contains(0));

		for (int i = 0; i < 3; i++) {
			assertTrue(read.insertIcon(icon(read, "app" + i, 1, -1)));
		}
		assertFalse(read.insertIcon(icon(read, "extra", 1, -1)));

		assertTrue(read.removeItem("phone".hashCode()));
		assertFalse(read.removeItem("phone".hashCode()));
		assertEquals(before + 4,
				new DockDataManager(context, AppInfoProvider.getInstance(context), null).getIcons().size());
	}
}
