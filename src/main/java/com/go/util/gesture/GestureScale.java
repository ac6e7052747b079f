package com.go.util.gesture;

/**
 * A pinch's transform as a TouchDetector's listener sees it; the listener configures which parts
 * the pinch may change.
 */
public class GestureScale extends TransformInfo {
	public void configure(float x, float y, boolean updateScale, float scale, boolean updateScaleXY,
			float scaleX, float scaleY, boolean updateAngle, float angle) {
		set(x, y, updateScale, scale, updateScaleXY, scaleX, scaleY, updateAngle, angle);
	}
}
