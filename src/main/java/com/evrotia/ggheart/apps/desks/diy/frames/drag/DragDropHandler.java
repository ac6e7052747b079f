/*
 * Runs the hold step of a preview drag: when the delayed EVENT_HOLD arrives, it resolves the
 * target cell index through a bundle, has the frame apply its pending action, restores the drag
 * and sends follow-up launcher messages. It reads the frame's package-private fields directly, so
 * it acts on whatever targetIndex and dragState hold when the message runs.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.diy.FullScreenController;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class DragDropHandler extends Handler {
    final PreviewDragFrame frame;
    DragDropHandler(PreviewDragFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case PreviewDragFrame.EVENT_HOLD:
            if (frame.mDragController == null || frame.mDragController.createView() == null) {
                return;
            }
            // The frame's targetIndex is used here; msg.arg1 is never read.
            Bundle dropcell = new Bundle();
            dropcell.putInt("absolute_index", frame.targetIndex);
 
            GoLauncher.sendMessage(this, 3000,
                    5012,
                    -1, dropcell, null);
            // Read back from the same bundle, so an index rewritten by the receiver of message
            // 5012 wins; left untouched, it stays targetIndex.
            int index = dropcell
                    .getInt("absolute_index");
            
            frame.applyPendingAction(index);
            
            GoLauncher.sendMessage(this, 3000,
                    5013, 
                    index,
                    null, null);            

            // Read before restoreDrag, so the branch below follows the drag state from before the
            // restore.
            boolean restored = frame.mDragController.isDragging();
            frame.mDragController.restoreDrag(frame.mDragView);
            frame.mDragController.setCanDrop(false);

            if (restored) {
                GoLauncher.sendMessage(this, 9000, 
                        6022,
                        -1, null, null);
            } else {
            	if(!FullScreenController.isFullScreenEnabled()){
	            	GoLauncher.sendMessage(this, GoLauncher.ID,  
	            			 1040,  
	     				     -2,
	     				     true,
	     				     null);
            	}
                GoLauncher.sendMessage(this, 9000,
                			    9014,
                			    -1, null, null);
                GoLauncher.sendMessage(this, 1000,
                			    2084, -1, null, null);
            }
            
            GoLauncher.sendMessage(this, 1000,
                    1087,
                    index, null, null);
                        
            break;
        default:
            break;
        }
    }

}
