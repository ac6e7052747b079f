/*
 * Fades an audio item's content in during an animation: alpha starts at 0 on enter, follows the
 * transition progress, and is set to fully opaque when the animation leaves.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;

/**
 * 透明度渐现监听器
 * 
 * 
 */
class AlphaFadeInListener implements ElementListener {

	final MusicSelectView owner;

	final AudioItemView audioItem;

	AlphaFadeInListener(MusicSelectView owner, AudioItemView audioItem) {
		this.owner = owner;
		this.audioItem = audioItem;
	}

	@Override
	public void onEnter(Animator animator) {
		audioItem.setContentAlpha(0);
	}

	@Override
	public void onEnterAt(Animator animator, int transtionProgress) {
		// Progress is a percentage, so 50 gives round(12750 / 100.0) = round(127.5) = 128.
		int alpha = Math.round(transtionProgress * 255 / 100.0F);
		audioItem.setContentAlpha(alpha);
	}

	@Override
	public void onLeave(Animator animator) {
		audioItem.setContentAlpha(255);
	}

}
