package com.go.util.gesture;

import android.view.MotionEvent;

/**
 * Turns two-finger touches into a pinch on a GestureTarget: the scale is the one the object had
 * when the second finger came down, times how far the fingers have spread since.
 */
public class GestureController {
	private final GestureTarget target;
	private final boolean singleTouch;
	private final TouchInfo touch;
	private final TransformInfo transform;
	private Object selected;
	private float startSpan;
	private float startScale;

	public GestureController(GestureTarget target, boolean singleTouch) {
		this.target = target;
		this.singleTouch = singleTouch;
		touch = newTouchInfo();
		transform = newTransformInfo();
	}

	protected TouchInfo newTouchInfo() {
		return new TouchInfo();
	}

	protected TransformInfo newTransformInfo() {
		return new TransformInfo();
	}

	/** Returns true while a pinch is under way, so that the event is taken. */
	public boolean onTouchEvent(MotionEvent event) {
		touch.set(event);
		switch (touch.action) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if (touch.pointerCount == 2 && touch.span > 0) {
					begin();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (selected != null && touch.pointerCount > 1 && startSpan > 0) {
					float scale = startScale * touch.span / startSpan;
					transform.set(touch.x, touch.y, true, scale, false, 1, 1, false, 0);
					target.setTransform(selected, transform, touch);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (selected != null) {
					end();
					return true;
				}
				break;
			default:
				break;
		}
		return selected != null;
	}

	private void begin() {
		Object obj = target.getObjectAt(touch);
		if (obj == null) {
			return;
		}
		selected = obj;
		target.selectObject(obj, touch);
		transform.set(0, 0, false, 1, false, 1, 1, false, 0);
		target.getTransform(obj, transform);
		startScale = transform.scale;
		startSpan = touch.span;
	}

	private void end() {
		selected = null;
		target.selectObject(null, touch);
	}

	public boolean isSingleTouch() {
		return singleTouch;
	}
}
