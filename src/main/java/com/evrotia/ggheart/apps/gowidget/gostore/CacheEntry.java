/*
 * Mutable cache record holding a key, path, title and soft reference; clear() resets all four to
 * null, matching a fresh instance.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import java.lang.ref.SoftReference;

public class CacheEntry {

	public String key;
	public String path;
	public String title;
	public SoftReference bitmapRef;

	public CacheEntry() {
		key = null;
		path = null;
		title = null;
		bitmapRef = null;
	}

	public void clear() {
		key = null;
		path = null;
		title = null;
		bitmapRef = null;
	}
}
