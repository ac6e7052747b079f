package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrotia.ggheart.apps.gowidget.gostore.ImageManager;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortEventListener;

/**
 * ImageView which can display a image with specified width and height.
 */
public class SimpleImageView extends ImageView implements SortEventListener {

	private String		imageUrl		= null;
	private int			requestWidth	= -1;
	private int			requestHeight	= -1;
	private boolean		released		= false;
	private Bitmap		bitmap			= null;
	private int			placeholderResId	= 0;
	private ActionListener	callback;

	public SimpleImageView(Context context) {
		super(context);
	}

	public SimpleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlaceholderResId(int resId) {
		placeholderResId = resId;
	}

	/**
	 * The cached bitmap is used as is when no size was requested or it already matches. Otherwise
	 * it is cropped and the cache entry replaced. A null result shows the placeholder if one is
	 * set. The callback fires in every case.
	 */
	public void loadImage(String url) {
		imageUrl = url;
		bitmap = ImageManager.getInstance().getBitmap(this, imageUrl);
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// && binds tighter than ||, so this reads (both requested sizes negative) or (both
			// dimensions match).
			if (requestWidth < 0 && requestHeight < 0 || width == requestWidth
					&& height == requestHeight) {
				setImageBitmap(bitmap);
			}
			else {
				//need to scale and crop the image
				Bitmap scaledBitmap = scaleBitmap(bitmap);
				setImageBitmap(scaledBitmap);
				ImageManager.getInstance().updateBitmap(scaledBitmap, imageUrl);
			}
		}
		else if (placeholderResId != 0) {
			setImageResource(placeholderResId);
		}
		if (callback != null) {
			callback.onAction();
		}
	}

	/**
	 * 
	* Set the required width and height, then start loading image.
	* In case that needed width and height aren't given, image with original width and height will be loaded.
	* @see loadImage(String imgUrl)
	 */
	public void loadImage(String url, int width, int height) {
		requestWidth = width;
		requestHeight = height;
		loadImage(url);
	}

	/**
	 * A recycled bitmap cannot be drawn, so this frame reloads the image instead of drawing. This
	 * only applies while the bitmap field still holds that bitmap.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null && bitmap.isRecycled()) {
			loadImage(imageUrl);
		}
		else {
			super.onDraw(canvas);
		}
	}

	/**
	 * Ignored after release(). Action 0 delivers a bitmap that is processed and cropped. Action 2
	 * delivers a bitmap handled like a cache hit in loadImage. Other actions are ignored.
	 */
	@Override
	public void onEvent(int action, int progress, Object obj, Object obj2) {
		if (!released) {
			switch (action) {
				case 0:
					if (obj != null) {
						bitmap = (Bitmap) obj;
						Bitmap result = ImageUtils.adaptBitmap(this.getContext(), bitmap);
						Bitmap scaled = scaleBitmap(result);

						// Either helper may return its own input. The intermediate result is
						// recycled only when it is neither the input nor the bitmap about to be
						// shown and cached.
						if (result != null
								&& !result.equals(bitmap)
								&& !result.equals(scaled)) {
							result.recycle();
						}
						// Cleared, so onDraw's recycled check and replaceWithResource() skip
						// images loaded through this path.
						bitmap = null;
						ImageManager.getInstance().updateBitmap(scaled, imageUrl);
						setImageBitmap(scaled);
						this.invalidate();
					}
					break;
				case 2:
					if (obj != null && obj instanceof Bitmap) {
						bitmap = (Bitmap) obj;
						if (bitmap != null) {
							int width = bitmap.getWidth();
							int height = bitmap.getHeight();
							if (requestWidth < 0 && requestHeight < 0 || width == requestWidth
									&& height == requestHeight) {
								setImageBitmap(bitmap);
							}
							else {
								//need to scale and crop the image
								Bitmap scaledBitmap = scaleBitmap(bitmap);
								setImageBitmap(scaledBitmap);
								ImageManager.getInstance().updateBitmap(scaledBitmap, imageUrl);
							}
							this.invalidate();
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * In case the image might not be used again in the future,call this method.
	 * *This delete the corresponding observer to allow garbage collection
	*/
	public void reset() {
		setBackgroundDrawable(null);
		setImageBitmap(null);
		ImageManager.getInstance().cancelLoad(imageUrl);
		ImageManager.getInstance().detachCallback(this, imageUrl);
		imageUrl = null;
	}

	/**
	 * In case the image might not be used again in the future,call this method.
	 * *This delete the corresponding observer to allow garbage collection
	*/
	public void release() {
		released = true;
		setBackgroundDrawable(null);
		setImageBitmap(null);
		ImageManager.getInstance().removeCallback(this, imageUrl);
		imageUrl = null;
	}

	/**
	 * Does nothing when no bitmap is held. The image is taken off the view before the bitmap is
	 * recycled, so a recycled bitmap is never drawn.
	 */
	public void replaceWithResource(int resId) {
		if (bitmap != null) {
			setImageBitmap(null);
			setImageResource(resId);
			ImageManager.getInstance().removeCallback(this, imageUrl);
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	public void setScaledBitmap(int rw , int rh , Bitmap bitmap){
		// The requested size must be set before scaleBitmap(), which reads it.
		requestHeight = rh;
		requestWidth= rw;
		this.bitmap = scaleBitmap(bitmap);
		super.setImageBitmap(this.bitmap);
	}
	
	/**
	 * Returns the input unchanged when it is null or either requested dimension is not positive.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap){
		if (bitmap != null && requestWidth > 0 && requestHeight > 0) {
			bitmap = ImageUtils.cropBitmap(getContext(), bitmap, requestWidth, requestHeight);
		}
		return bitmap;
	}
}
