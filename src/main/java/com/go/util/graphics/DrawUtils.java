package com.go.util.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Drawing helpers and the display's metrics. A drawable or image is drawn into a rectangle in one
 * of three modes: 0 at its own size from the top-left corner, 1 stretched over the rectangle, 2
 * at its own size centred in it (shrunk to fit when larger).
 */
public class DrawUtils {
	public static float density;
	public static float sDensity;
	public static int screenWidth;
	public static int screenHeight;

	static {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		density = sDensity = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public static int dipToPx(float dip) {
		return (int) (dip * density + 0.5f);
	}

	public static void drawDrawable(Canvas canvas, Drawable drawable, int mode, int left, int top,
			int right, int bottom, Paint paint) {
		if (canvas == null || drawable == null) {
			return;
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Rect bounds = new Rect(left, top, right, bottom);
		if (mode == 0 && w > 0 && h > 0) {
			bounds.set(left, top, left + w, top + h);
		} else if (mode == 2 && w > 0 && h > 0) {
			float s = Math.min(1f, Math.min((right - left) / (float) w, (bottom - top) / (float) h));
			int sw = (int) (w * s);
			int sh = (int) (h * s);
			int x = (left + right - sw) / 2;
			int y = (top + bottom - sh) / 2;
			bounds.set(x, y, x + sw, y + sh);
		}
		Rect old = drawable.copyBounds();
		drawable.setBounds(bounds);
		if (paint != null && paint.getAlpha() < 255) {
			drawable.setAlpha(paint.getAlpha());
			drawable.draw(canvas);
			drawable.setAlpha(255);
		} else {
			drawable.draw(canvas);
		}
		drawable.setBounds(old);
	}

	/** Draws the bitmap stretched over the rectangle. */
	public static void drawBitmap(Canvas canvas, Bitmap bitmap, int left, int top, int right,
			int bottom, Paint paint) {
		if (canvas == null || bitmap == null || bitmap.isRecycled()) {
			return;
		}
		canvas.drawBitmap(bitmap, null, new Rect(left, top, right, bottom), paint);
	}

	/**
	 * Sets the matrix to scale a bitmap of the given size so that it covers the rectangle,
	 * keeping its proportions and centring it.
	 */
	public static void fillMatrix(Matrix matrix, int width, int height, int left, int top,
			int right, int bottom) {
		matrix.reset();
		if (width <= 0 || height <= 0) {
			return;
		}
		float s = Math.max((right - left) / (float) width, (bottom - top) / (float) height);
		matrix.setScale(s, s);
		matrix.postTranslate(left + ((right - left) - width * s) / 2, top + ((bottom - top) - height * s) / 2);
	}
}
