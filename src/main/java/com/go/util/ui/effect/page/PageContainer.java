package com.go.util.ui.effect.page;

import android.graphics.Canvas;

/**
 * A paged grid whose pages can be drawn one by one, with an overlay colour.
 */
public interface PageContainer {
	void drawPageView(Canvas canvas, int page);

	void drawPageOverlay(Canvas canvas, int page, int overlayColor);
}
