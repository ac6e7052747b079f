/*
 * Displays one decoded bitmap as a zoomable page and hands touch and zoom handling to an
 * ImageMatrixHelper. The helper is created on the first showBitmap call and reused after that. It
 * holds the bitmap, the display metrics and the current and origin matrices, which getScale and
 * isChanged read. A progress bar passed to setLoadingBar is shown or hidden on request. After
 * clear, showBitmap must run again before resetZoom, recycleImage or isChanged, because those
 * dereference the helper without a check.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeStoreProgressBar;

public class ImageBrowserScaleView extends ImageView {

	private ImageMatrixHelper scaler;
	/**
	 * Read by ImageBrowserView.loadCurrent to force a reload even when this page already holds the
	 * selected file.
	 */
	protected boolean dirty;
	/**
	 * Position in the browser's file list; ImageBrowserView resolves it with getFileInfo(index).
	 */
	protected int index;
	Activity activity;
	private ThemeStoreProgressBar loadingBar;
	boolean ready;

	public ImageBrowserScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating with a non-Activity context throws ClassCastException here; the activity is
		// needed in onSizeChanged to read display metrics.
		activity = (Activity) context;
	}

	public void showBitmap(Bitmap bitmap, BitmapFactory.Options options) {
		final BitmapDrawable previousDrawable = (BitmapDrawable) getDrawable();

		setImageBitmap(bitmap);

		if (previousDrawable != null) {
			Bitmap recyclBmp = previousDrawable.getBitmap();
			if (recyclBmp != null && !recyclBmp.isRecycled()) {
			}
		}

		// Later bitmaps go to the existing helper, so its matrices and metrics persist across
		// images.
		if (scaler == null) {
			scaler = new ImageMatrixHelper(this, bitmap, options);
		} else {
			scaler.setBitmap(bitmap, options);
		}
	}

	public void recycleImage() {
		scaler.rotate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Until a bitmap has been shown there is nothing to rescale, so the whole resize step is
		// skipped.
		if (scaler != null) {
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(scaler.metrics);
			scaler.resetMatrix();
			// Re-shows the helper's own bitmap with null options, so only the new metrics and
			// reset matrix differ.
			showBitmap(scaler.bitmap, null);
			super.onSizeChanged(w, h, oldw, oldh);
		}
	}

	public int getScale() {
		// Returns 0 when no bitmap has been shown yet.
		return scaler != null ? scaler.touchMode : 0;
	}

	public boolean handleTouch(MotionEvent event) {
		if (scaler != null) {
			return scaler.handleTouch(event);
		}
		return false;
	}

	public boolean isReady() {
		return this.ready;
	}

	public void resetZoom() {
		scaler.resetMatrix();
	}

	public void setLoadingBar(ThemeStoreProgressBar loadingBar) {
		this.loadingBar = loadingBar;
	}

	public void showLoading() {
		if (loadingBar != null) {
			loadingBar.setVisibility(View.VISIBLE);
		}
	}
	public void hideLoading() {
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
	}

	public boolean isChanged() {
		// True once the current matrix differs from the origin matrix, that is, once the user has
		// moved or zoomed the image.
		return !scaler.matrix.equals(scaler.originMatrix);
	}

	public void clear() {
		setImageBitmap(null);
		scaler = null;
		loadingBar = null;
	}
}
