package com.evrotia.ggheart.apps.desks.diy.frames.animation;

import android.graphics.Canvas;

/**
 * The plain transition: the second page slides in from the right over the first, which slides
 * out to the left (reversed when the view's order is reversed).
 */
public class DefaultTransitionRenderer implements TransitionRenderer {
	@Override
	public void interpolate(float t, TransitionView view) {
		int width = view.getWidth();
		int sign = view.reverseOrder ? -1 : 1;
		view.firstOffsetX = (int) (-sign * t * width);
		view.secondOffsetX = (int) (sign * (1 - t) * width);
		view.firstOffsetY = 0;
		view.secondOffsetY = 0;
	}

	@Override
	public void render(Canvas canvas, TransitionView view) {
		long time = view.getDrawingTime();
		if (view.reverseOrder) {
			view.drawSecondView(canvas, time);
			view.drawFirstView(canvas, time);
		} else {
			view.drawFirstView(canvas, time);
			view.drawSecondView(canvas, time);
		}
	}
}
