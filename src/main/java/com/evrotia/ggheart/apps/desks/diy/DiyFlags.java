package com.evrotia.ggheart.apps.desks.diy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.evrotia.core.frame.Disposable;

/**
 * The desktop's flags, the bundles that the workspace hands to its frame, and the watch on the
 * wallpaper: when it changes, the wallpaper's size is set again.
 */
public class DiyFlags implements Disposable {
	/** Set when an outside activity was started from the desktop. */
	public static boolean externalAppStarted = false;
	/** Set when the wallpaper was changed. */
	public static boolean wallpaperChanged = false;

	final Handler handler = new Handler();
	private final Activity context;
	private final WeakRefReceiver receiver;

	DiyFlags(Activity context) {
		this.context = context;
		receiver = new WeakRefReceiver(this);
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED),
				Context.RECEIVER_EXPORTED);
	}

	void refresh(boolean changed) {
		wallpaperChanged = changed;
		WallpaperSizeHelper.setWallpaperDimensions(context);
	}

	/** The point on the screen where a touch was let go. */
	public static Bundle createDropBundle(int x, int y) {
		Bundle bundle = new Bundle();
		bundle.putInt("x", x);
		bundle.putInt("y", y);
		return bundle;
	}

	/** The screens' count and the scroll's offset, as a share of 100 of the whole way. */
	public static Bundle createScrollBundle(int screenCount, int offset, int maxOffset) {
		Bundle bundle = new Bundle();
		bundle.putInt("total", screenCount);
		bundle.putInt("offset", maxOffset > 0 ? offset * 100 / maxOffset : 0);
		return bundle;
	}

	@Override
	public void dispose() {
		context.unregisterReceiver(receiver);
		handler.removeCallbacksAndMessages(null);
	}
}
