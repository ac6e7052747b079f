package com.go.util.scroll;

import android.content.Context;

/**
 * A TouchScroller that comes to rest on whole pages of the viewport's size.
 */
public class PagingTouchScroller extends TouchScroller {
	public PagingTouchScroller(Context context, TouchScrollHost host) {
		super(context, host);
		paging = true;
	}

	@Override
	protected void startFling(int position, int velocity) {
		int page = Math.max(contentSize, 1);
		int target = Math.round(position / (float) page) + Integer.signum(velocity);
		target = Math.max(0, Math.min(target * page, scrollRange));
		startAnimation(position, target - position, 300);
		flingMode = 2;
	}
}
