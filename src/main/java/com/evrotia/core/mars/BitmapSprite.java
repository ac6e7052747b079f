package com.evrotia.core.mars;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;

/**
 * {@link BitmapSprite} can scale, rotate, offset, tint and fade a Bitmap
 * and draw it to a Canvas. </BR></BR>
 * 
 * 
 */
public class BitmapSprite {

	//
	// fields
	//

	int width;
	int height;
	float scaleX;
	/**
	 * Drawn size in pixels, not a factor. updateMatrix divides by width, so a 100px bitmap with
	 * scaleX 200 draws 200px wide.
	 */
	float scaleY;
	float offsetX;
	float offsetY;
	float rotation;
	/**
	 * When set, draw() rebuilds the matrix. Every transform setter must set it.
	 */
	boolean dirty;
	boolean flipX;
	boolean flipY;
	Paint paint = new Paint();
	Matrix matrix = new Matrix();
	Bitmap bitmap;

	/**
	 * Creates a new {@link BitmapSprite} from a drawable resource.
	 *
	 * @param res The resources to decode from.
	 * @param id The resource id.
	 * @throws IllegalArgumentException if the resource cannot be decoded
	 */
	public BitmapSprite(Resources res, int id) throws IllegalArgumentException{
		// decodeResource returns null when decoding fails; that case is turned into an exception.
		bitmap = BitmapFactory.decodeResource(res, id);
		if (bitmap == null) {
			throw new IllegalArgumentException("cannot decode file by id " + id);
		}
		reload();
	}

	/**
	 * Creates a new {@link BitmapSprite} using a {@link Bitmap}.
	 * 
	 * @param bitmap The bitmap.
	 * @throws IllegalArgumentException if the bitmap is null
	 */
	public BitmapSprite(Bitmap bitmap) throws IllegalArgumentException {
		if (bitmap == null) {
			throw new IllegalArgumentException();
		}
		this.bitmap = bitmap;
		reload();
	}

	/**
	 * Creates a new {@link BitmapSprite} using a {@link BitmapDrawable}.
	 * 
	 * @param bitmapDrawable The {@link BitmapDrawable}.
	 * @throws IllegalArgumentException if the drawable is null
	 */
	public BitmapSprite(BitmapDrawable bitmapDrawable) throws IllegalArgumentException {
		if (bitmapDrawable == null) {
			throw new IllegalArgumentException();
		}
		// getBitmap() may return null. reload() then does nothing and draw() skips the bitmap.
		bitmap = bitmapDrawable.getBitmap();
		reload();
	}

	//
	// queries
	//

	/** Get the width of this sprite. */
	public int getWidth() {
		return width;
	}

	/** Get the height of this sprite. */
	public int getHeight() {
		return height;
	}

	/** Get the scale factor in X axis. */
	public float getScaleX() {
		return scaleX;
	}

	/** Get the alpha value of this sprite. */
	public int getAlpha() {
		return paint.getAlpha();
	}

	//
	// editing
	//

	/** Set the bitmap of this sprite. */
	public void setBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			// A null bitmap keeps the old size and transform; draw() skips it.
			this.bitmap = null;
		} else {
			this.bitmap = bitmap;
			// reload() resets scale, rotation, offsets, alpha, tint and quality for the new
			// bitmap.
			reload();
		}
	}

	/** Set bitmap from a BitmapDrawable. */
	public void setBitmapFromDrawable(BitmapDrawable d) {
		if (d == null)
			bitmap = null;
		else {
			bitmap = d.getBitmap();
			if (bitmap != null)
				reload();
		}
	}

	/** Set the alpha value of this sprite. */
	public void setAlpha(int i) {
		// Clamped to the Paint alpha range, so 300 becomes 255 and -5 becomes 0.
		if (i < 0)
			i = 0;
		else if (i > 255)
			i = 255;
		paint.setAlpha(i);
	}

	/** Rotates this sprite around its center. */
	public void setRotation(float degree) {
		if (degree != rotation) {
			dirty = true;
			rotation = degree;
		}
	}

	/** Scale this sprite by the two given value. */
	public void setScale(float scaleX, float scaleY) {
		// The sign is dropped, so scaling never mirrors; mirroring belongs to flipX and flipY.
		if (scaleX < 0)
			scaleX = -scaleX;
		if (scaleY < 0)
			scaleY = -scaleY;
		if (scaleY != this.scaleY || scaleX != this.scaleX) {
			dirty = true;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
		}
	}

	/** Alignment of this sprite. */
	public void setAlignment(int alignment) {
		// Offsets are in unscaled bitmap pixels. On each axis the lowest set bit wins: 1|4 gives
		// offsetX 0, and a 64px-wide sprite with flag 2 gets offsetX 32. An axis with no flag
		// keeps its old offset.
		dirty = true;

		// horizontal anchor: 1 left, 2 center, 4 right
		if ((alignment & 1) != 0)
			offsetX = 0;
		else if ((alignment & 2) != 0)
			offsetX = width * 0.5f;
		else if ((alignment & 4) != 0)
			offsetX = width;

		// vertical anchor: 8 top, 0x10 middle, 0x20 bottom
		if ((alignment & 8) != 0)
			offsetY = 0;
		else if ((alignment & 0x10) != 0)
			offsetY = height * 0.5f;
		else if ((alignment & 0x20) != 0)
			offsetY = height;
	}

	/** Offset the position of this sprite. */
	public void setOffset(float x, float y) {
		if (x != offsetX || y != offsetY) {
			dirty = true;
			offsetX = x;
			offsetY = y;
		}
	}

	/** Set the quality to draw the image. */
	public void setQuality(int q) {
		// 3 and above enables filtering and antialiasing, 2 only antialiasing, and lower values
		// neither.
		paint.setFilterBitmap(q >= 3);
		paint.setAntiAlias(q >= 2);
	}

	/** Tint the sprite with specified color.*/
	public void setTintColor(int color) {
		// The top byte is the alpha. A fully transparent color clears the filter. With MULTIPLY,
		// the tint scales each pixel's color and keeps the bitmap's transparency.
		if (color >>> 24 == 0)
			paint.setColorFilter(null);
		else {
			PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
			paint.setColorFilter(filter);
		}
	}

	/**
	 * Draw the sprite onto a canvas.
	 *
	 * @param c The canvas to draw the sprite with.
	 * @param x The x position to draw this sprite from.
	 * @param y The y position to draw this sprite from.
	 */
	public void draw(Canvas c, float x, float y) {
		updateMatrix();
		// The translation is undone afterwards, so the canvas is left as it was on return.
		c.translate(x, y);
		// Drawing a recycled bitmap would throw, so it is skipped.
		if (bitmap != null && !bitmap.isRecycled() && matrix != null) {
			c.drawBitmap(bitmap, matrix, paint);
		}
		c.translate(-x, -y);
	}

	/** Reload the sprite. */
	public void reload() {
		if (bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			// A scale equal to the size means a factor of 1.
			scaleX = width;
			scaleY = height;
			rotation = 0;
			offsetX = 0;
			offsetY = 0;
			flipX = flipY = false;
			// After reset the identity matrix matches these defaults, so no rebuild is pending.
			dirty = false;
			matrix.reset();
			paint.setColorFilter(null);
			paint.setAlpha(255);
			setQuality(3);
		}
	}

	//
	// helpers
	//

	/** Update the matrix of this sprite. */
	void updateMatrix() {
		if (dirty) {
			dirty = false;
			matrix.reset();
			// Order: flip about the center, shift by the anchor, scale to the target size, then
			// rotate about the draw point. A flip mirrors the anchor: with offsetX 0 the image
			// spans -width to 0 instead of 0 to width.
			matrix.postScale(flipX ? -1 : 1, flipY ? -1 : 1, width * 0.5f, height * 0.5f);
			matrix.postTranslate(flipX ? offsetX - width : -offsetX, flipY ? offsetY - height : -offsetY);
			matrix.postScale(scaleX / width, scaleY / height);
			matrix.postRotate(rotation);
		}
	}

	/** Returns the current bitmap. */
	public final Bitmap getBitmap() {
		return bitmap;
	}

	/** Returns a canvas that can be used to draw into the bitmap. */
	public Canvas getCanvas() {
		// The Canvas writes straight into this bitmap, which must be mutable.
		return (bitmap != null) ? new Canvas(bitmap) : null;
	}

	/** Set the color filter of this sprite. */
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		// Same rule as setTintColor, but the caller chooses the mode.
		if (color >>> 24 == 0) {
			paint.setColorFilter(null);
		} else {
			PorterDuffColorFilter filter = new PorterDuffColorFilter(color, mode);
			paint.setColorFilter(filter);
		}
	}
}
