/*
 * Keeps the transform matrix for one ImageBrowserScaleView. It fits a bitmap to the screen, then
 * lets the user pan with one finger and pinch-zoom with two, re-centring or edge-aligning the
 * image after every event. touchMode holds the gesture state (0 idle, 1 drag, 2 zoom), and
 * savedMatrix holds the matrix at gesture start; each move is applied to a copy of it.
 * originMatrix is the fitted state recorded by setBitmap. A drag starts only when the matrix
 * differs from originMatrix, and resetMatrix returns to it. Each bounds check result is written to
 * view.ready.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.go.util.device.ActivityUtils;

class ImageMatrixHelper {
	/**
	 * Screen-fit ratio of the picture's real size, taken from the options given to setBitmap;
	 * above 1 means the picture is smaller than the screen.
	 */
	private float fitScale;
	/**
	 * Scale that fits the decoded bitmap to the screen; it is also the lowest scale a pinch may
	 * reach.
	 */
	private float minScale;
	/**
	 * Finger spacing when the pinch began; the current spacing divided by this gives the zoom
	 * factor.
	 */
	private float m_fltBaseDist = 1f;
	private PointF m_objlastPos = new PointF();
	private PointF m_midPoint = new PointF();
	private BitmapFactory.Options bitmapOptions;

	final ImageBrowserScaleView view;
	int touchMode;
	Bitmap bitmap;
	Matrix matrix;
	private Matrix savedMatrix;
	Matrix originMatrix;
	DisplayMetrics metrics;

	public ImageMatrixHelper(ImageBrowserScaleView imageView, Bitmap bitmap, BitmapFactory.Options options) {
		view = imageView;
		matrix = new Matrix();
		savedMatrix = new Matrix();
		originMatrix = new Matrix();
		touchMode = 0;
		m_fltBaseDist = 1f;
		metrics = new DisplayMetrics();
		view.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setBitmap(bitmap, options);
	}

	/**
	 * Always returns true. Example pinch: fingers 200 px apart at the second down and 300 px apart
	 * now, so the saved matrix is scaled by 1.5 about the midpoint recorded at the start.
	 */
	final boolean handleTouch(MotionEvent event) {
		float distance1;
	    switch (event.getAction() & MotionEvent.ACTION_MASK)
	    {

	    case MotionEvent.ACTION_POINTER_DOWN:
	    	if (event.getPointerCount() >= 2) {
	    		m_fltBaseDist = spacing(event);
	    		//Set the new spacing as the base spacing.
	    		if (spacing(event) > 10f)
	    		{
	    			//If the distance of two fingers is greater than 10 pixel
	    			//That means the user begins the zoom action.
	    			savedMatrix.set(matrix);
	    			computeMidPoint(m_midPoint, event);
	    			touchMode = 2;
	    		}
	    	}
	    	break;

	    case MotionEvent.ACTION_DOWN:
	    	// An image still in its fitted state does not start a drag.
	    	if(!originMatrix.equals(matrix)) {
	    		savedMatrix.set(matrix);
	    		touchMode = 1;
	    		m_objlastPos.set(event.getX(), event.getY());
	    	}
	    	break;

	    case MotionEvent.ACTION_POINTER_UP:
	    case MotionEvent.ACTION_UP:
	    	touchMode = 0;
	    	break;

	    case MotionEvent.ACTION_MOVE:
	    	// Translation is measured from the down point and applied to savedMatrix, so it does
	    	// not build up across moves.
	    	if (touchMode == 1 && event.getPointerCount() == 1 && !originMatrix.equals(matrix)) {
	    		matrix.set(savedMatrix);
	    	    float tranX = event.getX() - m_objlastPos.x;
	    	    float tranY = event.getY() - m_objlastPos.y;
	    	    matrix.postTranslate(tranX, tranY);
	    	    break;
	    	}
	    	if (touchMode == 2) {
				if ((distance1 = spacing(event)) > 10f) {
					matrix.set(savedMatrix);
					float tmpScale = distance1 / m_fltBaseDist;
					matrix.postScale(tmpScale, tmpScale,
							m_midPoint.x, m_midPoint.y);
				}
			}
			break;
	    }

	    view.setImageMatrix(matrix);
	    view.ready = checkBounds();
	    return true;
	}

	/**
	 * Limits apply only during a zoom. Below minScale the matrix becomes a pure minScale scale,
	 * dropping any translation. Above 14 the step is undone by restoring savedMatrix. adjustBounds
	 * then positions the result. values[0] is the horizontal scale entry.
	 */
	private boolean checkBounds()
	{
	    float[] values = new float[9];
	    matrix.getValues(values);
	    
        if (touchMode == 2) {
            if (values[0] < minScale) {
                matrix.setScale(minScale, minScale);
            }
            if (values[0] > 14f) {
                matrix.set(savedMatrix);
            }
        }

	    return adjustBounds();
	}

	/**
	 * Example: a 360x480 bitmap on a 720x1280 screen gives min(2, 2.67) = 2. On a view that is not
	 * dirty, a picture whose real size is below the screen on both sides is kept at 1. On a dirty
	 * view with fitScale above 1, the scale instead matches the picture's real size to the decoded
	 * bitmap.
	 */
	private void fitBitmap() {
		if (null == bitmap) {
			return;
		}
		int intWidth = bitmap.getWidth();
		int intHeight =	bitmap.getHeight();
		if ((intWidth <= 0) || (intHeight <= 0)) {
			return;
		}
		float scaleX = (float)metrics.widthPixels / (float)intWidth;
		float scaleY = (float)metrics.heightPixels / (float)intHeight;
		minScale = Math.min(scaleX, scaleY);
		
		if (minScale > 1
				&& !view.dirty
				&& bitmapOptions.outWidth < metrics.widthPixels
				&& bitmapOptions.outHeight < metrics.heightPixels) {
			minScale = 1;
		}
		
		if (view.dirty && fitScale > 1) {
			// This is float division, so 4000 / 1500 gives about 2.67.
			minScale = Math.min(bitmapOptions.outWidth / (float)intWidth, bitmapOptions.outHeight / (float)intHeight);
		}
		
		// Applied to a reset matrix, so the image starts at the top-left and adjustBounds moves it
		// into place afterwards.
		matrix.postScale(minScale, minScale);
	}

	private boolean adjustBounds()
	{
		if (null == bitmap) {
			return false;
		}
		return translateToBounds(true, true);
	}

	// Returns false if horizontal correction was not requested or the image already spans the screen width.
	protected boolean translateToBounds(boolean x, boolean y) {
		boolean tranlated = true;
		int offsetX = 0;
		int offsetY = 0;
		Matrix postMatrix = new Matrix();
		postMatrix.set(matrix);
		
		// Mapping the bitmap rectangle through the current matrix gives its on-screen box.
		// canvesWidth holds the box's height and canvesHiegth its width.
		RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

		postMatrix.mapRect(bounds);
		int canvesWidth = (int)bounds.height();
		int canvesHiegth = (int)bounds.width();
        if (y)
        {
	        // Example: a mapped height of 960 on a 1280-pixel screen with top at 0 gives offsetY =
	        // (1280 - 960) / 2 - 0 = 160.
	        if (canvesWidth < metrics.heightPixels) {
	          //Center it vertically
	    	  offsetY = (int)((metrics.heightPixels - canvesWidth)/2 - bounds.top);
	        }
	        else if (bounds.top > 0) {
	          //Bounds is too tall so move it within justified range.
	          offsetY = (int)(-bounds.top);
	        }
	        else if (bounds.bottom < metrics.heightPixels) {
	        	offsetY = (int)(metrics.heightPixels - bounds.bottom);
	        }
        }
        
        if (x)
        {
	        if (canvesHiegth < metrics.widthPixels) {
	          //Center it horizontally
	        	offsetX = (int)((metrics.widthPixels - canvesHiegth)/2 - bounds.left);
	        }
	        else if (bounds.left > 0) {
	          //Bounds is too wide so move it within justified range.
	        	offsetX = (int)(-bounds.left);
	        }
	        else if (bounds.right < metrics.widthPixels) {
		          //Bounds is too wide so move it within justified range.
		 	  offsetX = (int)(metrics.widthPixels - bounds.right);
	        }
	        else {
	        	tranlated = false;
	        }
        }
        else {
        	tranlated = false;
        }
        // Both offsets are truncated to whole pixels and applied in one translate.
        matrix.postTranslate(offsetX, offsetY);
        return tranlated;
	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return android.util.FloatMath.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void computeMidPoint(PointF point, MotionEvent event) {
	    float x = event.getX(0) + event.getX(1);
	    float y = event.getY(0) + event.getY(1);
	    point.set(x / 2, y / 2);
	}

	/**
	 * Restores the fitted transform recorded by setBitmap and redraws.
	 */
	final void resetMatrix() {
		matrix.set(originMatrix);
		view.setImageMatrix(matrix);
		view.invalidate();
	}

	final void rotate() {
		// Bakes a plain 90° turn, without the fitted scale, into a new bitmap at the picture's
		// own resolution, which replaces the field; showBitmap then fits it again.
		matrix.reset();
		matrix.postRotate(90, ActivityUtils.screenWidth / 2,
				ActivityUtils.screenHeight / 2);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		view.showBitmap(bitmap, null);
	}

	/**
	 * Null options keep the earlier bitmapOptions and fitScale, as in the call from rotate. The
	 * matrix is fitted and bounded first and only then copied to originMatrix, so originMatrix is
	 * the state in which dragging is blocked.
	 */
	void setBitmap(Bitmap bitmap, BitmapFactory.Options options) {
	    this.bitmap = bitmap;
	    if (null != options) {
	    	bitmapOptions = options;
	    	fitScale = Math.min(ActivityUtils.screenWidth / (float)bitmapOptions.outWidth,
	    			ActivityUtils.screenHeight / (float)bitmapOptions.outHeight);
	    }
	    
	    matrix.reset();
	    fitBitmap();
	    adjustBounds();
	    originMatrix.reset();
	    originMatrix.set(matrix);
	    view.setImageMatrix(matrix);
	}
}
