/*
 * Tracks a pressed or normal touch state on a CellLayout to draw touch feedback, and fires
 * handleTap when a press ends in place. It never consumes the event, so the layout's other touch
 * handling still runs.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.MotionEvent;
import android.view.View;

/*
 * 实现触摸状态可视化反馈
 */
class CellLayoutTouchListener implements android.view.View.OnTouchListener {
    final CellLayout layout;

    CellLayoutTouchListener(CellLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        float velocityX = motionevent.getX();
        float velocityY = motionevent.getY();

        // A touch counts as inside only within the padded area scaled by layout.scale; for
        // example, width 480, right padding 10 and scale 1 put any x above 470 outside.
        if(velocityX < 0 || velocityX > (layout.getWidth() - CellLayout.getRightPadding()) * layout.scale ||
                velocityY < CellLayout.getTopPadding() * layout.scale || velocityY > (layout.getHeight() - CellLayout.getBottomPadding()) * layout.scale){
           layout.touchInside = false;
        }else{
            layout.touchInside =true;
            switch(motionevent.getAction()){
                    case 0: // ACTION_DOWN
                        if(layout.touchState != layout.statePressed){
                            layout.touchState = layout.statePressed;
                            layout.invalidate();
                        }
                        // A press only marks the state and redraws; the tap check below is
                        // skipped.
                        return false;

                    case 1: // ACTION_UP
                        break;

                    case 2: // ACTION_MOVE
                    case 3: // ACTION_CANCEL
                        if(layout.touchState != layout.stateNormal){
                            layout.touchState = layout.stateNormal;
                            layout.invalidate();
                        }
                        break;
                    default:
                        return false;
            }
            // This is reached only after up, move or cancel, and move and cancel have already
            // reset the state, so only an up that directly follows a down calls handleTap.
            if(layout.touchState == layout.statePressed){
                layout.touchState = layout.stateNormal;
                layout.handleTap();
            }
        }
        return false;
    }
}
