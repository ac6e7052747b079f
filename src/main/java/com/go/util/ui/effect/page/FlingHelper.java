package com.go.util.ui.effect.page;

import com.go.util.scroll.PageScroller;

/**
 * Holds the scroller of a paged grid for its flings, until released.
 */
public class FlingHelper {
	private PageScroller scroller;

	public FlingHelper(PageScroller scroller) {
		this.scroller = scroller;
	}

	public void release() {
		if (scroller != null) {
			scroller.abortAnimation();
		}
		scroller = null;
	}
}
