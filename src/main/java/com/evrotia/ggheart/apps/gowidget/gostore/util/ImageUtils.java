package com.evrotia.ggheart.apps.gowidget.gostore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.evrotia.ggheart.apps.gowidget.gostore.ImageManager;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;

import java.util.ArrayList;

/**
 * 图片与尺寸工具: dp to pixels, fitting the store's images (made for 160 dpi) to the screen, and
 * fetching the icons of a list page through the ImageManager.
 */
public class ImageUtils {

	public static float getScale(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** Screen width over height. */
	public static float getScreenRatio(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels == 0 ? 1f : (float) dm.widthPixels / dm.heightPixels;
	}

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * getScale(context) + 0.5f);
	}

	/** The bitmap scaled by the screen density. */
	public static Bitmap adaptBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		float scale = getScale(context);
		int width = Math.max(1, (int) (bitmap.getWidth() * scale));
		int height = Math.max(1, (int) (bitmap.getHeight() * scale));
		if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The centre of the bitmap at width x height, scaled down to fit first. */
	public static Bitmap cropBitmap(Context context, Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
				Math.max(width, (int) (bitmap.getWidth() * scale)),
				Math.max(height, (int) (bitmap.getHeight() * scale)), true);
		return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2,
				(scaled.getHeight() - height) / 2, width, height);
	}

	/** Images load unless the card is missing. */
	public static boolean isReady() {
		return NetworkUtil.isSdCardAvailable();
	}

	public static boolean isImageLoadPaused() {
		return false;
	}

	/**
	 * Starts loading the icons of the elements. The ImageManager answers on the looper it is made
	 * on, so a call from a network thread is passed to the main one.
	 */
	public static void prepareImages(final Context context,
			final ArrayList<ListElementBean.Element> elements) {
		if (Looper.myLooper() == null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					prepareImages(context, elements);
				}
			});
			return;
		}
		ImageManager manager = ImageManager.getInstance(context);
		if (manager == null || elements == null) {
			return;
		}
		for (ListElementBean.Element element : elements) {
			if (element.mLogoIconId != null && element.mLogoIconId.length() > 0) {
				manager.getBitmap(null, element.mLogoIconId);
			}
		}
	}

	/** Sets each item's status (ItemStatus.getStatus) from the installed packages. */
	public static void refreshItemStates(Context context, ArrayList items) {
		if (items == null) {
			return;
		}
		for (Object item : items) {
			if (item instanceof ItemDetailInfo) {
				ItemDetailInfo info = (ItemDetailInfo) item;
				info.status = ItemStatus.getStatus(context, info.getSummary(), info.getScore());
			}
		}
	}
}
