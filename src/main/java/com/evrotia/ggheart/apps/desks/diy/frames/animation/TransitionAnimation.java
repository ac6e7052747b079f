package com.evrotia.ggheart.apps.desks.diy.frames.animation;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * The clock of a TransitionView's transition: each step hands its progress to the view, whose
 * renderer places the pages.
 */
public class TransitionAnimation extends Animation {
	private TransitionView view;

	public TransitionAnimation() {
		setInterpolator(new DecelerateInterpolator());
	}

	void attachTo(TransitionView view) {
		this.view = view;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		TransitionView target = view;
		if (target != null) {
			target.applyInterpolation(interpolatedTime);
			target.invalidate();
		}
	}
}
