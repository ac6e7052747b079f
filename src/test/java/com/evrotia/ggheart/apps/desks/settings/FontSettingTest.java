/*
 * Creates an empty Demo.ttf in the launcher's fonts folder on the sd card and starts the launcher.
 * It opens the font screen through the theme settings' font row, runs the font scan, and polls
 * until a "Demo" entry appears in the chooser. Choosing that entry must notify a
 * TypefaceObserver's listener and point the screen's font list at the file. The choice must also
 * be saved, so that a fresh LauncherSettingModel reads the same path.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.font.FontInfo;
import com.evrotia.ggheart.components.TypefaceListener;
import com.evrotia.ggheart.components.TypefaceObserver;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.model.LauncherSettingModel;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FontSettingTest {

	@Test
	public void scannedFontIsChosenSavedAndApplied() throws Exception {
		// Clears the singletons so that this test's launcher and settings start fresh.
		Singletons.reset();
		// the scan's second pass reads the launcher's fonts folder on the sd card
		File font = new File(StoragePaths.sdcardRoot, "GOLauncherKim/fonts/Demo.ttf");
		// Only the file's name and path are checked later, so an empty file is created.
		font.getParentFile().mkdirs();
		font.createNewFile();
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(GoLauncher.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		ThemePrefSettingActivity hub = Robolectric.buildActivity(ThemePrefSettingActivity.class).setup().get();
		// The screen is opened with the font row's own intent, so it gets whatever the row
		// carries.
		Intent open = hub.findPreference(hub.getString(R.string.key_font_setting)).getIntent();
		FontSettingActivity screen = Robolectric.buildActivity(FontSettingActivity.class, open).setup().get();
		// A one-element array lets the anonymous listener store a value the test reads afterwards.
		final Typeface[] applied = new Typeface[1];
		TypefaceListener label = new TypefaceListener() {
			public void onTypefaceChanged(Typeface face, int format) {
				applied[0] = face;
			}
		};
		// The observer is unsubscribed at the end, so it does not stay registered after the test.
		TypefaceObserver observer = new TypefaceObserver(label);

		FontScanPreference scan = (FontScanPreference) screen.findPreference(screen.getString(R.string.key_font_scan));
		// Starts the scan; the chooser's entries fill in later, on the main looper.
		scan.showDialog(null);
		FontChoosePreference choose = (FontChoosePreference) screen.findPreference(screen.getString(R.string.key_font_type));
		int index = -1;
		// Polls up to 100 times at 20 ms each and stops as soon as a "Demo" entry is found; the
		// entries may be null until the scan fills them.
		for (int i = 0; i < 100 && index < 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			CharSequence[] names = choose.getEntries();
			for (int j = 0; names != null && j < names.length; j++) {
				if (names[j].toString().startsWith("Demo")) {
					index = j;
				}
			}
		}
		assertTrue(index >= 0);
		// Cleared so that only a notification caused by the change below counts.
		applied[0] = null;
		// The chooser's value is the entry's index written as a string.
		choose.getOnPreferenceChangeListener().onPreferenceChange(choose, String.valueOf(index));

		assertNotNull(applied[0]);
		assertEquals(font.getPath(), ((FontInfo) screen.fontList.get(index)).path);
		// Releasing the database manager makes the model below read the saved font through a new
		// one.
		DesktopDatabaseManager.releaseInstance();
		assertEquals(font.getPath(), new LauncherSettingModel(screen).getFontInfo().path);
		observer.unsubscribe();
	}
}
