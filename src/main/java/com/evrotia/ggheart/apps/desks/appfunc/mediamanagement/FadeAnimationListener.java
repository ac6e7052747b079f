/*
 * Drives a view's icon alpha along a straight line between a start and an end value as an
 * animation advances. Each callback is then forwarded to an optional next listener, so that
 * listener runs after the alpha has been applied.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;

/**
 * @描述: 透明度动画侦听器，并转发给下一个侦听器
 */
class FadeAnimationListener implements ElementListener {
	final MediaItemView item;
	final int endAlpha;
	final int startAlpha;
	final ElementListener listener;

	FadeAnimationListener(MediaItemView item, ElementListener next, int endAlpha, int startAlpha) {
		this.item = item;
		this.listener = next;
		this.endAlpha = endAlpha;
		this.startAlpha = startAlpha;
	}

	@Override
	public void onEnter(Animator animation) {
		if (listener != null) {
			listener.onEnter(animation);
		}
	}

	@Override
	public void onEnterAt(Animator animation, int percent) {
		// This is a linear interpolation: with startAlpha 255, endAlpha 0 and percent 40, range is
		// -255 and alpha is 255 - 102 = 153.
		float range = 1.0f * (endAlpha - startAlpha);
		int alpha = (int) (startAlpha + range * percent / 100);
		item.setIconAlpha(alpha);

		if (listener != null) {
			listener.onEnterAt(animation, percent);
		}
	}

	@Override
	public void onLeave(Animator animator) {
		// Snaps to the exact end value so the final alpha does not depend on the last percent
		// reported.
		item.setIconAlpha(endAlpha);

		if (listener != null) {
			listener.onLeave(animator);
		}
	}
}
