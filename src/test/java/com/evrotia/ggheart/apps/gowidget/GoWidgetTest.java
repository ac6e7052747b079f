/*
 * Drives the launcher as a user would: it starts GoLauncher from the package's launch intent,
 * opens the menu, picks a widget in screen edit and checks the view placed on the screen. Each
 * test gets a StoreServer whose URL goes in the HttpConnection.SERVER_PROPERTY system property
 * before the launcher starts; tearDown clears it and closes the server. Results arrive later, so
 * the helpers sleep and run the main looper, either for a fixed time or until a condition holds.
 * The static helpers are shared with GoStoreTest, which imports them.
 */
package com.evrotia.ggheart.apps.gowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data.ThemeEditInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.GoStoreWidget41PopupView;
import com.evrotia.ggheart.data.Singletons;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.sytadex.utils.net.connection.HttpConnection;

import go.launcher.theme.KissMe.R;
import gostoreserver.StoreServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The built-in widgets, each placed from the launcher's menu through screen edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoWidgetTest {
	private StoreServer server;
	private Application app;
	private Activity launcher;

	@Before
	public void setUp() throws Exception {
		server = new StoreServer(25);
		// Set before startLauncher so everything the launcher creates already sees this server's
		// URL.
		System.setProperty(HttpConnection.SERVER_PROPERTY, server.getUrl());
		app = RuntimeEnvironment.getApplication();
		launcher = startLauncher();
	}

	@After
	public void tearDown() {
		// Cleared so a later test in the same JVM does not reach a server that is already closed.
		System.clearProperty(HttpConnection.SERVER_PROPERTY);
		server.close();
	}

	/** A fresh process's launcher, started from the manifest's launcher intent. */
	public static Activity startLauncher() throws Exception {
		// Clearing the singletons first is what lets a second call in one test, as in runTwoApps,
		// behave like a new process.
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start and resume, so its views exist before
		// idle() runs queued work.
		Activity launcher = Robolectric.buildActivity(GoLauncher.class, launch).setup().get();
		idle();
		return launcher;
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 300 polls of 20 ms, about 6 s. It returns silently on timeout, so callers assert
		// the condition afterwards.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	static void idle() throws InterruptedException {
		// A fixed ten rounds of 30 ms, about 300 ms, for steps with no condition to poll.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Depth-first and in child order, with the view itself before its descendants, so get(0) is
	 * the outermost match.
	 */
	public static <T> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		// The instanceof test in the loop condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	/** The texts of the visible text views under a view. */
	public static String texts(View view) {
		List<String> texts = new ArrayList<String>();
		for (TextView text : all(view, TextView.class)) {
			// Only the view's own visibility is checked; empty texts are left out.
			if (text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
				texts.add(text.getText().toString());
			}
		}
		// List.toString joins as "[a, b]", so callers match substrings; GoStoreTest looks for name
		// + "," to tell "Widget 1" from "Widget 11".
		return texts.toString();
	}

	/**
	 * Menu key, "Go widgets", the widget at this place of the tab and its first style: the view
	 * that lands on the screen.
	 */
	public static View addWidget(Activity launcher, int index, Class<? extends View> type) throws Exception {
		// The menu shows as a popup window, which is taken as the latest one the shadow
		// application has seen.
		launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		ShadowLooper.idleMainLooper();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		for (GridView page : all(menu.getContentView(), GridView.class)) {
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				// Every menu entry whose item id is 109 is clicked, with 109 passed as its id.
				if (page.getAdapter().getItemId(i) == 109) {
					page.performItemClick(page.getAdapter().getView(i, null, page), i, 109);
				}
			}
		}
		idle();
		// The frame registered under id 24000 must be a ScreenEditFrame, or the cast fails.
		ScreenEditFrame frame = (ScreenEditFrame) GoLauncher.getFrame(24000);
		((ViewGroup) frame.getTabView().getBoxContainer().getChildAt(0)).getChildAt(index).performClick();
		idle();
		// The first view tagged with a ThemeEditInfo counts as the first style; break keeps it to
		// one click, so one widget is placed.
		for (View style : all(frame.getTabView(), View.class)) {
			if (style.getTag() instanceof ThemeEditInfo) {
				style.performClick();
				break;
			}
		}
		idle();
		// Exactly one view of the type must be in the window, so a second widget of the same class
		// would fail here.
		List<? extends View> placed = all(launcher.getWindow().getDecorView(), type);
		assertEquals(1, placed.size());
		return placed.get(0);
	}

	/** The store page the app was last asked to open. */
	private String openedStorePage() {
		Intent started = null;
		// Drains the whole started-activity queue, keeping the last GoStore intent, so a later
		// call sees only newer starts.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			if (next.getComponent() != null
					&& GoStore.class.getName().equals(next.getComponent().getClassName())) {
				started = next;
			}
		}
		assertNotNull(started);
		return started.getDataString();
	}

	@Test
	public void storeWidget42SortShowsItsItemsAndAnItemOpensItsDetail() throws Exception {
		final View widget = addWidget(launcher, 0, com.evrotia.ggheart.apps.gowidget.gostorewidget.GoStoreWidget42.class);
		// The sort labels come from the server, so the test waits until "Themes" is shown.
		waitFor(() -> texts(widget).contains("Themes"));
		View themes = null;
		for (TextView label : all(widget, TextView.class)) {
			if ("Themes".equals(label.getText().toString())) {
				// The label's grandparent is taken as the clickable sort entry, which ties the
				// test to two levels of nesting.
				themes = (View) label.getParent().getParent();
			}
		}
		themes.performClick();
		final GridView items = all(widget, GridView.class).get(0);
		// isShown is required because the grid of items need not be visible until a sort is
		// chosen.
		waitFor(() -> items.isShown() && items.getAdapter() != null && items.getAdapter().getCount() > 0);
		// server.requests records each request path, showing the click fetched the themes list.
		assertTrue(server.requests.toString().contains("/list/themes"));
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		assertEquals("gostorewidget://detail/id/1", openedStorePage());
	}

	@Test
	public void storeWidget41ShowsItemsAndItsPopupOpensTheStore() throws Exception {
		View widget = addWidget(launcher, 1, com.evrotia.ggheart.apps.gowidget.gostorewidget.GoStoreWidget41.class);
		final GridView grid = (GridView) widget.findViewById(R.id.gostorewidget41_recommand_area);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		assertTrue(texts(grid.getAdapter().getView(0, null, grid)).contains("Widget 1"));

		widget.findViewById(R.id.gostore_widget41_more).performClick();
		// Robolectric records started activities without running them, so the popup is built from
		// the intent the launcher started.
		Activity popup = Robolectric.buildActivity(GoStoreWidget41PopupView.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		final GridView items = (GridView) popup.findViewById(R.id.gostorewidget41_popup_gridview);
		waitFor(() -> items.getAdapter().getCount() > 0);
		assertTrue(items.getAdapter().getCount() > 0);
		popup.findViewById(R.id.gostorewidget41_popup_btn).performClick();
		assertEquals("gostorewidget://main", openedStorePage());
	}

	@Test
	public void themableStoreWidgetShowsItemsAndOpensTheStore() throws Exception {
		// Place 4 of the tab is the Store widget, the same place GoStoreTest uses.
		View widget = addWidget(launcher, 4, com.evrotia.ggheart.apps.gowidget.gostorewidget.GoStoreWidget.class);
		final GridView grid = (GridView) widget.findViewById(R.id.recommendContentGridView);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		assertTrue(grid.getAdapter().getCount() > 0);
		widget.findViewById(R.id.gostore_title).performClick();
		assertEquals("gostorewidget://main", openedStorePage());
	}

	/** Mail and Maps are installed and run; the launcher is started again to list them. */
	private ActivityManager runTwoApps() throws Exception {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		String[][] apps = { { "com.example.mail", "Mail" }, { "com.example.maps", "Maps" } };
		for (String[] run : apps) {
			PackageInfo info = new PackageInfo();
			info.packageName = run[0];
			info.applicationInfo = new android.content.pm.ApplicationInfo();
			info.applicationInfo.packageName = run[0];
			// The label is set as nonLocalizedLabel so it needs no resources; it is the name the
			// widgets show.
			info.applicationInfo.nonLocalizedLabel = run[1];
			shadowOf(app.getPackageManager()).installPackage(info);
			ResolveInfo main = new ResolveInfo();
			main.activityInfo = new ActivityInfo();
			main.activityInfo.packageName = run[0];
			main.activityInfo.name = run[0] + ".Main";
			main.activityInfo.applicationInfo = info.applicationInfo;
			main.nonLocalizedLabel = run[1];
			// Each app is also resolved for the MAIN/LAUNCHER intent, so the launcher lists it
			// among its apps.
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), main);
			// Process ids come from the list size, 4000 for Mail and 4001 for Maps, and each
			// process is named after its package.
			processes.add(new ActivityManager.RunningAppProcessInfo(run[0], 4000 + processes.size(),
					new String[] { run[0] }));
		}
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setProcesses(processes);
		// The launcher is started again after the installs so it loads both apps, and the field
		// now points to this new launcher.
		launcher = startLauncher();
		// the launcher loads its apps' names in the background
		waitFor(() -> GOLauncherApp.getDataManager().getAppInfoMap().values().stream()
				.anyMatch(info -> "Mail".equals(String.valueOf(info.mTitle))));
		return manager;
	}

	@Test
	public void runningApps41ListsWhatRunsAndEndsATappedApp() throws Exception {
		ActivityManager manager = runTwoApps();
		View widget = addWidget(launcher, 2, com.evrotia.ggheart.apps.gowidget.taskmanager.TaskRunning41Widget.class);
		ViewGroup items = (ViewGroup) widget.findViewById(R.id.taskmanager_items);
		// One row for each of the two running processes.
		assertEquals(2, items.getChildCount());
		items.getChildAt(0).performClick();
		// 2.2 s of real time pass before the looper runs, longer than idle() alone waits.
		Thread.sleep(2200);
		idle();
		// The shadow records the package last passed to killBackgroundProcesses, so non-null shows
		// an app was ended.
		assertNotNull(shadowOf(manager).getBackgroundPackage());
	}

	@Test
	public void runningApps42CountsAndNamesWhatRunsAndEndsThem() throws Exception {
		ActivityManager manager = runTwoApps();
		View widget = addWidget(launcher, 3, com.evrotia.ggheart.apps.gowidget.taskmanager.TaskRunning42Widget.class);
		assertEquals("2", ((TextView) widget.findViewById(R.id.taskmanager_count)).getText().toString());
		// The names are joined with ", " in the order Maps, Mail, the reverse of the order they
		// were set up in.
		assertEquals("Maps, Mail", ((TextView) widget.findViewById(R.id.taskmanager_names)).getText().toString());
		widget.findViewById(R.id.taskmanager_clean).performClick();
		assertNotNull(shadowOf(manager).getBackgroundPackage());
	}
}
