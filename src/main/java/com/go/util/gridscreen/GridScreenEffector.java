/*
 * Implements ScreenEffector and draws the pages around the scroller's position, either plainly or
 * through the chosen GridEffect. setEffect creates or picks an effect, sets the scroller's
 * interpolator, detaches the old effect and attaches the new one. attach binds a GridContainer;
 * when its scroller differs, it caches the scroller values and reapplies the current effect type.
 * draw draws the workspace frames and grid at rest, and both visible pages with the effect while
 * moving. scrollState and pageSpacing are cached from the scroller in onSizeChanged and attach.
 */
package com.go.util.gridscreen;

import android.graphics.Canvas;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScreenEffector;
import com.go.util.scroll.ScrollEngine;

/**
 * Draws the grid pages of a ScreenScroller with visual effects.
 */
public class GridScreenEffector implements ScreenEffector {
	/**
	 * The mild curve is used when there is no effect and the strong curve when there is one.
	 */
	final static Interpolator mildInterpolator = new DecelerateInterpolator(1.5f);
	final static Interpolator strongInterpolator = new DecelerateInterpolator(2.5f);

	PageScroller	scroller;
	
	GridContainer container;
	
	GridEffect	effect;
	GridEffect	effects[];
	
	/**
	 * This value is passed to effects as their filter level.
	 */
	int pageOffset;
	int currentEffect;
	/**
	 * Index of the last random pick, reset to -1 when the list is rebuilt.
	 */
	int lastRandomIndex;

	int margin;
	int spacing;
	
	int pageSpacing;
	int scrollState;

	/**
	 *  Returns false while the scroll state is 1 and leaves the drawing
	 *  to the ScreenScroller; otherwise draws the visible pages.
	 */
	public boolean draw(Canvas canvas) {
		if (scrollState == 1) {
			return false;
		}
		
		boolean finished = scroller.isScrollFinished();
		final int leftIndex = scroller.getLeftPageIndex();
		final int rightIndex = scroller.getRightPageIndex();
		// This local shadows the field: it is the page width plus the margin on both sides, while
		// this.pageSpacing holds the scroller's page size and is used to offset neighbouring
		// pages.
		final int pageSpacing = scroller.getPageWidth() + margin * 2;
		
		boolean hasEffect = (effect != null && effect.getActive());
		// With an active effect, the canvas is cleared while scrolling is not finished. Without
		// one, it is cleared only when scrolling is not finished and drawBackground returns false.
		// The non-short-circuit | means drawBackground is called even when scrolling is finished.
		if (hasEffect ? !finished : !(finished | scroller.drawBackground(canvas, scroller.getPageWidth()))) {
			canvas.drawColor(0);
		}
		
		int scroll = scroller.getScrollX();
		// A positive scroll is moved back by one page; for example, page size 480 and scroll 100
		// give -380.
		if (scroll > 0) {
			scroll -= this.pageSpacing;
		}
		int pageOffset = this.spacing;
		
		// At rest, with no overscroll, the frames of the current page and both neighbours are
		// drawn, then only the current page's grid.
		if (scroll == 0 && (((ScrollEngine) scroller).getOverscrollRatio() == 0.0f)) {
			// Not scrolling: refresh the neighbouring screens, then draw the current page's grid
			GridEffect.drawWorkspace(container, canvas, leftIndex - 1, scroll - this.pageSpacing, pageOffset, pageSpacing);
			GridEffect.drawWorkspace(container, canvas, leftIndex, scroll, pageOffset, pageSpacing);
			GridEffect.drawWorkspace(container, canvas, leftIndex + 1, scroll + this.pageSpacing, pageOffset, pageSpacing);
			
			GridEffect.drawGrid(container, canvas, leftIndex, scroll, pageOffset, pageSpacing);
		} else {
			if (effect == null) {
				GridEffect.drawGrid(container, canvas, leftIndex, scroll, pageOffset, pageSpacing);
				GridEffect.drawGrid(container, canvas, rightIndex, scroll + this.pageSpacing, pageOffset, pageSpacing);
			} else {
				canvas.save();
				// Drawing the right page first leaves the left page on top.
				if (effect.isCircular() && leftIndex == scroller.getCurrentPage()) {
					// A circular effect draws the right page first when the left page is the current one
					GridEffect.drawWorkspace(container, canvas, rightIndex, scroll + this.pageSpacing, pageOffset, pageSpacing);
					effect.drawAt(canvas, rightIndex, scroll + this.pageSpacing, pageOffset, pageSpacing);
					
					GridEffect.drawWorkspace(container, canvas, leftIndex, scroll, pageOffset, pageSpacing);
					effect.drawAt(canvas, leftIndex, scroll, pageOffset, pageSpacing);
				} else {
					GridEffect.drawWorkspace(container, canvas, leftIndex, scroll, pageOffset, pageSpacing);
					effect.drawAt(canvas, leftIndex, scroll, pageOffset, pageSpacing);
				
					GridEffect.drawWorkspace(container, canvas, rightIndex, scroll + this.pageSpacing, pageOffset, pageSpacing);
					effect.drawAt(canvas, rightIndex, scroll + this.pageSpacing, pageOffset, pageSpacing);
				}
				canvas.restore();
			}
		}
		
		return true;
	}

	/**
	 * Selects the effect by type; -1 picks a random effect from a list,
	 * avoiding the last random pick.
	 */
	public void setEffect(int type) {
		GridEffect old = effect;
		
		if (type == -1) {
			// The list is built only when entering random mode, and later random calls reuse it.
			if (currentEffect != type) {
				effects = new GridEffect[] {
					new SlideEffect(),
					new SpinEffect(),
					new TurnEffect(),
					new FoldEffect(),
					new CarouselEffect(),
					new RollEffect(),
				};
				lastRandomIndex = -1;
			}
			currentEffect = type;
			
			final int len = effects.length;
			
			int pick = (int)(Math.random() * len);
			// This avoids repeating the last pick: with 6 effects, a repeated pick of 5 becomes
			// (5+1) % 6 = 0. Math.random() * len stays below len.
			if (pick == lastRandomIndex) {
				pick = (pick + 1) % len;
			}
			effect = effects[pick];
			
			lastRandomIndex = pick;
		} else {
			// Setting the same fixed type again returns early and leaves the interpolator as it
			// is.
			if (currentEffect == type) return;
			currentEffect = type;
			
			effects = null;
			switch (type) {
			case -2:
				effect = new StackEffect();
				break;
			case 1:
				effect = new SlideEffect();
				break;
			case 2:
				effect = new SpinEffect();
				break;
			case 3:
				effect = new TurnEffect();
				break;
			case 4:
				effect = new FoldEffect();
				break;
			case 5:
				effect = new CarouselEffect();
				break;
			case 6:
				effect = new RollEffect();
				break;
			// Any other type, including 0, leaves no effect, so draw uses plain drawGrid.
			default:
				effect = null;
				break;
			}
		}
		scroller.setInterpolator((effect == null) ? mildInterpolator : strongInterpolator);
		
		// The detach and attach run only when the instance changes. The new effect gets its filter
		// level before attach calls setSize.
		if (old != effect) {
			if (old != null) {
				old.detach();
			}
			if (effect != null) {
				effect.setFilterLevel(pageOffset);
				effect.attach(container, scroller);
			}
		}
	}

	public void detach() {
		// In random mode, each detach picks a new random effect; other modes do nothing here.
		if (currentEffect == -1) {
			setEffect(-1);
		}
	}
	
	public GridScreenEffector(PageScroller scroller) {
		assert (scroller != null);
		this.scroller = scroller;
		// The effector registers itself with the scroller.
		this.scroller.setEffector(this);
	}

	public void onSizeChanged(int width, int height, int rowHeight) {
		// draw returns false while this cached state is 1.
		scrollState = scroller.getScrollState();
		pageSpacing = scroller.getPageSize();
		
		if (effect != null) {
			effect.setSize(width, height);
		}
	}

	public int getOverscroll() {
		return 0;
	}

	public void attach(com.go.util.scroll.ScrollHost container) {
		PageScroller scroller;
		
		// The container must be a GridContainer and must provide a scroller, or an
		// IllegalArgumentException is thrown.
		if (container == null || !(container instanceof GridContainer)) {
			throw new IllegalArgumentException("container is not an instance of GridScreenEffector.GridScreenContainer");
		}
		
		scroller = container.getScroller();
		this.container = (GridContainer) container;
		
		if (scroller == null) {
			throw new IllegalArgumentException("Container has no ScreenScroller.");
		}
		if (this.scroller != scroller) {
			this.scroller = scroller;
			
			scrollState = scroller.getScrollState();
			pageSpacing = scroller.getPageSize();

			// reset the current effect specified by the new ScreenScroller
			int effect = currentEffect;
			// Resetting to 0 stops setEffect from returning early on the same type; in random mode
			// it also rebuilds the list.
			currentEffect = 0;
			if (this.effect != null) {
				this.effect.detach();
			}
			this.effect = null;

			// setEffect attaches the effect to the container and the new scroller
			setEffect(effect);
		}
	}
	
	public void release() {
		this.container = null;
		// The effect field itself keeps its reference after the effect is detached.
		this.scroller = null;
		// The current effect is detached as well
		if (effect != null) {
			effect.detach();
		}
	}


	public void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
		if (effect != null) {
			effect.setFilterLevel(pageOffset);
		}
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
}
