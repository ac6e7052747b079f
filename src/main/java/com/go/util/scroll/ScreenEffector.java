package com.go.util.scroll;

import android.graphics.Canvas;

/**
 * Draws a PageScroller's pages while they move. Effectors name their calls in two ways (onDraw
 * or draw, setType or setEffect, onAttach or attach, onDetach or detach); each first name hands
 * on to the second, so an effector writes either.
 */
public interface ScreenEffector {
	default boolean onDraw(Canvas canvas) {
		return draw(canvas);
	}

	default boolean draw(Canvas canvas) {
		return false;
	}

	default void setType(int type) {
		setEffect(type);
	}

	default void setEffect(int type) {
	}

	default void onAttach(ScrollHost host) {
		attach(host);
	}

	default void attach(ScrollHost host) {
	}

	default void onDetach() {
		detach();
	}

	default void detach() {
	}

	default void onSizeChanged(int width, int height, int orientation) {
	}

	default void onScrollStart() {
	}

	default void onScrollEnd() {
	}

	default void setPageIndexes(int startPageIndex, int centerPageIndex, int endPageIndex) {
	}

	default int getEffectState() {
		return 0;
	}

	default void onModeChanged(int mode) {
	}
}
