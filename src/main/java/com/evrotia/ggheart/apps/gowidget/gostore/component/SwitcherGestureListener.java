/*
 * Gesture callbacks that turn taps and horizontal drags on a SimpleImageSwitcher into codes sent
 * to the switcher's listener. The switcher's shared enabled flag is set on every down event and
 * cleared by the first drag that passes the threshold, so one drag reports at most one swipe.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;

/**
 * 手势监听
 */
class SwitcherGestureListener implements GestureDetector.OnGestureListener {
	final SimpleImageSwitcher switcher;

	SwitcherGestureListener(SimpleImageSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		switcher.enabled = true;
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (switcher.listener != null) {
			switcher.listener.notifyListeners(3, 0, null, null);
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (switcher.listener != null) {
			// The threshold is 30 raw pixels when no context is available; otherwise it is 30dp
			// converted to pixels.
			float deltaX = 30;
			if(switcher.context != null) {
				deltaX = ImageUtils.dpToPx(switcher.context, 30);
			}
			// e1 is the down event: a leftward drag past the threshold sends code 2, and a
			// rightward one sends code 1.
			if (e1.getX() - e2.getX() > deltaX && switcher.enabled) {
				switcher.enabled = false;
				switcher.listener.notifyListeners(2, 0, null, null);
			} else if (e2.getX() - e1.getX() > deltaX && switcher.enabled) {
				switcher.enabled = false;
				switcher.listener.notifyListeners(1, 0, null, null);
			}
		}
		return true;
	}
}
