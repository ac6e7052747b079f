package com.evrotia.ggheart.apps.desks.diy.frames.animation;

import android.graphics.Canvas;

/**
 * Draws a TransitionView's two pages during a transition: interpolate places them for the
 * animation's progress (0 to 1), render draws them.
 */
public interface TransitionRenderer {
	void interpolate(float interpolatedTime, TransitionView view);

	void render(Canvas canvas, TransitionView view);
}
