package com.go.util.graphics;

import android.graphics.Bitmap;

/**
 * Box blur of a bitmap in place.
 */
public class BlurUtils {
	/** The bitmap itself when it can be changed, else a changeable copy; null for none. */
	public static Bitmap copyBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		return bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** Blurs the bitmap with the given number of box passes of the radius; false if it can't. */
	public static boolean blur(Bitmap bitmap, int passes, float radius) {
		if (bitmap == null || !bitmap.isMutable()) {
			return false;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int r = Math.max(1, (int) radius);
		int[] pixels = new int[w * h];
		int[] out = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int p = 0; p < passes; p++) {
			boxBlur(pixels, out, w, h, r, true);
			boxBlur(out, pixels, w, h, r, false);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return true;
	}

	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
					int c = in[horizontal ? line * w + k : k * w + line];
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16
						| (g / n) << 8 | b / n;
			}
		}
	}
}
