package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.View;

/**
 * 图标动画结束监听器
 * 
 */
class CellMoveListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final CellLayout cellLayout;
	final CellLayout.LayoutParams params;
	final View view;
	boolean cancelled = false;

	CellMoveListener(CellLayout layout, CellLayout.LayoutParams params,
			View view) {
		this.cellLayout = layout;
		this.params = params;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		// The params are re-enabled and the view relaid only if onAnimationCancel has not set cancelled; the
		// moveAnimators entry is removed either way.
		if (!cancelled) {
			params.isEnabled = true;
			view.requestLayout();
		}
		if (cellLayout.moveAnimators.containsKey(params)) {
			cellLayout.moveAnimators.remove(params);
		}
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
		cancelled = true;
	}
}
