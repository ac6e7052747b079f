/*
 * Static relay that passes each notification to one registered SearchResultListener and drops it
 * when none is set. Each method reads the volatile field once into a local, so a setListener(null)
 * from another thread between the null check and the call cannot make the call fail. Only
 * setListener is synchronized; the notify methods rely on the volatile read.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import java.util.List;

public class SearchResultDispatcher
{
	private static volatile SearchResultListener listener;

	public synchronized static void setListener(SearchResultListener l)
	{
		listener = l;
	}

	public static void notifyLoading(boolean mStart)
	{
		SearchResultListener l = listener;
		if (l != null) {
			l.onLoading(mStart);
		}
	}

	public static void notifyProgress(String keys, int whichList, int totalPage)
	{
		SearchResultListener l = listener;
		if (l != null) {
			l.onProgress(keys, whichList, totalPage);
		}
	}

	public static void notifyResults(String keys, List items, int whichList, int searchNum,
			int targetPage)
	{
		SearchResultListener l = listener;
		if (l != null) {
			l.onResults(keys, items, whichList, searchNum, targetPage);
		}
	}
	
	public static void notifyItems(String keys, Object obj, int whichList)
	{
		SearchResultListener l = listener;
		if (l != null) {
			l.onData(keys, obj, whichList);
		}
	}

	public static void notifyState(String keys, int whichList)
	{
		SearchResultListener l = listener;
		if (l != null) {
			l.onState(keys, whichList);
		}
	}

	public static void notifyHistory(List items, int whichList, boolean needRefresh)
	{
		SearchResultListener l = listener;
		if (l != null) {
			l.onHistory(items, whichList, needRefresh);
		}
	}

}
