package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import static com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest.open;
import static com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest.page;
import static com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import go.launcher.theme.KissMe.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The wallpaper and themes tabs of screen-edit mode: a wallpaper and its scroll mode are set, and
 * a launcher theme is applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperAndThemeTabsTest {

	Activity launcher;

	/**
	 * Records what the app hands to WallpaperManager: Robolectric's own shadow of it doesn't load
	 * on SDK 35.
	 */
	@Implements(WallpaperManager.class)
	public static class WallpaperRecorder {
		static byte[] image;
		static int desiredWidth;

		@Implementation
		protected static WallpaperManager getInstance(Context context) {
			return Shadow.newInstanceOf(WallpaperManager.class);
		}

		@Implementation
		protected void setStream(InputStream in) throws IOException {
			image = readAll(in);
		}

		@Implementation
		protected void suggestDesiredDimensions(int width, int height) {
			desiredWidth = width;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read()) {
			out.write(b);
		}
		return out.toByteArray();
	}

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		launcher = ScreenEditTest.startLauncher();
	}

	@Test
	@Config(shadows = WallpaperRecorder.class)
	public void aWallpaperOfThisPackageIsSetFromTheWallpaperTab() throws Exception {
		ScreenEditFrame frame = open("wallpaper");
		// item 0 is the scroll mode, item 1 this package's wallpapers
		page(frame).getChildAt(1).performClick();
		settle();
		assertEquals("gowallpaper", frame.getTabView().getCurrentTab());
		String[] names = launcher.getResources().getStringArray(R.array.wallpaperlist);
		assertEquals(names.length, page(frame).getChildCount());
		WallpaperRecorder.image = null;
		page(frame).getChildAt(0).performClick();
		int id = launcher.getResources().getIdentifier(names[0], "drawable", launcher.getPackageName());
		assertTrue(java.util.Arrays.equals(readAll(launcher.getResources().openRawResource(id)),
				WallpaperRecorder.image));
	}

	@Test
	@Config(shadows = WallpaperRecorder.class)
	public void theScrollModeOpensFromTheWallpaperTabAndIsSaved() throws Exception {
		ScreenEditFrame frame = open("wallpaper");
		page(frame).getChildAt(0).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WallpaperCutModeSettting.class.getName(), next.getComponent().getClassName());

		GOLauncherApp.getSettingsManager().getStyleInfo().screenLooping = false;
		WallpaperCutModeSettting mode = Robolectric.buildActivity(WallpaperCutModeSettting.class, next)
				.setup().get();
		mode.findViewById(R.id.wall_paper_vertical_mode_layout).performClick();
		WallpaperRecorder.desiredWidth = 0;
		mode.findViewById(R.id.finish_btn).performClick();
		assertTrue(mode.isFinishing());
		assertEquals(false, GOLauncherApp.getSettingsManager().getStyleInfo().wallpaperScroll);
		assertEquals(launcher.getWindowManager().getDefaultDisplay().getWidth(),
				WallpaperRecorder.desiredWidth);
	}

	@Test
	public void aLauncherThemeIsAppliedFromTheThemesTab() throws Exception {
		String blue = "com.sytadex.go.launcherex.theme.blue";
		ShadowPackageManager pm = shadowOf(launcher.getPackageManager());
		ComponentName theme = new ComponentName(blue, blue + ".Theme");
		pm.addActivityIfNotPresent(theme);
		IntentFilter filter = new IntentFilter(ThemeManager.THEME_ACTION);
		filter.addCategory(ThemeManager.THEME_CATEGORY);
		pm.addIntentFilterForActivity(theme, filter);

		ScreenEditFrame frame = open(null);
		frame.getTabView().findViewById(R.id.tab3).performClick();
		page(frame).getChildAt(0).performClick();
		settle();
		assertEquals("theme", frame.getTabView().getCurrentTab());
		View item = null;
		for (int i = 0; i < page(frame).getChildCount(); i++) {
			Object tag = page(frame).getChildAt(i).getTag();
			if (tag instanceof ThemeInfoBean && blue.equals(((ThemeInfoBean) tag).getPackageName())) {
				item = page(frame).getChildAt(i);
			}
		}
		item.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(blue, ThemeManager.getInstance(launcher).getCurrentThemePackage());
	}
}
