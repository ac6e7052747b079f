/*
 * Builds the settings activity and checks its network flow preference. The summary starts at item
 * 2 of network_flow_select_item. Clicking the preference shows a dialog listing the modes, and
 * picking row 0 must both change the summary to item 0 and store mode 0 in AppGameSettings.
 */
package com.evrotia.ggheart.appgame.base.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import go.launcher.theme.KissMe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppGameSettingActivityTest {

	@Test
	public void picksAndKeepsTheNetworkFlowMode() {
		AppGameSettingActivity activity = Robolectric.buildActivity(AppGameSettingActivity.class)
				.setup().get();
		String[] items = activity.getResources().getStringArray(R.array.network_flow_select_item);
		// the stored default is mode 2
		assertEquals(items[2], activity.networkFlowPref.getSummary());

		// The click listener is invoked directly, and the main looper is then idled so the dialog
		// it shows is on screen before it is looked up.
		activity.networkFlowPref.getOnPreferenceClickListener().onPreferenceClick(activity.networkFlowPref);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.appgame_network_dialog_listView);
		// getChildAt(0) returns a row only once the dialog's list has been laid out, which the
		// earlier idle provides.
		list.performItemClick(list.getChildAt(0), 0, 0);

		assertEquals(items[0], activity.networkFlowPref.getSummary());
		// The summary could change without anything being saved; reading getMode confirms the
		// choice reached the stored setting.
		assertEquals(0, AppGameSettings.getInstance(activity).getMode());
	}
}
