/*
 * Builds a rounded-rectangle background whose fill depends on view state: the pressed color while
 * pressed, the move color while focused inside a focused window, and no background otherwise.
 * createStateDrawable wraps the builder so that memory or other failures return null instead of
 * throwing.
 */
package com.go.launcher.colorpicker;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;

public class StateDrawables {

	/**
	 * Each GradientDrawable gets four identical color stops, so the radial gradient paints one
	 * flat color. The radius 60·√2 is about 84.85, and the corners are rounded by 8.
	 */
	private static Drawable buildStateDrawable(int colorMove, int colorDown) {
		
		StateListDrawable bg = new StateListDrawable();
		
		GradientDrawable moveDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {colorMove, colorMove,
				colorMove, colorMove});
		moveDrawable.setShape(GradientDrawable.RECTANGLE);
		moveDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		moveDrawable.setGradientRadius((float) (60.0f*Math.sqrt(2.0)));
		moveDrawable.setCornerRadius(8);
		
		GradientDrawable downDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {colorDown,
				colorDown, colorDown, colorDown});
		// Only the pressed drawable gets a 1-pixel translucent outline.
		downDrawable.setStroke(1, 0x20000000);
		downDrawable.setShape(GradientDrawable.RECTANGLE);
		downDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		downDrawable.setGradientRadius((float) (60.0f*Math.sqrt(2.0)));
		downDrawable.setCornerRadius(8);
		
		// A StateListDrawable uses the first entry whose states match. Pressed is listed first, so
		// it wins even when the view is also focused. The remaining focus combinations map to null
		// and show nothing.
		bg.addState(new int[]{android.R.attr.state_pressed}, downDrawable);
		bg.addState(new int[]{android.R.attr.state_window_focused, android.R.attr.state_focused}, moveDrawable);		
		bg.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_window_focused}, null);
		bg.addState(new int[]{android.R.attr.state_window_focused, -android.R.attr.state_focused}, null);
		bg.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_window_focused}, null);
		
		return bg;
	}
	
	/**
	 * Returns null when building fails, including on OutOfMemoryError after
	 * NativeHeapMonitor.releaseMemory is called, so callers must handle a missing background.
	 */
	public static Drawable createStateDrawable(int type, int colorMove, int colorDown) {
		
		Drawable bg = null;
		
		try {
		    bg = buildStateDrawable(colorMove, colorDown);
		} catch (OutOfMemoryError e) {
			NativeHeapMonitor.releaseMemory();
        } catch (Exception e) {
            
        }
		
		return bg;
	}
}
