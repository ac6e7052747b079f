/*
 * Serves the app drawer's data and settings: it caches settings values, forwards app, folder,
 * media and play-list queries and edits to the app manager and data managers, and turns broadcast
 * ids into MessageID messages for registered MessageHandlers. The constructor loads the settings
 * and registers with the manager and listeners; release undoes those registrations. Setting
 * changes mark flags in changedFlags, and notifyChanges later turns the set flags into messages
 * and clears them. Hidden media are tracked per media type in an in-instance map, and that map
 * decides which files get needHide.
 */
package com.evrotia.ggheart.apps.desks.appfunc.control;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaActionListener;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.PlayListInfo;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageHandler;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.DataEventListener;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.model.FolderModel;
import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.go.util.file.media.MediaCategoryManager;

import java.net.URI;
import java.util.Collections;
import java.util.Comparator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class AppFuncDataModel implements BroadcastChangeListener
{
	/**
	 * MessageHandler observers in registration order, with no duplicates by identity;
	 * notifyListeners depends on this order.
	 */
	private ArrayList observers;
	
	private Context context;
	
	private BroadcastChangeListener appObserver;
	private BroadcastChangeListener folderObserver;
	private DataEventListener folderDataSource;
	
	/**列数*/
	int columnNumber;
	/**排序方式*/
	int sortMode;
	/**行数*/
	int rowNumber;
	/**图标宽度*/
	int iconWidth;
	/**图标间距*/
	int appSpacing;
	/**列间距*/
	int rowSpacing;
	
	private String imageUri = null;
	
	/**进出动画效果*/
	int inOutEffect;
	/**图标动画效果*/
	int iconEffect;
	/**排序设置*/
	int sortSetting;
	/**滑动是否循环*/
	int scrollLoop;
	/**模糊背景效果*/
	int blurBackground;
	/**从上往下最多显示tab行数*/
	int showTabRow;
	/**显示标题方式风格*/
	int titleStyle;
	/** 垂直方向滑动边界效果选项 */
	int verticalScrollEffect;
	
	
	
	/**
	 * Raised by onHistoryTabSelected and needRefresh by onAppTabSelected; nothing here clears
	 * either flag.
	 */
	public boolean forceRefresh = false;//是否强制刷新
	
	public boolean needRefresh = false;//是否需要刷新
	
	/**
	 * 是否需要更新的标志。
	 */
	boolean dirtyFlag;
	
	public AppFuncDataModel(Context context)
	{
		this.context = context;
		// One flag per setting. notifyChanges reads flag i as case i + 1, and unmatched indexes
		// are simply cleared.
		changedFlags = new boolean[20];
		
		observers = new ArrayList();
		loadConfig();
		// The constructor registers with the manager, the settings and the icon loader (kills and
		// lock-list changes). The play-list observer is added only by registerPlayListListener.
		// release removes all four.
		AppFuncContainer.getAppFuncManager().registerObserver(this);
		registerAppListener();
		registerFolderListener();
	}
	
	public void release()
	{
		// Undoes the constructor's registrations plus the play-list observer; appObserver is only
		// set once registerPlayListListener has run.
		AppFuncContainer.getAppFuncManager().unRegisterObserver(this);
		GOLauncherApp.getSettingsManager().getAppFuncSettings().removeListener(folderDataSource);
		DataManager.getInstance().getRecentAppManager().unRegisterObserver(appObserver);
		DataManager.getInstance().getIgnoredAppManager().unRegisterObserver(folderObserver);
	}
	
	/**
	 * 设置变化时重新载入参数配置
	 */
	public void onSettingChange(int msgId, int param, Object object, List objects)
	{
		// Only 1130 is handled. It reloads the cached settings and sets flag 11, which
		// notifyChanges later sends as BLUR_BACKGROUND_CHANGED with the new blurBackground. Other
		// ids are ignored.
		switch (msgId)
		{
			case 1130:
				loadConfig();
				changedFlags[11] = true;
				break;
			default:
				break;
		}
	}
	
	private void registerAppListener()
	{
		// A StateListener wrapping this model is added to the app drawer settings and removed in
		// release.
		folderDataSource = new StateListener(this);
		GOLauncherApp.getSettingsManager().getAppFuncSettings().addListener(folderDataSource);
	}
	
	boolean loaded;
	public void registerFolderListener()
	{
		// Called from the constructor; a second call would register another TaskListener and
		// replace the reference that release uses.
		folderObserver = new TaskListener(this);
		DataManager.getInstance().getIgnoredAppManager().registerObserver(folderObserver);
	}
	
	public void registerPlayListListener()
	{
		appObserver = new RecentAppListener(this);
		DataManager.getInstance().getRecentAppManager().registerObserver(appObserver);
	}
	
	/**
	 * 数据是否改变标志组
	 */
	boolean[] changedFlags;
	
	public void clearChangedFlags()
	{
		if (changedFlags != null)
		{
			for (int i = 0; i < changedFlags.length; i++)
			{
				changedFlags[i] = false;
			}
		}
	}
	
	public void setFolderSortMode(int sortMode)
	{
		GOLauncherApp.getSettingsManager().getAppFuncSettings().setSortType(sortMode);
	}
	
	public void setFolderList(ArrayList apps)
	{
		// The whole folder list is replaced through updateAppList with type 0.
		AppFuncContainer.getAppFuncManager().updateAppList(0, apps);
	}
	
	public ArrayList getFolderList()
	{
		return AppFuncContainer.getAppFuncManager().getFolderList();
	}
	
	public final List getPlayLists()
	{
		// The list comes from the recent-app manager, not from the playlist methods below.
		return DataManager.getInstance().getRecentAppManager().getList();
	}
	
	public ArrayList getAppList()
	{
		return AppFuncContainer.getAppFuncManager().getAppItems();
	}

	public ArrayList getAppListByType(int type)
	{
		return AppFuncContainer.getAppFuncManager().getAppsByType(type);
	}

	public ArrayList getDataByType(int type)
	{
		return AppFuncContainer.getAppFuncManager().getDataByType(type);
	}

	public boolean isAppHidden(int id)
	{
		return AppFuncContainer.getAppFuncManager().isAppHidden(id);
	}

	public void updateAppList(int type, ArrayList list)
	{
		AppFuncContainer.getAppFuncManager().updateAppList(type, list);
	}

	public void reloadApps()
	{
		AppFuncContainer.getAppFuncManager().reload();
	}
	
	
	
	/**
	 * 载入参数配置
	 */
	final void loadConfig()
	{
		// Each field takes whichever settings getter is assigned to it here, so read the
		// assignment rather than the field name; for example, columnNumber comes from
		// getLayoutStyle and scrollLoop from getSortType.
		FuncAppSettings mgr = GOLauncherApp.getSettingsManager().getAppFuncSettings();
		columnNumber = mgr.getLayoutStyle();
		sortMode = mgr.getAppDrawerStyle();
		rowNumber = mgr.getShowAppName();
		iconWidth = mgr.getRowCount();
		
		inOutEffect = mgr.getMenuInOutEffect();
		iconEffect = mgr.getMenuHorizontalEffect();
		sortSetting = mgr.getColumnCount();
		scrollLoop = mgr.getSortType();
		blurBackground = mgr.getDefaultTabIndex();
		showTabRow = mgr.getGridSpacing();
		titleStyle = mgr.getDrawerTheme();
		verticalScrollEffect = mgr.getMenuVerticalEffect();
		
		appSpacing = mgr.getSearchMode();
		rowSpacing = mgr.getHideAppsFlag();
		
		// Only the string is stored here; loadDrawable parses it on each call.
		setImageUri(mgr.getIndicatorName());
		
	}
	
	/**
	 * 获取列数
	 * @return
	 */
	public int getColumnNumber()
	{
		return columnNumber;
	}
	
	/**
	 * 排序方式
	 * @return
	 */
	public int getSortMode()
	{
		return sortMode;
	}
	
	/**
	 * 获取行数
	 * @return
	 */
	public int getRowNumber()
	{
		return rowNumber;
	}
	
	public int getAppSpacing()
	{
		return appSpacing;
	}
	
	public boolean isLoaded()
	{
		return loaded;
	}

	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}
	
	public BitmapDrawable loadDrawable() 
	{
		try {
			// Any exception here, such as a malformed URI, an unknown package, a missing fragment
			// or a drawable that is not a BitmapDrawable, is caught below and the method returns
			// null.
			URI uri = new URI(imageUri);
			String protocalScheme = uri.getScheme();

			// Any value without the ReadFromSource scheme is treated as a file path and decoded
			// directly from disk.
			if (protocalScheme == null || !protocalScheme.equals("ReadFromSource")) {
				return (BitmapDrawable) Drawable.createFromPath(imageUri);
			} else {
				// The scheme-specific part names the package whose resources are read, and the
				// fragment names the image within it.
				String remoteName = uri.getRawSchemeSpecificPart();
				String id = uri.getFragment();
				// A fragment of digits is used as the resource id itself: for example,
				// ReadFromSource:some.pkg#12 loads id 12 from some.pkg.
				if (Pattern.matches("\\d*", id)) {
					Integer resId = Integer.valueOf(id);
					Resources res = context.getPackageManager().getResourcesForApplication(remoteName);
					if (res != null) {
						return (BitmapDrawable) res.getDrawable(resId);
					}
				} else {
					// A non-numeric fragment is looked up as a drawable name in that package; an
					// unknown name gives id 0 and the method returns null.
					Resources res = context.getPackageManager().getResourcesForApplication(remoteName);
					if (res != null) {
						int resId = res.getIdentifier(id, "drawable", remoteName);

						if (resId != 0) {
							return (BitmapDrawable) res.getDrawable(resId);
						}
					}
				}
			}
		} catch (Throwable t) {
			// Memory is released only for OutOfMemoryError; every throwable is printed and null
			// returned.
			if (t instanceof OutOfMemoryError) {
				NativeHeapMonitor.releaseMemory();
			}
			t.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取图标宽度
	 * @return
	 */
	public int getIconWidth()
	{
		return iconWidth;
	}
	
	/**
	 * 进出动画效果
	 * @return
	 */
	public int getInOutEffect()
	{
		return inOutEffect;
	}
	
	/**
	 * 图标动画效果
	 * @return
	 */
	public int getIconEffect()
	{
		return iconEffect;
	}
	
	/**
	 * 滑动是否循环
	 * @return
	 */
	public int getScrollLoop()
	{
		return scrollLoop;
	}
	
	/**
	 * 模糊背景效果
	 * @return
	 */
	public int getBlurBackground()
	{
		return blurBackground;
	}
	
	/**
	 * 从上往下最多显示tab行数
	 * @return
	 */
	public int getShowTabRow()
	{
		return showTabRow;
	}
	
	public int getVerticalScrollEffect()
	{
		return verticalScrollEffect;
	}
	
	/**
	 * 添加观察者
	 * @param observer
	 */
	public synchronized void addListener(MessageHandler observer)
	{
		// Duplicates are detected by reference, not equals, so the same handler is never added
		// twice.
		Iterator itr = observers.iterator();
		while (itr.hasNext())
		{
			if (itr.next() == observer)
			{
				return;
			}
		}
		observers.add(observer);
	}
	
	/**
	 * 移除观察者
	 * @param observer
	 */
	public synchronized void removeListener(MessageHandler observer)
	{
		// Only an entry that is the same reference is removed; an absent handler leaves the list
		// unchanged.
		Iterator itr = observers.iterator();
		while (itr.hasNext())
		{
			if (itr.next() == observer)
			{
				observers.remove(observer);
				return;
			}
		}
	}
	
	/**
	 * 通知观察者信息已经改变，直到有观察者处理该消息为止
	 */
	public synchronized void notifyListeners(AppFuncConstants.MessageID messageId, Object obj1, Object obj2)
	{
		// Delivery stops at the first handler that returns true, so handlers added later never see
		// that message.
		Iterator itr = observers.iterator();
		while (itr.hasNext())
		{
			MessageHandler observer = (MessageHandler) itr.next();
			if (observer.handleMessage(messageId, obj1, obj2))
			{
				break;
			}
		}
	}
	
	
	
	void setImageUri(String uri) {
		imageUri = uri;
	}
	
	/**
	 * 通知数据和参数变化信息
	 */
	public void notifyChanges()
	{
		// Case labels are the flag index plus one; for example, flag 8 set gives case 9 and sends
		// INOUTEFFECT_CHANGED with the current inOutEffect.
		for (int i = 0; i < changedFlags.length; i++)
		{
			switch (i + 1)
			{
				case 9:// 进出动画效果改变
				{
					if (changedFlags[i])
					{
						notifyListeners(AppFuncConstants.MessageID.INOUTEFFECT_CHANGED, new Integer(inOutEffect), null);
					}
				}
					break;
				
				case 10:// 图标动画效果改变
				{
					if (changedFlags[i])
					{
						notifyListeners(AppFuncConstants.MessageID.ICONEFFECT_CHANGED, new Integer(iconEffect), null);
					}
				}
					break;
				
				case 3:// 名字模式改变
				{
					if (changedFlags[i])
					{
						notifyListeners(AppFuncConstants.MessageID.SHOWNAME_CHANGED, null, null);
					}
				}
					break;
				
				case 7:// 排序设置改变
				{
					if (changedFlags[i])
					{
						notifyListeners(AppFuncConstants.MessageID.ALL_SORTSETTING, new Integer(sortSetting), null);
					}
				}
					break;
					
				case 11: // 屏幕滑动是否循环改变
				{
					if (changedFlags[i])
					{
						notifyListeners(AppFuncConstants.MessageID.SCROLL_LOOP_CHANGED, new Integer(scrollLoop), null);
					}
				}
					break;
					
				case 12: // 模糊背景效果改变
				{
					if (changedFlags[i])
					{
						notifyListeners(AppFuncConstants.MessageID.BLUR_BACKGROUND_CHANGED, new Integer(blurBackground), null);
					}
				}
					break;
					
				case 13: // 从上往下最多显示tab行数
				{
					if (changedFlags[i])
					{
						notifyListeners(AppFuncConstants.MessageID.SHOW_TAB_ROW_CHANGED, new Integer(showTabRow), null);
					}
				}
					break;
				
				case 14: // 垂直方向滑动边界效果改变
				{
					if (changedFlags[i])
					{
						notifyListeners(AppFuncConstants.MessageID.VERTICAL_SCROLL_EFFECT_CHANGED, new Integer(verticalScrollEffect), null);
					}
				}
					break;
				case 15:// 显示搜索
					if (changedFlags[i]) {
						notifyListeners(AppFuncConstants.MessageID.SHOW_SEARCH, null, null);
					}
					break;
				default:
					break;
			}
		}
		// Every flag is reset after the pass, including ones no case reports.
		clearChangedFlags();
	}
	
	@Override
	public void onBCChange(int msgId, int param, Object object, List objects)
	{
		// Ids not listed here are ignored. The app-change cases pass either the single object or
		// the object list on to the handlers.
		switch (msgId)
		{
			case 3: // 应用卸载
			{
				notifyListeners(AppFuncConstants.MessageID.APP_REMOVED, object, null);
			}
				break;
			
			case 1: // 应用安装
			{
				notifyListeners(AppFuncConstants.MessageID.APP_ADDED, object, null);
			}
				break;
			
			// 多个应用安装
			case 2:
			{
				notifyListeners(AppFuncConstants.MessageID.APPLIST_ADDED, null, objects);
			}
				break;
			case 8:
			{
				notifyListeners(AppFuncConstants.MessageID.ALL_PROGRAMSORT, null, objects);
			}
				break;
			
			case 11:
				notifyListeners(AppFuncConstants.MessageID.SDLOADINGFINISH, null, null);
				break;
			
			case 9:
			case 15:
			{
				// The image URI is refreshed before BG_SHOWED goes out, so a handler that calls
				// loadDrawable reads the new value.
				setImageUri(GOLauncherApp.getSettingsManager().getAppFuncSettings().getIndicatorName());
				notifyListeners(AppFuncConstants.MessageID.BG_SHOWED, null, null);
			}
				break;
			case 10:
			{
				// Ids 10 and 16 refresh the drawer through the shared controller, which acts only
				// while the drawer is showing.
				AppFuncController.getInstance().refreshIfNeeded();
				break;
			}
			case 16:
			{
				AppFuncController.getInstance().refreshIfNeeded();
				break;
			}
			
			case 12:
				// Ids 12 and 13 are passed to the message center as messages 28 and 29 to target
				// 5.
				MessageCenter.getInstance().send(5L, 28, null);
				break;
			case 13:
				MessageCenter.getInstance().send(5L, 29, null);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 读取并清除更新标志
	 * @return
	 */
	public boolean consumeSortChanged() {
		// A read-and-clear step: the first call after the flag is set returns true, and later
		// calls return false until it is set again.
		boolean ret = dirtyFlag;
		dirtyFlag = false;
		return ret;
	}

	/**
	 * 最近打开的程序
	 */
	public ArrayList getRecentApps() {
		ArrayList apps = DataManager.getInstance().getRecentAppManager().getRecentApps();
		// Never returns null, so getRecentCount is 0 when the manager has no list.
		return apps == null ? new ArrayList() : apps;
	}

	public int getRecentCount() {
		return getRecentApps().size();
	}

	/**
	 * 正在运行的程序
	 */
	public ArrayList getRunningAppInfos() {
		return DataManager.getInstance().getIgnoredAppManager().getRunningAppInfos();
	}

	/**
	 * 结束这些正在运行的程序（锁定的由任务管理器跳过）
	 */
	public void submitAppInfos(ArrayList appInfos) {
		// A null list is ignored; otherwise the whole list goes to killProcesses.
		if (appInfos != null) {
			DataManager.getInstance().getIgnoredAppManager().killProcesses(appInfos);
		}
	}

	public ArrayList getSortedPlayLists() {
		FuncAppSettings settingMgr = GOLauncherApp.getSettingsManager()
				.getAppFuncSettings();
		// Sort mode 1 orders by update date, newest first, and 0 orders by name ascending; any
		// other mode passes a null sort order to the manager.
		int appOrderMode = settingMgr.getMediaSortType(7, 0);
		String sortOrder = null;
		if (appOrderMode == 1)
			sortOrder = "udate DESC";
		else if (appOrderMode == 0)
			sortOrder = "name ASC";

		return AppFuncContainer.getAppFuncManager().loadPlaylists(sortOrder);
	}

	public PlayListInfo getPlayListInfo(String path) {
		return AppFuncContainer.getAppFuncManager().getPlaylist(path);
	}

	public boolean renamePlaylist(long id, String newName) {
		return AppFuncContainer.getAppFuncManager().renamePlaylist(id, newName);
	}

	public boolean addToPlayList(PlayListInfo info, ArrayList mediaIds) {
		return AppFuncContainer.getAppFuncManager().addFilesToPlaylist(info, mediaIds);
	}

	public ArrayList getPlayListItems(long id) {
		return AppFuncContainer.getAppFuncManager().getPlaylistFiles(id);
	}

	public boolean addMediaToPlayList(long id, long[] mediaIds, MediaActionListener listener) 
	{
		boolean ret = false;
		// With null ids nothing is called and false is returned, without a callback.
		if (mediaIds != null) {
			ret = AppFuncContainer.getAppFuncManager().addFileToPlaylist(id, mediaIds);
			if (listener != null)
			{
				if (ret)
				{
					// The listener gets the added ids first and the failed ids second: all ids
					// added on success, all ids failed otherwise.
					listener.onEvent(mediaIds, new long[0]);
				}
				else
				{
					listener.onEvent(new long[0], mediaIds);
				}
			}
		}
		return ret;
	}

	public boolean removeMediaFromPlayList(long id, long[] mediaIds) {
		boolean ret = false;
		if (mediaIds != null) {
			ret = AppFuncContainer.getAppFuncManager().removeFilesFromPlaylist(id,
					mediaIds);
		}
		return ret;
	}

	public boolean deletePlayList(long id) {
		return AppFuncContainer.getAppFuncManager().deletePlaylist(id);
	}

	public ArrayList searchMedia(String str) {
		return AppFuncContainer.getAppFuncManager().queryPlaylists(str);
	}
	

	/** Whether the apps and history tabs have been shown once since the drawer started. */
	public boolean appTabShown;
	public boolean historyTabShown;
	private XViewFrame frame;
	/**
	 * Stays -1 until setCurrentAudioId is called.
	 */
	private long currentAudioId = -1;
	private FolderModel openedFolder;

	public void attachFrame(XViewFrame frame) {
		this.frame = frame;
	}

	/** 1 once the apps are loaded; messages that need the list wait for it. */
	public int getState() {
		// Reflects the loaded flag set through setLoaded.
		return loaded ? 1 : 0;
	}

	/** Drawer background: 2 dark, 3 theme wallpaper, 4 and 5 the wallpaper thumbnail. */
	public int getWallpaperMode() {
		return blurBackground;
	}

	/**
	 * Reads the setting live on each call, while rowNumber holds the same getter's value from the
	 * last loadConfig.
	 */
	public int getShowRunningFlag() {
		return GOLauncherApp.getSettingsManager().getAppFuncSettings().getShowAppName();
	}

	public void recordOpenedFolder(FolderModel folder) {
		openedFolder = folder;
	}

	public void onAppTabSelected() {
		needRefresh = true;
	}

	public void onHistoryTabSelected() {
		forceRefresh = true;
	}

	public void setCurrentAudioId(long id) {
		currentAudioId = id;
	}

	public long getCurrentAudioId() {
		return currentAudioId;
	}

	/** Mode 1 image folders, 2 music albums, 3 videos (the adapter's modes), the shown ones
	 * newest first. */
	public ArrayList getRecentAddedFiles(int mode) {
		ArrayList files = new ArrayList();
		// Files marked needHide by getAllFiles are dropped before sorting.
		for (Object file : getAllFiles(mode)) {
			if (!((FileInfo) file).needHide) {
				files.add(file);
			}
		}
		// Sorts by addDate descending: b is compared with a, so a file added later comes first.
		Collections.sort(files, new Comparator() {
			public int compare(Object a, Object b) {
				return Long.compare(((FileInfo) b).addDate, ((FileInfo) a).addDate);
			}
		});
		return files;
	}

	/** All of a mode's media, the hidden ones marked needHide; a folder emptied by deletes is
	 * left out. */
	public ArrayList getAllFiles(int mode) {
		MediaCategoryManager media = AppFuncContainer.getAppFuncManager().getMediaManager();
		// Mode 1 gives image categories and mode 2 audio categories; any other mode gives video
		// files.
		ArrayList files = mode == 1 ? media.getImageCategories() : mode == 2 ? media
				.getAudioCategories() : media.getVideoFiles();
		// Each mode maps to its hidden-set type: 1 to 3, 2 to 1, and any other mode to 2.
		java.util.Set hidden = hiddenMedia(mode == 1 ? 3 : mode == 2 ? 1 : 2);
		ArrayList all = new ArrayList();
		for (Object file : files) {
			// Only categories with no files are dropped. Every kept entry has needHide reset from
			// the hidden set by its uri, so a previous marking does not linger.
			if (!(file instanceof Category && ((Category) file).files.isEmpty())) {
				((FileInfo) file).needHide = hidden.contains(((FileInfo) file).uri);
				all.add(file);
			}
		}
		return all;
	}

	/**
	 * Keyed by media type (3 image folders, 1 music, 2 videos), each holding the uris hidden for
	 * that type.
	 */
	private final java.util.HashMap<Integer, java.util.HashSet> hiddenMedia = new java.util.HashMap<Integer, java.util.HashSet>();

	private java.util.Set hiddenMedia(int type) {
		// Creates an empty set the first time a type is asked for, so callers never get null.
		if (!hiddenMedia.containsKey(type)) {
			hiddenMedia.put(type, new java.util.HashSet());
		}
		return hiddenMedia.get(type);
	}

	/** The media of a type (image folders 3, music 1, videos 2) checked in hide mode: these are
	 * the hidden ones from now on. */
	public void updateFiles(int type, ArrayList<String> paths) {
		// Replaces the type's hidden set instead of adding to it; an empty list unhides everything
		// of that type.
		hiddenMedia(type).clear();
		hiddenMedia(type).addAll(paths);
	}

	public PlayListInfo addPlayList(String name) {
		return AppFuncContainer.getAppFuncManager().addPlaylist(name);
	}
}
