package com.go.res.attrs;

import go.launcher.theme.KissMe.R;

/**
 * Attribute arrays of the preview views, read by position: SENSE_WORKSPACE holds the overlay
 * colour, columns, rows, the four paddings, then the thumbnail width and height.
 */
public class Styleable {
	public static final int[] SENSE_WORKSPACE = R.styleable.SenseWorkspace;
}
