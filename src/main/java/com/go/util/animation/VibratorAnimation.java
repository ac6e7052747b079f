/*
 * A view animation inflated from XML. It brings a view forward along Z while its horizontal offset
 * shrinks to zero, and adds a vertical jitter that changes every frame during part of the run. The
 * Z depth, the horizontal shift and the jitter window all depend on the threshold and amplitude
 * fields. The jitter state lives in bounceOffset and bouncingDown and carries over from frame to
 * frame.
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
 * 震动动画
 * 
 * 
 */
public class VibratorAnimation extends Animation {

  private int pivotX;

  private int pivotY;

  private Camera camera = new Camera();

  private float amplitude;

  /**
   * Starts at -30, so the first jitter step yields 0. initialize does not reset it, so its value
   * carries into later runs.
   */
  private int bounceOffset = -30;

  private float threshold;

  private boolean bouncingDown = true;

  /**
   * The xml load this class.
   * 
   * @param context the context.
   * @param attrs the attributes save the information of this animation.
   */
  public VibratorAnimation(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
    // pivotX is set to the full width and serves as the scale of the horizontal shift, not as a
    // rotation centre.
    super.initialize(width, height, parentWidth, parentHeight);

    // 水平位移以自身宽度为基准
    this.pivotX = width;
    // 从中间开始振动
    this.pivotY = height / 2;

    // 匀速效果
    setInterpolator(new LinearInterpolator());
  }

  @Override
  protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
    final Matrix matrix = transformation.getMatrix();
    camera.save();

    float rotateBackTime = 1.0f - interpolatedTime;

    // The Z factor is 1 while 1 − t is above threshold, and r + r² after that. For example, with
    // threshold 0.5 and t 0.8, r = 0.2 gives 0.24, so Z is 0.24 × 800 = 192.
    rotateBackTime =
        (rotateBackTime > this.threshold) ? 1.0f : rotateBackTime + rotateBackTime * rotateBackTime;

    camera.translate(0, 0, rotateBackTime * 800.0f);

    camera.getMatrix(matrix);
    // Shifts the view up by half its height before the camera matrix applies; the postTranslate
    // below adds that half-height back.
    matrix.preTranslate(0, -pivotY);

    // On each frame while t is below threshold, the offset advances one step through 0, 30, 0,
    // -30, 0, 30 and so on, so the jitter rate follows the frame rate.
    if (interpolatedTime < this.threshold) {
      if (bounceOffset > 0) {
        bounceOffset = 0;
        bouncingDown = false;

      } else if (bounceOffset < 0) {
        bounceOffset = 0;
        bouncingDown = true;

      } else {
        if (bouncingDown) {
          bounceOffset = 30;
        } else {
          bounceOffset = -30;
        }
      }
      // The horizontal shift is width × amplitude × (1 − t), which reaches zero at the end.
      matrix.postTranslate(pivotX * amplitude * (1 - interpolatedTime),
          pivotY + bounceOffset);
    } else {
      matrix.postTranslate(pivotX * amplitude * (1 - interpolatedTime), pivotY);
    }
    camera.restore();
  }

}
