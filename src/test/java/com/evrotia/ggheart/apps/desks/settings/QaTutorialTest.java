/*
 * Builds QaTutorialActivity under an en-US locale. The test checks that the screen draws into a
 * 360 by 640 bitmap without failing and that the first page of its pager loads the expected help
 * page. It also checks that choosing tutorial 2 sets a guide flag in the "tutorial" preferences
 * and starts the launcher.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class QaTutorialTest {

	@Test
	@Config(qualifiers = "en-rUS")
	public void loadsTheHelpPagesAndStartsAChosenGuide() {
		QaTutorialActivity help = Robolectric.buildActivity(QaTutorialActivity.class).setup().get();
		// the screen draws: its tab bar's background is a nine-patch
		help.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
		ViewGroup root = (ViewGroup) help.findViewById(R.id.linearlayout);
		// The pager is taken as the last child of the root layout and the first WebView as its
		// first child, so a change in the layout's child order breaks these casts.
		ViewGroup pager = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
		WebView first = (WebView) pager.getChildAt(0);
		assertEquals("http://help.example/soft/3GHeart/golauncher/QAHtml/desk.html",
				shadowOf(first).getLastLoadedUrl());

		help.onTutorialSelected(2);
		// The flag is read with default false, so it passes only if the selection stored true.
		assertTrue(help.getSharedPreferences("tutorial", 0)
				.getBoolean("should_show_screenfolder_guide", false));
		assertEquals(GoLauncher.class.getName(),
				shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}
}
