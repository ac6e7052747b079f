package com.go.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

/**
 * Conversions that the launcher's data needs: booleans stored as numbers, intents and URIs stored
 * as text, icons stored as PNG bytes, and sizes shown as text.
 */
public class CommonUtils {
	public static int booleanToInt(boolean value) {
		return value ? 1 : 0;
	}

	public static boolean intToBoolean(int value) {
		return value != 0;
	}

	/** A message's parameter 1 tells of success. */
	public static boolean isSuccess(int param) {
		return param == 1;
	}

	public static String intentToString(Intent intent) {
		return intent != null ? intent.toUri(0) : null;
	}

	public static Intent stringToIntent(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Intent.parseUri(text, 0);
		} catch (URISyntaxException e) {
			return null;
		}
	}

	public static String uriToString(Uri uri) {
		return uri != null ? uri.toString() : null;
	}

	public static Uri stringToUri(String text) {
		return text != null ? Uri.parse(text) : null;
	}

	/** Whether the two intents start the same component with the same action and data. */
	public static boolean isIntentEqual(Intent a, Intent b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.filterEquals(b);
	}

	/** The icon as PNG bytes under the key; nothing when there is no icon. */
	public static void putDrawable(ContentValues values, String key, Drawable drawable) {
		if (drawable == null) {
			return;
		}
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			int w = Math.max(1, drawable.getIntrinsicWidth());
			int h = Math.max(1, drawable.getIntrinsicHeight());
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		values.put(key, out.toByteArray());
	}

	public static BitmapDrawable bytesToDrawable(Context context, byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
	}

	/** A length of time in milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
	public static String formatDuration(long millis) {
		long seconds = millis / 1000;
		long hours = seconds / 3600;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
		}
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	/** A size in bytes as megabytes in the given pattern, for example "1.5MB". */
	public static String formatSize(double bytes, String pattern) {
		return new DecimalFormat(pattern).format(bytes / 1024 / 1024) + "MB";
	}

}
