package com.go.util.scroll;

import android.graphics.Canvas;

/**
 * Drawing at the ends of a TouchScroller's range (for example a waterfall of the items).
 */
public interface EdgeEffect {
	boolean onDraw(Canvas canvas);

	void onSizeChanged(int length, int viewport, int mode);

	void onAttach(TouchScroller scroller, TouchScrollHost host);

	void onDetach();
}
