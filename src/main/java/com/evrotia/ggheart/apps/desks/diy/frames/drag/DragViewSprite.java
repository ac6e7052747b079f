/*
 * DragOverlay backed by a real View inside hostView. moveTo lays the view out at the new bounds
 * and invalidates the union of the old and new areas on the host, so no trail is left behind. draw
 * paints the view at the stored position and, while an animation runs, advances it. With no view,
 * every size reads 0 and moves do nothing.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.view.View;

/**
 * view精灵
 */
public class DragViewSprite extends DragOverlay {

	/**
	 * 需要被精灵化的view
	 */
	private View view = null;
	/**
	 * 精灵化的view的父view
	 */
	private View hostView;

	public DragViewSprite(View hostView, View view) {
		super();
		this.hostView = hostView;
		this.view = view;
	}
	

	/**
	 * After clear the sprite reports zero size and is not visible, so handleMove keeps it hidden.
	 */
	public void clear() {
		hostView = null;
		view = null;
	}

	public View getView() {
		return view;
	}

	@Override
	public int getX() {
		return view == null ? 0 : view.getLeft();
	}

	@Override
	public int getY() {
		return view == null ? 0 : view.getTop();
	}

	@Override
	public int getRight() {
		return view == null ? 0 : view.getRight();
	}

	@Override
	public int getBottom() {
		return view == null ? 0 : view.getBottom();
	}

	@Override
	public int getWidth() {
		return view == null ? 0 : view.getWidth();
	}

	@Override
	public int getHeight() {
		return view == null ? 0 : view.getHeight();
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
	}

	@Override
	public void moveTo(int l, int t, int r, int b) {
		if (view != null) {
			view.layout(l, t, r, b);
			int oldX = posX;
			int oldY = posY;
			posX = l;
			posY = t;
			// Dirty area spans the old and new bounds. Example: old (100,100) width 50, moved to
			// (120,90,170,140), gives (100,90,170,150).
			int left = l > oldX ? oldX : l;
			int top = t > oldY ? oldY : t;
			int right = r <= getWidth() + oldX ? oldX + getWidth() : r;
			int bottom = b <= getHeight() + oldY ? oldY + getHeight() : b;
			hostView.invalidate(left, top, right, bottom);
		}
	}

	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
	}

	@Override
	public void setVisible(boolean visible) {
		if (view != null) {
			int visibility = visible ? View.VISIBLE : View.INVISIBLE;
			view.setVisibility(visibility);
		}
	}

	@Override
	public boolean isVisible() {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public void draw(Canvas canvas) {
		if (view != null) {
			int count = canvas.save();
			canvas.translate(posX, posY);
			view.draw(canvas);
			canvas.restoreToCount(count);
			if (animState != 0) {
				if (animState == 1) {
					int time = 0;
					// animation is not started yet
					if (startTime == 0) {
						startTime = SystemClock.uptimeMillis();
					} else {
						time = (int) (SystemClock.uptimeMillis() - startTime);
					}
					advance(canvas, time);
				}
			}
		}
	}
}
