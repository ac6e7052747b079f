/*
 * Drives an ImageView as a gauge needle that rotates about a point on its drawable between -45 and
 * 45 degrees. setTargetAngle maps a value onto that range, rotateToAngle clamps it and picks an
 * animation, and currentAngle holds where the next animation starts. updatePivot must run once a
 * drawable is set, or rotations pivot at the view's top-left corner. Every animation fills after,
 * so the needle stays at its final angle.
 */
package com.evrotia.ggheart.apps.gowidget.taskmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class PointerView extends ImageView {
    private float pivotX = 0;
    private float pivotY = 0;
    private final float scale = 22.0F;
    private final int minAngle = -45;
    private int maxAngle = 45;

    float currentAngle = 0;

    public PointerView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    public PointerView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public void updatePivot() {
        Drawable d = getDrawable();
        if (d != null) {
            // Integer division, so a width of 41 gives 20; the vertical pivot is 0.7 of that same
            // width.
            pivotX = d.getIntrinsicWidth() / 2;
            pivotY = (float) (d.getIntrinsicWidth() * 0.7);
        }
    }

    public void setTargetAngle(float angle) {
        // Maps 0..100 onto -45..45: 50 gives 0, 100 gives 45.
        rotateToAngle((float) (angle * 0.9 - 45));
    }

    private void rotateToAngle(float degree) {
        // The cast truncates, so 45.5 is clamped to 45 while 44.9 passes unchanged.
        if ((int) Math.abs(degree) >= maxAngle) {
            if (degree > 0) {
                degree = maxAngle;
            } else {
                degree = -maxAngle;
            }
        }
        if ((int) degree == -45) {
            animateFromAngle(degree);
        } else {
            animateToAngle(degree);
        }
    }

    private void animateToAngle(float degree) {
        float diffAngle = Math.abs(minAngle - currentAngle);
        // Runs at three times the speed of animateFromAngle: a 90-degree swing takes 90*22/3 = 660
        // ms.
        int duration = (int) (diffAngle * scale) / 3;

        Animation anim = new RotateAnimation(currentAngle, minAngle, pivotX, pivotY);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        anim.setAnimationListener(new PointerAnimationListener(this));
        startAnimation(anim);
        currentAngle = degree;
    }

    final void animateFromAngle(float degree) {
        float diffAngle = Math.abs(degree - minAngle);
        int duration = (int) (diffAngle * scale);

        Animation anim = new RotateAnimation(minAngle, degree, pivotX, pivotY);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        startAnimation(anim);
        currentAngle = degree;
    }

    public int animateToStart() {
        float degree = minAngle;
        float diffAngle = Math.abs(degree - currentAngle);
        int duration = (int) (diffAngle * scale) / 3;

        Animation anim = new RotateAnimation(currentAngle, degree, pivotX, pivotY);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        startAnimation(anim);
        currentAngle = degree;
        return duration;

    }
    
    public boolean isAnimating(){
        // fillAfter keeps a finished animation attached, so once ended this is false because of
        // hasEnded, not because getAnimation is null.
        return getAnimation() != null && getAnimation().hasStarted() && !getAnimation().hasEnded();
    }
}
