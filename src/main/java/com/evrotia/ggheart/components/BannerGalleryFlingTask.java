/*
 * Runnable that animates a fling on a BannerGallery one frame at a time. fling starts a Scroller
 * over a distance equal to the negated velocity and posts this task. Each run passes the change in
 * scroller x to trackMotionScroll and posts itself again until the scroller ends or the gallery
 * sets shouldStopFling; then it snaps into slots.
 */
package com.evrotia.ggheart.components;

import android.widget.Scroller;

class BannerGalleryFlingTask implements Runnable {
	final BannerGallery gallery;

	public BannerGalleryFlingTask(BannerGallery bannergallery) {
		this.gallery = bannergallery;
		this.scroller = new Scroller(bannergallery.getContext());
	}

	Scroller scroller;

	private int lastX;

	private void cancelScheduled() {
		gallery.removeCallbacks(this);
	}

	public void fling(int velocityX) {
		if (velocityX != 0) {
			if (null != gallery.flingListener) {
				gallery.flingListener.onFlingStarted();
			}
			gallery.isFlinging = true;
			cancelScheduled();

			// lastX holds the previous frame's x, so each run scrolls only the difference; it
			// restarts at 0 because the scroll starts at 0.
			lastX = 0;

			scroller.startScroll(0, 0, -velocityX, 0, gallery.animationDuration);

			gallery.post(this);
		}
	}

	public void stopFling(boolean triggerStroke) {
		gallery.removeCallbacks(this);
		finishFling(triggerStroke);
	}

	final void finishFling(boolean triggerStroke) {
		scroller.forceFinished(true);
		if (triggerStroke) {
			gallery.scrollIntoSlots();
		}
	}

	@Override
	public void run() {
		if (gallery.itemCount == 0) {
			finishFling(true);
			return;
		}
		// Cleared every frame so that trackMotionScroll can ask for this frame to be the last.
		gallery.shouldStopFling = false;

		final Scroller scroller = this.scroller;
		boolean more = scroller.computeScrollOffset();
		final int x = scroller.getCurrX();

		int delta = lastX - x;

		// limit each step to less than one gallery width
		if (delta > 0) {
			gallery.downTouchPosition = gallery.firstPosition;
			// Example: a width of 480 with no padding caps a single step at 479 pixels.
			delta = Math.min(gallery.getWidth() - gallery.getPaddingLeft() - gallery.getPaddingRight() - 1,
					delta);
		} else {
			final int offsetToLast = gallery.getChildCount() - 1;
			gallery.downTouchPosition = gallery.firstPosition + offsetToLast;
			delta = Math.max(
					-(gallery.getWidth() - gallery.getPaddingRight() - gallery.getPaddingLeft() - 1), delta);
		}

		gallery.trackMotionScroll(delta);

		if (more && !gallery.shouldStopFling) {
			lastX = x;
			gallery.post(this);
		} else {
			finishFling(true);
		}
	}
}
