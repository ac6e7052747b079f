/*
 * Posted by AnimationFrame for command 8021. It drops the shared animation listener, sends
 * GoLauncher command 201 with param 17000, then clears the second and fourth pages' views.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.animation;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class FinishFirstFourthRunnable implements Runnable {
	final AnimationFrame frame;

	FinishFirstFourthRunnable(AnimationFrame frame) {
		this.frame = frame;
	}

	public void run() {
		frame.transitionAnimation.setAnimationListener(null);
		GoLauncher.sendMessage(this, GoLauncher.ID, 201, 17000, null, null);
		// 清空引用
		frame.secondPage.setViews(null, null);
		frame.fourthPage.setViews(null, null);
	}
}
