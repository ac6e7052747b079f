/*
 * Loads feature pages in the background, puts the loaded AppInfo2 lists into display order, and
 * acts on item clicks and installs. fetchData starts or cancels a FeaturePageLoadThread, which
 * reports back through notifyResult with MSG_PAGE_LOADED. arrangeCells, filterSize5 and
 * filterSize6 select items by their score value. handleItemAction and startInstallFlow act only
 * for entrance 71201 or 71202, each routed to its own statistics recorder and activity.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.gamecenter.component.GameCenterActivity;
import com.evrotia.ggheart.appgame.recommend.AppKitsActivity;
import com.evrotia.ggheart.apps.gowidget.gostore.request.BaseDataLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * The data loading manager utility class.
 * 
 */
public class FeatureDataParser extends BaseDataLoader {
	/**
	 * MSG_LOAD_PAGE and MSG_STOP_LOAD go into fetchData; MSG_PAGE_LOADED comes back from the load
	 * thread.
	 */
	public static int MSG_LOAD_PAGE = 1001;
	public static int MSG_STOP_LOAD = 1002;

	public static int MSG_PAGE_LOADED = 1003;

	/**
	 * Only one thread is tracked, and starting a new load cancels the previous one.
	 */
	private FeaturePageLoadThread loadThread = null;
	/**
	 * Set through setEntrance and read by FeaturePageLoadThread and handleItemAction; it stays 0
	 * until set.
	 */
	int entrance;
	
	public FeatureDataParser(Context context, LoadCallback callback) {
		super(context, callback);
	}

	@Override
	protected Object fetchData(int msg, Object params) {
		// The bundle must carry int typeId and pageId, and Bundle.getInt gives 0 for a missing
		// key. cancel only sets a flag, so an old thread still finishes its request but reports
		// nothing.
		if (msg == MSG_LOAD_PAGE) {
			if (loadThread != null) {
				loadThread.cancel();
			}
			Bundle bundle = (Bundle) params;
			int typeId = bundle.getInt("typeId");
			int currentPageId = bundle.getInt("pageId");

			loadThread = new FeaturePageLoadThread(this, typeId, currentPageId);
			loadThread.start();
		} else if (msg == MSG_STOP_LOAD) {
			if (loadThread != null) {
				loadThread.cancel();
			}
		}
		// The page arrives later through the thread's notifyResult call, not through this return
		// value.
		return null;
	}

	public void setEntrance(int entrance) {
		this.entrance = entrance;
	}
	
	/**
	 * Keeps score-6 items alone and score-5 items only as adjacent pairs; a lone 5 and any other
	 * score are dropped. For scores 5,5,6,5,6 the result holds items 0, 1, 2 and 4, because the 5
	 * at index 3 is followed by a 6.
	 */
	public List arrangeCells(List items) {
		if (items == null) {
			return null;
		}
		List filtered = new ArrayList();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			
			int cellsize = ((AppInfo2) items.get(i)).score;
			if (cellsize == 5) {
				if (i + 1 < size) {
					cellsize = ((AppInfo2) items.get(i + 1)).score;
					if (cellsize == 5) {
					
						filtered.add(items.get(i));
						filtered.add(items.get(i + 1));
					
						// Skips the partner so it is not examined again as the start of a pair.
						i += 1;
					}
				}
			} else if (cellsize == 6) {
				
				filtered.add(items.get(i));
			
			} else {
				Log.e("FeatureDataParser", "Illegal cellsize = "
						+ cellsize);
			}
		}
		
		// minLevel becomes the 1-based position in the arranged list, 1 to 4 in the example above;
		// handleItemAction and the download listener pass it on.
		for (int i = 0; i < filtered.size(); i++) {
			((AppInfo2) filtered.get(i)).minLevel = i + 1;
		}
		return filtered;
	}

	/**
	 * Keeps score-5 items in their order, without pairing them or setting minLevel.
	 */
	public List filterSize5(List items) {
		if (items == null) {
			return null;
		}
		List filtered = new ArrayList();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			int cellsize = ((AppInfo2) items.get(i)).score;
			if (cellsize == 5) {
				filtered.add(items.get(i));
			}
		}
		return filtered;
	}

	public List filterSize6(List items) {
		if (items == null) {
			return null;
		}
		List filtered = new ArrayList();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			int cellsize = ((AppInfo2) items.get(i)).score;
			if (cellsize == 6) {
				filtered.add(items.get(i));
			}
		}
		return filtered;
	}
	
	public void handleItemAction(Context context, AppInfo2 appInfo) {
		if (appInfo == null) {
			return;
		}
		// appInfo.size selects the action: 1 opens a tab for url, 2 to 4 go to AppClickHandler, 5
		// opens AppKitsActivity, and other values do nothing.
		switch (appInfo.size) {
			case 1 :
				TabController.openTab(appInfo.appTitle, appInfo.url, -1, null, true);
				break;
			case 2 :
			case 3 :
			case 4 :
				// Entrances other than 71201 and 71202 pass -1 here, while FeatureDownloadClickListener
				// passes 0.
				int entrance = -1;
				if (this.entrance == 71201) {
					entrance = 2;
				} else if (this.entrance == 71202) {
					entrance = 12;
				}
				AppClickHandler.handleAppBean(context, appInfo, entrance,
						appInfo.minLevel);

				// Cache clearing here applies to detail.type 1 or 3, while the download listener
				// clears for type 2 or 3.
				if (appInfo.detail.enabled == 1
						&& (appInfo.detail.type == 1 || appInfo.detail.type == 3)) {
					AppCacheCleaner.clean(appInfo.detail.statId);
				}
				break;
			case 5 :
				// Uses the loader's own context, not the context argument. Entrance 71201 opens
				// the kits list with type 0 and 71202 with type 1, each recording through its own
				// statistics class; other entrances do nothing.
				if (this.entrance == 71201) {
					StatisticsManager.getInstance().recordEnter(this.context,
							appInfo.appTitle, null);
					
					Intent intent = new Intent(this.context, AppKitsActivity.class);
					intent.putExtra("AppKitsActivity_Type_Key", 0);
					intent.putExtra("AppKitsActivity_Entrance_Key", 1002);
					this.context.startActivity(intent);
				} else if (this.entrance == 71202) {
					StatisticsRecorder.getInstance().recordEnter(this.context,
							appInfo.appTitle, null);
					
					Intent intent = new Intent(this.context, AppKitsActivity.class);
					intent.putExtra("AppKitsActivity_Type_Key", 1);
					intent.putExtra("AppKitsActivity_Entrance_Key", 1002);
					this.context.startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Records the download result and starts installing the downloaded file.
	 * 
	 * @param context
	 * @param filePath
	 */
	public static void startInstallFlow(Context context, int entrance, AppInfo2 holder, final String filePath) {
		// For entrance 71201 or 71202, holder must not be null, because its detail and appId are
		// read; other entrances do nothing.
		if (context == null || TextUtils.isEmpty(filePath)) {
			return;
		}
		// Each entrance records a download result with code 0 and posts the same event, carrying
		// filePath, to its own activity.
		if (entrance == 71202) {
			StatisticsRecorder.getInstance().recordDownloadResult(
					context,
					holder.detail.packageName,
					holder.detail.id,
					0,
					String.valueOf(holder.appId));
			GameCenterActivity
					.postEvent(
							context,
							26001,
							13011,
							0,
							filePath, null);
		} else if (entrance == 71201) {
			AppStatisticsManager.getInstance().recordDownloadResult(
					context,
					holder.detail.packageName,
					holder.detail.id,
					0,
					String.valueOf(holder.appId)
			);
			AppsManagementActivity.postEvent(
					context,
					26001,
					13011,
					0,
					filePath, null);
		}
	}
}
