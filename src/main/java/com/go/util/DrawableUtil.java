package com.go.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Icons as bitmaps in the launcher's icon size.
 */
public class DrawableUtil {
	/** The launcher's icon size in pixels. */
	public static int getIconSize(Context context) {
		return context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
	}

	public static float getDisplayScale(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static BitmapDrawable toBitmapDrawable(Drawable drawable, Context context) {
		if (drawable == null || drawable instanceof BitmapDrawable) {
			return (BitmapDrawable) drawable;
		}
		return new BitmapDrawable(context.getResources(), drawableToBitmap(drawable));
	}

	/** The bitmap scaled to the icon size. */
	public static Bitmap createIconBitmap(Bitmap bitmap, Context context) {
		int size = getIconSize(context);
		if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	/** The icon in the icon size. */
	public static Drawable getIcon(Drawable icon, Context context) {
		Bitmap bitmap = drawableToBitmap(icon);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(),
				createIconBitmap(bitmap, context));
	}
}
