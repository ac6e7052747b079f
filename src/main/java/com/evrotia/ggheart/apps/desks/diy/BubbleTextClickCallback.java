/*
 * Callback interface that receives the BubbleTextView an icon click came from.
 */
package com.evrotia.ggheart.apps.desks.diy;

import com.evrotia.ggheart.components.BubbleTextView;

public interface BubbleTextClickCallback {
	/**
	 * 点击图标后的回调
	 * @param view      回调的View
	 */
	void onBubbleTextClick(BubbleTextView view);
}
