package com.evrotia.ggheart.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.go.util.DrawableUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of the launcher's views (dragged icons, shared screens), scaled, and saved as PNG.
 */
public class LauncherImageSaver {
	/** A picture of the view, scaled by the factor; null for a view with no size. */
	public static Bitmap capture(View view, float scale) {
		int w = (int) (view.getWidth() * scale);
		int h = (int) (view.getHeight() * scale);
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scale, scale);
		canvas.translate(-view.getScrollX(), -view.getScrollY());
		view.draw(canvas);
		return bitmap;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Drawable scaleDrawable(Context context, Drawable drawable, int width,
			int height) {
		Bitmap bitmap = DrawableUtil.drawableToBitmap(drawable);
		return bitmap == null ? drawable : new BitmapDrawable(context.getResources(),
				scaleBitmap(bitmap, width, height));
	}

	/** Saves the picture as PNG; false when the file can't be written. */
	public static boolean save(Bitmap bitmap, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
