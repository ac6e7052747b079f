/*
 * ViewGroup that draws up to two views it holds without adding them as children, each shifted by
 * its own offset, in an order set by reverseOrder. Layout resizes only held views that are
 * themselves BinaryViews. Drawing can optionally swallow NullPointerExceptions from a child.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.go.util.hardware.NetworkUtils;

public class BinaryView extends ViewGroup {
    View firstView;
    View secondView;
    /**
     * Package-visible offsets that setViews resets to zero; each is applied as a canvas
     * translation around its view's draw.
     */
    int firstOffsetX;
    int firstOffsetY;
    int secondOffsetX;
    int secondOffsetY;
    boolean reverseOrder;

    private boolean useSafeDraw = false;

    public BinaryView(Context context) {
        super(context);
        // The safe-draw choice is fixed once, at construction.
        useSafeDraw = NetworkUtils.isSafeDrawSupported();
    }

    public void setViews(View first, View second) {
        firstView = first;
        firstOffsetX = 0;
        firstOffsetY = 0;
        secondView = second;
        secondOffsetX = 0;
        secondOffsetY = 0;
    }
    
    public void setReverseOrder(boolean reverseOrder) {
        this.reverseOrder = reverseOrder;
    }
    
    public void drawFirstView(Canvas canvas, long dt) {
        // The first view is also skipped when its resources or display metrics are null.
        if (firstView != null && firstView.getResources() != null && firstView.getResources().getDisplayMetrics() != null) {
            canvas.translate(firstOffsetX, firstOffsetY);
            drawChildSafely(canvas, firstView, dt);
            canvas.translate(-firstOffsetX, -firstOffsetY);
        }
    }
    
    public void drawSecondView(Canvas canvas, long dt) {
        if (secondView != null) {
            canvas.translate(secondOffsetX, secondOffsetY);
            drawChildSafely(canvas, secondView, dt);
            canvas.translate(-secondOffsetX, -secondOffsetY);
        }
    }

    protected void dispatchDraw(Canvas canvas) {
        long dt = getDrawingTime();
        // The view drawn last ends up on top, so reverseOrder puts the first view above the
        // second.
        if (reverseOrder) {
            drawSecondView(canvas, dt);
            drawFirstView(canvas, dt);
        } else {
            drawFirstView(canvas, dt);
            drawSecondView(canvas, dt);
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Held BinaryViews are stretched to this view's size at its own origin: bounds
        // (10,20)-(490,820) give them (0,0)-(480,800). Other views keep their current layout.
        if (firstView != null && firstView instanceof BinaryView) {
            firstView.layout(0, 0, r - l, b - t);
        }
        
        if (secondView != null && secondView instanceof BinaryView) {
            secondView.layout(0, 0, r - l, b - t);
        }
    }
    
    private void drawChildSafely(Canvas canvas, View child, long drawingTime) {
        // With safe draw on, a NullPointerException abandons that child's draw for this pass;
        // otherwise the exception propagates.
        if (useSafeDraw) {
            try {
                drawChild(canvas, child, drawingTime);
            } catch (NullPointerException ne) {
            }
        } else {
            drawChild(canvas, child, drawingTime);
        }
    }
}
