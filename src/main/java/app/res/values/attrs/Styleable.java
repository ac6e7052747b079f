package app.res.values.attrs;

import go.launcher.theme.KissMe.R;

/**
 * Attribute arrays of the shared views, read by position: GoProgressBar holds the theme, then
 * whether the background shows.
 */
public class Styleable {
	public static final int[] GoProgressBar = R.styleable.GoProgressBar;
}
