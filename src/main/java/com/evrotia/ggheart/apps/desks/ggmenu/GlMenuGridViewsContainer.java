package com.evrotia.ggheart.apps.desks.ggmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the menu pages and shows one of them at a time.
 */
public class GlMenuGridViewsContainer extends FrameLayout {

	private GGMenuGridView[] mPages;
	private int mSelectedIndex;

	public GlMenuGridViewsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectedIndex(int index) {
		mSelectedIndex = index;
		showSelected();
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public void setPages(GGMenuGridView[] pages) {
		removeAllViews();
		mPages = pages;
		for (int i = 0; i < pages.length; i++) {
			addView(pages[i]);
		}
		showSelected();
	}

	public GGMenuGridView[] getPages() {
		return mPages;
	}

	/**
	 * An index past the last page shows the first one.
	 */
	private void showSelected() {
		if (mPages == null) {
			return;
		}
		int shown = mSelectedIndex < mPages.length ? mSelectedIndex : 0;
		for (int i = 0; i < mPages.length; i++) {
			mPages[i].setVisibility(i == shown ? View.VISIBLE : View.GONE);
		}
	}
}
