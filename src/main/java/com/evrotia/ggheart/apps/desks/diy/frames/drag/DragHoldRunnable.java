/*
 * Fires the hold step: run after the frame's delay, it sends EVENT_HOLD with holdIndex in arg1 to
 * the frame's DragDropHandler, which acts on targetIndex instead.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.os.Message;

class DragHoldRunnable implements Runnable {
    final PreviewDragFrame frame;

    public DragHoldRunnable (PreviewDragFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run () {
        Message msg = Message.obtain();
        msg.what = PreviewDragFrame.EVENT_HOLD;
        msg.arg1 = frame.holdIndex;
        frame.dropHandler.sendMessage(msg);
    }
}
