/*
 * Draws a screen-sized mask with a hole shaped like the current-item icon, centred on the static
 * focusRect. The mask bitmap is scaled to the screen size once at construction. Each onDraw draws
 * it into a layer and then draws the icon over it in XOR mode, which clears the pixels where both
 * are opaque.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.launcher.LauncherImageSaver;

import go.launcher.theme.KissMe.R;

public class GuideScreenFolderLightView extends View {
	
	private Paint paint;
	private BitmapDrawable maskDrawable;
	private BitmapDrawable currentDrawable;
	private Context context;
	private Bitmap scaledMaskBitmap;
	private int iconHalfSize;
	/**
	 * Static and read in onDraw; the icon is drawn only once it has been set.
	 */
	private static Rect focusRect;
	
	

	public GuideScreenFolderLightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initDrawables();
	}
	
	private void initDrawables() {
		paint = new Paint();
		
		int w = GoLauncher.getScreenWidth();
		int h = GoLauncher.getScreenHeight();
		
		Resources resources = context.getResources();
		maskDrawable = (BitmapDrawable)resources.getDrawable(R.drawable.guide_for_screenfolder_mask);
		currentDrawable = (BitmapDrawable)resources.getDrawable(R.drawable.guide_for_screenfolder_current);
		
		scaledMaskBitmap = LauncherImageSaver.scaleBitmap(maskDrawable.getBitmap(), w, h);
		
		// Half the icon width, used as the offset on both axes; e.g. a 96-pixel icon centred on
		// (240, 400) is drawn at (192, 352).
		iconHalfSize = currentDrawable.getIntrinsicWidth() / 2;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setFilterBitmap(false);

		int layerToCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		canvas.drawBitmap(scaledMaskBitmap, 0, 0, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		if (focusRect != null) {
			canvas.drawBitmap(currentDrawable.getBitmap(), focusRect.centerX() - iconHalfSize, focusRect.centerY() - iconHalfSize, paint);
		}
		// The paint is reused on every draw, so the mode is cleared for the next mask pass.
		paint.setXfermode(null);
		canvas.restoreToCount(layerToCount);
		
		super.onDraw(canvas);
	}





}
