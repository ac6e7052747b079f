package com.evrotia.ggheart.apps.desks.imagepreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import go.launcher.theme.KissMe.R;

/**
 * Changing an icon's image: the current theme's images load into the grid, and a tap returns the
 * chosen one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangeIconPreviewTest {

	@Test
	public void showsTheThemeImagesAndReturnsTheTappedOne() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeIconPreviewActivity.class);
		intent.putExtra("defaultIconBitmap", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		intent.putExtra("defaultName", "Browser");
		ChangeIconPreviewActivity.launchType = 1;
		ChangeIconPreviewActivity activity = Robolectric.buildActivity(ChangeIconPreviewActivity.class,
				intent).setup().get();
		for (int i = 0; i < 40 && (activity.gridAdapter == null
				|| activity.gridAdapter.loadedCount < activity.gridAdapter.getCount() - 1); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(activity.gridAdapter.getDrawableCount() > 0);

		ViewGroup root = (ViewGroup) activity.findViewById(R.id.title).getParent();
		ImageGridView grid = (ImageGridView) root.getChildAt(root.getChildCount() - 1);
		grid.performItemClick(activity.gridAdapter.getView(0, null, grid), 0, 0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
