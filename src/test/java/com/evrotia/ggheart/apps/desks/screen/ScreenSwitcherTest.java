/*
 * Works on ScreenSwitcher directly, with no UI. It adds a shortcut and a folder, moves the
 * shortcut, then reads the screens back through a second ScreenSwitcher instance. loadFolderItems
 * then returns the folder's apps.
 */
package com.evrotia.ggheart.apps.desks.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.data.Singletons;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The desktop's data behind jobs 1, 4 and 5: screens are made when there are none, a moved icon
 * is read back in its new screen and cell, and a folder keeps its apps in order.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSwitcherTest {
	/**
	 * A shortcut whose intent targets the Main activity of com.example.<name>; only this component
	 * is compared later.
	 */
	private static ShortCutInfo app(String name) {
		ShortCutInfo info = new ShortCutInfo();
		info.mIntent = new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName("com.example." + name, "com.example." + name + ".Main"));
		return info;
	}

	@Test
	public void movedIconAndFolderContentsAreReadBack() throws Exception {
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		ScreenSwitcher data = new ScreenSwitcher(context);
		// A new data set starts with DEFAULT_SCREEN_COUNT screens.
		assertEquals(ScreenSwitcher.DEFAULT_SCREEN_COUNT, data.getScreenIds().size());

		ShortCutInfo mail = app("mail");
		mail.mCellX = 0;
		mail.mCellY = 0;
		data.addItem(mail, 0);
		// The cells are set on the object before moveItem, which takes only the target screen.
		// mail goes from screen 0 at (0,0) to screen 1 at (2,3).
		mail.mCellX = 2;
		mail.mCellY = 3;
		data.moveItem(mail, 1);

		UserFolderInfo folder = new UserFolderInfo();
		folder.mTitle = "Games";
		data.addItem(folder, 0);
		// Apps are attached in the order chess, then go, and loadFolderItems must return exactly
		// these two in that order.
		data.attachIntent(folder, app("chess").mIntent);
		folder.add(app("chess"));
		data.attachIntent(folder, app("go").mIntent);

		HashMap<Integer, ArrayList<ItemInfo>> screens = new ScreenSwitcher(context).loadScreens();
		ItemInfo moved = screens.get(1).get(0);
		assertTrue(moved instanceof ShortCutInfo);
		assertEquals(2, moved.mCellX);
		assertEquals(3, moved.mCellY);
		assertEquals(mail.mIntent.getComponent(), ((ShortCutInfo) moved).mIntent.getComponent());

		// With mail moved off screen 0, the folder is that screen's first item.
		UserFolderInfo read = (UserFolderInfo) screens.get(0).get(0);
		assertEquals("Games", read.mTitle);
		ArrayList<ShortCutInfo> apps = data.loadFolderItems(read);
		assertEquals(2, apps.size());
		assertEquals("com.example.chess", apps.get(0).mIntent.getComponent().getPackageName());
		assertEquals("com.example.go", apps.get(1).mIntent.getComponent().getPackageName());
	}
}
