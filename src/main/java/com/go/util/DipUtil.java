package com.go.util;

/**
 * Conversions from dip to pixels and the display's metrics, as {@link com.go.util.device.ActivityUtils}
 * keeps them.
 */
public class DipUtil extends com.go.util.device.ActivityUtils {
	/** The size assumed when no context is at hand. */
	public static final int DEFAULT_WIDTH = 480;
	public static final int DEFAULT_HEIGHT = 800;

	public static int dip2px(float dip) {
		return dipToPx(dip);
	}

	/** The same metrics under the name that some callers use. */
	public static class ActivityUtils extends com.go.util.device.ActivityUtils {
	}
}
