/*
 * Applies each frame of the reorder hint. As the animated value goes from 0 to 1, translation and
 * scale blend from their starting values toward the ReorderAnimator's offset and target scale.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.go.util.ViewAnimHelper;

/**
 * 图片排列动画效果监听器
 * 
 */
class ReorderUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final ReorderAnimator item;

	ReorderUpdateListener(ReorderAnimator item) {
		this.item = item;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
		float value = ((Float) animation.getAnimatedValue()).floatValue();		
		// With startScaleX 0 and dx -6, a value of 0.5 places the view at -3.
		float newX = item.startScaleX * (1 - value) + item.dx * value;
		float newY = item.startScaleY * (1 - value) + item.dy * value;
		ViewAnimHelper.setTranslationX(item.view, newX);
		ViewAnimHelper.setTranslationY(item.view, newY);		
		float newScale = item.targetScale * value;
		// Scale at value v is startAlpha*(1-v) + targetScale*v; start 1, target 0.95 and v 0.5
		// give 0.975.
		float newAlpha = item.startAlpha * (1 - value) + newScale;
		ViewAnimHelper.setScaleX(item.view, newAlpha);
		ViewAnimHelper.setScaleY(item.view, newAlpha);
	}
}
