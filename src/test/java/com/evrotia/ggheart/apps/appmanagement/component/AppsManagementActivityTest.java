package com.evrotia.ggheart.apps.appmanagement.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older app manager opens from the drawer's entry on its three pages. */
@RunWith(RobolectricTestRunner.class)
public class AppsManagementActivityTest {

	@Test
	public void opensOnItsThreePages() {
		AppManagementDialog.getInstance(RuntimeEnvironment.getApplication()).sendMessage(4000, 1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		AppsManagementActivity activity = Robolectric
				.buildActivity(AppsManagementActivity.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(3, activity.manageView.scrollerView.getChildCount());
	}
}
