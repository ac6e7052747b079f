/*
 * Draws a captured bitmap as a movable drag sprite on a host view. Position comes from
 * DragOverlay's posX and posY, and size is the bitmap size times the current scale. moveTo
 * invalidates the union of the old and new bounds so both areas redraw. draw clips to the scaled
 * bounds, draws through the scale matrix with the plain or the color-filter paint at the overlay's
 * alpha, and calls advance while animState is 1.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.view.View;

/**
 * <br>
 * 类描述: 用于拖动的BitmapSprite
 * <br>
 * 功能详细描述:
 */
public class DragImageSprite extends DragOverlay {
	/** 宿主 */
	private View hostView;
	/** 截取的位图 */
	private Bitmap bitmap = null;
	private Paint paint;
	/** 如果显示这个图片是有滤镜效果就用这个paint */
	private Paint filterPaint;
	/** 此图是否需要滤镜效果 */
	private boolean hasColorFilter = false;
	/** 缩放矩阵 */
	private Matrix matrix;
	/** 横向缩放比例 */
	private float scaleX = 1;
	/** 纵向缩放比例 */
	private float scaleY = 1;
	/** 可见性 */
	private boolean visible = true;

	/**
	 * 构造函数
	 * 
	 * @param group
	 *            宿主容器
	 * @param bmp
	 *            DrawingCache
	 */
	public DragImageSprite(View group, Bitmap bmp) {
		hostView = group;
		bitmap = bmp;
		paint = new Paint();
		initMatrix();
	}

	public void resetAlpha() {
		// Sets the plain paint to full opacity; does nothing once releaseResources has cleared the
		// paint.
		if (paint != null) {
			paint.setAlpha(255);
		}
	}
	
	/**
	 * 创建缩放矩阵
	 */
	public void initMatrix() {
		matrix = new Matrix();
	}

	/**
	 * <br>
	 * 功能简述:销毁
	 * <br>
	 * 功能详细描述:
	 * <br>
	 * 注意:
	 */
	public void releaseResources() {
		// draw returns early afterwards because bitmap is null, but setScale and moveTo still use
		// matrix and hostView, so they need a sprite that has not been released.
		hostView = null;
		bitmap = null;
		filterPaint = null;
		paint = null;
		matrix = null;
	}

	public void setBitmap(Bitmap bmp) {
		bitmap = bmp;
	}

	@Override
	public void setColorFilter(int filterColor, PorterDuff.Mode mode) {
		// A color of 0 turns filtering off and keeps the filter paint for reuse; any other value
		// builds a PorterDuff filter on a paint created on first use.
		if (filterColor == 0) {
			hasColorFilter = false;
		} else {
			hasColorFilter = true;
			if (filterPaint == null) {
				filterPaint = new Paint();
			}
			filterPaint.setColorFilter(new PorterDuffColorFilter(filterColor, mode));
		}
	}

	/**
	 * 取得Left
	 * 
	 * @return x
	 */
	@Override
	public int getX() {
		return posX;
	}

	/**
	 * 取得top
	 * 
	 * @return y
	 */
	@Override
	public int getY() {
		return posY;
	}

	/**
	 * 取得Right
	 * 
	 * @return right
	 */
	@Override
	public int getRight() {
		return posX + getWidth();
	}

	/**
	 * 取得Bottom
	 * 
	 * @return bottom
	 */
	@Override
	public int getBottom() {
		return posY + getHeight();
	}

	/**
	 * 取得宽度
	 * 
	 * @return width
	 */
	@Override
	public int getWidth() {
		// A 100 px bitmap at scale 0.8 reports 80; with no bitmap the size is 0.
		return bitmap == null ? 0 : (int) (bitmap.getWidth() * scaleX);
	}

	/**
	 * 取得高度
	 * 
	 * @return height
	 */
	@Override
	public int getHeight() {
		return bitmap == null ? 0 : (int) (bitmap.getHeight() * scaleY);
	}

	@Override
	public void moveTo(int toX, int toY, int toRight, int toBottom) {
		int preLeft = posX;
		int preTop = posY;
		int preRight = preLeft + getWidth();
		int preBottom = preTop + getHeight();

		posX = toX;
		posY = toY;
		// Invalidates the union of the old and new rects: moving a 50x50 sprite from (10,10) to
		// (30,20) redraws (10,10)-(80,70). While hidden, only the position changes.
		if (visible) {
			// 重绘新旧位置合并后的区域
			if (toX < preLeft) {
				preLeft = toX;
			}
			if (toY < preTop) {
				preTop = toY;
			}
			if (toRight > preRight) {
				preRight = toRight;
			}
			if (toBottom > preBottom) {
				preBottom = toBottom;
			}
			hostView.invalidate(preLeft, preTop, preRight, preBottom);
		}
	}

	@Override
	public void setScale(float mx, float my) {
		scaleX = mx;
		scaleY = my;
		// The matrix scales the bitmap when it is drawn, while scaleX and scaleY drive the
		// reported width and height, so both are set together.
		matrix.setScale(mx, my);
	}

	@Override
	public void setVisible(boolean v) {
		visible = v;
	}
	
	@Override
	public boolean isVisible() {
		return visible;
	}

	/**
	 * 画布
	 * 
	 * @param canvas
	 *            画布
	 */
	public void draw(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled() || !visible) {
			return;
		}

		int save = canvas.save();
		// Clipping before translating keeps drawing inside the sprite's scaled bounds, with the
		// matrix starting at the sprite's top-left.
		canvas.clipRect(posX, posY, posX + getWidth(), posY + getHeight());
		canvas.translate(posX, posY);

		Paint tmpPaint = null;
		if (hasColorFilter) {
			tmpPaint = filterPaint;
		} else {
			tmpPaint = paint;
		}
		tmpPaint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, matrix, tmpPaint);
		canvas.restoreToCount(save);

		// On the first animated frame startTime is stamped and advance gets 0; later frames get
		// the milliseconds elapsed since then.
		if (animState == 1) {
			int second = 0;
			if (startTime == 0) {
				startTime = SystemClock.uptimeMillis();
			} else {
				second = (int) (SystemClock.uptimeMillis() - startTime);
			}
			advance(canvas, second);
		}
	}
}
