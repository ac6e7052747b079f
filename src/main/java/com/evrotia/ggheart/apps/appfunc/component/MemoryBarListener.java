/*
 * Animation callbacks that drive MemoryBar's memory animation. onEnterAt pushes each step's value
 * into the bar. onLeave either starts the rising leg from the current figure to savedUsed or, once
 * that leg has ended, restores the real reading, clears the animation and sends a MessageCenter
 * message.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;

class MemoryBarListener implements ElementListener {
	MemoryBarListener(MemoryBar memoryBar) {
        owner = memoryBar;
    }

    @Override
    public void onEnter(Animator animator) {
    }

    @Override
    public void onEnterAt(Animator animator, int index) {
        this.owner.dispose();
    }

    @Override
    public void onLeave(Animator animator) {
        if (this.owner.reverseMode) {
            this.owner.refreshMemory();
            this.owner.refresh();
            this.owner.memoryAnimation = null;
            this.owner.reverseMode = false;
            // Only the end of the rising leg sends this message.
            MessageCenter.getInstance().send(65L, 68, null);
            return;
        }
        this.owner.reverseMode = true;
        this.owner.dispose();
        this.owner.startAnimation(this.owner.usedMemory, this.owner.savedUsed);
    }

    final MemoryBar owner;
}
