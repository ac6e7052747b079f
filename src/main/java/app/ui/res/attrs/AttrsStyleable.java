package app.ui.res.attrs;

import go.launcher.theme.KissMe.R;

/**
 * Attribute arrays of the center's views, read by position.
 */
public class AttrsStyleable {
	public static final int[] PAGER_ACTION_BAR = R.styleable.PagerActionBar;
}
