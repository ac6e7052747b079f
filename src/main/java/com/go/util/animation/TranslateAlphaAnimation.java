package com.go.util.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view across (from x to x, in pixels) while it fades (from alpha to alpha).
 */
public class TranslateAlphaAnimation extends Animation {
	private final float fromX;
	private final float toX;
	private final float fromAlpha;
	private final float toAlpha;

	public TranslateAlphaAnimation(float fromX, float toX, float fromAlpha, float toAlpha) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		transformation.getMatrix().setTranslate(fromX + (toX - fromX) * t, 0);
		transformation.setAlpha(fromAlpha + (toAlpha - fromAlpha) * t);
	}
}
