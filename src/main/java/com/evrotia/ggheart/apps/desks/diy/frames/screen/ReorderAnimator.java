/*
 * Builds and runs the nudge hint for one grid item that a reorder will move. The constructor turns
 * the move between two cells into a short offset against the direction of travel. start repeats a
 * reversing hint toward that offset, and animateToRest brings scale and translation back to rest.
 * Running instances are kept in the layout's reorderAnimators map, keyed by view, so a new start
 * for the same view cancels the old one first. ReorderUpdateListener applies each frame.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.go.util.ViewAnimHelper;

/**
 * 图标重新排列动画
 * 	重新排布 显示效果
 * 
 */
class ReorderAnimator {

	/** 后续事件 用于取消动画*/
	com.nineoldandroids.animation.Animator animator;
	
	final CellLayout layout;
	
	float startScaleY;
	float startScaleX;
	float targetScale;
	float dx;
	float dy;
	float startAlpha;
	View view;

	public ReorderAnimator(CellLayout layout, View child, int fromX, int fromY,
			int intoX, int intoY, int spanX, int spanY) {
		this.layout = layout;
		// cellToPoint writes into the shared layout.tempPoint, so each result is copied out before
		// the next call overwrites it.
		layout.cellToPoint(fromX, fromY, spanX, spanY, layout.tempPoint);
		int startX = layout.tempPoint[0];
		int startY = layout.tempPoint[1];
		layout.cellToPoint(intoX, intoY, spanX, spanY, layout.tempPoint);
		int endX = layout.tempPoint[0];
		int endY = layout.tempPoint[1];
		int offsetX = endX - startX;
		int offsetY = endY - startY;

		dx = dy = 0;
		// Any move except a zero offset on both axes gets a hint. Straight moves put the full
		// animDistance on one axis, and diagonal ones split it by angle. For example, offset (30,
		// 40) with animDistance 10 gives angle atan(4/3), so dx is -6 and dy is -8 after
		// truncation to int.
		if (offsetX != offsetY || offsetX != 0) {
			if (offsetY == 0) {
				dx = -Math.signum(offsetX) * layout.animDistance;
			} else if (offsetX == 0) {
				dy = -Math.signum(offsetY) * layout.animDistance;
			} else {
				double angle = Math.atan((float) offsetY / offsetX);
				dx = (int) (-Math.signum(offsetX) * Math.abs(Math.cos(angle) * layout.animDistance));
				dy = (int) (-Math.signum(offsetY) * Math.abs(Math.sin(angle) * layout.animDistance));
			}
		}

		// startScaleX and startScaleY receive the view's current translation and startAlpha its
		// current scale; the update listener blends from these. targetScale for a view 80 px wide
		// is 1 - 4/80 = 0.95.
		startScaleX = ViewAnimHelper.getTranslationX(child);
		startScaleY = ViewAnimHelper.getTranslationY(child);
		targetScale = 1.0f - 4.0f / child.getWidth();
		startAlpha = ViewAnimHelper.getScale(child);
		// The pivot sits at the measured centre, so scaling shrinks toward the middle of the view.
		ViewAnimHelper.setPivotX(child, child.getMeasuredWidth() * 0.5f);
		ViewAnimHelper.setPivotY(child, child.getMeasuredHeight() * 0.5f);
		this.view = child;
	}

	void start() {
		final float initDx = this.dx;
		final float initDy = this.dy;
		// An animation already registered for this view is cancelled and unregistered. If the new
		// move has no offset, the view goes back to rest instead of hinting.
		if (layout.reorderAnimators.containsKey(view)) {
			ReorderAnimator anim = (ReorderAnimator) layout.reorderAnimators
					.get(view);
			anim.cancel();
			layout.reorderAnimators.remove(view);
			if (initDx == 0 && initDy == 0) {
				animateToRest();
				return;
			}
		}
		// A non-zero offset starts an endless reversing (repeat mode 2, count -1) 300 ms animator
		// from 0 to 1, and registers this instance for the view.
		if (initDx != 0 || initDy != 0) {
			com.nineoldandroids.animation.ValueAnimator hintAnimator = com.nineoldandroids.animation.ValueAnimator
					.ofFloat(new float[] { 0f, 1f });
			animator = hintAnimator;
			hintAnimator.setRepeatMode(2);
			hintAnimator.setRepeatCount(-1);
			hintAnimator.setDuration(300L);
			// The start delay is a random whole number of milliseconds from 0 to 59.
			hintAnimator.setStartDelay((long) (int) (Math.random() * 60));
			hintAnimator.addUpdateListener(new ReorderUpdateListener(this));
			hintAnimator.addListener(new ItemResetListener(this));
			layout.reorderAnimators.put(view, this);
			hintAnimator.start();
		}
	}
	
	private void cancel() {
		if (animator != null) {
			animator.cancel();
		}
	}
	
	/**
	 * 设置最终效果
	 * 项目排布完毕效果
	 * 	1.缩放
	 * 	2.移动 
	 */
	final void animateToRest() {
		// Any running hint is cancelled first, so two animators never write the view's translation
		// and scale at once.
		if (animator != null) {
			animator.cancel();
		}
		com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
		animator = set;
		set.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1f }),
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1f }),
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationX", new float[] { 0f }),
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationY", new float[] { 0f }));
		// The 150 ms set decelerates all four properties to scale 1 and translation 0 together.
		set.setDuration(150L);
		set.setInterpolator(new DecelerateInterpolator(1.5f));
		set.addListener(new ItemSettleListener(this));
		set.start();
	}

}
