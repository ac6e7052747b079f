/*
 * Runnable that adds a view to a workspace screen at the cell position and span stored in the
 * view's ItemInfo tag.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.util.Log;
import android.view.View;

import com.evrotia.ggheart.data.info.ItemInfo;

class ViewAddRunnable implements Runnable {
	final ScreenFrame owner;
	final View view;
	final int index;

	ViewAddRunnable(final ScreenFrame owner,
			final View view, final int index) {
		this.owner = owner;
		this.view = view;
		this.index = index;
	}

	public void run() {
		ItemInfo info = (ItemInfo) this.view
				.getTag();
		try {
			// Views without a tag are not added.
			if (info != null) {
				this.owner.workspace.addItemToScreen(this.view, this.index,
						info.mCellX, info.mCellY,
						info.mSpanX, info.mSpanY, false);
			}
		} catch (IllegalStateException e) {
			// An IllegalStateException from the add is logged and swallowed, so run returns
			// normally.
			e.printStackTrace();
			Log.e("illegalstateException","IllegalStateException add in screen");
		}
	}
}
