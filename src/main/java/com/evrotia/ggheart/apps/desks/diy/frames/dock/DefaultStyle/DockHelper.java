package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

/**
 * Easing of the dock's animations, and the lit state of a focused icon.
 */
public class DockHelper {
	/** From from to to as t goes 0 to 1, slowing towards the end (1 - (1 - t)^2). */
	public static float easeOut(float from, float to, float t) {
		float r = 1 - Math.max(0, Math.min(t, 1));
		return from + (to - from) * (1 - r * r);
	}

	public static float easeOut(int from, int to, float t) {
		return easeOut((float) from, (float) to, t);
	}

	/** A focused icon is lit while it can be used. */
	public void updateEnabled(DockIconView icon) {
		icon.setHighlighted(icon.isEnabled());
	}
}
