/*
 * Exercises the DIY gesture screens under Robolectric: the recogniser that matches a drawn gesture
 * against the saved library, the add screen with its app picker, the editor that replaces a saved
 * gesture's strokes, and the list screen's delete menu. setUp mounts external storage and empties
 * the process-wide GestureManager, so each test starts from the same state. Gestures are built
 * from point lists by the static helpers. Activities launched by the code under test are taken
 * from Robolectric's started-activity queue and built by hand with start.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.components.diygesture.model.GestureItem;
import com.evrotia.ggheart.components.diygesture.model.GestureManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * DIY gestures: drawing one runs its response; they are added, redrawn and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyGestureTest {

	/**
	 * Shared by all tests; setUp fetches it and empties it.
	 */
	GestureManager manager;
	/**
	 * Response intent given to saved gestures; setUp pins it to an explicit component so a
	 * launched intent can be checked by class name.
	 */
	Intent browser = new Intent(Intent.ACTION_VIEW);

	/** A stroke through the given x,y pairs. */
	static Gesture gesture(float... xy) {
		ArrayList points = new ArrayList();
		// Values are read two at a time, and an odd trailing value is ignored. Timestamps step by
		// i*10, so the five points of vee get times 0, 20, 40, 60, 80.
		for (int i = 0; i + 1 < xy.length; i += 2) {
			points.add(new GesturePoint(xy[i], xy[i + 1], i * 10L));
		}
		Gesture gesture = new Gesture();
		gesture.addStroke(new GestureStroke(points));
		return gesture;
	}

	static Gesture vee() {
		// Five points alternating between y 0 and 100 across x 0 to 200; the unknown-gesture test
		// relies on line not matching it.
		return gesture(0, 0, 50, 100, 100, 0, 150, 100, 200, 0);
	}

	static Gesture line() {
		// A straight horizontal stroke of six points over 300 units.
		return gesture(0, 0, 60, 0, 120, 0, 180, 0, 240, 0, 300, 0);
	}

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		manager = GestureManager.getInstance(RuntimeEnvironment.getApplication());
		browser.setClassName("org.example.browser", "org.example.browser.Main");
		// the manager lives as long as the process: each test starts with no gesture
		for (Object item : new ArrayList(manager.getGestures())) {
			manager.removeGesture((GestureItem) item);
		}
	}

	@Test
	public void drawingASavedGestureRunsItsResponse() {
		ScreenEditTest.startLauncher();
		// Drains every activity the launcher started, so the next queued intent is the one the
		// recognised gesture launches.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		manager.addGesture(vee(), 1, browser, "Application", "Browser");
		DiyGestureRecogniser recogniser = Robolectric.buildActivity(DiyGestureRecogniser.class)
				.setup().get();
		// The overlay argument is null here; only the drawn gesture is supplied.
		recogniser.onGesturePerformed(null, vee());
		// Draining the main looper runs any work the recogniser posted before the assertions.
		ShadowLooper.idleMainLooper();
		assertTrue(recogniser.isFinishing());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("org.example.browser.Main", started.getComponent().getClassName());
	}

	@Test
	public void anUnknownGestureOffersToRedraw() {
		manager.addGesture(vee(), 1, browser, "Application", "Browser");
		DiyGestureRecogniser recogniser = Robolectric.buildActivity(DiyGestureRecogniser.class)
				.setup().get();
		recogniser.onGesturePerformed(null, line());
		// A drawing that matches nothing saved must show the warning layout and leave the activity
		// open for another try.
		assertEquals(View.VISIBLE, recogniser.findViewById(R.id.warmingLayout).getVisibility());
		assertTrue(!recogniser.isFinishing());
	}

	@Test
	public void withoutAnSdCardTheRecogniserCloses() {
		// Overrides setUp's mounted state for this test only.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DiyGestureRecogniser recogniser = Robolectric.buildActivity(DiyGestureRecogniser.class)
				.setup().get();
		assertTrue(recogniser.isFinishing());
		assertEquals(recogniser.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyLibraryOpensTheAddScreen() {
		DiyGestureRecogniser recogniser = Robolectric.buildActivity(DiyGestureRecogniser.class)
				.setup().get();
		// With the library emptied in setUp, the recogniser must send the user to the add screen
		// with the check_gesture_size flag set to true, and close itself.
		Intent next = shadowOf(recogniser).getNextStartedActivity();
		assertEquals(DiyGestureAddActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("check_gesture_size", false));
		assertTrue(recogniser.isFinishing());
	}

	static Activity start(Intent intent) throws Exception {
		// Builds and fully sets up the activity class that the intent names, and passes the intent
		// on so its extras reach the activity; a class that is not an Activity fails at
		// asSubclass.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void aGestureDrawnFromTheLauncherIsSavedWithTheAppPicked() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Context context = RuntimeEnvironment.getApplication();
		// The launcher is started with the launch intent from the package manager, and the
		// activities it starts on launch are then drained.
		ActivityController<GoLauncher> launcher = Robolectric.buildActivity(GoLauncher.class,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
		while (app.getNextStartedActivity() != null) {
		}
		// Delivering the action as a new intent to the running launcher starts the recogniser;
		// with the library empty, the recogniser then starts the add screen.
		launcher.newIntent(new Intent("com.evrotia.intent.action.SHOW_DIYGESTURE"));
		start(app.getNextStartedActivity());
		// the library is empty: the add screen, where a V is drawn and an app chosen as its response
		DiyGestureAddActivity add = (DiyGestureAddActivity) start(app.getNextStartedActivity());
		add.onGesturePerformed((GestureOverlayView) add.findViewById(R.id.gesture_add_overlay), vee());
		((ListView) add.findViewById(R.id.selectResponseListView)).performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		Activity picker = start(pick.intent);
		GridView apps = (GridView) picker.findViewById(R.id.folder_apps);
		// The picker's list can fill after setup, so this waits up to 40 rounds of 50 ms, about 2
		// s, draining the looper each round, until the adapter has an item.
		for (int i = 0; i < 40 && apps.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		apps.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		AppInfo2 picked = (AppInfo2) apps.getAdapter().getItem(0);
		// Picking an app must enable OK before it can be pressed.
		assertTrue(picker.findViewById(R.id.folder_ok).isEnabled());
		picker.findViewById(R.id.folder_ok).performClick();
		// Robolectric does not route a finished activity's result back, so the picker's result
		// code and intent are handed to the add screen here, matched to the request by its intent.
		shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());

		assertEquals(1, manager.getGestureCount());
		GestureItem saved = (GestureItem) manager.getGestures().get(0);
		assertEquals(picked.mTitle, saved.getDisplayName());
		// filterEquals compares action, data, type, class, package and categories but not extras,
		// so the saved intent only has to match the picked app's launch intent in those fields.
		assertTrue(picked.mIntent.filterEquals(saved.getIntent()));
		assertTrue(add.isFinishing());
	}

	@Test
	public void aGestureIsRedrawnAndDeletedFromMyGestures() {
		// addGesture returns the saved item, whose name identifies it to the editor and to
		// getGesture.
		GestureItem item = manager.addGesture(vee(), 1, browser, "Application", "Browser");
		Intent edit = new Intent().putExtra("change_gesture_name", item.getGestureName());
		edit.setClass(RuntimeEnvironment.getApplication(), DiyGestureEditActivity.class);
		// The editor reads which gesture to change from the change_gesture_name extra.
		DiyGestureEditActivity editor = Robolectric.buildActivity(DiyGestureEditActivity.class, edit)
				.setup().get();
		Gesture redrawn = line();
		editor.onGesturePerformed(null, redrawn);
		// assertSame proves that the stored gesture is the very object drawn, not an equal one.
		assertSame(redrawn, manager.getGesture(item.getGestureName()).getGesture());

		ActivityController<MyGesture> controller = Robolectric.buildActivity(MyGesture.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.my_gesture_list);
		// Robolectric does not lay out views by itself, so the list is measured and laid out at
		// 480 by 800 to create its rows before one is clicked. After the click it is laid out
		// again, so the first row can be searched for its menu grid.
		list.measure(480, 800);
		list.layout(0, 0, 480, 800);
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.measure(480, 800);
		list.layout(0, 0, 480, 800);
		GridView menu = (GridView) list.getChildAt(0).findViewById(R.id.gesture_menu);
		// The menu grid is laid out as well, so its cells exist as children to click.
		menu.measure(480, 200);
		menu.layout(0, 0, 480, 200);
		// the menu: 0 redraw, 1 info, 2 delete, 3 open
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		assertEquals(0, manager.getGestureCount());
		controller.destroy();
	}
}
