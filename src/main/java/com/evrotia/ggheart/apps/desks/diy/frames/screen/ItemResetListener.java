package com.evrotia.ggheart.apps.desks.diy.frames.screen;

/**
 * 项目重置监听器
 * 
 */
class ItemResetListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final ReorderAnimator item;

	ItemResetListener(ReorderAnimator item) {
		this.item = item;
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
		// After each repeat, later updates blend from zero translation and scale 1.
		item.startScaleX = 0;
		item.startScaleY = 0;
		item.startAlpha = 1;
	}
}
