/*
 * Callback interface reporting a chosen sort and changes of loading state.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

public interface WallpaperSortCallback
{
	
	void onSortSelected(SortItemInfo sort);
	
	void onLoadingChanged(boolean loading);
	
}
