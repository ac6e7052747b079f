/*
 * Confirm-button handler for the store dialog: it carries the app's URL, name, id and package and
 * starts a StoreDownloader download with them, or shows a toast when no URL was given.
 */
package com.evrotia.ggheart.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

final class StoreDialogOkListener implements android.content.DialogInterface.OnClickListener {
	final String url;
	final Context context;
	final String name;
	final long id;
	final String packageName;

	StoreDialogOkListener(String url, Context context, String name, long id, String packageName) {
		this.url = url;
		this.context = context;
		this.name = name;
		this.id = id;
		this.packageName = packageName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Null and empty URLs stop here, so the downloader is never called without an address.
		if (url == null || url.equals("")) {
			Toast.makeText(context, "Url error", Toast.LENGTH_SHORT).show();
			return;
		}
		StoreDownloader.download(context, name, url, id, packageName, null, 0, null);
	}
}
