package com.evrotia.ggheart.appgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.ggmenu.GlMenuGridViewsContainer;
import com.evrotia.ggheart.data.Singletons;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the app-center stand-in (stubs/appcenterserver) on 127.0.0.1 with a catalogue, and points
 * the app's server setting at it; starts the launcher and opens the centers from its menu.
 */
public class AppCenterServer extends appcenterserver.AppCenterServer {
	public AppCenterServer(Context context, JSONObject catalogue) throws Exception {
		super(catalogue);
		AppCacheCleaner.setPreference(context, AppCacheCleaner.KEY_SERVER, getUrl());
	}

	/**
	 * A catalogue app rated 4; group is the list it is in, game 1 for games, kit 1 on the must-have
	 * list.
	 */
	public static JSONObject app(int id, String pkg, String name, int group, int game, int kit)
			throws Exception {
		return new JSONObject().put("appid", id).put("pkgname", pkg).put("name", name)
				.put("group", group).put("game", game).put("kit", kit).put("grade", 4)
				.put("size", "1.2MB").put("version", "1.0").put("downurl", "http://127.0.0.1:1/" + pkg + ".apk");
	}

	public static JSONObject catalogue(JSONArray apps, JSONArray tabs) throws Exception {
		return new JSONObject().put("apps", apps).put("tabs", tabs);
	}

	public static JSONObject tab(int group, String name) throws Exception {
		return new JSONObject().put("groupid", group).put("name", name);
	}

	/** Starts the launcher from its manifest's launcher intent, as in a fresh process. */
	public static Activity startLauncher() throws Exception {
		Singletons.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity launcher = Robolectric.buildActivity(GoLauncher.class, launch).setup().get();
		settle();
		// The first-run guide the launcher starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return launcher;
	}

	/**
	 * The launcher's Menu key, then its item itemId (130 app center, 131 game center); the activity
	 * of this type that the item starts, set up once its first load is in.
	 */
	public static <T extends Activity> T openFromMenu(Activity launcher, int itemId, Class<T> type)
			throws Exception {
		launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (GridView page : find(menu, GlMenuGridViewsContainer.class).getPages()) {
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				if (page.getAdapter().getItemId(i) == itemId) {
					page.performItemClick(page.getAdapter().getView(i, null, page), i, itemId);
					return open(type);
				}
			}
		}
		throw new AssertionError("the launcher menu has no item " + itemId);
	}

	/** The activity of this type that the app started last, set up once its first load is in. */
	public static <T extends Activity> T open(Class<T> type) throws Exception {
		settle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (started == null || !type.getName().equals(started.getComponent().getClassName())) {
			throw new AssertionError("started " + started + " instead of " + type.getSimpleName());
		}
		T activity = Robolectric.buildActivity(type, started).setup().get();
		settle();
		return activity;
	}

	/** The centers' own menu (the Menu key), then its item with this string id. */
	public static void centerMenu(Activity center, int itemId) throws Exception {
		center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemId(i) == itemId) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, itemId);
				return;
			}
		}
		throw new AssertionError("the center's menu has no item " + itemId);
	}

	/** A connected Wi-Fi network. */
	public static void online() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Runs the services the app asked to start, as the system does from their manifest entries, and
	 * for as long as settle() lets the load threads answer, also the ones started meanwhile (a failed
	 * download starts its service again from its background task's result on the main looper).
	 */
	public static void runStartedServices() throws Exception {
		for (int i = 0; i < 40; i++) {
			Intent service;
			while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName())
						.asSubclass(Service.class), service).create().startCommand(0, 1);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets the load threads answer and the main looper run what they post. */
	public static void settle() throws Exception {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@SuppressWarnings("unchecked")
	public static <V> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return (V) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			V found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
