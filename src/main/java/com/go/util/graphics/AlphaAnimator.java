package com.go.util.graphics;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

/**
 * A fade over a rectangle: each draw covers it with black (or a shader's image) at an alpha that
 * moves from the start value to the end value over 300 ms from the first draw after reset.
 */
public class AlphaAnimator {
	private static final int DURATION = 300;
	private final Paint paint = new Paint();
	private long startTime;

	public void reset() {
		startTime = 0;
	}

	public void release() {
		paint.setShader(null);
		startTime = 0;
	}

	private float fraction() {
		long now = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = now;
		}
		return Math.min(1f, (now - startTime) / (float) DURATION);
	}

	/** Covers the rectangle with black, its alpha going from startAlpha to endAlpha. */
	public void draw(Canvas canvas, Rect rect, int startAlpha, int endAlpha) {
		int alpha = (int) (startAlpha + (endAlpha - startAlpha) * fraction());
		paint.setShader(null);
		paint.setColor(0xff000000);
		paint.setAlpha(Math.max(0, Math.min(alpha, 255)));
		canvas.drawRect(rect, paint);
	}

	/** Draws the shader's image over the rectangle, fading in to the given opacity. */
	public void draw(Canvas canvas, Rect rect, int opacity, BitmapShader shader) {
		paint.setShader(shader);
		paint.setAlpha(Math.max(0, Math.min((int) (opacity * fraction()), 255)));
		canvas.drawRect(rect, paint);
		paint.setShader(null);
	}
}
