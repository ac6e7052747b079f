/*
 * Builds the wallpaper chooser with a given ChooserType extra, taps grid item 1, and checks the
 * result code and extras that each chooser type sets.
 */
package com.evrotia.ggheart.apps.desks.golauncherwallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChooseWallpaperTest {

	/**
	 * The grid is the first child of the content view, and item 1 is clicked with its own view.
	 * The activity's shadow is returned so a test can read the result code and intent.
	 */
	private ShadowActivity pick(String chooserType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseWallpaper.class);
		intent.putExtra("ChooserType", chooserType);
		Activity activity = Robolectric.buildActivity(ChooseWallpaper.class, intent).setup().get();
		GridView grid = (GridView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		return shadowOf(activity);
	}

	@Test
	public void dockChooserAnswers405WithThePictureName() {
		ShadowActivity shadow = pick("dock_BackgroundChooser");
		// The dock chooser answers with code 405 and names the picture and the package holding it;
		// position 1 maps to "chooser_background_green".
		assertEquals(405, shadow.getResultCode());
		Intent data = shadow.getResultIntent();
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
				data.getStringExtra("Bacground_img_resPkgName"));
		assertEquals("chooser_background_green", data.getStringExtra("Bacground_img_name"));
	}

	@Test
	public void drawerChooserAnswersOkWithTheResourceName() {
		ShadowActivity shadow = pick("BackgroundChooser");
		// The drawer chooser answers RESULT_OK and gives the same name under a different extra
		// key.
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("chooser_background_green",
				shadow.getResultIntent().getStringExtra("Bacground_img_res_name"));
	}
}
