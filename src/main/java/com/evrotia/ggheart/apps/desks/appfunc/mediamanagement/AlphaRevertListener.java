/*
 * Fades an audio item's content out during an animation, then detaches the item from its owner
 * view when the animation leaves.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;

/**
 * 透明度渐隐监听器
 *
 */
class AlphaRevertListener implements ElementListener {

	final MusicSelectView owner;
	
	final AudioItemView audioItem;
	
	AlphaRevertListener(MusicSelectView owner, AudioItemView audioItem) {
		this.owner = owner;
		this.audioItem = audioItem;
	}
	
	@Override
	public void onEnter(Animator animator) {
		audioItem.setContentAlpha(255);
	}

	@Override
	public void onEnterAt(Animator animator, int transtionProgress) {
		// Mirrors the fade-in: progress 40 gives round(255 - 102.0) = 153, and 100 reaches 0.
		int alpha = Math.round(255.0F - transtionProgress * 255 / 100.0F);
		audioItem.setContentAlpha(alpha);
	}

	@Override
	public void onLeave(Animator animator) {
		// Alpha drops to 0 before removal, so the item is fully transparent when it is detached.
		audioItem.setContentAlpha(0);
		//释放组件
		owner.removeComponent(audioItem);
	}

}
