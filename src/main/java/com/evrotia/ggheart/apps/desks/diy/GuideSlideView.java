/*
 * Draws a strip that endlessly sweeps a top image across a background, clipped to the shape of a
 * mask image. initSlide loads the bitmaps, the sizes and a looping TranslateAnimation once. onDraw
 * samples that animation on each frame, then invalidates the view so that another frame is drawn.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import go.launcher.theme.KissMe.R;

public class GuideSlideView extends View {

	private Bitmap maskBitmap;
	private Drawable background;
	private Bitmap topBitmap;
	private PorterDuffXfermode xfermode = null;
	private Transformation transformation = new Transformation();
	private Context context;
	private int width;
	private int height;
	private Animation slideAnimation;
	private Paint paint;

	public GuideSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSlide();
	}

	private void initSlide() {
		// These sizes bound the offscreen layer and the animation's range.
		width = (int) context.getResources().getDimension(R.dimen.guide_slide_width);
		height = (int) context.getResources().getDimension(R.dimen.guide_slide_height);
		maskBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.guide_slide_mask)).getBitmap();
		background = context.getResources().getDrawable(R.drawable.guide_slide_bg);

		// copy returns a separate, mutable ARGB_8888 bitmap instead of the resource's own one.
		topBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.guide_slide_top)).getBitmap()
				.copy(Bitmap.Config.ARGB_8888, true);
		// The background is drawn at its intrinsic size from the origin, not scaled to the view.
		background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
		// Moves in absolute pixels from +width to -width in each 1000 ms cycle and repeats without
		// end; with a width of 100 px, the top image slides from x=100 to x=-100.
		slideAnimation = new TranslateAnimation(width, -width, 0, 0);
		slideAnimation.initialize(width, height, width, height);
		slideAnimation.setDuration(1000);
		slideAnimation.setRepeatCount(Animation.INFINITE);
		// startNow starts timing at construction, so the sweep's phase depends on the time since
		// then, not on the first draw.
		slideAnimation.startNow();
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		paint = new Paint();
		paint.setXfermode(xfermode);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The offscreen layer keeps the DST_IN mask to this view's own pixels instead of whatever
		// lies beneath.
		int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
		if (background != null) {
			background.draw(canvas);
			int restoreCount = canvas.save();
			if (slideAnimation != null) {
				slideAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
				// The animation's current translation shifts only the top image; the saved state
				// is restored right after.
				canvas.concat(transformation.getMatrix());
			}
			canvas.drawBitmap(topBitmap, 0, 0, null);
			canvas.restoreToCount(restoreCount);
		}
		// With DST_IN, each drawn pixel keeps only as much alpha as the mask has there, so the
		// background and moving image show only inside the mask's opaque area.
		canvas.drawBitmap(maskBitmap, 0, 0, paint);
		canvas.restoreToCount(layer);
		// Invalidating from onDraw schedules another draw, which keeps the sweep moving.
		invalidate();
	}

}
