/*
 * Tests the screen that lists apps whose unread counts can be shown. Packages are made present
 * through the shadow package manager before the activity is built, and each row is read by asking
 * the list's adapter for a fresh view. One test checks that a box clicked for an installed app is
 * saved once the activity pauses; the other checks that rows for an app that is absent, or for
 * another installed package, offer no usable box.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import go.launcher.theme.KissMe.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

	/**
	 * Adds a bare package with only its names filled in; that is enough for the screen to treat
	 * the app as installed.
	 */
	private static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.name = pkg;
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Inflates the row at that position without a reused view, so the list does not need to be
	 * laid out.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Job 11: checking an installed app saves it as one whose unread count is shown. */
	@Test
	public void checkedAppIsSaved() {
		// Only this package is installed; the list still has four rows, because it shows a fixed
		// set of apps whether they are present or not.
		install("com.android.mms");
		ActivityController<NotificationSettingActivity> controller = Robolectric
				.buildActivity(NotificationSettingActivity.class).setup();
		NotificationSettingActivity activity = controller.get();
		ListView list = activity.getListView();
		assertEquals(4, list.getAdapter().getCount());

		CheckBox sms = (CheckBox) row(list, 0).findViewById(R.id.notificationCheckBox);
		assertEquals(View.VISIBLE, sms.getVisibility());
		sms.performClick();
		// The chosen apps are read after pause, the point at which the test expects the click to
		// have been stored.
		controller.pause();
		assertTrue(NotificationSettingActivity.getChosenApps(activity).contains("com.android.mms"));
	}

	/** Apps that are missing, or Gmail without read permission, can't be chosen. */
	@Test
	public void missingAppAndGmailWithoutPermissionCannotBeChecked() {
		// Here the other package is installed instead, so row 3's app is absent and row 2's app is
		// present.
		install("com.google.android.gm");
		NotificationSettingActivity activity = Robolectric
				.buildActivity(NotificationSettingActivity.class).setup().get();
		ListView list = activity.getListView();

		// A missing app's box is hidden, and its summary line shows the tip string in its place.
		View k9 = row(list, 3);
		assertEquals(View.INVISIBLE, k9.findViewById(R.id.notificationCheckBox).getVisibility());
		assertEquals(activity.getString(R.string.k9mailtip),
				((TextView) k9.findViewById(R.id.notificationAppSummry)).getText().toString());

		// Row 2's app is installed, yet its box can't be clicked and stays unchecked.
		CheckBox gmail = (CheckBox) row(list, 2).findViewById(R.id.notificationCheckBox);
		assertFalse(gmail.isClickable());
		assertFalse(gmail.isChecked());
	}
}
