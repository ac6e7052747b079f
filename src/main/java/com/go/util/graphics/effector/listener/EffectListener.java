package com.go.util.graphics.effector.listener;

import android.graphics.Canvas;

/**
 * A paged view that a screen transition effector draws: one whole page at a time.
 */
public interface EffectListener {
	void drawPageCached(Canvas canvas, int page);

	void drawPageCachedWithAlpha(Canvas canvas, int page, int alpha);

	void onEffectStart();
}
