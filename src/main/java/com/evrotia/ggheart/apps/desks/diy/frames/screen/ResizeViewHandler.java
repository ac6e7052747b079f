/*
 * A view that draws a resizable crop rectangle over an image and lets the user drag its edges.
 * cropBounds is held in image units, and matrix maps it to view pixels through getMappedRect; each
 * invalidate stores that mapping in drawingBounds for draw. setup must run first, because it sets
 * the matrix and bounds and loads the handle drawables that draw requires. On a touch, ACTION_DOWN
 * records the touched region, ACTION_MOVE sends deltas to applyDrag and then resizeBy, which
 * clamps and notifies boundsListener, and ACTION_UP notifies animatedBoundsListener.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;

import go.launcher.theme.KissMe.R;

/**
 * 调整裁剪视图控制
 * 
 */
class ResizeViewHandler extends View {

	// 触摸区域标志
	private static final int GROW_NONE = 1;
	/**
	 * Bit flags OR-ed onto GROW_NONE, so a touch near the left and top edges gives 1|2|8 = 11, and
	 * only a value of exactly 1 means no edge was hit.
	 */
	private static final int GROW_LEFT_EDGE = 2;
	private static final int GROW_RIGHT_EDGE = 4;
	private static final int GROW_TOP_EDGE = 8;
	private static final int GROW_BOTTOM_EDGE = 16;
	private static final int MOVE = 32;

	boolean hidden;
	boolean focused;
	/**
	 * Set by resizeBy: true when the right or bottom side moved, false when the left or top side
	 * moved; it is passed to animatedBoundsListener when the drag ends.
	 */
	private boolean resized;
	private ModifyMode mode = ModifyMode.None;
	/**
	 * The region found on ACTION_DOWN, reused for every ACTION_MOVE of the same gesture.
	 */
	private int touchMode;
	/**
	 * Maps cropBounds into view pixels; when it is null, getMappedRect uses the crop coordinates
	 * unchanged.
	 */
	Matrix matrix;
	// 矩形区域
	Rect drawingBounds = new Rect();
	// 容器大小
	private RectF containerBounds = new RectF();
	// 裁剪区域
	RectF cropBounds = new RectF();
	private float aspectRatio;
	private boolean keepAspectRatio = false;
	private final Paint highlightPaint = new Paint();
	private final Paint overlayPaint = new Paint();
	private final Paint strokePaint = new Paint();
	/**
	 * Minimum crop size in cropBounds units; resizeBy rejects any change on an axis that would
	 * fall below it.
	 */
	private float minWidth = 25;
	private float minHeight = 25;
	/**
	 * Previous touch position, so each ACTION_MOVE passes only the movement since the last event.
	 */
	private float lastX;
	private float lastY;
	// 选择大小的监听
	private BoundsListener boundsListener = null;
	// 选择改变量的监听
	private AnimatedBoundsListener animatedBoundsListener = null;
	/**
	 * Both must load before draw paints anything.
	 */
	private Drawable cropWidthDrawable;
	private Drawable cropHeightDrawable;
	// 是否可高亮
	private boolean highlightEnabled = false;

	public ResizeViewHandler(Context context) {
		super(context);
	}

	/**
	 * 加载截图需要的资源
	 */
	private void loadCropDrawables() {
		Resources resources = getResources();
		try {
			cropWidthDrawable = resources.getDrawable(R.drawable.camera_crop_width);
			cropHeightDrawable = resources.getDrawable(R.drawable.camera_crop_height);
		} catch (OutOfMemoryError oom) {
			NativeHeapMonitor.releaseMemory();
		}
	}

	@Override
	public boolean hasFocus() {
		return focused;
	}

	@Override
	public void draw(Canvas canvas) {
		if (hidden) {
			return;
		}
		if (cropWidthDrawable == null || cropHeightDrawable == null) {
			return;
		}

		final int count = canvas.save();
		Path path = new Path();
		Rect r = new Rect();
		getDrawingRect(r);

		path.addRect(new RectF(drawingBounds), Path.Direction.CW);
		strokePaint.setColor(0xFFFF8A00);

		// With the DIFFERENCE clip, the overlay darkens only the area outside the crop; without
		// clipEnabled it covers the whole view, crop included.
		if (NetworkUtils.clipEnabled) {
			canvas.clipPath(path, Region.Op.DIFFERENCE);
		}
		canvas.drawRect(r, overlayPaint);

		canvas.restoreToCount(count);

		int hcount = canvas.save();
		if (highlightEnabled) {
			canvas.clipRect(drawingBounds);
			canvas.drawRect(drawingBounds, highlightPaint);
		}
		canvas.restoreToCount(hcount);

		canvas.drawPath(path, strokePaint);

		final int left = drawingBounds.left;
		final int right = drawingBounds.right;
		final int top = drawingBounds.top;
		final int bottom = drawingBounds.bottom;
		// Half sizes centre each handle on its edge, e.g. left 100 with a 40-wide drawable gives
		// bounds 80 to 120.
		final int drwWidthW = cropWidthDrawable.getIntrinsicWidth() / 2;
		final int drwHeightW = cropWidthDrawable.getIntrinsicHeight() / 2;
		final int drwHeightH = cropHeightDrawable.getIntrinsicHeight() / 2;
		final int drwWidthH = cropHeightDrawable.getIntrinsicWidth() / 2;
		final int horizontalCenter = drawingBounds.left + (drawingBounds.right - drawingBounds.left) / 2;
		final int verticalCenter = drawingBounds.top + (drawingBounds.bottom - drawingBounds.top) / 2;

		cropWidthDrawable.setBounds(left - drwWidthW, verticalCenter - drwHeightW, left + drwWidthW, verticalCenter + drwHeightW);
		cropWidthDrawable.draw(canvas);
		cropWidthDrawable.setBounds(right - drwWidthW, verticalCenter - drwHeightW, right + drwWidthW, verticalCenter + drwHeightW);
		cropWidthDrawable.draw(canvas);

		cropHeightDrawable.setBounds(horizontalCenter - drwWidthH, top - drwHeightH, horizontalCenter + drwWidthH, top + drwHeightH);
		cropHeightDrawable.draw(canvas);
		cropHeightDrawable.setBounds(horizontalCenter - drwWidthH, bottom - drwHeightH, horizontalCenter + drwWidthH, bottom + drwHeightH);
		cropHeightDrawable.draw(canvas);
	}

	// 设置变化模式
	public void setMode(ModifyMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			invalidate();
		}
	}

	/**
	 * A point within 20 px of an edge, and inside the rectangle grown by 20 px, selects that edge.
	 * E.g. for rect (100,50,300,250), the point (105,55) gives left+top, while (200,150) hits no
	 * edge but lies inside, so MOVE.
	 */
	public int getTouchRegion(float touchX, float touchY) {
		final float edge = 20.0f;
		int result = GROW_NONE;
		Rect r = getMappedRect();

		boolean verticalCheck = (touchY >= (r.top - edge) && touchY < (r.bottom + edge));
		boolean horizontalCheck = (touchX >= (r.left - edge) && touchX < (r.right + edge));

		if ((Math.abs(r.left - touchX) < edge) && verticalCheck) {
			result |= GROW_LEFT_EDGE;
		}

		if ((Math.abs(r.right - touchX) < edge) && verticalCheck) {
			result |= GROW_RIGHT_EDGE;
		}

		if ((Math.abs(r.top - touchY) < edge) && horizontalCheck) {
			result |= GROW_TOP_EDGE;
		}

		if ((Math.abs(r.bottom - touchY) < edge) && horizontalCheck) {
			result |= GROW_BOTTOM_EDGE;
		}

		if (result == GROW_NONE && r.contains((int) touchX, (int) touchY)) {
			result = MOVE;
		}

		return result;
	}

	/**
	 * The screen offset is scaled into crop units: a crop 400 wide shown 200 wide turns offsetX 10
	 * into xDiff 20. Only the first matching edge applies, in the order left, right, top, bottom,
	 * so a corner drag changes one axis.
	 */
	void applyDrag(int edge, float offsetX, float offsetY) {
		Rect frame = getMappedRect();

		if (edge != GROW_NONE && edge != MOVE) {
			if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
				offsetX = 0;
			}
			if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
				offsetY = 0;
			}

			float xDiff = (cropBounds.width() / frame.width() * offsetX);
			float yDiff = (cropBounds.height() / frame.height() * offsetY);

			if ((edge & GROW_LEFT_EDGE) == GROW_LEFT_EDGE) {
				// The sign is flipped because resizeBy subtracts dx on the top-left side, so a
				// leftward drag (negative xDiff) moves the left edge left.
				resizeBy(-1 * xDiff, 0, true);
			} else if ((edge & GROW_RIGHT_EDGE) == GROW_RIGHT_EDGE) {
				resizeBy(1 * xDiff, 0, false);
			} else if ((edge & GROW_TOP_EDGE) == GROW_TOP_EDGE) {
				resizeBy(0, -1 * yDiff, true);
			} else if ((edge & GROW_BOTTOM_EDGE) == GROW_BOTTOM_EDGE) {
				resizeBy(0, 1 * yDiff, false);
			}

		}
	}

	/**
	 * With keepAspectRatio, the other axis is derived from the one given, using the ratio captured
	 * in setup.
	 */
	void resizeBy(float dx, float dy, boolean topLeft) {

		if (keepAspectRatio) {
			if (dx != 0) {
				dy = dx / aspectRatio;
			} else if (dy != 0) {
				dx = dy * aspectRatio;
			}
		}

		RectF r = new RectF(cropBounds);
		// Caps growth so that twice dx fits in the container: width 480 in a 500 container with dx
		// 20 gives dx 10.
		if (dx > 0f && r.width() + 2 * dx > containerBounds.width()) {
			dx = (containerBounds.width() - r.width()) / 2;

			if (keepAspectRatio) {
				dy = dx / aspectRatio;
			}
		}

		if (dy > 0f && r.height() + 2 * dy > containerBounds.height()) {
			dy = (containerBounds.height() - r.height()) / 2;

			if (keepAspectRatio) {
				dx = dy * aspectRatio;
			}
		}

		// An edge that would pass the container's left or top stays where it was instead of
		// stopping at the border.
		if (topLeft) {
			float left = r.left - dx < containerBounds.left
					? r.left
					: r.left - dx;
			float top = r.top - dy < containerBounds.top
					? r.top
					: r.top - dy;
			r.set(left, top, r.right, r.bottom);
			resized = false;
		} else {
			float right = r.right + dx > containerBounds.right
					? r.right
					: r.right + dx;
			float bottom = r.bottom + dy > containerBounds.bottom
					? r.bottom
					: r.bottom + dy;
			r.set(r.left, r.top, right, bottom);
			resized = true;
		}

		// A change on an axis that falls below the minimum is undone for that axis only.
		if (r.width() < minWidth) {
			r.left = cropBounds.left;
			r.right = cropBounds.right;
		}

		if (r.height() < minHeight) {
			r.top = cropBounds.top;
			r.bottom = cropBounds.bottom;
		}
		// Bounds are stored before invalidate, so drawingBounds is remapped from the new crop;
		// listeners receive the live cropBounds object.
		this.cropBounds.set(r);
		invalidate();
		notifyBounds(cropBounds);
	}

	private Rect getMappedRect() {

		RectF r = new RectF(cropBounds.left, cropBounds.top, cropBounds.right, cropBounds.bottom);

		if (matrix != null) {
			matrix.mapRect(r);
		}

		// Rounding to whole pixels makes drawingBounds and hit-testing work on integer pixels.
		Rect rect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
		return rect;
	}

	@Override
	public void invalidate() {
		// drawingBounds is remapped on every invalidate, so changes to cropBounds appear on the
		// next draw.
		drawingBounds = getMappedRect();
		super.invalidate();
	}

	/**
	 * Circle mode forces a fixed aspect ratio. The ratio is taken from the crop after clamping,
	 * and minWidth and minHeight are in crop units.
	 */
	public void setup(Matrix m, RectF imageRect, RectF cropRect, boolean isCircleMode, boolean maintainAspectRatio, float minWidth, float minHeight) {

		if (isCircleMode) {
			maintainAspectRatio = true;
		}

		// The matrix is copied, so later changes to the caller's matrix do not move the overlay.
		matrix = new Matrix(m);
		if (imageRect != null) {
			this.containerBounds.set(imageRect);
		}

		if (cropRect != null) {
			this.cropBounds.set(cropRect);
			clampBounds();
		}

		this.keepAspectRatio = maintainAspectRatio;
		aspectRatio = this.cropBounds.width() / this.cropBounds.height();

		drawingBounds = getMappedRect();

		highlightPaint.setARGB(125, 255, 50, 50);
		overlayPaint.setARGB(125, 50, 50, 50);

		strokePaint.setStrokeWidth(3);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);

		mode = ModifyMode.None;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		loadCropDrawables();
		requestLayout();
	}

	/**
	 * Always returns true so the view receives the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :

				int edge = getTouchRegion(event.getX(), event.getY());
				touchMode = edge;
				if (edge != GROW_NONE) {
					lastX = event.getX();
					lastY = event.getY();
					// lastX and lastY are set only when an edge or the interior was hit; for
					// GROW_NONE, applyDrag ignores the later moves.
					setMode(edge == MOVE ? ModifyMode.Move : ModifyMode.Grow);
				}
				break;

			case MotionEvent.ACTION_UP :
				setMode(ModifyMode.None);
				onDragEnd();
				break;

			case MotionEvent.ACTION_MOVE :
				int eget = touchMode;
				applyDrag(eget, event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
				break;
		}

		return true;
	}

	public void setHighlightEnabled(boolean enable) {
		this.highlightEnabled = enable;
	}

	public void setAnimatedBoundsListener(AnimatedBoundsListener l) {
		this.animatedBoundsListener = l;
	}

	/**
	 * The listener sees the bounds first; clampBounds and a redraw follow only when a listener is
	 * set.
	 */
	private void onDragEnd() {
		if (animatedBoundsListener != null) {
			animatedBoundsListener.onBoundsAnimated(cropBounds, resized);
			clampBounds();
			invalidate();
		}
	}

	public void setBoundsListener(BoundsListener l) {
		this.boundsListener = l;
	}

	private void notifyBounds(RectF bounds) {
		if (boundsListener != null) {
			boundsListener.onBoundsChanged(bounds);
		}
	}

	/**
	 * Shifts cropBounds by the container's left and top, then trims its right and bottom to the
	 * container. E.g. container origin (10,20) turns crop (0,0,100,100) into (10,20,110,120).
	 */
	private void clampBounds() {
		if (containerBounds != null && cropBounds != null) {
			RectF x = cropBounds;
			x.offset(containerBounds.left, containerBounds.top);

			if (x.right > containerBounds.right) {
				x.right = containerBounds.right;
			}
			if (x.bottom > containerBounds.bottom) {
				x.bottom = containerBounds.bottom;
			}
		}
	}

	// 变化模式
	enum ModifyMode {
		/**
		 * setMode redraws only when the mode actually changes.
		 */
		None, Move, Grow;
	}
}
