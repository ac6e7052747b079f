package com.go.util.display.effect.floating;

import android.graphics.Canvas;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScreenEffector;
import com.go.util.scroll.ScrollHost;

/**
 * Draws the pages of a {@link FloatTextView} while its scroller moves: the two pages in view, side
 * by side where the scroll has got to (mode 0), past the last page on to the first.
 */
public class FloatHandler implements ScreenEffector {
	private final PageScroller scroller;
	private FloatTextView host;
	private int mode;

	public FloatHandler(PageScroller scroller) {
		this.scroller = scroller;
		scroller.setEffector(this);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void attach(ScrollHost host) {
		this.host = host instanceof FloatTextView ? (FloatTextView) host : null;
	}

	@Override
	public void detach() {
		host = null;
	}

	@Override
	public void onScrollEnd() {
		if (host != null) {
			host.onScrollEnd();
			host.onPageChanged(scroller.getCurrentPage());
		}
	}

	@Override
	public void onScrollStart() {
		if (host != null) {
			host.clearStaleFocus();
		}
	}

	@Override
	public boolean draw(Canvas canvas) {
		int width = scroller.getPageWidth();
		int count = scroller.getScreenCount();
		if (host == null || mode != 0 || width <= 0 || count <= 0) {
			return false;
		}
		int scroll = scroller.getScroll();
		int first = (int) Math.floor(scroll / (float) width);
		for (int slot = first; slot <= first + 1; slot++) {
			int page = (slot % count + count) % count;
			canvas.save();
			canvas.translate(slot * width, 0);
			host.drawPage(canvas, page);
			host.drawOverlay(canvas, page, scroll - slot * width);
			canvas.restore();
		}
		return true;
	}
}
