package app.res.styleable.attrs;

import go.launcher.theme.KissMe.R;

/**
 * Attribute arrays of the desktop's indicator, read by position: the focused dot, the other dots,
 * then the dot's size.
 */
public class AttrsStyleable {
	public static final int[] indicatorAttrs = R.styleable.ScreenIndicator;
}
