/*
 * Runs the widget path end to end. With the launcher started and a local catalogue of notes and
 * chess, it opens screen edit and clicks the entry labelled appgame_widget_name. It then clicks
 * the option tagged with ThemeEditInfo, finds the placed view by its ScreenAppWidgetInfo tag and
 * starts that widget through the widget manager. Text views reading Notes and Chess must then be
 * inside it. The server is a local variable, so the finally block closes it.
 */
package com.evrotia.ggheart.appgame.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.AppCenterServer;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTest;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data.ThemeEditInfo;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.ScreenAppWidgetInfo;

import go.launcher.theme.KissMe.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The app and game widget, added from screen edit's widget tab, shows the server's apps by name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppGameWidgetTest {

	@Test
	public void addedFromScreenEditItShowsItsAppsNames() throws Exception {
		Activity launcher = AppCenterServer.startLauncher();
		AppCenterServer.online();
		AppCenterServer server = new AppCenterServer(launcher, AppCenterServer.catalogue(new JSONArray()
				.put(AppCenterServer.app(5, "com.example.notes", "Notes", 5, 0, 0))
				.put(AppCenterServer.app(6, "com.example.chess", "Chess", 6, 1, 0)), new JSONArray()));
		try {
			ScreenEditFrame frame = ScreenEditTest.open(launcher, 109);
			View entry = withText(frame.getTabView(), launcher.getString(R.string.appgame_widget_name));
			assertNotNull(entry);
			// The label is a TextView inside the entry, so this climbs from it to the nearest
			// ancestor that has a click listener.
			while (!entry.hasOnClickListeners()) {
				entry = (View) entry.getParent();
			}
			entry.performClick();
			AppCenterServer.settle();
			// After the entry's choices settle, this option is clicked, and the placed widget is
			// then looked up by its ScreenAppWidgetInfo tag.
			ScreenEditTest.withTag(frame.getTabView(), ThemeEditInfo.class).performClick();
			// Posted UI work runs first, and settle then gives the widget's loading time to
			// finish.
			ShadowLooper.idleMainLooper();
			AppCenterServer.settle();
			View widget = ScreenEditTest.withTag(launcher.getWindow().getDecorView(), ScreenAppWidgetInfo.class);
			// The desktop doesn't start the widgets it places yet (the widget manager's start).
			DataManager.getInstance().getGoWidgetManager()
					.startWidget(((ScreenAppWidgetInfo) widget.getTag()).mAppWidgetId, null);
			AppCenterServer.settle();
			assertNotNull(withText(widget, "Notes"));
			assertNotNull(withText(widget, "Chess"));
		} finally {
			server.close();
		}
	}

	/**
	 * Searches depth-first, in child order, for a TextView whose text equals the given string, and
	 * returns the first match or null. contentEquals compares against any CharSequence, so styled
	 * text matches too.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
