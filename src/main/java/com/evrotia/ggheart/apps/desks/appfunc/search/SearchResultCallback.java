/*
 * Four callbacks for the stages of a keyword search: started, empty, results and failed, each
 * given the keyword and a payload.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

public interface SearchResultCallback {

	public void onSearchStarted(String word, Object data);

	public void onSearchEmpty(String word, Object data);

	public void onSearchResult(String word, Object data);

	public void onSearchFailed(String word, Object data);

}
