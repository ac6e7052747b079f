/*
 * Text view that fills its own bounds with the service's shared rectangle and paint before drawing
 * its text, giving the floating window label a background.
 */
package com.evrotia.ggheart.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

class FloatWindowTextView extends TextView {

	final FloatWindowsService service;

	FloatWindowTextView(FloatWindowsService service, Context context) {
		super(context);
		this.service = service;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int top = this.getTop();
		int left = this.getLeft();
		int bottom = this.getBottom();
		int right = this.getRight();
		// The rectangle belongs to the service, so each draw overwrites it with this view's
		// current edges.
		service.rect.top = top;
		service.rect.left = left;
		service.rect.right = right;
		service.rect.bottom = bottom;

		// Drawing the rectangle before super.onDraw keeps the text on top of it.
		canvas.drawRect(service.rect, service.paint);
		super.onDraw(canvas);
	}
}
