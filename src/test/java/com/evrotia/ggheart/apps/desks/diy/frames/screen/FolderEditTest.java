package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.data.Singletons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import go.launcher.theme.KissMe.R;

/**
 * Job 7, editing a desktop folder (its manifest entry): its apps come checked; one unchecked and
 * OK leaves the folder without it.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderEditTest {
	private static ShortCutInfo app(String name) {
		ShortCutInfo info = new ShortCutInfo();
		info.mIntent = new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName("com.example." + name, "com.example." + name + ".Main"));
		return info;
	}

	private static void waitFor(ScreenModifyFolderActivity activity, int count) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (activity.adapter.getCount() < count && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void uncheckedAppLeavesTheFolder() throws Exception {
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		ScreenSwitcher data = new ScreenSwitcher(context);
		UserFolderInfo folder = new UserFolderInfo();
		folder.mTitle = "Tools";
		data.addItem(folder, 0);
		data.attachIntent(folder, app("calc").mIntent);
		folder.add(app("calc"));
		data.attachIntent(folder, app("notes").mIntent);

		Intent intent = new Intent(context, ScreenModifyFolderActivity.class)
				.putExtra(ScreenModifyFolderActivity.EXTRA_FOLDER_ID, folder.mInScreenId);
		ScreenModifyFolderActivity activity = Robolectric
				.buildActivity(ScreenModifyFolderActivity.class, intent).setup().get();
		waitFor(activity, 2);
		assertEquals("Tools", activity.folderNameView.getText().toString());
		assertTrue((Boolean) activity.checked.get(0));

		GridView grid = (GridView) activity.findViewById(R.id.folder_apps);
		grid.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		activity.okButton.performClick();
		long end = System.currentTimeMillis() + 5000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(activity.isFinishing());
		assertEquals(1, data.loadFolderItems(folder).size());
	}
}
