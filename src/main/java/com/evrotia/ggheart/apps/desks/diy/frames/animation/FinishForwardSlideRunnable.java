/*
 * Posted by AnimationFrame for command 8004. It drops the shared animation listener, sends
 * GoLauncher command 201 with param 17000, then clears the views of the first and second pages,
 * which must already be built.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.animation;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class FinishForwardSlideRunnable implements Runnable {
    final AnimationFrame frame;

    FinishForwardSlideRunnable(AnimationFrame frame) {
        this.frame = frame;
    }

    public void run() {
        frame.transitionAnimation.setAnimationListener(null);
        GoLauncher.sendMessage(this, GoLauncher.ID, 201, 17000, null, null);
    	// 清空引用
    	frame.firstPage.setViews(null, null);
    	frame.secondPage.setViews(null, null);
    }
}
