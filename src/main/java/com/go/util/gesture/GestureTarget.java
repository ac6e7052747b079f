package com.go.util.gesture;

/**
 * What a GestureController pinches: it finds the object under the touch, reports its transform
 * when the pinch starts and takes the new one as the fingers move.
 */
public interface GestureTarget {
	Object getObjectAt(TouchInfo touchInfo);

	/** obj is null when the pinch ends. */
	void selectObject(Object obj, TouchInfo touchInfo);

	void getTransform(Object obj, TransformInfo transform);

	boolean setTransform(Object obj, TransformInfo transform, TouchInfo touchInfo);
}
