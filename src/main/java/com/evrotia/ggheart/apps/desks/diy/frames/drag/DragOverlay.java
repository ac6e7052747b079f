/*
 * Abstract floating drag image that subclasses position through moveTo. It also runs two
 * animations on shared state. startToTarget glides from a start to an end position, and startFling
 * launches from the current position with a touch velocity. Both set animState to 1 and draw the
 * first frame; the subclass's draw then calls advance with the elapsed milliseconds. advance moves
 * the image, fades alpha, and at the end resets the state and posts launcher messages.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;

import com.go.util.device.ActivityUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import java.util.ArrayList;

/**
 * 相当于引入一个上层，会触发各自的功能，然后把矩形区域进行分发
 */
public abstract class DragOverlay {

	/**
	 * Passed with the final rectangle to the launcher when a target animation ends.
	 */
	private View sourceView; // drag子项对应的cellview
	/**
	 * Value 7 selects message 1090 at the end of the animation; any other value selects 1094.
	 */
	private int targetType;
	private static final float DENSITY = ActivityUtils.density;
	
	/**
	 * 位置
	 */
	protected int posX = 0;
	protected int posY = 0;
	/**
	 * 动画开始时间
	 */
	protected long startTime = 0;
	/**
	 * 动画状态
	 */
	protected int animState = 0;

	/**
	 * 动画的起止位置
	 */
	protected int[] startPos;
	protected int[] endPos;

	/**
	 * 速度,加速度
	 */
	protected float[] velocity;
	protected float[] accel;

	/**
	 * True during a target animation: alpha fades in, and ending posts placement messages instead
	 * of 6024.
	 */
	protected boolean toTarget = false;
	protected int alpha = 255;
	/**
	 * Length in milliseconds; also the cut-off after which advance resets.
	 */
	private long animDuration = 350;

	public abstract int getX();

	public abstract int getY();

	public abstract int getRight();

	public abstract int getBottom();

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract void setScale(float scaleX, float scaleY);

	public abstract void moveTo(int left, int top, int right, int bottom);

	public abstract void setColorFilter(int color, PorterDuff.Mode mode);

	public abstract void setVisible(boolean visible);

	public abstract boolean isVisible();

	/**
	 * @param startPos
	 *            动画起始位置
	 * @param endPos
	 *            动画终止位置
	 * @param duration
	 *            -1代表使用默认350毫秒
	 * @param sourceView
	 *            drag子项对应的view
	 * @param targetType
	 *            目标类型
	 */
	public void startToTarget(
			int[] startPos, int[] endPos, long duration, View sourceView, int targetType) {
		this.sourceView = sourceView;
		toTarget = true;
		this.startPos = startPos;
		this.endPos = endPos;
		this.targetType = targetType;
		if (duration == -1) {
			duration = 350;
		}
		animDuration = duration;
		if (accel == null) {
			accel = new float[2];
		}
		if (velocity == null) {
			velocity = new float[2];
		}

		// a = 2(d+0.1)/T² and v = aT, so s(t) = vt - at²/2 reaches d at t = T with zero speed.
		// Example: d=100, T=350 gives a≈0.00163 and v≈0.572, so s(350)≈100.1.
		float accelX = (this.endPos[0] - this.startPos[0] + 0.1f) * 2f / (duration * duration);
		float accelY = (this.endPos[1] - this.startPos[1] + 0.1f) * 2f / (duration * duration);
		float vX = accelX * duration;
		float vY = accelY * duration;
		accel[0] = accelX;
		accel[1] = accelY;
		velocity[0] = vX;
		velocity[1] = vY;

		animState = 1;
		/*
		 * Do the first frame here, otherwise it could look odd
		 */
		moveTo(this.startPos[0], this.startPos[1], this.startPos[0] + getWidth(), this.startPos[1]
				+ getHeight());
	}

	public void startFling(float[] fv, long duration) {
		startPos = new int[] {
				getX(), getY()
		};
		if (duration == -1) {
			duration = 350;
		}
		animDuration = duration;
		if (accel == null) {
			accel = new float[2];
		}
		if (velocity == null) {
			velocity = new float[2];
		}
		// Converts the touch velocity by dividing by density. accel = v/T makes the speed reach
		// zero at T, so the travel is vT/2. Example: density 2, yv=-3 gives v≈-1.49 and about
		// 261px upward over 350ms.
		velocity[0] = fv[0] / (DENSITY + 0.01f);
		velocity[1] = fv[1] / (DENSITY + 0.01f);
		accel[0] = velocity[0] / duration;
		accel[1] = velocity[1] / duration;

		animState = 1;

		moveTo(startPos[0], startPos[1], startPos[0] + getWidth(), startPos[1] + getHeight());
	}

	public void advance(Canvas canvas, long time) {
		float elapsed = time;
		// A target animation fades in from 0 to 255 and a fling fades out from 255 to 0.
		int fadeOut = toTarget ? 0 : 1;
		alpha = computeAlpha(Math.min(1.0f, elapsed / animDuration), fadeOut);

		// 匀减速运动: s = v * t - a * t * t / 2
		float offsetX = accel[0] * elapsed * elapsed / 2;
		int leftPos = (int) (startPos[0] + velocity[0] * elapsed - offsetX);
		float offsetY = accel[1] * elapsed * elapsed / 2;
		int topPos = (int) (elapsed * velocity[1] + startPos[1] - offsetY);
		moveTo(leftPos, topPos, leftPos + getWidth(), topPos + getHeight());

		// The animation ends early once the image is fully past the top, left or right edge of the
		// screen.
		boolean done = (topPos + getHeight() <= 0) || (leftPos >= ActivityUtils.screenWidth)
				|| (leftPos + getWidth() <= 0);

		// reset
		if (time >= animDuration || done) {
			startTime = 0;
			animState = 0;
			if (toTarget) {
				toTarget = false;
				GoLauncher.sendMessage(this, GoLauncher.ID, 201, 9000, null, null);
				// 定位加入一个矩形
				Rect r = new Rect(getX(), getY(), getRight(), getBottom());
				ArrayList<Rect> list = new ArrayList<Rect>();
				list.add(r);
				if (targetType == 7) {
					GoLauncher.sendMessage(this, 1000, 1090, targetType, sourceView, list);
				} else {
					GoLauncher.sendMessage(this, 1000, 1094, -1, sourceView, list);
				}
			} else {
				// A fling end posts 6024 and leaves toTarget unchanged.
				GoLauncher.sendMessage(this, 9000, 6024, -1, null, null);
			}
		}
	}

	// Helpful mappings from interpolated values to specific components
	private int computeAlpha(float interpolation, int fadeOut) {
		int endAlpha = 255;
		int startAlpha = 0;
		float tt = 1f - interpolation;
		if (fadeOut != 0) {
			startAlpha = 255;
			endAlpha = 0;
		}
		// Cubic ease-out on progress p: 1-(1-p)³. Example: fading out at p=0.5 gives 255-0.875·255
		// = 31.
		return (int) ((endAlpha - startAlpha) * (1f - tt * tt * tt) + startAlpha);
	}
}
