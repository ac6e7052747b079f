package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.go.util.ViewAnimHelper;

/**
 * 图标排列完毕监听器
 * 
 */
class ItemSettleListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final ReorderAnimator item;

	ItemSettleListener(ReorderAnimator item) {
		this.item = item;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		// When the settle set ends, the view goes to ViewAnimHelper.reset.
		ViewAnimHelper.reset(item.view);
	}
}
