/*
 * Opens the launcher menu with the Menu key and checks that it shows as a popup. It then clicks
 * the item with id 100 on the first grid page and checks that the popup closes and that frame
 * 24000 exists.
 */
package com.evrotia.ggheart.apps.desks.ggmenu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher menu: the Menu key shows its items, and "screen edit" (100) opens screen-edit
 * mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GgMenuTest {

	@Test
	public void menuKeyShowsTheMenuAndScreenEditOpensTheEditBox() throws Exception {
		Activity launcher = ScreenEditTest.startLauncher();
		launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());

		// The popup's content is a tab view; its child 1 holds the grid pages, and page 0 is
		// searched.
		GlMenuTabView menu = (GlMenuTabView) popup.getContentView();
		GGMenuGridView page = ((GlMenuGridViewsContainer) menu.getChildAt(1)).getPages()[0];
		GgMenuAdapter items = (GgMenuAdapter) page.getAdapter();
		// Scans positions until one has id 100. The scan has no bound, so the item must be on page
		// 0.
		int position = 0;
		while (items.getItemId(position) != 100) {
			position++;
		}
		page.performItemClick(items.getView(position, null, page), position, 100);
		// Idling lets the click's posted work run before the popup and the frame are checked.
		ShadowLooper.idleMainLooper();
		assertTrue(!popup.isShowing());
		assertNotNull(GoLauncher.getFrame(24000));
	}
}
