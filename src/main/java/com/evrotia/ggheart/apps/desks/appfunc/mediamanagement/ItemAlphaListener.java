/*
 * Fades a thumbnail in by raising the item's bitmap paint alpha from 0 to 255 as the animation
 * runs. Only the paint used for the thumbnail bitmap changes, not the icon alpha.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;

/**
 * @描述: 缩略图淡入时更新画笔透明度
 */
class ItemAlphaListener implements ElementListener {
	final MediaItemView item;

	ItemAlphaListener(MediaItemView item) {
		this.item = item;
	}

	/*
	 * @see
	 * com.evrotia.core.mars.ElementListener#onEnter(com.evrotia.core.mars.Animator
	 * )
	 */

	@Override
	public void onEnter(Animator animation) {
		item.bitmapPaint.setAlpha(0);
	}

	/*
	 * @see
	 * com.evrotia.core.mars.ElementListener#onEnterAt(com.evrotia.core.mars.Animator
	 * , int)
	 */

	@Override
	public void onEnterAt(Animator animation, int percent) {
		int range = 255;
		// Percent maps linearly onto 0..255; for example, 50 percent gives 127.5, truncated to
		// 127.
		int alpha = (int) (range * (float) percent / 100);
		item.bitmapPaint.setAlpha(alpha);
	}

	/*
	 * @see
	 * com.evrotia.core.mars.ElementListener#onLeave(com.evrotia.core.mars.Animator
	 * )
	 */

	@Override
	public void onLeave(Animator animation) {
		item.bitmapPaint.setAlpha(255);
	}
}
