/*
 * Draws a horizontal or vertical progress bar from a background drawable and a progress drawable.
 * setBounds computes the inner rectangle, which is the widget size less offsetX, offsetY,
 * dirtyFlag and revision. It also computes the progress rectangle from currentProgress /
 * maxProgress. onDraw only paints those cached rectangles, so progress, maximum or orientation
 * changes appear only after setBounds runs again.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.go.util.graphics.DrawUtils;
import com.evrotia.core.mars.Widget;

/**
 * 进度条组件
 */
public class ProgressBarComponent extends Widget {
	protected Activity activity;
	// 背景图
	protected Drawable backgroundDrawable;
	// 进度图
	protected Drawable progressDrawable;
	protected Paint drawPaint;

	/**
	 * Area the background fills, rebuilt on each setBounds.
	 */
	protected Rect innerBounds;
	/**
	 * Area the progress drawable fills. In vertical mode this area is laid out unrotated and
	 * turned in onDraw.
	 */
	protected Rect progressBounds;

	// 最大进度
	protected long maxProgress;
	// 当前进度
	protected long currentProgress;
	// 进度条水平(0)或者竖直(1)Orientation
	protected int orientation;
	// 当前进度的长度
	protected int progressLength;

	public ProgressBarComponent(Activity activity, int x, int y, int w,
			int h, int haveMultipticon) {
		super(x, y, w, h, haveMultipticon);
		this.activity = activity;

		// 初始化paint
		drawPaint = new Paint();
		drawPaint.setAntiAlias(true);

		innerBounds = new Rect();
		progressBounds = new Rect();
	}

	public ProgressBarComponent(Activity activity, int x, int y, int w,
			int h, int haveMultipticon, int orientation, int maxProgress,
			int currentProgress) {
		this(activity, x, y, w, h, haveMultipticon);
		this.orientation = orientation;
		this.maxProgress = maxProgress;
		this.currentProgress = currentProgress;
	}

	@Override
	protected boolean onTick() {
		return false;
	}

	@Override
	public void setBounds(int l, int t, int r, int b) {
		// updateBounds stores the new bounds first, so width and height below refer to the new
		// size.
		updateBounds(l, t, r, b);
		innerBounds
				.set(offsetX, dirtyFlag, width - offsetY, height - revision);
		// 设置当前进度
		if (orientation == 0) {
			// The right edge grows in proportion to progress. Example: inner span 200 from left 0
			// with progress 30 of 100 gives rix = 0 + 200 * 0.3 = 60.
			int rix;
			// 利用rix来控制右边点
			rix = innerBounds.left
					+ ((int) ((innerBounds.right - innerBounds.left) * 1f
							* currentProgress / maxProgress));
			progressBounds.left = innerBounds.left;
			progressBounds.top = innerBounds.top;
			progressBounds.right = rix;
			progressBounds.bottom = innerBounds.bottom;
		} else {
			// Builds a rectangle progressLength wide and as tall as the inner width, centred so
			// that a -90 degree turn about its centre makes it rise from the inner bottom.
			// Example: inner box 20 wide and spanning y 0 to 100 at 40 percent gives length 40 and
			// top 100 - 20 - 10 = 70. The centre y is then 80, and after rotation the bar covers y
			// 60 to 100.
			progressLength = (int) ((innerBounds.bottom - innerBounds.top) * 1f
					* currentProgress / maxProgress);
			progressBounds.left = (int) (innerBounds.centerX() - progressLength / 2f);
			progressBounds.top = (int) (innerBounds.bottom - progressLength / 2f - innerBounds
					.width()
					/ 2f);
			progressBounds.right = progressBounds.left + progressLength;
			progressBounds.bottom = progressBounds.top + innerBounds.width();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (backgroundDrawable != null) {
			DrawUtils.drawDrawable(canvas, backgroundDrawable, 1, innerBounds.left, innerBounds.top,
					innerBounds.right, innerBounds.bottom, drawPaint);
		}
		if (progressDrawable != null) {
			if (orientation == 0) {
				DrawUtils.drawDrawable(canvas, progressDrawable, 1, progressBounds.left,
						progressBounds.top, progressBounds.right, progressBounds.bottom,
						drawPaint);
			} else {
				// save and restore keep the rotation from affecting later drawing on the shared
				// canvas.
				canvas.save();
				canvas.rotate(-90, progressBounds.centerX(), progressBounds
						.centerY());
				DrawUtils.drawDrawable(canvas, progressDrawable, 1, progressBounds.left,
						progressBounds.top, progressBounds.right, progressBounds.bottom,
						drawPaint);
				canvas.restore();
			}
		}
	}

	/**
	 * The draw branch switches immediately, but progressBounds keeps the old orientation's shape
	 * until setBounds is called again.
	 */
	public void setOrientation(int type) {
		orientation = type;
	}

}
