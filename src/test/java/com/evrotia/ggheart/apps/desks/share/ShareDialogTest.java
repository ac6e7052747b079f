/*
 * Starts the launcher through ScreenEditTest's helper, opens its menu popup with the Menu key, and
 * clicks item 113 on every page of the menu's grid container. The frame then held under 27000 is
 * cast to ShareDialog and its view is built directly, so the checks run on the layout that
 * createView returns. The share button is expected to start a chooser that wraps a SEND intent
 * whose stream names a file that decodes as an image. External storage is marked mounted before
 * the launcher starts.
 */
package com.evrotia.ggheart.apps.desks.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest;
import com.evrotia.ggheart.apps.desks.ggmenu.GGMenuGridView;
import com.evrotia.ggheart.apps.desks.ggmenu.GlMenuGridViewsContainer;
import com.evrotia.ggheart.apps.desks.ggmenu.GlMenuTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import go.launcher.theme.KissMe.R;

import java.io.File;

/**
 * Sharing screenshots of the screens: menu 113 opens the share frame (27000), whose button
 * sends a picture of the chosen screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareDialogTest {

	@Test
	public void theMenuOpensTheShareScreenWhichSendsAPictureOfTheScreens() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity launcher = ScreenEditTest.startLauncher();
		launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GlMenuTabView menu = (GlMenuTabView) popup.getContentView();
		// The pages sit in the tab view's second child, and every page is searched.
		// performItemClick gets a null view, so the handler has only the position and id to go by.
		for (GGMenuGridView page : ((GlMenuGridViewsContainer) menu.getChildAt(1)).getPages()) {
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				if (page.getAdapter().getItemId(i) == 113) {
					page.performItemClick(null, i, 113);
				}
			}
		}
		// Runs what the menu click posted before the frame is looked up.
		ShadowLooper.idleMainLooper();
		ShareDialog share = (ShareDialog) GoLauncher.getFrame(27000);
		ShareLayout layout = (ShareLayout) share.createView();
		// one item a screen, the home screen chosen
		assertTrue(layout.container.getChildCount() > 1);
		assertEquals(1, layout.container.getSelectedIndices().size());

		layout.findViewById(R.id.immediately_share).performClick();
		// the first-run guide, which the launcher starts at its first start, may come first
		Intent chooser = null;
		// Started intents are taken one by one, for up to 100 rounds of 20 ms, until one has
		// ACTION_CHOOSER. If none does, chooser holds the last intent seen, or null, and the lines
		// below fail.
		for (int i = 0; i < 100 && (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			chooser = shadowOf(launcher).getNextStartedActivity();
		}
		// The chooser carries the actual request in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The stream Uri's path is opened as a local file. A width above zero shows it decoded as
		// a bitmap, and a null decode makes this line throw.
		assertTrue(BitmapFactory.decodeFile(image.getPath()).getWidth() > 0);
	}
}
