/*
 * View that hands its whole area to an AlphaAnimator on each draw, using the start and end alpha
 * from setAlphaRange; both are 0 until it is called.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.go.util.graphics.AlphaAnimator;

public class FadeView extends View 
{
    private AlphaAnimator animator;
    private int startAlpha;
    private int endAlpha;
    
    public FadeView(Context context) {
        super(context);
        initAnimator();
    }

    public FadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public FadeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimator();
    }

    public void initAnimator() {
        animator = new AlphaAnimator();
    }

    /**
     * animator is null afterwards, so onDraw needs initAnimator to run again before the next draw.
     */
    public void releaseAnimator() {
        animator.release();
        animator = null;
    }
    
    public void setAlphaRange(int startAlpha, int endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is rebuilt on each draw, so it follows the view's current size.
        Rect to = new Rect(0, 0, getWidth(), getHeight());
        animator.draw(canvas, to, startAlpha, endAlpha);
    }
}
