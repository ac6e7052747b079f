package com.go.util.display.effect.floating;

import android.graphics.Canvas;

/**
 * A view whose pages a {@link FloatHandler} draws while they scroll: it draws one page at the
 * canvas' origin and is told when the scroll ends or the page changes.
 */
public interface FloatTextView {
	void drawPage(Canvas canvas, int page);

	void drawOverlay(Canvas canvas, int page, int offset);

	void onScrollEnd();

	void clearStaleFocus();

	void onPageChanged(int page);
}
