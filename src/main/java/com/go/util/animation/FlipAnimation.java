/*
 * Rotates a view about the vertical axis through its centre, between two angles, building a 3D
 * transform with a Camera on every frame. The view is also pushed along Z in proportion to how far
 * it is turned. initialize must run before frames are drawn, because it sets the pivot; until then
 * both pivots are zero.
 */
package com.go.util.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    float pivotX;
    float pivotY;
    float fromDegrees;
    float toDegrees;
    /**
     * Reused for every frame. The save and restore around its use stop transforms from piling up
     * across frames.
     */
    Camera camera;

    public FlipAnimation(final float fromDegrees, final float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        // The angle is interpolated linearly. The Z offset is pivotX times sin of the absolute
        // angle, since cos(a − π/2) = sin a. For example, at 90 degrees it is the full half-width,
        // at 45 degrees about 0.71 of it, and at 0 degrees nothing.
        final Matrix matrix = t.getMatrix();

        // 计算角位移
        float rotateDegrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        
        // 计算z轴位移，以中心点横坐标为幅度
        float translateZ = (float) Math.cos(Math.abs(Math.toRadians(rotateDegrees)) - Math.PI / 2) * pivotX;

        // 开始处理变换矩阵，变换前保存变换之前的矩阵
        camera.save();

        // 平移Z轴坐标
        camera.translate(0, 0, translateZ);

        // 绕Y轴旋转
        camera.rotateY(rotateDegrees);

        // matrix本身就在变换矩阵中，所以用camera对matrix的变换就很方便了，直接用camera的矩阵左乘matrix
        camera.getMatrix(matrix);

        // 恢复变换之前的矩阵
        camera.restore();

        // 变换完成后再移回中心点
        matrix.postTranslate(pivotX, pivotY);

        // 变换前先把中心点移到原点
        matrix.preTranslate(-pivotX, -pivotY);
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that this transform does not affect the animated view's bounds.
        return false;
    }

    @Override
    public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // 取动画平移开始点，这里取己身坐标移动的正中间
        pivotX = resolveSize(RELATIVE_TO_SELF, 0.5f, width, parentWidth);
        pivotY = resolveSize(RELATIVE_TO_SELF, 0.5f, height, parentHeight);
    }
}
