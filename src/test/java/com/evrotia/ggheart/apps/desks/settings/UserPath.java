package com.evrotia.ggheart.apps.desks.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.Singletons;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's way to the settings: the launcher started from its launcher intent, an item of its
 * Menu-key menu, a tapped row of a settings list.
 */
public final class UserPath {
	public static ActivityController<GoLauncher> launcher;
	private static final Map<Activity, ActivityController<?>> screens = new HashMap<Activity, ActivityController<?>>();

	private UserPath() {
	}

	public static GoLauncher startLauncher() throws Exception {
		Singletons.reset();
		screens.clear();
		Context app = RuntimeEnvironment.getApplication();
		launcher = Robolectric.buildActivity(GoLauncher.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		idle();
		while (shadowOf(launcher.get()).getNextStartedActivity() != null) {
			// the first-run guide
		}
		return launcher.get();
	}

	/** Ends the running launcher as the system does, then starts it again from its launcher intent. */
	public static GoLauncher restartLauncher() throws Exception {
		launcher.pause().stop().destroy();
		return startLauncher();
	}

	public static void idle() throws Exception {
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Menu key on the launcher, then a tap on the menu item with this id; what it started. */
	public static Intent menu(int id) throws Exception {
		GoLauncher home = launcher.get();
		home.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		idle();
		GridView page = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView(), GridView.class);
		for (int i = 0; i < page.getAdapter().getCount(); i++) {
			if (page.getAdapter().getItemId(i) == id) {
				page.performItemClick(page.getAdapter().getView(i, null, page), i, id);
			}
		}
		idle();
		return shadowOf(home).getNextStartedActivity();
	}

	/** A tap on the row of the preference with this key; what it started. */
	public static Intent tapRow(PreferenceActivity screen, int key) throws Exception {
		ListView list = screen.getListView();
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == screen.findPreference(screen.getString(key))) {
				list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
			}
		}
		idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screens.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	/** Leaves a screen with the Back key. */
	public static void back(Activity screen) throws Exception {
		screen.onBackPressed();
		screens.remove(screen).pause().stop().destroy();
		idle();
	}

	/** The middle of a view, in the window's coordinates: where a finger takes it. */
	public static int[] middle(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
	}

		/** The first view of this type in the tree, or null. */
	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
