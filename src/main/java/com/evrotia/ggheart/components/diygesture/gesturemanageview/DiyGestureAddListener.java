/*
 * Hides the add screen's note layout as soon as a new stroke begins, then sets the inherited
 * gestureStarted flag so the stroke-tracking state from GestureStrokeListener knows a gesture is
 * in progress.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.gesture.GestureOverlayView;
import android.view.MotionEvent;
import android.view.View;

/**
 * <br>类描述: 添加手势事件监听器
 */
public class DiyGestureAddListener extends GestureStrokeListener {
    final DiyGestureAddActivity activity;

    public DiyGestureAddListener(DiyGestureAddActivity activity, float strokeWidth) {
        super(strokeWidth);
        this.activity = activity;
    }

    @Override
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
        // remove note
        if (activity.noteLayout.getVisibility() == View.VISIBLE) {
            activity.noteLayout.setVisibility(View.GONE);
        }
        gestureStarted = true;
    }

}
