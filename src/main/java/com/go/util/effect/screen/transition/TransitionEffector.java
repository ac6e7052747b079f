package com.go.util.effect.screen.transition;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.go.util.graphics.effector.listener.EffectListener;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScreenEffector;
import com.go.util.scroll.ScrollHost;

/**
 * Draws the two pages of a moving PageScroller with a screen transition. Type 0 (or any other)
 * slides them; 1 fades, 2 zooms, 3 turns them like a cube, 4 rotates them like a card, 5 stacks
 * the leaving page under the coming one.
 */
public class TransitionEffector implements ScreenEffector {
	private PageScroller scroller;
	private EffectListener container;
	private int type;
	private int margin;
	private int spacing;
	private final Camera camera = new Camera();
	private final Matrix matrix = new Matrix();

	public TransitionEffector(PageScroller scroller) {
		this.scroller = scroller;
		scroller.setEffector(this);
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	@Override
	public void onAttach(ScrollHost host) {
		if (host instanceof EffectListener) {
			container = (EffectListener) host;
		}
		if (host != null && host.getScroller() != null) {
			scroller = host.getScroller();
		}
	}

	@Override
	public void onDetach() {
		container = null;
	}

	@Override
	public void onScrollStart() {
		if (container != null) {
			container.onEffectStart();
		}
	}

	@Override
	public boolean onDraw(Canvas canvas) {
		if (container == null || scroller == null) {
			return false;
		}
		int size = scroller.getPageSize();
		float progress = scroller.getProgress();
		int left = scroller.getPrimaryPage();
		int right = scroller.getSecondaryPage();
		int base = scroller.getLeftPageIndex() * size;
		// pages stand side by side in the host's scrolled space: page n starts at n * size
		drawPage(canvas, left, base, -progress);
		if (right >= 0 && progress != 0) {
			drawPage(canvas, right, base + size, 1 - progress);
		}
		return true;
	}

	/** position is where the page stands against the view: 0 in place, -1 left, 1 right. */
	private void drawPage(Canvas canvas, int page, int x, float position) {
		if (page < 0) {
			return;
		}
		int width = scroller.getViewWidth();
		int height = scroller.getViewHeight();
		float amount = Math.abs(position);
		canvas.save();
		canvas.translate(x + margin, spacing);
		int alpha = 255;
		switch (type) {
			case 1:
				alpha = (int) (255 * (1 - amount));
				break;
			case 2: {
				float s = 1 - 0.4f * amount;
				canvas.scale(s, s, width / 2f, height / 2f);
				break;
			}
			case 3:
				rotateY(canvas, position * 90, position < 0 ? width : 0, height / 2f);
				break;
			case 4:
				rotateY(canvas, position * 180, width / 2f, height / 2f);
				if (amount > 0.5f) {
					alpha = 0;
				}
				break;
			case 5:
				if (position < 0) {
					canvas.translate(-position * width, 0);
					float s = 1 - 0.2f * amount;
					canvas.scale(s, s, width / 2f, height / 2f);
				}
				break;
			default:
				break;
		}
		if (alpha > 0) {
			if (alpha < 255) {
				container.drawPageCachedWithAlpha(canvas, page, alpha);
			} else {
				container.drawPageCached(canvas, page);
			}
		}
		canvas.restore();
	}

	private void rotateY(Canvas canvas, float degrees, float pivotX, float pivotY) {
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
		canvas.concat(matrix);
	}
}
