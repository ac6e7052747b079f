/*
 * Utility class whose screen-event hook accepts an event code and does nothing with it.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

public class ScreenUtils {

	public ScreenUtils() {
	}

	public static void onScreenEvent(int event) {
	}
}
