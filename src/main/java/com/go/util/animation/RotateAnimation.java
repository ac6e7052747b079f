/*
 * A view animation inflated from XML. It turns a view about the vertical axis through its centre
 * while moving it along Z, with both parts interpolated linearly. Two flags choose, separately for
 * Z and for rotation, whether each part runs forward from its enter start or backward toward its
 * exit start across its range.
 */
package com.go.util.animation;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 旋转动画的角位移是在Y轴上面，而不是常规在Z轴的位移旋转动画
 */
public class RotateAnimation extends Animation {
    private int pivotX;

    private int pivotY;

    private float zEnterOffset;

    private float zExitOffset;

    private float zRange;

    /**
     * When true, Z runs from zEnterOffset to zEnterOffset + zRange. When false, Z runs from
     * zExitOffset + zRange down to zExitOffset.
     */
    private boolean zEntering;

    private float rotateEnterStart;

    private float rotateExitStart;

    private float rotateRange;

    /**
     * Same rule as zEntering, applied to the Y rotation. For example, with a start of 0 and
     * rotateRange 90, entering turns 0 to 90, and exiting turns from rotateExitStart + 90 back to
     * rotateExitStart.
     */
    private boolean rotateEntering;

    /**
     * 直接使用的是android.graphics.Camera中的camera。
     */
    private Camera camera = new Camera();

    public RotateAnimation(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
        // super.initialize runs first. The linear interpolator set below replaces any interpolator
        // from the XML attributes each time the animation is initialised.
        super.initialize(width, height, parentWidth, parentHeight);

        // 这里取的是正中间
        pivotX = width / 2;
        // Integer halves round down, so a width of 101 gives a pivotX of 50.
        pivotY = height / 2;

        // 匀速
        setInterpolator(new LinearInterpolator());
    }

    /**
     * 计算旋转角位移量，Y周旋转；
     */
    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {

        final Matrix matrix = transformation.getMatrix();

        float rotate;

        camera.save();
        if (zEntering) {
            camera.translate(0, 0, zEnterOffset + zRange * interpolatedTime);
        } else {
            camera.translate(0, 0, zExitOffset + zRange * (1.0f - interpolatedTime));
        }
        if (rotateEntering) {
            rotate = rotateEnterStart + rotateRange * interpolatedTime;
            camera.rotateY(rotate);

        } else {
            rotate = rotateExitStart + rotateRange * (1.0f - interpolatedTime);
            camera.rotateY(rotate);
        }

        camera.getMatrix(matrix);
        // Moves the centre to the origin before the camera transform and back afterwards, so the
        // turn happens about the view's centre.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        // restore comes after getMatrix, so the copied matrix keeps this frame's transform while
        // the camera returns to its saved state for the next frame.
        camera.restore();
    }
}
