/*
 * Registers receivers for package changes, external-storage application availability and media
 * mount state when constructed. It is their owner, so they forward events through its broadcast
 * base. The external-apps receiver is registered only on SDK levels above 7.
 */
package com.evrotia.ggheart.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 系统广播接受者
 * 
 */
public class SystemReceiverRegistry extends BroadcastDataBase {

	private BroadcastReceiver packageReceiver;
	private BroadcastReceiver externalAppReceiver;
	private BroadcastReceiver mediaReceiver;
	/**
	 * Package-private so PackageChangeReceiver can reach the PackageManager through it.
	 */
	Context context;

	public SystemReceiverRegistry(Context context) {
		super();
		this.context = context;
		registerPackageReceiver(context);
		if (supportsExternalReceiver()) {
			registerExternalAppReceiver(context);
		}
		registerMediaReceiver(context);
	}

	public void registerPackageReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package intents carry a package: URI, and an IntentFilter with no data scheme matches
		// only intents without data, so without this scheme none of them would arrive.
		filter.addDataScheme("package");
		packageReceiver = new PackageChangeReceiver(this);
		// If the first registration throws, the receiver is unregistered and registered once more;
		// a second failure is only printed. The two other register methods use the same retry.
		try {
			context.registerReceiver(packageReceiver, filter);
		} catch (Throwable throwable) {
			try {
				context.unregisterReceiver(packageReceiver);
				context.registerReceiver(packageReceiver, filter);
			} catch (Throwable ignored) {
				ignored.printStackTrace();
			}
		}
	}

	public void registerExternalAppReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		externalAppReceiver = new ExternalAppsReceiver(this);
		try {
			context.registerReceiver(externalAppReceiver, filter);
		} catch (Throwable throwable) {
			try {
				context.unregisterReceiver(externalAppReceiver);
				context.registerReceiver(externalAppReceiver, filter);
			} catch (Throwable ignored) {
				ignored.printStackTrace();
			}
		}
	}

	public void registerMediaReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		// Media intents carry a file: URI for the mount point, so the file scheme is needed for
		// them to match.
		filter.addDataScheme("file");
		mediaReceiver = new MediaStateReceiver(this);
		try {
			context.registerReceiver(mediaReceiver, filter);
		} catch (Throwable throwable) {
			try {
				context.unregisterReceiver(mediaReceiver);
				context.registerReceiver(mediaReceiver, filter);
			} catch (Throwable ignored) {
				ignored.printStackTrace();
			}
		}
	}

	private boolean supportsExternalReceiver() {
		// Build.VERSION.SDK holds the API level as a string; above 7 means API 8 or later, where
		// the external-applications actions exist.
		return Integer.valueOf(Build.VERSION.SDK).intValue() > 7;
	}
}
