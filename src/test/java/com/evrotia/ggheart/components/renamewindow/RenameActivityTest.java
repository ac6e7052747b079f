/*
 * Opens the rename window with a name, a recommended-name flag and an item id, and checks that the
 * old name is shown. It then clears the name, types a new one and confirms. The window must finish
 * with RESULT_OK and a result that carries the new name under the same key as the input and the
 * item id passed back unchanged.
 */
package com.evrotia.ggheart.components.renamewindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import go.launcher.theme.KissMe.R;

import java.util.concurrent.TimeUnit;

/**
 * The rename window, as a folder's editor opens it: it shows the old name and returns the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class RenameActivityTest {

	@Test
	public void returnsTheNewNameToItsCaller() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), RenameActivity.class)
				.putExtra(RenameActivity.KEY_NAME, "Mail")
				.putExtra(RenameActivity.KEY_SHOW_RECOMMENDED_NAME, true)
				.putExtra(RenameActivity.KEY_ITEM_ID, 7L);
		RenameActivity rename = Robolectric.buildActivity(RenameActivity.class, open).setup().get();
		// Idles the main looper for 200 ms of virtual time, so delayed start-up work has run
		// before the field is read.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals("Mail", rename.editText.getText().toString());

		rename.findViewById(R.id.del).performClick();
		rename.editText.setText("Work");
		rename.findViewById(R.id.finish_btn).performClick();
		assertTrue(rename.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
		Intent result = shadowOf(rename).getResultIntent();
		assertEquals("Work", result.getStringExtra(RenameActivity.KEY_NAME));
		// The -1 default would show up if the id were missing from the result.
		assertEquals(7L, result.getLongExtra(RenameActivity.KEY_ITEM_ID, -1));
	}
}
