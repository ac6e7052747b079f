/*
 * BinaryView that plays a TransitionAnimation on itself and hands drawing to a TransitionRenderer.
 * startTransition sets the duration and starts the animation, and applyInterpolation forwards an
 * interpolated time to the renderer. onAnimationStart turns on the drawing caches of the held
 * views, and onAnimationEnd turns them off. The animation stays attached to this view while in use
 * and is detached and dropped when it ends.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class TransitionView extends BinaryView {
    TransitionAnimation animation;
    TransitionRenderer renderer;
    
    /**
     * Used when startTransition gets a negative duration: -1 becomes 500 ms, while zero is kept as
     * it is.
     */
    private final int defaultDuration = 500;
    
    public TransitionView(Context context) {
        super(context);
        renderer = new DefaultTransitionRenderer();
    }
    
    public void setTransitionAnimation(TransitionAnimation animation) {
        this.animation = animation;
        if (animation != null) {
            animation.attachTo(this);
            super.setAnimation(animation);
        }
    }
    
    /**
     * setTransitionAnimation only schedules the animation through setAnimation, but this method
     * starts it at once.
     */
    public void startTransitionAnimation(TransitionAnimation animation) {
        this.animation = animation;
        if (animation != null) {
            animation.attachTo(this);
            super.startAnimation(animation);
        }
    }
    
    public void startTransition(int duration) {
        if ((duration < 0)) {
            duration = defaultDuration;
        }
        TransitionAnimation anim;
        // onAnimationEnd clears this field, so a later call with no new animation set creates a
        // fresh TransitionAnimation.
        if (this.animation != null) {
            anim = this.animation;
        } else {
            anim = new TransitionAnimation();
        }
        anim.setDuration(duration);
        startTransitionAnimation(anim);
    }
    
    protected void onAnimationStart() {
        if (firstView != null) {
            firstView.setDrawingCacheEnabled(true);
        }
        
        if (secondView != null) {
            secondView.setDrawingCacheEnabled(true);
        }
        
        super.onAnimationStart();
    }
    
    protected void onAnimationEnd() {
        if (animation != null) {
            animation.attachTo(null);
            animation = null;
        }
        
        if (firstView != null) {
            firstView.setDrawingCacheEnabled(false);
            firstView.clearAnimation();
        }
        
        if (secondView != null) {
            secondView.setDrawingCacheEnabled(false);
            secondView.clearAnimation();
        }
        super.onAnimationEnd();
    }
    
    public void setRenderer(TransitionRenderer renderer) {
        this.renderer = renderer;
    }
    
    void applyInterpolation(float interpolatedTime) {
        if (renderer != null) {
            renderer.interpolate(interpolatedTime, this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The constructor installs DefaultTransitionRenderer, so BinaryView's ordered drawing runs
        // only after setRenderer(null).
        if (renderer != null) {
            renderer.render(canvas, this);
        } else {
            super.dispatchDraw(canvas);
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
