/*
 * Starts the launcher from its launch intent and idles it, then builds LauncherActionList as a
 * separate activity and waits for its list to fill. The test ticks the first row, confirms with
 * the yes button, and checks the result and finish state. The final check walks the launcher's
 * view tree and compares tags by identity. It passes only if the very ShortCutInfo object the
 * picker held is tagged on a desktop view or sits in a folder there. The launcher is set up first,
 * so the picker has a running desktop to send to.
 */
package com.evrotia.ggheart.apps.desks.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The launcher-action picker, over the running launcher: a picked action goes to the desktop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherActionListTest {

	/** Whether a desktop item, or a folder on it, holds the shortcut. */
	private static boolean onDesktop(View view, ShortCutInfo info) {
		Object tag = view.getTag();
		// The == test requires the same object the picker listed, not an equal copy. A folder tag
		// counts when its contents list contains the info.
		if (tag == info || tag instanceof UserFolderInfo && ((UserFolderInfo) tag).getContents().contains(info)) {
			return true;
		}
		// Otherwise the search goes depth-first into the children and stops at the first match. A
		// view without a match and without children yields false.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (onDesktop(((ViewGroup) view).getChildAt(i), info)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void pickedActionIsSentToTheDesktop() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity launcher = Robolectric.buildActivity(GoLauncher.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		ShadowLooper.idleMainLooper();
		LauncherActionList picker = Robolectric.buildActivity(LauncherActionList.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.la_list);
		// The adapter appears later. Up to 100 polls with 20 ms sleeps allow about two seconds,
		// and if it never arrives the count below fails on a null adapter.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(12, list.getAdapter().getCount());

		// the desktop reports its free cells, so a pick is taken
		View row = list.getAdapter().getView(0, null, list);
		// Calling onItemClick directly with the row view just built lets the test read that same
		// row's checkbox afterwards.
		picker.onItemClick(list, row, 0, 0);
		assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
		// Entry 0 of shortcutList is taken as the action behind the row at position 0 that was
		// just ticked.
		ShortCutInfo picked = (ShortCutInfo) picker.shortcutList.get(0);

		picker.findViewById(R.id.la_yes).performClick();
		// Runs what the yes click posted before the result code, the finishing state and the
		// desktop are checked.
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
		assertTrue(onDesktop(launcher.getWindow().getDecorView(), picked));
	}
}
