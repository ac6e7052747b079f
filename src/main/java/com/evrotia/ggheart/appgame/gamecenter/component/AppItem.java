/*
 * Holds one installed app for the game grid: its ApplicationInfo, label, launch intent and a
 * lazily loaded icon. create returns null for packages with no launch intent, so those apps are
 * dropped. Icons load off the UI thread through IconLoadTask on the "load_image" pool. iconTask
 * marks that a load has started, and recycle clears it so the next bind loads the icon again. bind
 * fills a row view and falls back to an empty label and the default icon.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.ThreadPoolManager;

import go.launcher.theme.KissMe.R;

class AppItem {
	

	ApplicationInfo appInfo;
	CharSequence label;
	Drawable icon;
	Intent launchIntent;
	Runnable iconTask;

	static AppItem create(PackageManager pm, ApplicationInfo appInfo) {
		AppItem item = new AppItem();
		item.appInfo = appInfo;
		// resolveLaunchIntent sets label before it checks the intent, so every item that is
		// returned has a label.
		if (!item.resolveLaunchIntent(pm)) {
			return null;
		}

		return item;
	}

	void loadIconAsync(PackageManager pm, Handler handler) {
		iconTask = new IconLoadTask(pm, this, handler);
		ThreadPoolManager.getInstance("load_image").execute(iconTask);
	}

	boolean resolveLaunchIntent(PackageManager pm) {
		label = pm.getApplicationLabel(appInfo);
		launchIntent = pm.getLaunchIntentForPackage(appInfo.packageName);
		if (launchIntent == null) {
			return false;
		}
		return true;
	}

	void loadIcon(PackageManager pm) {
		// An item without a launch intent never gets an icon, so bind shows the default icon for
		// it.
		if (launchIntent == null) {
			return;
		}

		icon = pm.getApplicationIcon(appInfo);
		if (icon == null) {
			Log.d("MyGame", "load " + appInfo.packageName + " icon failed");
			return;
		}
	}

	void recycle() {
		iconTask = null;
		icon = null;
	}

	boolean launch(PackageManager pm, Context ctx) {
		// The intent is looked up again at launch time, so a package removed since the scan logs a
		// message and returns false instead of starting.
		Intent intent = pm.getLaunchIntentForPackage(appInfo.packageName);
		if (intent == null) {
			Log.d("MyGame", "not found " + appInfo.packageName);
			return false;
		}
		ctx.startActivity(intent);
		return true;
	}

	static void bind(View v, AppItem item) {
		ImageView iv = (ImageView) v.findViewById(R.id.imageView1);
		TextView tv = (TextView) v.findViewById(R.id.textView1);

		// A null item is accepted, and its row shows an empty label.
		tv.setText(item != null ? item.label : "");
		if (item == null || item.icon == null) {
			iv.setImageResource(R.drawable.default_icon);
		} else {
			iv.setImageDrawable(item.icon);
		}
	}
}
