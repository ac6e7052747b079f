package com.go.util.scroll;

/**
 * A view (or a part drawn like one) that a PageScroller pages. The scroller moves it with
 * scrollBy and tells it of each step; hosts name these calls differently, so the scroller makes
 * every one of them and a host writes those it needs.
 */
public interface ScrollHost {
	default int getScrollX() {
		return 0;
	}

	default int getScrollY() {
		return 0;
	}

	default void scrollBy(int x, int y) {
	}

	default void invalidate() {
	}

	default void invalidateScroll() {
		invalidate();
	}

	default PageScroller getScroller() {
		return getPager();
	}

	default PageScroller getPager() {
		return null;
	}

	default void setPager(PageScroller scroller) {
	}

	default PageScroller getScreenScroller() {
		return null;
	}

	default void setScreenScroller(PageScroller scroller) {
	}

	default PageScroller getScroller2() {
		return null;
	}

	default PageScroller getScroller3() {
		return null;
	}

	default PageScroller getDataSource() {
		return null;
	}

	default void setDataSource(PageScroller scroller) {
	}

	default void setScroller(PageScroller scroller) {
	}

	/** A drag or animated scroll begins; state is 2 for a drag and 1 for an animation. */
	default void onScrollStart() {
	}

	default void onScrollStart(int state) {
	}

	default void onFlingStart() {
	}

	default void onScrollTick() {
	}

	/** The scroll moved: offset from the current page's start, and the current page. */
	default void onScrollChanged(int offset, int page) {
	}

	default void onPageScrolled(int offset, int page) {
	}

	default void onPageScrollChanged(int offset, int page) {
	}

	default void onScreenChanged(int newScreen, int oldScreen) {
	}

	default void onPageSelected(int page) {
	}

	default void onScrollFinish() {
	}

	default void onScrollFinish(int page) {
	}

	default void onScrollEnd() {
	}

	default void onScrollReset() {
	}

	default void onEffectStart() {
	}

	default void onDragStart() {
	}

	default void onDragEnd() {
	}

	default void showIndicator() {
	}

	default void clearChildFocus() {
	}

	default void invalidateView() {
	}

	default void notifyScroll(int position, int offset) {
	}

	default void onScrollOffset(int position, int offset) {
	}

	default void notifyPageChanged(int newPage, int oldPage) {
	}

	default void onPageSelected(int newPage, int oldPage) {
	}

	default void onPageChanged(int page) {
	}

	default void onPageScroll(int page, int offset) {
	}

	/** 0 at rest, 1 animating, 2 dragged. */
	default void onScrollStateChanged(int state) {
	}

	default void checkFocus() {
	}

	default void onPageScrolled(int percent) {
	}

	default void onScrollProgress(int offset, int page) {
	}

	/** A release fast enough to turn the page. */
	default void onFlingIntent() {
	}

	/** Each step of a running scroll. */
	default void onComputeScroll() {
	}

	default void onDrawPages() {
	}

	default void onScrollSize(int width, int height) {
	}

	default void onPageChanged(int newPage, int oldPage) {
	}

	default void setCurrentPage(int page) {
	}
}
