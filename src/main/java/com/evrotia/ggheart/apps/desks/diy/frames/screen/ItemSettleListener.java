package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.go.util.ViewAnimHelper;

/**
 * 图标排列完毕监听器
 * 
 */
class ItemSettleListener extends com.nineoldandroids.a.c {

	final ReorderAnimator item;

	ItemSettleListener(ReorderAnimator item) {
		this.item = item;
	}

	@Override
	public void a(com.nineoldandroids.a.a_2 animation) {
		// When the settle set calls a, the view goes to ViewAnimHelper.resetAnimation.
		ViewAnimHelper.resetAnimation(item.view);
	}
}
