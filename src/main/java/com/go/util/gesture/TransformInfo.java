/*
 * Holds the transform a GestureTarget reports and receives: set stores every field at once, and
 * the update flags say which parts a pinch may change.
 */
package com.go.util.gesture;

/**
 * Position, scale and angle of an object being pinched, and which of them the pinch may change.
 */
public class TransformInfo {
	float x;
	float y;
	boolean updateScale;
	float scale = 1.0f;
	boolean updateScaleXY;
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	boolean updateAngle;
	float angle;

	public void set(float x, float y, boolean updateScale, float scale, boolean updateScaleXY,
			float scaleX, float scaleY, boolean updateAngle, float angle) {
		this.x = x;
		this.y = y;
		this.updateScale = updateScale;
		// A zero scale is stored as 1, and scaleX and scaleY below get the same treatment.
		this.scale = scale == 0 ? 1.0f : scale;
		this.updateScaleXY = updateScaleXY;
		this.scaleX = scaleX == 0 ? 1.0f : scaleX;
		this.scaleY = scaleY == 0 ? 1.0f : scaleY;
		this.updateAngle = updateAngle;
		this.angle = angle;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getScale() {
		// Without updateScale the scale reads as 1 whatever was stored; scale 2 with updateScale
		// false gives 1.
		return updateScale ? scale : 1.0f;
	}

	public float getAngle() {
		return angle;
	}
}
