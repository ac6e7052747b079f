package com.go.util.gesture;

/**
 * Told of a pinch by a TouchDetector: it names the target, configures the pinch at its start,
 * takes each new scale and hears when it ends.
 */
public interface GestureListener {
	Object resolveTarget(GestureEvent event);

	void onGestureBegin(Object target, GestureScale gesture);

	boolean onGestureScale(Object target, GestureScale gesture, GestureEvent event);

	void onGestureEnd(Object target, GestureEvent event);
}
