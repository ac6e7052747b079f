/*
 * One row in the migrate list: a launcher's scaled icon, label, package name and favorites content
 * URI, plus the adapter that created it.
 */
package com.evrotia.ggheart.plugin.migrate;

import android.graphics.drawable.Drawable;
import android.net.Uri;

class AppItem {
	
	public Drawable icon;
	public String label;
	public String packageName;
	public Uri uri;
	
	final AppListAdapter adapter;
	
	AppItem(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
