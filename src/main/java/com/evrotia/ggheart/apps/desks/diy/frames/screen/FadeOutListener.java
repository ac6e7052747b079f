package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.animation.Animation;

/**
 * When the search bar's show animation ends, the search is handed on to its listener.
 */
class FadeOutListener implements Animation.AnimationListener {
	final Search search;

	FadeOutListener(Search search) {
		this.search = search;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		search.post(new RecycleTask(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
