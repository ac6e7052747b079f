/*
 * Counts a shown drag tip: an EVENT_DRAG_TIP message, sent 2000 ms after a frame is built, makes
 * the frame raise its stored tip count.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.os.Handler;
import android.os.Message;

class DragTipHandler extends Handler {
    final static int EVENT_DRAG_TIP = 3;
    final PreviewDragFrame frame;
    DragTipHandler(PreviewDragFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case EVENT_DRAG_TIP:
            frame.incrementDragTipCount();
            break;
        default:
            break;
        }
    }

}
