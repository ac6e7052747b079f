/*
 * WebView that treats a mostly horizontal drag as a swipe. It records the position on ACTION_DOWN
 * and, on ACTION_UP, compares the horizontal distance with the system's scaled minimum fling
 * velocity. If a swipe listener is set, it receives the signed horizontal distance. The event
 * still goes to the WebView's own touch handling.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

public class QaWebView extends WebView {
	private float downX = 0;
	private float upX = 0;
	private float downY = 0;
	private float upY = 0;
	private int minFlingVelocity;
	private SelectionCallback swipeListener;

	public QaWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
	}

	public QaWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = event.getX();
			upY = event.getY();
			// These "velocities" are pixel distances from down to up, not rates. For example, down
			// at x 100 and up at x 20 gives -80, which counts as a swipe when 80 exceeds the
			// threshold and the vertical distance is under 80.
			int velocityX = (int) (upX - downX);
			int velocityY = (int) (upY - downY);
			if (minFlingVelocity < Math.abs(velocityX)
					&& Math.abs(velocityX) > Math.abs(velocityY)) {
				if (swipeListener != null) {
					swipeListener.onSelected(velocityX);
					return super.onTouchEvent(event);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}

		return super.onTouchEvent(event);
	}
}
