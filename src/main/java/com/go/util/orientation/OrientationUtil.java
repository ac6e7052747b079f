/*
 * Works out the window's insets from the decor view's visible display frame; a context that is not
 * an Activity gets an empty Rect of zeros.
 */
package com.go.util.orientation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * The room that the system's bars take at the window's edges.
 */
public class OrientationUtil {
	public static Rect getInsets(Context context) {
		Rect insets = new Rect();
		if (context instanceof Activity) {
			View decor = ((Activity) context).getWindow().getDecorView();
			Rect visible = new Rect();
			decor.getWindowVisibleDisplayFrame(visible);
			// Right and bottom are the decor's size minus the visible frame's edges, clamped at 0.
			insets.set(visible.left, visible.top, Math.max(0, decor.getWidth() - visible.right),
					Math.max(0, decor.getHeight() - visible.bottom));
		}
		return insets;
	}
}
