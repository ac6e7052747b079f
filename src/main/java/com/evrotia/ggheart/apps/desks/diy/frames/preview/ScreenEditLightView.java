/*
 * A full-screen dimming mask is drawn with up to two light circles cut out of it. Light positions
 * are static, so they are set through the static setters and shared by every instance. onDraw
 * paints into an offscreen layer: first the mask, then each circle with XOR. Where a circle
 * overlaps opaque mask pixels both cancel to transparent, leaving a hole.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.launcher.LauncherImageSaver;

import go.launcher.theme.KissMe.R;

public class ScreenEditLightView extends View {

	private Context context;
	private BitmapDrawable maskDrawable;
	private BitmapDrawable lightDrawable;
	private BitmapDrawable secondLightDrawable;
	private Bitmap maskBitmap;
	private int halfLightWidth;
	
	private Paint paint;
	
	private boolean secondLightHidden;

	/**
	 * x is the circle's horizontal centre, because halfLightWidth is subtracted when drawing; y is
	 * its top edge.
	 */
	private static int lightX;
	private static int lightY;
	private static int secondLightX;
	private static int secondLightY;
	
	/**
	 * 说        明：设置第一个光点的位置坐标。
	 * 参        数：@param x    光点的X坐标值
	 * 参        数：@param y    光点的Y坐标值
	 */
	public static void setLightPosition(int x, int y) {
		lightX = x;
		lightY = y;
	}
	/**
	 * 说        明：设置第二个光点的位置坐标。
	 * 参        数：@param x    光点的X坐标值
	 * 参        数：@param y    光点的Y坐标值
	 */
	public static void setSecondLightPosition(int x, int y) {
		secondLightX = x;
		secondLightY = y;
	}
	
	/**
	 * 相关构造函数
	 * @param context
	 */
	public ScreenEditLightView(Context context) {
		this(context, null);
	}
	
	
	public ScreenEditLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initResources();
	}

	/**
	 * 初始化相关的资源
	 */
	private void initResources() {
		paint = new Paint();
		int width = GoLauncher.getScreenWidth();
		int height = GoLauncher.getScreenHeight();

		Resources r = context.getResources();
		maskDrawable = (BitmapDrawable) r.getDrawable(R.drawable.guide_for_screenfolder_mask);
		lightDrawable = (BitmapDrawable) r.getDrawable(R.drawable.guide_for_screenedit_circle_light);
		secondLightDrawable = (BitmapDrawable) r.getDrawable(R.drawable.guide_for_screenedit_circle_light);
		// The mask is scaled to the screen size once, at construction.
		maskBitmap = LauncherImageSaver.scaleBitmap(maskDrawable.getBitmap(), width, height);
		// The second light comes from the same resource, so this half width serves both circles.
		halfLightWidth = lightDrawable.getIntrinsicWidth() / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn if scaling gave no bitmap.
		if (null != maskBitmap) {
			paint.setFilterBitmap(false);
			
			// The offscreen layer makes XOR act only on the mask, not on what is already on
			// screen; restoreToCount composites the result onto the window.
			int saveCount = canvas.saveLayer(0, 0,
					GoLauncher.getScreenWidth(), GoLauncher.getScreenHeight(), null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
					Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
					Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			
			// 1. Draw the mask.
			canvas.drawBitmap(maskBitmap, 0, 0, paint);

			// 2. Draw the light.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
			// For example, a light at (240, 300) with a 100-pixel-wide bitmap is drawn at (190,
			// 300).
			canvas.drawBitmap(lightDrawable.getBitmap(), lightX - halfLightWidth,  lightY, paint);
			
			// 3. Draw the second light.
			if (!secondLightHidden) {
				canvas.drawBitmap(secondLightDrawable.getBitmap(), secondLightX - halfLightWidth,  secondLightY, paint);
			}
			
			// The transfer mode is reset so the next frame's mask is drawn normally.
			paint.setXfermode(null);
			canvas.restoreToCount(saveCount);
			super.onDraw(canvas);
		}
	}
	
	/**
	 * Takes effect at the next draw; no invalidate is posted here.
	 */
	public void setSecondLightHidden(boolean hidden) {
		secondLightHidden = hidden;
	}
}
