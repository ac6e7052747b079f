/*
 * Draws a list of widgets onto a SurfaceView canvas when render() is called from outside, and
 * passes touches to every widget. surfaceCreated and surfaceDestroyed toggle surfaceReady, which
 * render() checks before it locks the canvas. A frame is drawn only when some widget is both
 * enabled and checked. It then paints black, the background color, the background sprite and each
 * enabled widget, in list order.
 */
package com.evrotia.core.mars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link XSurfaceFrame} is a {@link SurfaceView} that draws its widgets when
 * {@link #render()} is called, it does not have its own thread.
 * 
 */

public class XSurfaceFrame extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, Renderable {

	//
	// fields
	//

	private SurfaceHolder holder = null;
	private List elements = new ArrayList();
	/**
	 * As an int this equals -1, so for this default drawFrame skips the color rectangle.
	 */
	private int backgroundColor = 0xFFFFFFFF;
	private BitmapSprite background = null;
	private Paint paint = null;
	private boolean surfaceReady = false;

	//
	// constructor
	//

	public XSurfaceFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		setOnTouchListener(this);
	}

	//
	// override SurfaceHolder.Callback
	//

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		// Not use in current stage
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		surfaceReady = false;
	}

	//
	// override View.OnTouchListener
	//

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int size = elements.size();
		boolean handled = false;
		for (int i = 0; i < size; i++) {
			Widget w = (Widget) elements.get(i);
			// Every widget gets the event even after one has handled it, and the result is true if
			// any widget handled it.
			handled = w.onTouchEvent(event) ? true : handled;
		}
		return handled;
	}

	//
	// override View
	//

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	//
	// implement Renderable
	//

	@Override
	public void render() {
		if (surfaceReady && hasVisibleElements()) {
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					drawFrame(c);
				}
			} finally {
				// Only a canvas that was locked is unlocked, and it is posted even if drawFrame
				// throws.
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

		}
	}

	//
	// at least one element is visible and enabled
	//

	protected boolean hasVisibleElements() {
		int size = elements.size();
		boolean ret = false;
		for (int i = 0; i < size; i++) {
			Widget w = (Widget) elements.get(i);
			// The whole list is scanned, and the result stays true once any widget is enabled and
			// checked.
			ret = (w.isEnabled() && w.isChecked()) ? true : ret;
		}
		return ret;
	}

	//
	// draw this frame
	//

	private void drawFrame(Canvas c) {
		c.drawColor(0xFF000000); // black

		if (paint == null) {
			paint = new Paint();
		}

		if (backgroundColor != -1) {
			paint.setColor(backgroundColor);
			c.drawRect(0, 0, getWidth(), getHeight(), paint);
		}

		if (background != null) {
			background.draw(c, 0, 0);
		}

		int size = elements.size();
		for (int i = 0; i < size; i++) {
			Widget w = (Widget) elements.get(i);
			// Disabled widgets are skipped, and later widgets draw over earlier ones.
			if (w.isEnabled()) {
				w.drawAt(c, w.posX, w.posY);
			}
		}
	}
}
