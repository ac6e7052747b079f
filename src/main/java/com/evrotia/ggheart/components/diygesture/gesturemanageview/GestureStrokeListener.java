package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.gesture.GestureOverlayView;
import android.view.MotionEvent;

/**
 * Follows the strokes drawn on an overlay of the given stroke width.
 */
public class GestureStrokeListener implements GestureOverlayView.OnGestureListener {

	protected final float strokeWidth;
	/** True from the first touch of a gesture until it ends or is cancelled. */
	boolean gestureStarted;

	public GestureStrokeListener(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	@Override
	public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
		gestureStarted = true;
	}

	@Override
	public void onGesture(GestureOverlayView overlay, MotionEvent event) {
	}

	@Override
	public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
		gestureStarted = false;
	}

	@Override
	public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
		gestureStarted = false;
	}
}
