/*
 * Turns SearchDataLoader callbacks into dispatcher notifications for list 513. Result pages go to
 * the manager that owns the task, which appends them and reports them.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;

class SearchTaskCallback implements SearchResultCallback
{
	final SearchTask task;

	SearchTaskCallback(SearchTask searchTask)
	{
		task = searchTask;
	}

	@Override
	public void onSearchStarted(String keys, Object o)
	{
		// Expects o to be an Integer (it is reported as the page count); anything else throws
		// ClassCastException.
		SearchResultDispatcher.notifyProgress(keys, 513,
				((Integer) o).intValue());
	}

	@Override
	public void onSearchResult(String keys, Object o)
	{
		// A null page or key is ignored, so nothing is reported for it.
		if (o == null || keys == null) {
			return;
		}
		task.owner.addNetworkResults((ListElementBean) o, keys);
	}

	@Override
	public void onSearchEmpty(String keys, Object o)
	{
		SearchResultDispatcher.notifyItems(keys, o, 513);
	}

	@Override
	public void onSearchFailed(String keys, Object o)
	{
		SearchResultDispatcher.notifyState(keys, 513);
	}
}
