/*
 * Callbacks for style changes, grid size changes and style removals.
 */
package com.evrotia.ggheart.apps.gowidget.widgetThemeChoose;

public interface ThemeSelectionListener {
	void onStyleChanged(int theme);
	void onGridChanged(int rows, int cols);
	void onStyleRemoved(int theme);
}
