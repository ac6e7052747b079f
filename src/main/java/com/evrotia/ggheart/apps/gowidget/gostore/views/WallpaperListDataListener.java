/*
 * Forwards tab touches to WallpaperListDataView.scrollToTab and ignores tab selection.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import com.evrotia.ggheart.apps.gowidget.gostore.component.TabsBarCallback;

class WallpaperListDataListener implements TabsBarCallback
{
	
	final WallpaperListDataView dataView;

	WallpaperListDataListener(WallpaperListDataView dataView)
	{
		this.dataView = dataView;
	}
    
	@Override
	public void onTabTouched(int tabIndex)
	{
		dataView.scrollToTab(tabIndex);
	}

	@Override
	public void onItemSelected(int tabIndex)
	{
		
	}
	
}
