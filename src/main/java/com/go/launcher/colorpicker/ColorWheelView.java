/*
 * Draws a hue ring and a center circle filled with the current color, and turns touches into
 * colors for the dialog. The current color lives in indicatorPaint. Touches on the ring set it
 * from the touch angle, the alpha bar changes only its alpha through updateAlpha, and the hex
 * field replaces it through setColor. A press that starts inside the center circle and is released
 * there hands the color to the listener, which reports it and closes the dialog. Sizes come from
 * the static fields on ColorPickerDialog, so the dialog's constructor must have set them first.
 */
package com.go.launcher.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

class ColorWheelView extends View {
	final ColorPickerDialog dialog;
	private final int[] gradientColors;
	private Paint ringPaint;
	private Paint indicatorPaint;
	private boolean tracking;
	private boolean insideWheel;
	private ColorPickerCallback listener;
	
	ColorWheelView(ColorPickerDialog dialog, Context context, 
			ColorPickerCallback listener, int initialColor) {
		super(context);
		this.dialog = dialog;
		this.listener = listener;
        // Twelve sweep stops with red at both ends, so the hue wraps without a seam at angle 0.
        gradientColors = new int[] {
	        0xFFFF0000, // Red
	        0xFFFF00FF, // Magenta
	        0xFF0000FF, // Blue
	        0xFF00FFFF, // Cyan
	        0xFF00FF00, // Green
	        0xFFFF9900, // Orange
	        0xFFFF7800, // Darker Orange
	        0xFFFFFF00, // Yellow        
	        0xFFFFFFFF, // White
	        0xFF808080, // Gray
	        0xFF000000, // Black
	        0xFFFF0000  // Red
        };
        // Centered at the origin because onDraw translates the canvas to the wheel center before
        // drawing.
        Shader s = new SweepGradient(0F, 0F, gradientColors, null);
        
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(s);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ColorPickerDialog.wheelRadius);

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(initialColor);
        indicatorPaint.setStrokeWidth(5F);
        dialog.alpha = Color.alpha(initialColor);
	}

	@Override
	protected void onDraw(Canvas c) {
        // The stroke width is wheelRadius, so the colored band spans outer plus or minus half of
        // wheelRadius around this circle.
        float outer = ColorPickerDialog.wheelCenter-ringPaint.getStrokeWidth()*0.8f;
        c.translate(ColorPickerDialog.wheelCenter*1.5f, ColorPickerDialog.wheelCenter);
		c.drawOval(new RectF(-outer, -outer, outer, outer), ringPaint);
		if (dialog.colorSet)
			c.drawCircle(0, 0, ColorPickerDialog.wheelRadius, indicatorPaint);
		// While a press that began in the center is held, a ring 5 px outside the circle is drawn
		// at full alpha while the finger stays inside and half alpha once it leaves. The color is
		// saved and restored afterwards because setAlpha changes the paint's color.
		if (tracking && dialog.colorSet) {
			int color = indicatorPaint.getColor();
			indicatorPaint.setStyle(Paint.Style.STROKE);
			if (insideWheel)
				indicatorPaint.setAlpha(0xFF);
			else
				indicatorPaint.setAlpha(0x80);
			c.drawCircle(0, 0, ColorPickerDialog.wheelRadius+indicatorPaint.getStrokeWidth(), indicatorPaint);
			indicatorPaint.setStyle(Paint.Style.FILL);
			indicatorPaint.setColor(color);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width 3 × wheelCenter and height 2 × wheelHeight put the drawing center (1.5 ×
		// wheelCenter, wheelCenter) in the middle, since the dialog sets wheelHeight equal to
		// wheelCenter.
		setMeasuredDimension(ColorPickerDialog.wheelCenter*3, ColorPickerDialog.wheelHeight*2);
	}
	
	public void setColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}
	
	public void updateAlpha(int alpha) {
		dialog.textWatcherEnabled = false;
		dialog.alpha = alpha;
		// update the current alpha 
		int color = indicatorPaint.getColor();
		int newColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
		indicatorPaint.setColor(newColor);
		dialog.hexInput.setText(dialog.toHex(newColor));
		invalidate();
		dialog.textWatcherEnabled = true;
	}
	
    private int interpolate(int start, int end, float p) {
        return Math.round(start+p*(end-start));
    }
    // color at position q (0..1) along the gradient stops, using the dialog's alpha
    private int colorAt(int[] stops, float q) {
        // Positions at or past either end are clamped to an end stop, so index + 1 never runs past
        // the array.
        if (q <= 0f)
        	return stops[0];
        if (q >= 1f)
        	return stops[stops.length-1];
        
        // Example: twelve stops give scaledQ = 11q. At q = 0.5 that is 5.5, so stops 5 (orange)
        // and 6 (darker orange) are mixed at 0.5, and green goes from 153 toward 120 and rounds to
        // 137.
        float scaledQ = (stops.length-1)*q;
        int index = (int)scaledQ;
        float p = scaledQ-index;
        int start = stops[index];
        int end = stops[index+1];

        return Color.argb(dialog.alpha, interpolate(Color.red(start), Color.red(end), p), 
        		interpolate(Color.green(start), Color.green(end), p), 
        		interpolate(Color.blue(start), Color.blue(end), p));
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch coordinates relative to the wheel center; the y offset uses wheelHeight, which
		// equals wheelCenter.
		float x = event.getX() - ColorPickerDialog.wheelCenter*1.5f;
		float y = event.getY() - ColorPickerDialog.wheelHeight;
		// "Inside" here means within the center circle of radius wheelRadius, not on the ring.
		boolean newInsideWheel = Math.sqrt(x*x + y*y) <= ColorPickerDialog.wheelRadius;

		switch (event.getAction()) {
		// A press marks a color as set. It starts tracking only if it lands in the center circle,
		// and falls through to the move case so a press on the ring picks a color at once.
		case MotionEvent.ACTION_DOWN:
			dialog.colorSet = true;
			tracking = newInsideWheel;
			insideWheel = false;
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				if (insideWheel != newInsideWheel) {
					insideWheel = newInsideWheel;
					invalidate();
				}
			} else {
				// Angle as a fraction of a full turn. atan2 gives -π to π, so dividing by 2π and
				// adding 1 to negatives maps it to 0..1; straight up on screen (negative y) gives
				// -0.25, then 0.75.
				float p = (float)Math.atan2(y, x)/ 6.283185F;
				if (p < 0)
					p += 1;
				
				int color = colorAt(gradientColors, p);
				indicatorPaint.setColor(color);
				// The hex watcher is enabled at this point, so setting the text also parses it
				// back and moves the alpha bar to the same alpha.
				dialog.hexInput.setText(dialog.toHex(color));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tracking) {
				// Only a release inside the center circle confirms; releasing elsewhere just ends
				// tracking.
				if (newInsideWheel && dialog.colorSet) {
					listener.onColorSelected(indicatorPaint.getColor());
					listener.onColorSetChanged(dialog.colorSet);
				}
				tracking = false;
				invalidate();
			}
			break;
		}
		return true;
	}

	public int getColor() {
		return indicatorPaint.getColor();
	}
}
