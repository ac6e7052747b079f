/*
 * Posted by AnimationFrame for command 8022. It drops the shared animation listener, sends
 * GoLauncher command 201 with param 17000, then clears the fourth and second pages' views.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.animation;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class FinishFourthFirstRunnable implements Runnable {
	final AnimationFrame frame;

	FinishFourthFirstRunnable(AnimationFrame frame) {
		this.frame = frame;
	}

	public void run() {
		frame.transitionAnimation.setAnimationListener(null);
		GoLauncher.sendMessage(this, GoLauncher.ID, 201, 17000, null, null);
		// 清空引用
		frame.fourthPage.setViews(null, null);
		frame.secondPage.setViews(null, null);
	}
}
