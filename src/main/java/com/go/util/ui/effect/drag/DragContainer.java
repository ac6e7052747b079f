package com.go.util.ui.effect.drag;

import android.graphics.Canvas;

/**
 * A paged grid whose pages and items can be drawn one by one while they are dragged or moved.
 */
public interface DragContainer {
	void drawPageView(Canvas canvas, int pageIndex);

	void drawPageItems(Canvas canvas, int pageIndex, int alpha);
}
