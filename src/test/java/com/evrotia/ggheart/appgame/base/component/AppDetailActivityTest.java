package com.evrotia.ggheart.appgame.base.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;

import com.evrotia.ggheart.appgame.AppCenterServer;

import go.launcher.theme.KissMe.R;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** An app's detail page, opened from a list, shows the server's details and its screenshots. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

	@Test
	public void showsTheAppsScreenshots() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppCenterServer server = new AppCenterServer(context, AppCenterServer.catalogue(new JSONArray()
				.put(AppCenterServer.app(7, "com.example.chess", "Chess", 101, 1, 0)
						.put("shots", new JSONArray().put("chess1.png").put("chess2.png"))),
				new JSONArray()));
		try {
			Activity host = Robolectric.buildActivity(Activity.class).get();
			AppClickHandler.openAppDetail(host, 7, "com.example.chess", 1, null, "Chess", 6);
			Intent started = shadowOf(host).getNextStartedActivity();
			AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, started)
					.setup().get();
			for (int i = 0; i < 20; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			LinearLayout shots = (LinearLayout) detail.findViewById(R.id.thumbnailLinearLayout);
			assertEquals(2, shots.getChildCount());
		} finally {
			server.close();
		}
	}
}
