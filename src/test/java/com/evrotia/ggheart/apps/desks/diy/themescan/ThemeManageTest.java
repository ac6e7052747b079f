package com.evrotia.ggheart.apps.desks.diy.themescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.data.model.LauncherSettingModel;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ThemeManageTest {
	private static final String BLUE = "com.sytadex.go.launcherex.theme.blue";

	@Before
	public void installTheme() throws Exception {
		Singletons.reset();
		// a theme package declares the theme action in one of its activities
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName theme = new ComponentName(BLUE, BLUE + ".Theme");
		pm.addActivityIfNotPresent(theme);
		IntentFilter filter = new IntentFilter("com.sytadex.go.launcherex.theme");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(theme, filter);
		ThemeListCache.getInstance(RuntimeEnvironment.getApplication()).reset();
	}

	private static ListView waitForList(Activity activity) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.theme_list);
		long end = System.currentTimeMillis() + 10000;
		while ((list.getAdapter() == null || list.getAdapter().getCount() == 0)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return list;
	}

	@Test
	public void listsInstalledThemesAndOpensOne() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ThemeManageActivity.class)
				.putExtra("entrance", 2);
		Activity manager = Robolectric.buildActivity(ThemeManageActivity.class, start).setup().get();
		ListView list = waitForList(manager);
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		// the launcher's own theme comes first, then the installed one
		assertEquals(2, row.getChildCount());
		ItemThemeView blue = (ItemThemeView) row.getChildAt(1);
		assertEquals(BLUE, blue.getThemeInfo().getPackageName());

		blue.performClick();
		Intent detail = shadowOf(manager).getNextStartedActivity();
		assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(BLUE, detail.getStringExtra("pkgname"));
	}

	@Test
	public void themeDetailAppliesTheTheme() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class)
				.putExtra("pkgname", BLUE);
		Activity detail = Robolectric.buildActivity(ThemeDetailActivity.class, open).setup().get();
		View apply = detail.findViewById(R.id.theme_detail_apply_btn);
		assertEquals(View.VISIBLE, apply.getVisibility());

		// a click within a second of the last one is ignored
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		apply.performClick();
		Intent launcher = shadowOf(detail).getNextStartedActivity();
		assertEquals(GoLauncher.class.getName(), launcher.getComponent().getClassName());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent applied = sent.get(sent.size() - 1);
		assertEquals("com.sytadex.go.launcherex.kim.MyThemes.mythemeaction", applied.getAction());
		assertEquals(1, applied.getIntExtra("type", 0));
		assertEquals(BLUE, applied.getStringExtra("pkgname"));
	}

	@Test
	public void deletingATheme() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class)
				.putExtra("pkgname", BLUE);
		Activity detail = Robolectric.buildActivity(ThemeDetailActivity.class, open).setup().get();
		ThemeDetailView view = (ThemeDetailView) detail.findViewById(R.id.detail_title).getParent();
		View delete = new View(detail);
		delete.setTag(detail.getString(R.string.theme_detail_menu_del));
		view.onItemClick(null, delete, 0, 0);
		Intent uninstall = shadowOf(detail).getNextStartedActivity();
		assertNotNull(uninstall);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertTrue(uninstall.getDataString().endsWith(BLUE));
	}
	@Test
	public void themeDetailResetsAndShares() {
		// the theme was used, then one of its parts was set to another theme's: the detail resets it
		new LauncherSettingModel(RuntimeEnvironment.getApplication()).saveThemeStyleValues(BLUE);
		GOLauncherApp.getSettingsManager().getIconInfo2().saveSlot(BLUE, 1, "other.theme");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
		pm.addActivityIfNotPresent(mail);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			send.addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		pm.addIntentFilterForActivity(mail, send);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class)
				.putExtra("pkgname", BLUE);
		Activity detail = Robolectric.buildActivity(ThemeDetailActivity.class, open).setup().get();
		ThemeDetailView view = (ThemeDetailView) detail.findViewById(R.id.detail_title).getParent();

		View reset = new View(detail);
		reset.setTag(detail.getString(R.string.theme_detail_menu_reset));
		view.onItemClick(null, reset, 0, 0);
		assertEquals(BLUE, GOLauncherApp.getSettingsManager().getIconInfo2().loadSlot(BLUE, 1));

		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		detail.findViewById(R.id.theme_detail_share_btn).performClick();
		Intent chooser = shadowOf(detail.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND,
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}
}
