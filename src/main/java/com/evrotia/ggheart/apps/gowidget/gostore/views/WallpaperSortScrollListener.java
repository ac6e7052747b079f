/*
 * Asks the owner for the next page when scrolling comes to rest with the last item in view and
 * more pages remain. It remembers the first visible position, so a stop after scrolling upward
 * does not load.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.widget.AbsListView;

class WallpaperSortScrollListener implements AbsListView.OnScrollListener
{
	
	final WallpaperSortListView owner;
	private int lastFirstVisible;

	WallpaperSortScrollListener(WallpaperSortListView owner)
	{
		this.owner = owner;
		lastFirstVisible = 0;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		
	}
	
	/**
	 * Loads the next page when scrolling stops at the bottom while more pages remain.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (owner.gridView == null)
		{
			return;
		}
		switch (scrollState)
		{
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			
			if (owner.currentPage < owner.totalPages)
			{
				final int first = view.getFirstVisiblePosition();
				// A lower first position than at the last stop means the user moved up, so only
				// the position is recorded.
				if (first < lastFirstVisible)
				{
					lastFirstVisible = first;
					return;
				}
				lastFirstVisible = first;
				
				// E.g. first 15 with 6 children and a count of 21 gives 21 >= 21, so a load
				// starts; a count of 22 would not.
				if (first + view.getChildCount() >= view.getCount())
				{
					// Without a request URL there is nothing to page from.
					if (owner.requestUrl != null)
					{
						owner.loadNextPage();
					}
				}
			}
			break;

		default:
			break;
		}
	}

}
