/*
 * Drives the message center end to end against a local MessageServer fed with JSON messages. Each
 * list test opens the center through the launcher's Menu-key menu, waits for the list to fill,
 * then checks order, read state and the screens a tap starts. startServer and stopServer bracket
 * every test: one publishes the server's URL in a system property and the other clears it. waitFor
 * is the shared polling helper that lets background loads post back to the main looper. The
 * notification test calls MessageCenterManager.showNotification directly and reads the posted
 * notification back.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageEntry;

import go.launcher.theme.KissMe.R;
import launchermsg.MessageServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
	private MessageServer server;

	@Before
	public void startServer() throws Exception {
		// Reset before anything else in the test reaches the app's shared objects.
		com.evrotia.ggheart.data.Singletons.reset();
		JSONArray messages = new JSONArray();
		// m1 is type 1 with ts 100 and two widgets, a text and a button. m2 is type 3 with ts 200
		// and a page URL instead of widgets. m2's ts and time are both later, so it is the newer
		// of the two.
		messages.put(new JSONObject().put("id", "m1").put("title", "New icons").put("type", 1)
				.put("viewtype", 1).put("time", "2026-12-01 10:30:00").put("ts", 100)
				.put("msgwidgets", new JSONArray()
						.put(new JSONObject().put("type", "text").put("value", "Fresh icon packs"))
						.put(new JSONObject().put("type", "btn").put("value", "Close")
								.put("acttype", 1).put("actvalue", ""))));
		messages.put(new JSONObject().put("id", "m2").put("title", "Web news").put("type", 3)
				.put("viewtype", 1).put("time", "2026-12-02 09:00:00").put("ts", 200)
				.put("msgurl", "http://127.0.0.1/news.html"));
		server = new MessageServer(messages);
		// the message center's address setting points at the stand-in on this machine
		System.setProperty(MessageConfig.SERVER_PROPERTY, server.getUrl());
	}

	@After
	public void stopServer() throws Exception {
		server.close();
		// Clearing the property stops a later test from reading this closed server's address.
		System.clearProperty(MessageConfig.SERVER_PROPERTY);
	}

	/**
	 * Polls the condition every 20 ms for up to 10 s and idles the main looper after each sleep,
	 * so results posted from background work get delivered. The condition is asserted once more
	 * after the loop, so one still false at the deadline fails with "timed out".
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.call());
	}

	/** Starts the launcher from its launcher intent and picks item 120 in its Menu-key menu. */
	private static Intent openFromLauncherMenu() {
		Context context = RuntimeEnvironment.getApplication();
		// Uses the app's own launch intent, so the launcher activity is built the way its manifest
		// declares.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity launcher = Robolectric.buildActivity(GoLauncher.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Drains every activity started during setup, so the later getNextStartedActivity returns
		// the one the menu item starts.
		while (shadowOf(launcher).getNextStartedActivity() != null) {
			// the first-run guide
		}
		// Only the key-up event is delivered; the menu then shows as a popup window, which is
		// found through the application's shadow.
		launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		GridView page = findMenuPage(shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView());
		// Clicks every position whose item id is 120; the loop does not stop at the first match.
		for (int i = 0; i < page.getAdapter().getCount(); i++) {
			if (page.getAdapter().getItemId(i) == 120) {
				page.performItemClick(null, i, 120);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(launcher).getNextStartedActivity();
	}

	/**
	 * Depth-first search. It returns the view itself if it is a GridView, otherwise the first
	 * GridView found among its children in order. It returns null when there is none or the view
	 * is not a ViewGroup.
	 */
	private static GridView findMenuPage(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView page = findMenuPage(((ViewGroup) view).getChildAt(i));
			if (page != null) {
				return page;
			}
		}
		return null;
	}

	@Test
	public void listsMessagesMarksThemReadAndShowsOne() throws Exception {
		Intent open = openFromLauncherMenu();
		// The menu item must start the message center; its intent is then used to build that
		// activity directly.
		assertEquals(MessageCenterActivity.class.getName(), open.getComponent().getClassName());
		final Activity center = Robolectric.buildActivity(MessageCenterActivity.class, open).setup().get();
		final ListView list = (ListView) center.findViewById(R.id.listview);
		// Waits until both served messages are in the list.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		MessageCenterManager manager = MessageCenterManager.getInstance(center);
		assertEquals("(2/2)", ((TextView) center.findViewById(R.id.count)).getText().toString());
		// newest first
		assertEquals("m2", ((MessageEntry) manager.getMessages().get(0)).id);

		// a web message opens the web dialog and counts as read
		list.performItemClick(null, 0, 0);
		// The web dialog's start is read from the center's own shadow.
		Intent web = shadowOf(center).getNextStartedActivity();
		assertEquals(MessageDialogContentActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(MessageDialogContentActivity.MODE_WEBVIEW, web.getStringExtra("mode"));
		// The tap alone marks m2 read, before the dialog is even built.
		assertTrue(manager.isMessageRead("m2"));
		// Building the dialog from the started intent checks that the intent carries the title and
		// the URL through to the title view and the WebView.
		Activity dialog = Robolectric.buildActivity(MessageDialogContentActivity.class, web).setup().get();
		assertEquals("Web news", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("http://127.0.0.1/news.html",
				shadowOf((android.webkit.WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());

		// a rich message opens its content screen, which fetches and shows the body
		assertFalse(manager.isMessageRead("m1"));
		// Position 1 is m1, the older message.
		list.performItemClick(null, 1, 0);
		assertTrue(manager.isMessageRead("m1"));
		// This start is looked up on the application's shadow rather than the center's.
		Intent rich = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MessageContentActivity.class.getName(), rich.getComponent().getClassName());
		final Activity content = Robolectric.buildActivity(MessageContentActivity.class, rich).setup().get();
		final ListView body = (ListView) content.findViewById(R.id.content);
		// The content screen fetches its body, so the test waits for the adapter before counting
		// rows.
		waitFor(() -> body.getAdapter() != null);
		// m1 defines a text widget and a button widget. One body row is expected, and the left
		// button is checked separately below.
		assertEquals(1, body.getAdapter().getCount());
		assertEquals("New icons", ((TextView) content.findViewById(R.id.title)).getText().toString());
		View close = content.findViewById(R.id.left_btn);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		// The close click ends the activity; isFinishing shows this without running the rest of
		// the lifecycle.
		assertTrue(content.isFinishing());
	}

	@Test
	public void onlyTheTwentyNewestMessagesAreKept() throws Exception {
		// Shuts down the server that startServer opened, because a new one with 22 messages
		// replaces it. The property is then set to the new server's URL.
		server.close();
		JSONArray messages = new JSONArray();
		// Messages n1 to n22 carry ts 1 to 22 and a zero-padded day, so n22 is the newest and n1
		// the oldest.
		for (int i = 1; i <= 22; i++) {
			messages.put(new JSONObject().put("id", "n" + i).put("title", "News " + i).put("type", 1)
					.put("viewtype", 1).put("time", String.format("2026-11-%02d 10:00:00", i)).put("ts", i));
		}
		server = new MessageServer(messages);
		System.setProperty(MessageConfig.SERVER_PROPERTY, server.getUrl());
		Intent open = openFromLauncherMenu();
		Activity center = Robolectric.buildActivity(MessageCenterActivity.class, open).setup().get();
		final ListView list = (ListView) center.findViewById(R.id.listview);
		// Of the 22 served messages, only 20 rows remain.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		MessageCenterManager manager = MessageCenterManager.getInstance(center);
		// Newest first, so after 22 are cut to 20 the list runs from n22 at index 0 down to n3 at
		// index 19.
		assertEquals("n22", ((MessageEntry) manager.getMessages().get(0)).id);
		// the two oldest go, not every other one from the tail
		assertEquals("n3", ((MessageEntry) manager.getMessages().get(19)).id);
	}

	@Test
	public void aNewMessageIsAnnouncedInTheStatusBar() {
		Context context = RuntimeEnvironment.getApplication();
		// The entry is built directly, and the notification is posted without opening any screen.
		MessageEntry entry = new MessageEntry("m9", "Hello", 1, 1, "2026-12-01 10:30:00");
		MessageCenterManager.getInstance(context).showNotification(entry);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both postings are looked up under the same id, 1005, so the second posting replaces the
		// first and the later lookup returns m10's notification.
		Notification shown = shadowOf(nm).getNotification(1005);
		assertNotNull(shown);
		// The content intent is a PendingIntent; its shadow exposes the wrapped intent, which must
		// open the content screen for m9.
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(MessageContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("m9", open.getStringExtra("msgid"));

		// a later message's notification opens that message, not the earlier one
		MessageCenterManager.getInstance(context).showNotification(
				new MessageEntry("m10", "Again", 1, 1, "2026-12-02 10:30:00"));
		shown = shadowOf(nm).getNotification(1005);
		assertEquals("m10", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("msgid"));
	}
}
