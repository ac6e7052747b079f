/*
 * Runs two kinds of search for a typed key. searchApps matches installed, non-hidden app titles
 * through PinyinSearcher, sorts the matches, appends a web-search entry and reports them under
 * list code 512. search() starts a SearchTask; the loader's callback then feeds addNetworkResults,
 * which collects store elements and reports them under 513. Search history is kept in
 * SharedPreferences as one string joined by "~!@#", with the newest entry first. All output
 * reaches the UI through SearchResultDispatcher, and release() drops the lists and the shared
 * instance.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.jb.util.pySearch.SearchResultItem;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.desks.appfunc.model.FuncSearchResultItem;
import com.evrotia.ggheart.apps.gowidget.gostore.ItemDetailActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean.Element;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean.LinkedElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean.SoftwareElement;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.PinyinSearcher;
import com.evrotia.ggheart.apps.gowidget.gostore.ImageManager;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.go.util.DatabaseHelper2;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 类描述:程序选项搜索引擎
 */
public class FuncSearchManager
{
	/**
	 * Set by the first getInstance call and cleared by release, after which the next getInstance
	 * builds a fresh manager.
	 */
	private static FuncSearchManager instance = null;

	Context context = null;
	SearchDataLoader searchLoader = null;
	/**
	 * Network items for the current query, accumulated across pages. SearchTask clears or
	 * recreates it before each new query, and release sets it to null.
	 */
	ArrayList searchResults = new ArrayList();
	/**
	 * Reused by every searchApps call and cleared at its start, so a list already handed to a
	 * listener changes on the next search.
	 */
	private ArrayList appMatches = new ArrayList();
	private ArrayList historyItems = null;
	private ArrayList keywordHistory = null;
	/**
	 * Cap on stored keywords, counting the one just saved.
	 */
	private final int maxHistory = 20;
	/**
	 * Created once by the first SearchTask and reused by later tasks; it reaches this manager
	 * through that task's owner.
	 */
	SearchResultCallback searchCallback = null;
	/**
	 * Built lazily on the first non-empty app search, then appended again to each later non-empty
	 * result list.
	 */
	private FuncSearchResultItem webSearchItem = null;
	private PinyinSearcher matcher = null;

	private FuncSearchManager(Context context)
	{
		this.context = context;
		matcher = PinyinSearcher.getInstance(context);
		searchLoader = new SearchDataLoader(this.context);
	}

	/**
	 * Keeps the Context from the first call; contexts passed on later calls are ignored until
	 * release.
	 */
	public static FuncSearchManager getInstance(Context context)
	{
		if (null == instance) {
			instance = new FuncSearchManager(context);
		}
		return instance;
	}

	public void search(String keys)
	{
		SearchTask searchTask = new SearchTask(this);
		searchTask.execute(new String[] { keys });
	}

	/**
	 * Turns every element into a result item of type 1, appends them to searchResults and reports
	 * the whole list gathered so far. Data type 1 opens ItemDetailActivity, data type 2 opens its
	 * URL, and any other type yields an item with no image, title or intent.
	 */
	void addNetworkResults(ListElementBean input, String keys)
	{
		if (input == null || input.mElementsList == null) {
			return;
		}

		int size = input.mElementsList.size();
		if (size > 0) {
			ArrayList<FuncSearchResultItem> networkItems = new ArrayList<FuncSearchResultItem>(size);
			for (Element element : input.mElementsList) {
				FuncSearchResultItem item = new FuncSearchResultItem();
				item.mType = 1;
				if (element.mDateType == 1) {
					SoftwareElement software = (SoftwareElement) element;
					item.mImgId = software.mLogoIconId;

					String appName = software.mName;
					SearchResultItem r = matcher.search(keys, appName);
					item.setTitle(appName, r);
					int appId = software.mId;
					String url = null;
					if (software.mUrlMap != null) {
						// Only the URL stored under key 3 is used. When it is absent, the detail
						// screen gets the id as a string instead.
						url = software.mUrlMap.get(3);
					}

					Intent it = new Intent();
					it.setClass(context, ItemDetailActivity.class);
					if (url != null) {
						it.putExtra("url", url);
					} else {
						it.putExtra("id", String.valueOf(appId));
					}
					it.putExtra("downloading_app_pkg_name", software.mPkgName);
					it.putExtra("downloading_app_id", appId);
					item.mIntent = it;

				} else if (element.mDateType == 2) {
					LinkedElement linkedElement = (LinkedElement) element;
					item.mImgId = linkedElement.mLogoIconId;

					String appName = linkedElement.mName;
					SearchResultItem r = matcher.search(keys, appName);
					item.setTitle(appName, r);
					String url = linkedElement.mUrl;
					Intent it;
					if (url != null) {
						// If parsing throws, the item is still added, but without an intent.
						try {
							Uri uri = Uri.parse(url);
							it = new Intent(Intent.ACTION_VIEW, uri);
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							item.mIntent = it;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				networkItems.add(item);
			}

			// After release this is null, so pages that arrive late are dropped without notifying
			// anyone.
			if (searchResults != null) {
				searchResults.addAll(networkItems);
				SearchResultDispatcher.notifyResults(keys, searchResults, 513,
						input.mTotalNum, input.mCurrentPage);
			}
		}
	}

	public void searchApps(String keys)
	{
		// An empty key returns without any notification, so listeners keep whatever they last
		// showed.
		if (keys == null || keys.equals("")) {
			return;
		}
		appMatches.clear();
		SearchResultItem matchResult = null;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		AppInfoProvider infoProvider = AppInfoProvider.getInstance(context);
		ArrayList<AppInfo2> infos = infoProvider.getAppInfos();
		if (infos == null || infos.size() == 0) {
			// No app data at all is reported through onData with null rather than through onState.
			SearchResultDispatcher.notifyItems(keys, null, 512);
			return;
		}
		SearchResultDispatcher.notifyProgress(keys, 512, 0);

		// Hidden apps are removed from the list itself before matching, so they can never appear
		// in results.
		Iterator<AppInfo2> iter = infos.iterator();
		while (iter.hasNext()) {
			AppInfo2 app = iter.next();
			if (AppFuncContainer.getAppFuncData().isHidden(app.mIntent)) {
				iter.remove();
			}
		}

		for (AppInfo2 info : infos) {
			if (info.mTitle != null) {
				matchResult = matcher.search(keys, info.mTitle);
				// Only a positive match value counts as a hit.
				if (matchResult != null && matchResult.mMatchValue > 0) {
					FuncSearchResultItem item = new FuncSearchResultItem();
					item.mIcon = info.mIcon;
					// Scales bitmap icons to the screen density before they are shown.
					if (item.mIcon instanceof BitmapDrawable) {
						((BitmapDrawable) item.mIcon).setTargetDensity(dm);
					}
					item.mIntent = info.mIntent;
					item.setTitle(info.mTitle, matchResult);
					appMatches.add(item);
				}
			}
		}
		try {
			// Sorts ascending by the value of getMatchIndex. If sorting throws, the matches are
			// still reported, in provider order.
			DatabaseHelper2.sort(appMatches, "getMatchIndex", null, null, "ASC");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!appMatches.isEmpty()) {
			if (webSearchItem == null) {
				webSearchItem = new FuncSearchResultItem();
				webSearchItem.mType = 4;
				webSearchItem.mIcon = context.getResources().getDrawable(R.drawable.store);
				webSearchItem.mTitle = context.getResources().getString(R.string.app_func_search_search_web);
				ChannelConfig channelConfig = GOLauncherApp.getChannelConfig3();
				if (channelConfig != null) {
					if (!channelConfig.isNeedAppCenter()) {
						webSearchItem.mTitle = context.getResources().getString(R.string.app_func_search_search_web_gostore);
					}
				}
			}
			appMatches.add(webSearchItem);
			// The count excludes the web-search entry: 3 matches give a list of 4 items and a
			// count of 3.
			int searchNums = appMatches.size() - 1;
			SearchResultDispatcher.notifyResults(keys, appMatches, 512, searchNums, -1);
		} else {
			// When nothing matches, only onState is sent; the web-search entry is not shown.
			SearchResultDispatcher.notifyState(keys, 512);
		}
	}

	/**
	 * Loads the saved intent URIs from the 256 store and resolves each one to an app that is still
	 * visible. It appends a clear-history item of type 3 and returns true only if at least one app
	 * resolved. URIs that make parsing or lookup throw are deleted from storage, while URIs that
	 * resolve to no app are skipped but kept.
	 */
	private boolean buildHistoryItems()
	{
		boolean historyAvailable = false;
		ArrayList keyList = loadKeywords(256);

		if (keyList == null || keyList.size() == 0) {
			return historyAvailable;
		}
		AppFuncManager2 afManager = AppFuncContainer.getAppFuncManager();
		AppInfoProvider infoProvider = AppInfoProvider.getInstance(context);
		// The extra slot is for the clear-history item.
		historyItems = new ArrayList(keyList.size() + 1);
		for (Iterator iterator = keyList.iterator(); iterator.hasNext();) {
			String intentUri = (String) iterator.next();
			try {
				Intent intent = Intent.getIntent(intentUri);
				AppInfo2 app = infoProvider.getAppInfo(intent);
				if (app != null && app.mIntent != null && !afManager.isHiddenIntent(app.mIntent)) {
					FuncSearchResultItem histItem = new FuncSearchResultItem();
					histItem.mType = 0;
					histItem.mTitle = app.mTitle;
					histItem.mIcon = app.mIcon;
					histItem.mIntent = app.mIntent;
					historyItems.add(histItem);
				}
			} catch (Exception e) {
				// This rewrites stored history, but the loop walks the in-memory keyList, so
				// iteration is unaffected.
				removeKeyword(intentUri);
			}
		}
		if (historyItems.isEmpty()) {
			return historyAvailable;
		} else {
			historyAvailable = true;
			FuncSearchResultItem clearTask = new FuncSearchResultItem();
			clearTask.mType = 3;
			clearTask.mTitle = context.getResources().getString(R.string.appfunc_search_clear_history);
			clearTask.mIcon = context.getResources().getDrawable(R.drawable.appfunc_search_clear_histery);
			historyItems.add(clearTask);
		}
		return historyAvailable;
	}

	// whichType：256 为程序搜索记录，257 为GO商店搜索记录
	public void saveKeyword(String key, int whichType)
	{
		// Moves the key to the front, drops any older copy of it and keeps at most 20 entries. For
		// example, stored "a~!@#b~!@#" plus saving "b" becomes "b~!@#a~!@#". An unknown type saves
		// nothing.
		if (key == null || "".equals(key)) {
			return;
		}
		SharedPreferences spf = null;
		switch (whichType) {
			case 256 : {
				spf = context.getSharedPreferences("FuncSearchKeys", Context.MODE_PRIVATE);
				break;
			}
			case 257 : {
				spf = context.getSharedPreferences("GoStoreSearchKeys", Context.MODE_PRIVATE);
				break;
			}
		}
		if (spf != null) {
			String result = spf.getString("key", "");
			// An empty store splits into one empty string, which the loop below skips.
			String[] saved = result.split("~!@#");
			for (int j = 0; j < saved.length; j++) {
				if (saved[j].equals(key)) {
					saved[j] = null;
				}
			}

			StringBuilder strb = new StringBuilder(key);
			strb.append("~!@#");
			// The counter starts at 1 for the new key, so at most 19 older entries are kept.
			int counter = 1;
			for (int i = 0; i < saved.length && counter < maxHistory; i++) {
				if (saved[i] == null || "".equals(saved[i])) {
					continue;
				} else {
					strb.append(saved[i]);
					strb.append("~!@#");
					counter++;
				}
			}
			SharedPreferences.Editor ed = spf.edit();
			ed.putString("key", strb.toString());
			ed.commit();
		}
	}

	/**
	 * Returns the stored entries with the newest first and empty pieces skipped. An unknown type
	 * returns an empty list, never null.
	 */
	private ArrayList loadKeywords(int whichType)
	{
		ArrayList<String> savedKeys = new ArrayList<String>();
		SharedPreferences spf = null;
		switch (whichType) {
			case 256 : {
				spf = context.getSharedPreferences("FuncSearchKeys", Context.MODE_PRIVATE);
				break;
			}
			case 257 : {
				spf = context.getSharedPreferences("GoStoreSearchKeys", Context.MODE_PRIVATE);
				break;
			}
		}
		if (spf != null) {
			String histr = spf.getString("key", "");
			if (!"".equals(histr)) {
				String[] strs = histr.split("~!@#");
				for (int i = 0; i < strs.length; i++) {
					if (strs[i] == null || "".equals(strs[i])) {
						continue;
					}
					savedKeys.add(strs[i]);
				}
			}
			if (whichType == 257 && !savedKeys.isEmpty()) {
				// Only the 257 list gets the clear-history label as its last element, so the
				// caller can show it as a row.
				savedKeys.add(savedKeys.size(), context.getString(R.string.appfunc_search_clear_history));
			}
		}
		return savedKeys;
	}

	/**
	 * Works only on the 256 store. Since that list carries no label, the rewritten string holds
	 * only real keys, each one followed by the separator.
	 */
	private void removeKeyword(String key)
	{
		if (key == null || "".equals(key)) {
			return;
		}
		ArrayList saved = loadKeywords(256);
		if (saved != null) {
			for (Iterator iterator = saved.iterator(); iterator.hasNext();) {
				String item = (String) iterator.next();
				if (key.equals(item)) {
					iterator.remove();
				}
			}
			StringBuilder strb = new StringBuilder();
			for (Iterator iterator = saved.iterator(); iterator.hasNext();) {
				String item = (String) iterator.next();
				strb.append(item + "~!@#");
			}
			SharedPreferences.Editor ed = context.getSharedPreferences("FuncSearchKeys", Context.MODE_PRIVATE).edit();
			ed.putString("key", strb.toString());
			ed.commit();
		}
	}

	/**
	 * Wipes the whole preference file for that type and tells the listener there is no history.
	 * Any other type does nothing.
	 */
	public void clearHistory(int whichType)
	{
		switch (whichType) {
			case 256 : {
				SharedPreferences.Editor ed = context.getSharedPreferences("FuncSearchKeys", Context.MODE_PRIVATE).edit();
				ed.clear();
				ed.commit();
				SearchResultDispatcher.notifyHistory(null, 256, false);
				break;
			}
			case 257 : {
				SharedPreferences.Editor ed = context.getSharedPreferences("GoStoreSearchKeys", Context.MODE_PRIVATE).edit();
				ed.clear();
				ed.commit();
				SearchResultDispatcher.notifyHistory(null, 257, false);
				break;
			}
		}
	}

	public void showHistory(int whichType)
	{
		switch (whichType) {
			case 256 : {
				if (buildHistoryItems()) {
					SearchResultDispatcher.notifyHistory(historyItems, whichType, true);
				} else {
					SearchResultDispatcher.notifyHistory(null, whichType, false);
				}
				break;
			}
			case 257 : {
				// While the loader is busy, no history notification is sent at all.
				if (searchLoader.isLoading()) {
					return;
				} else {
					keywordHistory = loadKeywords(whichType);
					if (keywordHistory == null | keywordHistory.isEmpty()) {
						SearchResultDispatcher.notifyHistory(null, whichType, false);
					} else {
						SearchResultDispatcher.notifyHistory(keywordHistory, whichType, true);
					}
				}
				break;
			}
			default :
				break;
		}
	}

	/**
	 * Recreates the loader if it is missing, then asks it for the next page.
	 */
	public void prepareLoader()
	{
		if (searchLoader == null) {
			searchLoader = new SearchDataLoader(context);
		}
		searchLoader.requestNextPage();
	}

	/**
	 * The loader and callback are kept on this object, but because the instance is cleared, the
	 * next getInstance starts without them.
	 */
	public void release()
	{
		searchResults = null;
		appMatches = null;
		historyItems = null;
		keywordHistory = null;
		instance = null;
		ImageManager.release();
	}

}
