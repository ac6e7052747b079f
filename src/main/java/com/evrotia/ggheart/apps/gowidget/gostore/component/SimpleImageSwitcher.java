/*
 * Takes every touch away from its children and feeds it to a GestureDetector whose listener is
 * built around this switcher, so swipes on any child are seen as gestures of the switcher.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;

import com.evrotia.ggheart.apps.gowidget.gostore.views.ListenerList;

/**
 * Image switcher whose touch events are handled by a gesture detector.
*/
public class SimpleImageSwitcher extends ImageSwitcher {

	ListenerList		listener			= null;
	Context				context				= null;
	private GestureDetector	gestureDetector		= null;
	Boolean				enabled				= true;
	private final int	swipeThreshold		= 30;

	public SimpleImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initGestureDetector();
	}

	private void initGestureDetector() {
		gestureDetector = new GestureDetector(new SwitcherGestureListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.onInterceptTouchEvent(ev);
		// Always intercepting means children never get touches, and the whole gesture goes to
		// onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector != null) {
			// The detector's answer for the down event decides whether the rest of the gesture is
			// delivered here.
			return gestureDetector.onTouchEvent(event);
		}
		return false;
	}
}
