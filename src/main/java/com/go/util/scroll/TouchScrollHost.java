package com.go.util.scroll;

/**
 * <p>
 * Used by {@link TouchScroller} in order for it to perform scrolling. Any view
 * that wishes to use the {@code TouchScroller} as its scroller must implement
 * this interface.
 * 
 */
public interface TouchScrollHost {

	// Calls to View
	public abstract int getScrollY();

	public abstract int getScrollX();

	public abstract void invalidate();

	// Call-backs
	public abstract void scrollBy(int i, int j);

	/**
	 * Receives the new position, then the previous one, and is called only when they differ.
	 */
	public abstract void onPositionChanged(int i, int j);

	/**
	 * TouchScroller.attach calls this before copying the old scroller's state.
	 */
	public abstract void setScroller(TouchScroller scroller);

	public abstract TouchScroller getScroller();
}
