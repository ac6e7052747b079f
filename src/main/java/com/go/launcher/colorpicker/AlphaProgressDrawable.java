/*
 * Draws a seek bar's track with a text label over it that glides to the end away from the thumb.
 * The platform horizontal progress drawable draws the track itself. onLevelChange watches the
 * level the seek bar sets and starts a ValueAnimation toward 0 or 1. run, rescheduled every 50 ms,
 * and draw both step that animation into progress, which decides the label's x. onStateChange
 * checks the focused and pressed state arrays on ColorPickerDialog and draws the label at half
 * alpha when neither matches.
 */
package com.go.launcher.colorpicker;

import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.StateSet;
import android.view.animation.AnimationUtils;

class AlphaProgressDrawable extends Drawable implements Runnable  {
	/**
	 * Direction of the last animation started: 1 toward the right end, -1 toward the left, 0
	 * before any, so further level changes on the same side do not restart it.
	 */
	private int dir;
	private float progress;
	private Drawable track;
	private boolean active;
	private Paint textPaint;
	private Paint shadowPaint;
	private String label;
	private float labelWidth;
	private ValueAnimation animation;
	
	public AlphaProgressDrawable(Resources res, String label, boolean active) {
		this.label = label;
		track = res.getDrawable(android.R.drawable.progress_horizontal);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(16);
		textPaint.setColor(0xFF000000);
		
		// Copying textPaint keeps the same bold face and size, so labelWidth measured on this
		// paint matches the black text drawn over this blurred outline.
		shadowPaint = new Paint(textPaint);
		shadowPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setStrokeWidth(3F);
		shadowPaint.setColor(0xBBFFC300);
		shadowPaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));

		labelWidth = shadowPaint.measureText(this.label);
		// The flag only picks which end the label starts at; the active field is set later by
		// onStateChange.
		progress = active ? 1 : 0;
		animation = new ValueAnimation();
	}
	
	@Override
	protected void onBoundsChange(Rect bounds) {
		track.setBounds(bounds);
	}
	
	@Override
	protected boolean onStateChange(int[] state) {
		active = StateSet.stateSetMatches(ColorPickerDialog.stateFocused, state) | StateSet.stateSetMatches(ColorPickerDialog.statePressed, state);
		invalidateSelf();
		return false;
	}
			
	@Override
	public boolean isStateful() {
		return true;
	}
	
	@Override
	protected boolean onLevelChange(int level) {
		// A progress bar's level runs 0 to 10000. Below 4000 the thumb is on the left, so the
		// label heads right; above 6000 it heads left; the band between leaves it where it is.
		if (level < 4000 && dir <= 0) {
			dir = 1;
			animation.animateTo(progress, 1.f);
			scheduleSelf(this, SystemClock.uptimeMillis() + 50);
		} else if (level > 6000 && dir >= 0) {
			dir = -1;
			animation.animateTo(progress, 0.f);
			scheduleSelf(this, SystemClock.uptimeMillis() + 50);
		}
		return track.setLevel(level);
	}

	@Override
	public void draw(Canvas canvas) {
		track.draw(canvas);
		if (animation.hasStarted() && !animation.hasEnded()) {
			animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), null);
			progress = animation.getCurrentValue();
		}
		Rect bounds = getBounds();
		// Example: width 300 and labelWidth 50 give x 6 at progress 0 and 6 + 238 = 244 at
		// progress 1, leaving 6 px after the label.
		float x = 6 + progress*(bounds.width()-labelWidth-6-6);				
		float y = (bounds.height()+textPaint.getTextSize())/2 - 20;
		
		shadowPaint.setAlpha(active ? 0xFF : 0x7F);
		textPaint.setAlpha(active ? 0xFF : 0x7F);

		canvas.drawText(label, x, y, shadowPaint);
		canvas.drawText(label, x, y, textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void run() {
		// Steps the animation to the current time; rescheduling stops once it ends after the 750
		// ms set in ValueAnimation.
		animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), null);
		progress = animation.getCurrentValue();
		if (!animation.hasEnded())
			scheduleSelf(this, SystemClock.uptimeMillis()+50);
		invalidateSelf();
	}

}
