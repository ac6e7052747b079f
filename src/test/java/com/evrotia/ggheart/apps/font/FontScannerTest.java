/*
 * Creates a fonts folder in the app cache holding one .ttf and one .txt file, runs FontScanner
 * over it and collects each FontInfo its callback reports. It then stores the first result through
 * DataManager2 and reads it back through a new LauncherSettingModel. The test does not wait on
 * scan() itself: it polls a flag set by onScanEnd while running the main looper.
 */
package com.evrotia.ggheart.apps.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.model.LauncherSettingModel;
import com.evrotia.ggheart.data.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

/**
 * Job 6: a folder is scanned for font files, and the font found is applied and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class FontScannerTest {
	@Before
	public void resetSingletons() throws Exception {
		Singletons.reset();
	}

	@Test
	public void scansFolderAndAppliesFont() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File dir = new File(context.getCacheDir(), "fonts");
		// mkdirs returns false when the folder already exists, so the test needs a cache dir that
		// has no fonts folder yet.
		assertTrue(dir.mkdirs());
		assertTrue(new File(dir, "Demo.ttf").createNewFile());
		// The text file is there so that finding exactly one result shows non-font files are
		// passed over.
		assertTrue(new File(dir, "notes.txt").createNewFile());

		final ArrayList<FontInfo> found = new ArrayList<FontInfo>();
		// A one-element array lets the anonymous callback set the flag while the local stays
		// final.
		final boolean[] ended = new boolean[1];
		FontScanner scanner = new FontScanner();
		scanner.setListener(new FontScanCallback() {
			public void onScanStart(Object s) {
			}

			public void onFontFound(Object s, Object result) {
				if (result instanceof FontInfo) {
					found.add((FontInfo) result);
				}
			}

			public void onScanEnd(Object s) {
				ended[0] = true;
			}

			public void onScanCancel(Object s) {
			}
		});
		scanner.scan(new String[] {dir.getPath()});
		// At most 100 rounds of 20 ms, about 2 s; on timeout the loop just ends and the size
		// assertion reports it.
		for (int i = 0; i < 100 && !ended[0]; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(1, found.size());
		// fontFile holds the bare file name, while path is compared below.
		assertEquals("Demo.ttf", found.get(0).fontFile);

		DataManager2 settings = DataManager2.getInstance(context);
		settings.getAppManager();
		settings.setAppManager(found.get(0));
		// The database manager is released before reading, so the font is read back through a
		// LauncherSettingModel created after the write.
		DesktopDatabaseManager.releaseInstance();
		FontInfo stored = new LauncherSettingModel(context).getFontInfo();
		assertEquals(found.get(0).path, stored.path);
	}
}
