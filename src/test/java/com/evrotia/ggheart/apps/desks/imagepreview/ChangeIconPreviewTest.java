/*
 * Follows a dock icon from its long-press menu to the image picker and back, then restarts the
 * launcher to check that the pick was stored. entry finds a menu entry by its tag. The test builds
 * ChangeIconPreviewActivity from the intent the launcher started for a result and waits for the
 * grid to load. It then taps image 1 and hands the picker's result back to the launcher with
 * receiveResult.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.info.ShortCutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import go.launcher.theme.KissMe.R;

/**
 * Changing a dock icon's image: its menu's "Change icon" shows the theme's images, and the one
 * tapped becomes the icon's image and is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangeIconPreviewTest {

	/** The entry of the popup menu (or any view under it) tagged with the id. */
	static View entry(View view, int id) {
		// Depth-first search for a TextView whose tag equals the id as an Integer, otherwise the
		// first match among the children, or null. Integer.valueOf(id).equals returns false for a
		// null or non-Integer tag.
		if (view instanceof TextView && Integer.valueOf(id).equals(view.getTag())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = entry(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theImageTappedBecomesTheDockIconsImage() throws Exception {
		Singletons.reset();
		Activity launcher = ScreenEditTest.startLauncher();
		DockIconView icon = com.evrotia.ggheart.apps.desks.settings.UserPath.find(launcher.getWindow().getDecorView(), DockIconView.class);
		ShortCutInfo item = (ShortCutInfo) icon.getItemInfo().featureItemInfo;
		// The icon before the change, compared by identity at the end.
		Drawable before = item.mIcon;
		icon.performLongClick();
		// Entry 201 of the long-press popup starts the picker for a result.
		entry(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 201)
				.performClick();
		ShadowActivity.IntentForResult open = shadowOf(launcher).getNextStartedActivityForResult();
		ChangeIconPreviewActivity activity = Robolectric.buildActivity(ChangeIconPreviewActivity.class,
				open.intent).setup().get();
		// Waits up to 40 × 50 ms, that is 2 s, until the adapter exists and its loadedCount has
		// reached one less than its count.
		for (int i = 0; i < 40 && (activity.gridAdapter == null
				|| activity.gridAdapter.loadedCount < activity.gridAdapter.getCount() - 1); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(activity.gridAdapter.getDrawableCount() > 1);

		ViewGroup root = (ViewGroup) activity.findViewById(R.id.title).getParent();
		// The grid is the last child of the title's parent.
		ImageGridView grid = (ImageGridView) root.getChildAt(root.getChildCount() - 1);
		grid.performItemClick(activity.gridAdapter.getView(1, null, grid), 1, 1);
		assertTrue(activity.isFinishing());
		// The picker's result code and data are handed to the launcher explicitly, as if the
		// picker had returned.
		shadowOf(launcher).receiveResult(open.intent, shadowOf(activity).getResultCode(),
				shadowOf(activity).getResultIntent());
		ShadowLooper.idleMainLooper();

		assertNotSame(before, item.mIcon);
		// and shown again after a new start
		String path = shadowOf(activity).getResultIntent().getStringExtra("imagepath");
		Bitmap picked = ((BitmapDrawable) launcher.getResources().getDrawable(launcher.getResources()
				.getIdentifier(path, "drawable", launcher.getPackageName()))).getBitmap();
		// Resetting and starting again makes the launcher rebuild its dock instead of reusing the
		// objects above.
		Singletons.reset();
		launcher = ScreenEditTest.startLauncher();
		ShortCutInfo kept = (ShortCutInfo) com.evrotia.ggheart.apps.desks.settings.UserPath.find(launcher.getWindow().getDecorView(),
				DockIconView.class).getItemInfo().featureItemInfo;
		// The same screen id shows the same dock item was found, and its bitmap must match the
		// picked one pixel for pixel.
		assertEquals(item.mInScreenId, kept.mInScreenId);
		assertTrue(picked.sameAs(((BitmapDrawable) kept.mIcon).getBitmap()));
	}
}
