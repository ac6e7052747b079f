package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One row of the dock: its icons, laid out by the subclass. mIndex is the row's number.
 */
public abstract class AbsLineLayout extends ViewGroup {
	protected int mIndex;

	public AbsLineLayout(Context context) {
		super(context);
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	/** Drops any pressed or dragged state. */
	public void clearState() {
	}
}
