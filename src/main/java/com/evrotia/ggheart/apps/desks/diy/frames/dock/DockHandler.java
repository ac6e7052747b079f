/*
 * Runs the dock frame's deferred work on the thread that created it, reading and writing the
 * frame's package-visible fields. Message 0 reloads the dock and restores a row, 2 shows the
 * dirty-data alert, and 5 scales a view in.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.dock;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockDataManager;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.AppFeatureFlags;

import go.launcher.theme.KissMe.R;

class DockHandler extends Handler {
	final DiyDockFrame owner;

	DockHandler(DiyDockFrame o) {
		owner = o;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// Cleared first so the frame skips ready-gated commands while the reload runs, then
			// set again at the end.
			owner.ready = false;
			DataManager.getInstance().getDefaultDockItems()
					.removeShortcut(owner.getDockInfo().dockConfig);
			owner.reloadDock();
			// arg1 is the row to restore; anything outside 0..rows-1 falls back to 0. For example,
			// arg1 3 with 2 rows shows row 0.
			int target = msg.arg1 >= 0 && msg.arg1 < owner.dockView
					.getLineContainer().getChildCount() ? msg.arg1
					: 0;
			owner.dockView.getLineContainer().showLine(target);
			owner.dockView.refreshNotifications();
			owner.dockView.invalidate();
			// With the dock feature off, the launcher is sent the same message 202 that ends a
			// hide.
			if (!AppFeatureFlags.sDockEnabled) {
				GoLauncher
						.sendMessage(this, GoLauncher.ID, 202, 6000, null, null);
			}
			owner.ready = true;
		}
			break;

		case 2: {
			TextView tv = new TextView(owner.activity);
			tv.setText(owner.activity.getResources().getString(
					R.string.found_dock_dirty_data)
					+ DockDataManager.DIRTY_DATA_SUFFIX);
			new AlertDialog.Builder(owner.activity).setTitle(
					owner.activity.getResources().getString(
							R.string.found_dock_dirty_data_title))
					.setCancelable(true).setIcon(null)
					.setPositiveButton("OK", null).setView(tv).create()
					.show();
			break;
		}
		case 5:
			// Any exception, such as obj not being a View, ends the case without animating.
			try {
				View v = (View) msg.obj;
				// Grows the view from nothing to full size around its centre in 300 ms; for
				// example, the pivot is (50, 30) for a 100x60 view. animState 5 makes
				// onAnimationEnd only clear the dock view's animation.
				ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
						v.getWidth() / 2, v.getHeight() / 2);
				animation.setDuration(300);
				animation.setAnimationListener(owner);
				owner.animState = 5;
				v.startAnimation(animation);
			} catch (Exception e) {

			}
			break;
		}
	}
}
