/*
 * Process-wide cache of drawables keyed by string. Each drawable is held through a weak reference,
 * so the garbage collector can still reclaim it. A parallel key list keeps insertion order and
 * caps the cache at 50 entries, dropping the oldest key first.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrawableCache {

	private static DrawableCache instance;

	private HashMap drawables;
	private List keys;

	private DrawableCache() {
		drawables = new HashMap(50);
		keys = new ArrayList(50);
	}

	public static synchronized DrawableCache getInstance() {
		if (instance == null) {
			instance = new DrawableCache();
		}

		return instance;
	}

	public Drawable getDrawable(String key) {
		// Returns null both when the key was never stored and when its drawable has already been
		// collected.
		WeakReference entry = (WeakReference) drawables.get(key);
		return entry == null ? null : (Drawable) entry.get();
	}

	public void putDrawable(String key, Drawable drawable) {
		// Removing an existing key first means a re-put moves it to the newest end of the order
		// list.
		drawables.remove(key);
		keys.remove(key);

		// With 50 entries already held, keys.get(0), the oldest, is evicted. Storing a 51st
		// distinct key drops the first one stored.
		if (drawables.size() >= 50) {
			drawables.remove(keys.get(0));
			keys.remove(0);
		}

		drawables.put(key, new WeakReference(drawable));
		keys.add(key);
	}

	public void clear() {
		drawables.clear();
		keys.clear();
	}

}
