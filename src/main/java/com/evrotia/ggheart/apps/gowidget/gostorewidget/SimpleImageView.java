/*
 * Image view that takes its bitmap from ImageCache by URL and also accepts bitmaps through the
 * SortEventListener callback. setImageUrl shows a cached bitmap at once, or else the placeholder
 * resource if one is set. onEvent shows a bitmap delivered with event type 0. Both paths scale the
 * bitmap only when a target size is positive, and clearImage recycles the scaled copy and hands
 * the URL back to the cache.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrotia.ggheart.apps.gowidget.gostore.views.SortEventListener;

public class SimpleImageView extends ImageView implements SortEventListener {
	private String url = null;
	
	private Bitmap scaledBitmap = null;
	//目标图片宽高
	private int targetWidth = -1;
	private int targetHeight = -1;
	
	private int placeholderRes = 0;

	/**
	 * @param context
	 * @param attributeS
	 */
	public SimpleImageView(Context context, AttributeSet attributeS) {
		super(context, attributeS);
	}
	
	/**
	 * 
	 * @param resId
	 */
	public void setPlaceholderRes(int resId) {
		placeholderRes = resId;
	}

	public void setImageUrl(String url) {
		this.url = url;
		Bitmap bitmap = ImageCache.getInstance(this.getContext()).getBitmap(this, this.url);
		if (bitmap != null) {
			// Scaling happens only when at least one target dimension is positive; with the
			// initial -1 values the cached bitmap is shown unscaled.
			if (targetWidth <= 0 && targetHeight <= 0) {
				setImageBitmap(bitmap);
			} else {
				scaledBitmap = scaleBitmap(bitmap);
				setImageBitmap(scaledBitmap);
			}
		} else if (placeholderRes != 0) {
			setImageResource(placeholderRes);
		}
	}
	
	
	/**
	 * 感知图片载入事件
	 */
	@Override
	public void onEvent(int type, int errorCode, Object para1, Object para2) {
		// Only type 0 is handled; errorCode and para2 are ignored, and a para1 that is not a
		// Bitmap would fail the cast.
		switch (type) {
		case 0:
		{
			if (para1 != null) {
				Bitmap bitmap = (Bitmap) para1;
				if (bitmap != null) {
					if (targetWidth <= 0 && targetHeight <= 0) {
						setImageBitmap(bitmap);
					} else {
						scaledBitmap = scaleBitmap(bitmap);
						setImageBitmap(scaledBitmap);
					}
				}
				this.invalidate();
			}
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @param bitmap
	 * @return
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		Bitmap scaledBitmap = null;//默认最坏情况案例
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// A negative target takes the bitmap's own size and keeps it for later bitmaps. For
			// example, a target of 100 by -1 with a 200 by 150 bitmap scales to 100 by 150 and
			// fixes the height at 150.
			if (targetWidth < 0) {
				targetWidth = width;
			}
			if (targetHeight < 0) {
				targetHeight = height;
			}
			
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
		}
		
		return scaledBitmap;
	}
	
	/**
	 * 请求释放图片资源
	 */
	public void clearImage() {
		if (scaledBitmap != null) {
			// Only the scaled copy, which this view created, is recycled; the bitmap that came
			// from the cache is left alone.
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		setBackgroundDrawable(null);
		setImageBitmap(null);
		// Uses the current url, so this call must come before url is cleared.
		ImageCache.getInstance(getContext()).releaseImage(this, url);
		url = null;
	}
}
