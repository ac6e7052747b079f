/*
 * Draws a gesture path with a round lime stroke, scaled evenly to fit inside the padding and
 * centred. setGesture sets the gesture, whose bounding box fixes the fit, together with its full
 * path. setPath swaps only the path, so a partial path sits where it would in the whole drawing.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.content.Context;
import android.gesture.Gesture;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import go.launcher.theme.KissMe.R;

/**
 * Draws a gesture, or the part of it a preview has reached, fitted into the view.
 */
public class DiyGestureItemView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Gesture gesture;
	private Path path;

	public DiyGestureItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setColor(0xffbfff00);
		paint.setStrokeWidth(context.getResources().getDimension(R.dimen.gesture_stroke_width) / 2);
	}

	public void setGesture(Gesture gesture) {
		this.gesture = gesture;
		this.path = gesture != null ? gesture.toPath() : null;
		invalidate();
	}

	/**
	 * Shows part of the gesture; it is fitted as the whole gesture is.
	 */
	public void setPath(Path path) {
		this.path = path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (gesture == null || path == null) {
			return;
		}
		RectF box = gesture.getBoundingBox();
		float pad = paint.getStrokeWidth();
		float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * pad;
		float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * pad;
		// Example: a 200 by 100 box in a 100 by 100 area gives min(0.5, 1) = 0.5, so the gesture
		// is drawn 100 by 50 with 25 spare above and below. Max(1, size) avoids dividing by zero
		// for a flat box.
		float scale = Math.min(width / Math.max(1, box.width()), height / Math.max(1, box.height()));
		canvas.save();
		canvas.translate(getPaddingLeft() + pad + (width - box.width() * scale) / 2,
				getPaddingTop() + pad + (height - box.height() * scale) / 2);
		canvas.scale(scale, scale);
		canvas.translate(-box.left, -box.top);
		// The stroke width is divided by scale so the line keeps its screen width after
		// canvas.scale. It is set back afterwards because the paint is reused.
		paint.setStrokeWidth(paint.getStrokeWidth() / scale);
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(pad);
		canvas.restore();
	}
}
