package go.widget.res.attrs;

import go.launcher.theme.KissMe.R;

/**
 * Attribute arrays of the built-in widgets' list, read by position: name, layout, span, type,
 * class, package, summary, description, then the arrays of icons, labels, titles and values.
 */
public class AttrsStyleable {
	public static final int[] innerWidget = R.styleable.InnerWidget;
}
