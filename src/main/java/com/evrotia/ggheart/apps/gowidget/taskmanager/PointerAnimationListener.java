package com.evrotia.ggheart.apps.gowidget.taskmanager;

import android.view.animation.Animation;

/**
 * When the pointer has swung back to the start, it swings out to its new angle.
 */
class PointerAnimationListener implements Animation.AnimationListener {
	final PointerView pointer;

	PointerAnimationListener(PointerView pointer) {
		this.pointer = pointer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		pointer.animateFromAngle(pointer.currentAngle);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
