package com.evrotia.ggheart.components.diygesture.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.Prediction;
import android.os.Environment;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The user's DIY gestures: their shapes in a gesture library on the SD card, their responses in
 * preferences. Loaded while a screen uses them (addUser) and dropped when the last one leaves.
 */
public class GestureManager {

	public static final int MY_GESTURE_USER = 1;
	public static final int RECOGNISER_USER = 2;
	public static final int ADD_GESTURE_USER = 3;

	/** Dock state the last SHOW_HIDE_DOCK response left: 0 shown. */
	public static int state;

	/** Predictions below this score do not match. */
	private static final double MIN_SCORE = 3.0;

	private static GestureManager instance;

	private final Context context;
	private final ArrayList users = new ArrayList();
	private GestureLibrary library;
	private ArrayList gestures;

	private GestureManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GestureManager getInstance(Context context) {
		if (instance == null) {
			instance = new GestureManager(context);
		}
		return instance;
	}

	public synchronized void addUser(int user) {
		users.add(Integer.valueOf(user));
	}

	public synchronized void removeUser(int user) {
		users.remove(Integer.valueOf(user));
	}

	/**
	 * Frees the loaded gestures once no screen uses them.
	 */
	public synchronized void release() {
		if (users.isEmpty()) {
			library = null;
			gestures = null;
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("diy_gesture", Context.MODE_PRIVATE);
	}

	private synchronized GestureLibrary library() {
		if (library == null) {
			File dir = new File(Environment.getExternalStorageDirectory(), "GOLauncherKim");
			dir.mkdirs();
			library = GestureLibraries.fromFile(new File(dir, "diygesture"));
			library.load();
			gestures = new ArrayList();
			ArrayList names = new ArrayList(library.getGestureEntries());
			Collections.sort(names);
			for (int i = 0; i < names.size(); i++) {
				String name = (String) names.get(i);
				ArrayList shapes = library.getGestures(name);
				if (shapes != null && !shapes.isEmpty()) {
					gestures.add(readResponse(new GestureItem(name, (Gesture) shapes.get(0))));
				}
			}
		}
		return library;
	}

	private GestureItem readResponse(GestureItem item) {
		SharedPreferences prefs = prefs();
		String key = item.getGestureName();
		item.setType(prefs.getInt(key + ".type", 0));
		item.setSummary(prefs.getString(key + ".summary", null));
		item.setName(prefs.getString(key + ".name", null));
		String uri = prefs.getString(key + ".intent", null);
		try {
			item.setIntent(uri != null ? Intent.parseUri(uri, 0) : null);
		} catch (URISyntaxException e) {
			item.setIntent(null);
		}
		return item;
	}

	/**
	 * Saves the response of a gesture.
	 */
	public synchronized void writeResponse(GestureItem item) {
		String key = item.getGestureName();
		prefs().edit().putInt(key + ".type", item.getType())
				.putString(key + ".summary", item.getTypeName())
				.putString(key + ".name", item.getDisplayName())
				.putString(key + ".intent", item.getIntent() != null ? item.getIntent().toUri(0) : null)
				.commit();
	}

	/**
	 * The list the screens show; it is the manager's own and changes with it.
	 */
	public synchronized ArrayList getGestures() {
		library();
		return gestures;
	}

	public synchronized int getGestureCount() {
		return getGestures().size();
	}

	public synchronized GestureItem getGesture(String gestureName) {
		ArrayList list = getGestures();
		for (int i = 0; i < list.size(); i++) {
			if (((GestureItem) list.get(i)).getGestureName().equals(gestureName)) {
				return (GestureItem) list.get(i);
			}
		}
		return null;
	}

	/**
	 * The saved gestures like the drawn one, best first.
	 */
	public synchronized ArrayList recognize(Gesture gesture) {
		ArrayList result = new ArrayList();
		ArrayList predictions = library().recognize(gesture);
		for (int i = 0; i < predictions.size(); i++) {
			Prediction prediction = (Prediction) predictions.get(i);
			GestureItem item = getGesture(prediction.name);
			if (prediction.score >= MIN_SCORE && item != null) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Saves a new gesture with its response under a new name.
	 */
	public synchronized GestureItem addGesture(Gesture gesture, int type, Intent intent, String summary,
			String name) {
		GestureItem item = new GestureItem("gesture_" + System.currentTimeMillis(), gesture);
		item.setType(type);
		item.setIntent(intent);
		item.setSummary(summary);
		item.setName(name);
		library().addGesture(item.getGestureName(), gesture);
		library.save();
		writeResponse(item);
		gestures.add(item);
		return item;
	}

	/**
	 * Gives a saved gesture a new shape.
	 */
	public synchronized void changeGesture(GestureItem item, Gesture gesture) {
		library().removeEntry(item.getGestureName());
		library.addGesture(item.getGestureName(), gesture);
		library.save();
		item.setGesture(gesture);
	}

	public synchronized void removeGesture(GestureItem item) {
		library().removeEntry(item.getGestureName());
		library.save();
		gestures.remove(item);
		String key = item.getGestureName();
		prefs().edit().remove(key + ".type").remove(key + ".summary").remove(key + ".name")
				.remove(key + ".intent").commit();
	}
}
