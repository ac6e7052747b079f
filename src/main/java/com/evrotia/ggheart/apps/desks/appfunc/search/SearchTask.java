/*
 * Background task for one network query. It ignores blank keys, records the key in the 257 history
 * (even when the network check then stops it), resets the manager's network results, cancels any
 * running loader request and hands the query to the loader. Results then arrive through
 * SearchTaskCallback; onPostExecute adds nothing beyond the base class.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.os.AsyncTask;

import java.util.ArrayList;

import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;

class SearchTask extends AsyncTask
{
	final FuncSearchManager owner;

	SearchTask(FuncSearchManager manager)
	{
		super();
		owner = manager;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// The cast holds because FuncSearchManager.search passes a String[].
		return doSearch((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		finishSearch((Void) result);
	}

	protected Void doSearch(String... params)
	{
		String keys = params[0];
		if (keys == null || "".equals(keys) || "".equals(keys.trim())) {
			return null;
		}

		owner.saveKeyword(keys, 257);

		// For network state 4 this reports loading as finished and sends no request.
		if (AppFuncHelper.getInstance(owner.context).getNetworkState() == 4) {
			SearchResultDispatcher.notifyLoading(false);
			return null;
		}

		if (owner.searchResults == null) {
			owner.searchResults = new ArrayList();
		} else {
			// Clearing before the new request keeps pages of the previous query out of the new
			// results.
			owner.searchResults.clear();
		}

		// Cancels an in-flight request so that its pages do not arrive under the new query.
		if (owner.searchLoader != null && owner.searchLoader.isLoading()) {
			owner.searchLoader.cancelRequest();
		}
		if (owner.searchLoader == null) {
			owner.searchLoader = new SearchDataLoader(owner.context);
		}
		if (owner.searchCallback == null) {
			owner.searchCallback = new SearchTaskCallback(this);
		}

		owner.searchLoader.search(keys, owner.searchCallback, String.valueOf(4));
		return null;
	}

	protected void finishSearch(Void v)
	{
		super.onPostExecute(v);
	}
}
