/*
 * Adapts a GestureController to a GestureListener: an anonymous GestureTarget passes each target
 * call on to the listener, casting touch and transform objects to GestureEvent and GestureScale.
 * The casts hold only while every TouchInfo and TransformInfo passed in comes from the two
 * factories below.
 */
package com.go.util.gesture;

/**
 * A GestureController that tells a GestureListener of the pinch.
 */
public class TouchDetector extends GestureController {
	public TouchDetector(final GestureListener listener, boolean singleTouch) {
		super(new GestureTarget() {
			private Object current;

			public Object getObjectAt(TouchInfo touchInfo) {
				return listener.resolveTarget((GestureEvent) touchInfo);
			}

			public void selectObject(Object obj, TouchInfo touchInfo) {
				// The end is reported once, for the object held in current; a null selection with
				// nothing held sends nothing.
				if (obj == null && current != null) {
					listener.onGestureEnd(current, (GestureEvent) touchInfo);
				}
				current = obj;
			}

			public void getTransform(Object obj, TransformInfo transform) {
				listener.onGestureBegin(obj, (GestureScale) transform);
			}

			public boolean setTransform(Object obj, TransformInfo transform, TouchInfo touchInfo) {
				return listener.onGestureScale(obj, (GestureScale) transform, (GestureEvent) touchInfo);
			}
		}, singleTouch);
	}

	@Override
	protected TouchInfo newTouchInfo() {
		return new GestureEvent();
	}

	@Override
	protected TransformInfo newTransformInfo() {
		return new GestureScale();
	}
}
