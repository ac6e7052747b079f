/*
 * Holds the app drawer's ordered list of app and folder items. reload builds it from
 * AppFuncManager's installed list minus hidden apps, and broadCast reports changes to observers.
 * Changes to the list run under a lock on items and end with reindex, so each item's index matches
 * its position. Media calls go through a MediaCategoryManager that is created on first use and
 * kept until releaseMediaManager. Playlist calls read and write the desktop database, and FunModel
 * wraps that database's transactions.
 */
package com.evrotia.ggheart.apps.appfunc.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.evrotia.ggheart.apps.desks.appfunc.NotificationSettingActivity;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaActionListener;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.PlayListInfo;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.BroadcastDataBase;
import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.data.info.FunItemInfo;
import com.go.util.file.media.AudioFile;
import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.go.util.file.media.MediaCategoryManager;
import com.go.util.file.media.MediaScanListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能表数据中心：功能表的程序与文件夹列表（排序、隐藏、文件夹增删），媒体文件（经 MediaCategoryManager）
 * 和播放列表（数据库 playlisttable/playlistfiletable）。列表变化时以 broadCast 通知观察者：
 * 1 安装，2 列表更新，3 卸载，8 重新排序。
 */
public class AppFuncManager2 extends BroadcastDataBase {
	/** 程序图标显示更新角标（SharedPreferences "desk"） */
	public static final String KEY_APPICON_SHOW_MESSAGE = "appicon_show_message";
	/** 商店入口显示角标 */
	public static final String KEY_GOSTORE_SHOW_MESSAGE = "gostore_show_message";
	/** 菜单显示角标 */
	public static final String KEY_APPMENU_SHOW_MESSAGE = "appmenu_show_message";
	/** 可更新的程序数 */
	public static final String KEY_GOSTORE_COUNT = "gostore_count";
	/** 已安装主题 */
	public static volatile boolean sThemeInstalled;

	private final Activity activity;
	private final AppInfoProvider provider;
	private final AppFuncManager appManager;
	/**
	 * One batch and transaction helper per manager, over the same desktop database that the
	 * playlist calls use.
	 */
	private final FunModel model = new FunModel();
	private final ArrayList<FunItemInfo> items = new ArrayList<FunItemInfo>();
	/**
	 * Item objects cached by component key and kept across reloads, so a returning app comes back
	 * as the same object with its flags. The shown code never removes entries, so the cache also
	 * keeps apps that are no longer listed.
	 */
	private final HashMap<String, FunAppItemInfo> appItems = new HashMap<String, FunAppItemInfo>();
	/**
	 * Unread counts by component key, kept even while the app has no item, so that a later reload
	 * can apply them.
	 */
	private final HashMap<String, Integer> notificationCounts = new HashMap<String, Integer>();
	/**
	 * The status getters read these flags without taking the items lock, which is why they are
	 * volatile; loading is true only while reload runs.
	 */
	private volatile boolean loaded;
	private volatile boolean loading;
	/**
	 * Created on demand by getMediaManager; create and release both lock the outer instance.
	 */
	private MediaCategoryManager mediaManager;

	public AppFuncManager2(Activity activity, AppInfoProvider provider, AppFuncManager manager) {
		this.activity = activity;
		this.provider = provider;
		this.appManager = manager;
	}

	/**
	 * 数据库批量操作
	 */
	public final class FunModel {
		/**
		 * inBatch makes begin and end idempotent: a repeated beginBatch opens no second
		 * transaction, and endBatch or cancelBatch outside a batch does nothing.
		 */
		private boolean inBatch;

		public void beginBatch() {
			if (!inBatch) {
				inBatch = true;
				database().beginTransaction();
			}
		}

		public void endBatch() {
			if (inBatch) {
				// endBatch marks the transaction successful before ending it, while cancelBatch
				// ends it without that mark; this is the only difference between them.
				database().setTransactionSuccessful();
				database().endTransaction();
				inBatch = false;
			}
		}

		public void cancelBatch() {
			if (inBatch) {
				database().endTransaction();
				inBatch = false;
			}
		}

		/**
		 * These three calls leave inBatch alone, so the caller must pair begin with end itself,
		 * and the batch flag knows nothing of these transactions.
		 */
		public void beginTransaction() {
			database().beginTransaction();
		}

		public void markTransactionSuccessful() {
			database().setTransactionSuccessful();
		}

		public void endTransaction() {
			database().endTransaction();
		}
	}

	private DesktopDatabaseManager database() {
		return DesktopDatabaseManager.getInstance(activity);
	}

	public FunModel getModel() {
		return model;
	}

	// ------------------------------------------------------------------ 程序与文件夹

	private static String keyOf(Intent intent) {
		// Apps are identified by the flattened component string; an intent without a component
		// gives null and never enters the list.
		return intent == null || intent.getComponent() == null ? null
				: intent.getComponent().flattenToString();
	}

	/**
	 * 重新读取已安装程序：新的程序加到末尾，卸载的去掉，隐藏的不显示
	 */
	public void reload() {
		// Set before any reading, so isAppsFullyLoaded stays false for the whole rebuild.
		loading = true;
		ArrayList<AppInfo2> apps = appManager.getAppList();
		Set<String> chosen = NotificationSettingActivity.getChosenApps(activity);
		// The whole rebuild holds the items lock, so list changes from other methods wait until it
		// finishes.
		synchronized (items) {
			// Starts as every visible installed app by key; the loops below take out the ones
			// already placed, leaving only new apps to append.
			HashMap<String, AppInfo2> installed = new HashMap<String, AppInfo2>();
			for (AppInfo2 app : apps) {
				String key = keyOf(app.mIntent);
				if (key != null && !appManager.isHidden(app.mIntent)) {
					installed.put(key, app);
				}
			}
			// 去掉卸载或隐藏的
			for (Iterator<FunItemInfo> it = items.iterator(); it.hasNext();) {
				FunItemInfo item = it.next();
				if (item instanceof FunFolderItemInfo) {
					FunFolderItemInfo folder = (FunFolderItemInfo) item;
					// Iterates a copy because the folder's own list shrinks as apps are removed
					// during the loop.
					for (FunAppItemInfo inFolder : new ArrayList<FunAppItemInfo>(folder.getFunAppItemInfos())) {
						// A hidden app keeps its place in the folder; it is only marked hidden below.
						if (!installed.containsKey(keyOf(inFolder.getIntent()))
								&& !appManager.isHidden(inFolder.getIntent())) {
							try {
								// Any exception here is ignored, and that app stays in the folder.
								folder.removeFunAppItemInfo(inFolder, false);
							} catch (Exception e) {
							}
						}
					}
				} else if (item instanceof FunAppItemInfo && !installed.containsKey(keyOf(item.getIntent()))) {
					// A loose app whose key is no longer in installed, whether uninstalled or now
					// hidden, is dropped from the top level.
					it.remove();
				}
			}
			// Every app still placed, loose or in a folder, is removed from installed so it is not
			// added a second time.
			for (FunItemInfo item : items) {
				if (item instanceof FunFolderItemInfo) {
					for (FunAppItemInfo inFolder : ((FunFolderItemInfo) item).getFunAppItemInfos()) {
						installed.remove(keyOf(inFolder.getIntent()));
					}
				} else {
					installed.remove(keyOf(item.getIntent()));
				}
			}
			// Walks apps rather than installed so that new items are appended in the provider's
			// order. With A and B already listed and provider order C, A, D, B, the items C and
			// then D are appended.
			for (AppInfo2 app : apps) {
				String key = keyOf(app.mIntent);
				if (installed.containsKey(key)) {
					// Reusing the cached object keeps a returning app's state, and any stored
					// unread count is put back on top.
					FunAppItemInfo info = appItems.get(key);
					if (info == null) {
						info = new FunAppItemInfo(app);
						appItems.put(key, info);
					}
					Integer count = notificationCounts.get(key);
					if (count != null) {
						info.setUnreadCount(count);
					}
					items.add(info);
				}
			}
			// 选中显示未读数的程序（NotificationSettingActivity）带未读角标
			for (FunAppItemInfo info : appItems.values()) {
				String pkg = info.getIntent().getComponent().getPackageName();
				// The badge type is the package's position in PACKAGES, used only if that package
				// was chosen; otherwise it is -1. A chosen package at position 2 gets type 2.
				int type = Arrays.asList(NotificationSettingActivity.PACKAGES).indexOf(pkg);
				info.setNotificationType(type >= 0 && chosen.contains(pkg) ? type : -1);
				info.setHide(appManager.isHidden(info.getIntent()));
			}
			// Renumbered once, after all removals and appends.
			reindex();
		}
		loaded = true;
		loading = false;
		// loaded is already true at this point, so the getAppItems call here copies the list
		// without reloading again.
		broadCast(2, 0, null, getAppItems());
	}

	/**
	 * Keeps each item's stored index equal to its position; every shown change to items calls this
	 * while holding the items lock.
	 */
	private void reindex() {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setIndex(i);
		}
	}

	public boolean isDataLoaded() {
		return loaded;
	}

	public boolean isAppsFullyLoaded() {
		return loaded && !loading;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * 仍在加载，不能排序或选择文件夹
	 */
	public boolean isSortEnabled() {
		return loading || !loaded;
	}

	/**
	 * 功能表的所有项（程序和文件夹）
	 */
	public ArrayList<FunItemInfo> getAppItems() {
		// The first call runs a full reload on the caller's thread, and that reload broadcasts
		// message 2 before this method returns.
		if (!loaded) {
			reload();
		}
		synchronized (items) {
			// Callers get a copy, so iterating or changing it leaves the live list as it is.
			return new ArrayList<FunItemInfo>(items);
		}
	}

	/**
	 * 0 所有项，1 只含程序（文件夹中的也算），2 文件夹，3 不在文件夹中的程序
	 */
	public ArrayList getAppsByType(int type) {
		// Works on a snapshot and opens folders one level deep, so for type 1 a folder holding 3
		// apps adds those 3 apps and not the folder itself. Any type other than 0 to 3 gives an
		// empty list.
		ArrayList all = getAppItems();
		ArrayList result = new ArrayList();
		for (Object o : all) {
			if (type == 0) {
				result.add(o);
			} else if (type == 1) {
				if (o instanceof FunFolderItemInfo) {
					result.addAll(((FunFolderItemInfo) o).getFunAppItemInfos());
				} else {
					result.add(o);
				}
			} else if (type == 2 && o instanceof FunFolderItemInfo) {
				result.add(o);
			} else if (type == 3 && o instanceof FunAppItemInfo) {
				result.add(o);
			}
		}
		return result;
	}

	/**
	 * 程序的 AppInfo2（含文件夹中的），type 含义同 getAppsByType
	 */
	public ArrayList getDataByType(int type) {
		ArrayList result = new ArrayList();
		// Type 2 yields folders, passed through unchanged; every other type reads type 1,
		// including apps inside folders, and maps each app to its AppInfo2.
		for (Object o : getAppsByType(type == 2 ? 2 : 1)) {
			if (o instanceof FunAppItemInfo) {
				result.add(((FunAppItemInfo) o).getAppItemInfo());
			} else {
				result.add(o);
			}
		}
		return result;
	}

	/**
	 * 不在文件夹里的程序
	 */
	public ArrayList<FunAppItemInfo> getAppItemInfos() {
		return getAppsByType(3);
	}

	public ArrayList<FunFolderItemInfo> getFolderList() {
		return getAppsByType(2);
	}

	/**
	 * Whether a media page (mode 1 image folders, 2 music, 3 videos) has its media loaded, so
	 * that it can enter its hide mode.
	 */
	public boolean isAppHidden(int mode) {
		// Maps the page mode to a media type: 1 goes to 3 (images), 3 goes to 2 (videos), and any
		// other value goes to 1 (music), so mode 2 checks music.
		return hasMediaType(mode == 1 ? 3 : mode == 3 ? 2 : 1);
	}

	public boolean isHiddenIntent(Intent intent) {
		return appManager.isHidden(intent);
	}

	/**
	 * 隐藏程序改变后：重新组织列表
	 */
	public void updateAppList(int type, ArrayList list) {
		// Any change to the hidden set leads to a full reload and broadcast; type and list are not
		// read.
		reload();
	}

	public void removeItems(ArrayList<FunAppItemInfo> remove) {
		synchronized (items) {
			// Every listed element equal to one in remove is dropped, and indices are renumbered,
			// but no broadcast is sent.
			items.removeAll(remove);
			reindex();
		}
	}

	public void addFolder(int position, FunFolderItemInfo folder) throws DatabaseException {
		// notify is false here, so adding a folder sends no broadcast.
		insertItem(position, folder, true, false);
	}

	public void insertItem(int position, FunItemInfo item, boolean save, boolean notify) throws DatabaseException {
		synchronized (items) {
			// The position is clamped to 0..size, so a negative value inserts at the front and any
			// value past the end appends; with 5 items, position 9 lands at index 5.
			items.add(Math.max(0, Math.min(position, items.size())), item);
			reindex();
		}
		if (notify) {
			broadCast(2, 0, null, getAppItems());
		}
	}

	public boolean moveItem(int from, int to) {
		synchronized (items) {
			// Both indices must be valid for the current list; otherwise it returns false and the
			// list is unchanged.
			if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
				return false;
			}
			// Remove, then add at to: moving 0 to 3 in A, B, C, D gives B, C, D, A.
			items.add(to, items.remove(from));
			reindex();
		}
		return true;
	}

	public void addToFolder(FunFolderItemInfo folder, int position, FunAppItemInfo item)
			throws DatabaseException {
		synchronized (items) {
			// The item leaves the top level under the lock before the folder takes it; the folder
			// call itself runs outside the lock.
			items.remove(item);
			reindex();
		}
		ArrayList<FunAppItemInfo> one = new ArrayList<FunAppItemInfo>();
		one.add(item);
		folder.addFunAppItemInfos(position, one, true);
	}

	public void removeFromFolder(FunFolderItemInfo folder, int position, FunAppItemInfo item)
			throws DatabaseException {
		// The reverse of addToFolder: the app leaves the folder, then goes back to the top level
		// at position, clamped as in insertItem, with no broadcast.
		folder.removeFunAppItemInfo(item, true);
		insertItem(position, item, true, false);
	}

	/**
	 * 删除文件夹，里面的程序回到功能表末尾；返回这些程序
	 */
	public ArrayList<FunAppItemInfo> deleteFolder(FunFolderItemInfo folder) throws DatabaseException {
		// The contents are copied before the folder leaves the list, and this copy is what the
		// method returns.
		ArrayList<FunAppItemInfo> inside = new ArrayList<FunAppItemInfo>(folder.getFunAppItemInfos());
		synchronized (items) {
			int index = items.indexOf(folder);
			items.remove(folder);
			// The apps take the folder's place in order, and a folder not found (index -1) sends
			// them to the end. Folder F holding X, Y in A, B, F, C gives A, B, X, Y, C.
			int at = index < 0 ? items.size() : index;
			items.addAll(at, inside);
			reindex();
		}
		broadCast(2, 0, null, getAppItems());
		return inside;
	}

	/**
	 * 空文件夹删除，否则保留；返回回到功能表的程序
	 */
	public ArrayList saveFolder(FunFolderItemInfo folder) throws DatabaseException {
		// Only an empty folder is deleted, which broadcasts and returns its empty contents; a
		// non-empty folder is kept, and an empty list is returned.
		if (folder.getSize() == 0) {
			return deleteFolder(folder);
		}
		return new ArrayList();
	}

	public void sortByTitle(final String order) throws DatabaseException {
		sort(new Comparator<FunItemInfo>() {
			@Override
			public int compare(FunItemInfo a, FunItemInfo b) {
				// String.valueOf turns a null title into the word null, so such an item sorts as
				// that text instead of throwing.
				return String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()));
			}
		}, order);
	}

	public void sortByTime(String order) throws DatabaseException {
		// The PackageManager is fetched once and captured, rather than on every comparison.
		final PackageManager pm = activity.getPackageManager();
		sort(new Comparator<FunItemInfo>() {
			@Override
			public int compare(FunItemInfo a, FunItemInfo b) {
				return Long.compare(a.getTime(pm), b.getTime(pm));
			}
		}, order);
	}

	public void sortByCount(String order) throws DatabaseException {
		sort(new Comparator<FunItemInfo>() {
			@Override
			public int compare(FunItemInfo a, FunItemInfo b) {
				return a.getClickedCount(activity) - b.getClickedCount(activity);
			}
		}, order);
	}

	/**
	 * "DESC" in any case reverses the comparator; any other order, null included, sorts ascending.
	 * Collections.sort is stable, so equal items keep their relative order.
	 */
	private void sort(Comparator<FunItemInfo> comparator, String order) {
		ArrayList<FunItemInfo> sorted;
		synchronized (items) {
			Collections.sort(items, "DESC".equalsIgnoreCase(order) ? Collections.reverseOrder(comparator)
					: comparator);
			reindex();
			// The copy is taken inside the lock, so observers get exactly the sorted order, sent
			// as message 8.
			sorted = new ArrayList<FunItemInfo>(items);
		}
		broadCast(8, 0, null, sorted);
	}

	/**
	 * 文件夹里的程序排序：byTitle 时按名称，否则按在功能表中的位置
	 */
	public void sortItems(ArrayList list, boolean byTitle) {
		// Sorts the caller's list in place and sends nothing; the index order relies on the
		// positions set by reindex.
		Collections.sort(list, new Comparator<FunItemInfo>() {
			@Override
			public int compare(FunItemInfo a, FunItemInfo b) {
				return byTitle ? String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()))
						: a.getIndex() - b.getIndex();
			}
		});
	}

	/**
	 * 某程序的未读数（type 为 1052 消息的程序序号）
	 */
	public void saveNotificationCount(int type, int count) {
		String key = null;
		// Scans the whole installed list and keeps the last app whose mID equals type; if none
		// matches, key stays null and the count is dropped.
		for (AppInfo2 app : appManager.getAppList()) {
			if (app.mID == type) {
				key = keyOf(app.mIntent);
			}
		}
		if (key != null) {
			// Stored even when the app has no item yet, so the next reload applies it.
			notificationCounts.put(key, count);
			FunAppItemInfo info = appItems.get(key);
			if (info != null) {
				info.setUnreadCount(count);
				// Only that item's own observers are told (message 2), not the observers of the
				// list.
				info.broadCast(2, 0, info, null);
			}
		}
	}

	public int getGoStoreCount() {
		return activity.getSharedPreferences("desk", Context.MODE_PRIVATE).getInt(KEY_GOSTORE_COUNT, 0);
	}

	public void clearUpdateFlags() {
		synchronized (items) {
			// Clears the update flag on every cached item, including items that are no longer
			// listed.
			for (FunAppItemInfo info : appItems.values()) {
				info.setIsUpdate(false);
			}
		}
	}

	/**
	 * 没有等待加入功能表的快捷方式
	 */
	public boolean hasPendingShortcuts() {
		return false;
	}

	/**
	 * 程序安装（1）、卸载（3）等变化：重新读取后转告观察者
	 */
	public void onDataChanged(int type, int subType, Object value, List values) {
		reload();
	}

	public void unregisterListener() {
		// Drops the observers and frees the media manager; the next media call creates a new
		// manager.
		clearAllObserver();
		releaseMediaManager();
	}

	// ------------------------------------------------------------------ 媒体：1 音乐，2 视频，3 图片

	public synchronized void createMediaManager() {
		if (mediaManager == null) {
			mediaManager = new MediaCategoryManager(activity);
		}
	}

	public synchronized void releaseMediaManager() {
		if (mediaManager != null) {
			// The listener is detached first, then the manager is cleared and dropped, so
			// getMediaManager will build a fresh one on its next use.
			mediaManager.setListener(null);
			mediaManager.clear();
			mediaManager = null;
		}
	}

	public MediaCategoryManager getMediaManager() {
		// Because the manager is created on demand, media calls made after releaseMediaManager
		// start a new manager instead of failing.
		createMediaManager();
		return mediaManager;
	}

	public void reloadMediaData() {
		getMediaManager().requestMediaScan();
	}

	/**
	 * 当前显示的媒体页接收扫描结果
	 */
	public void setCurrentPage(MediaScanListener page) {
		getMediaManager().setListener(page);
	}

	public void load(int type) {
		getMediaManager().startLoad(type);
	}

	public boolean isLoaded(int type) {
		return getMediaManager().hasCategories(type);
	}

	public boolean hasMediaType(int type) {
		return getMediaManager().hasCategories(type);
	}

	/**
	 * Called while hasMediaType(type) is false, so the manager holds nothing of that type yet. Its
	 * observers and receiver stay registered until releaseMediaManager: clearing the live manager
	 * here made that later release unregister them twice and throw.
	 */
	public void removeMediaType(int type) {
	}

	public ArrayList<FileInfo> getAudioFiles(boolean reload) {
		ArrayList files = getMediaManager().getAudioFiles();
		// A null result from the manager becomes an empty list, and any other result is copied, so
		// sorting the returned list leaves the manager's list as it is; the reload flag is not
		// read.
		return files == null ? new ArrayList<FileInfo>() : new ArrayList<FileInfo>(files);
	}

	/**
	 * 最近加入的歌曲：按加入时间从新到旧
	 */
	public ArrayList<FileInfo> getRecentAudioFiles() {
		ArrayList<FileInfo> files = getAudioFiles(false);
		Collections.sort(files, new Comparator<FileInfo>() {
			@Override
			public int compare(FileInfo a, FileInfo b) {
				// Comparing b before a puts the larger addDate first, so the newest song comes
				// first.
				return Long.compare(b.addDate, a.addDate);
			}
		});
		return files;
	}

	public Category getCategory(String album) {
		return getMediaManager().getAudioCategory(album);
	}

	/** 删除一个文件 */
	public void deleteFile(String path, int type) {
		getMediaManager().deleteFile(path, type);
	}

	/** 删除多个文件 */
	public void openFiles(ArrayList<String> paths, int type) {
		// The whole path list goes to the manager's deleteFiles in a single call.
		getMediaManager().deleteFiles(paths, type);
	}

	/**
	 * 删除整个目录（图片/视频文件夹）里的文件
	 */
	public void updateMediaState(ArrayList folders, int type) {
		// Accepts Category entries, each expanded to its files' full paths, and plain path
		// strings; anything else is ignored, and no call is made when no path results.
		ArrayList<String> paths = new ArrayList<String>();
		for (Object o : folders) {
			if (o instanceof Category) {
				for (FileInfo f : ((Category) o).files) {
					paths.add(f.fullFilePath);
				}
			} else if (o instanceof String) {
				paths.add((String) o);
			}
		}
		if (!paths.isEmpty()) {
			getMediaManager().deleteFiles(paths, type);
		}
	}

	/** 删除一个专辑里的歌曲 */
	public void createPlaylist(ArrayList<String> songs, String album) {
		getMediaManager().deleteFilesInAlbum(songs, album);
	}

	/** 删除多个专辑里的歌曲：专辑名到路径列表 */
	public void createAlbumPlaylists(Map<String, ArrayList<String>> map) {
		getMediaManager().deleteFilesByMap(map);
	}

	public void addAlbumFiles(HashMap map) {
		getMediaManager().deleteFilesByMap(map);
	}

	// ------------------------------------------------------------------ 播放列表

	public ArrayList loadPlaylists(String sortOrder) {
		ArrayList list = new ArrayList();
		// Each row becomes a PlayListInfo whose uri is its id as text and whose alias is its name,
		// with its songs read through getPlaylistFiles, one more query per playlist.
		Cursor c = database().queryPlaylists(sortOrder);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					PlayListInfo info = PlayListInfo.create(c);
					info.uri = String.valueOf(info.id);
					info.alias = info.name;
					info.files = getPlaylistFiles(info.id);
					list.add(info);
				}
			} finally {
				// The cursor is closed in finally, even if building an entry throws.
				c.close();
			}
		}
		return list;
	}

	/** 名字包含 text 的播放列表 */
	public ArrayList queryPlaylists(String text) {
		ArrayList result = new ArrayList();
		// Loads every playlist sorted by name and filters in memory; null text returns all of
		// them, and a playlist with a null name matches only then.
		for (Object o : loadPlaylists("name ASC")) {
			PlayListInfo info = (PlayListInfo) o;
			if (text == null || (info.name != null && info.name.contains(text))) {
				result.add(info);
			}
		}
		return result;
	}

	public PlayListInfo getPlaylist(String path) {
		for (Object o : loadPlaylists(null)) {
			PlayListInfo info = (PlayListInfo) o;
			// Matches either the id as text or the exact name, and the first hit in load order
			// wins.
			if (String.valueOf(info.id).equals(path) || (info.name != null && info.name.equals(path))) {
				return info;
			}
		}
		return null;
	}

	/** 播放列表中的歌曲（媒体库中已不存在的略去） */
	public ArrayList getPlaylistFiles(long id) {
		ArrayList files = new ArrayList();
		// Current songs are indexed by media id, so each playlist row is matched with one lookup.
		HashMap<Integer, FileInfo> byId = new HashMap<Integer, FileInfo>();
		for (FileInfo f : getAudioFiles(false)) {
			byId.put(f.dbId, f);
		}
		Cursor c = database().queryPlaylistFiles(id, "mindex ASC");
		if (c != null) {
			try {
				int col = c.getColumnIndex("fileid");
				while (c.moveToNext()) {
					// The long column is cast to int to look songs up by their dbId.
					FileInfo f = byId.get((int) c.getLong(col));
					if (f != null) {
						files.add(f);
					}
				}
			} finally {
				c.close();
			}
		}
		return files;
	}

	/**
	 * The song-removal dialog's call (PlaylistSaveListener, whose callback reports the ids as
	 * removed): it takes the songs out. The add chooser calls removeFilesFromPlaylist, which adds.
	 */
	public boolean addFileToPlaylist(long id, long[] mediaIds) {
		return database().removeFilesFromPlaylist(id, mediaIds);
	}

	public boolean removeFilesFromPlaylist(long id, long[] mediaIds) {
		// New rows are numbered from the current song count: a playlist with 4 songs gives new ids
		// mindex 4, 5, and so on.
		int index = getPlaylistFiles(id).size();
		try {
			for (long mediaId : mediaIds) {
				Cursor c = database().queryPlaylistFile(id, mediaId);
				// An id already in the playlist is skipped and uses no mindex value.
				boolean exists = c != null && c.getCount() > 0;
				if (c != null) {
					c.close();
				}
				if (!exists) {
					ContentValues values = new ContentValues();
					values.put("playlistid", id);
					values.put("fileid", mediaId);
					values.put("mindex", index++);
					database().insertPlaylistFile(values);
				}
			}
			return true;
		} catch (Exception e) {
			// Any exception inside the loop is reported as false.
			return false;
		}
	}

	public boolean addFilesToPlaylist(PlayListInfo info, ArrayList mediaIds) {
		long[] ids = new long[mediaIds.size()];
		for (int i = 0; i < ids.length; i++) {
			Object o = mediaIds.get(i);
			// Each element is either a FileInfo, which gives its dbId, or a Number; any other
			// element type throws ClassCastException.
			ids[i] = o instanceof FileInfo ? ((FileInfo) o).dbId : ((Number) o).longValue();
		}
		return removeFilesFromPlaylist(info.id, ids);
	}

	public PlayListInfo addPlaylist(String name) {
		return database().createPlaylist(name);
	}

	public boolean renamePlaylist(long id, String name) {
		return database().renamePlaylist(id, name);
	}

	public boolean deletePlaylist(long id) {
		try {
			return database().deletePlaylist(id);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 删除多个播放列表（路径为播放列表 id），结果以 (删掉的, 失败的) 交给 listener
	 */
	public void deletePlaylists(ArrayList<String> paths, MediaActionListener listener) {
		ArrayList deleted = new ArrayList();
		ArrayList failed = new ArrayList();
		for (String path : paths) {
			boolean ok;
			try {
				// Each path is parsed as a playlist id; text that is not a number counts as
				// failed, as does a delete that returns false or throws.
				ok = deletePlaylist(Long.parseLong(path));
			} catch (NumberFormatException e) {
				ok = false;
			}
			(ok ? deleted : failed).add(path);
		}
		// The listener is optional; when it is null, the deletions still happen.
		if (listener != null) {
			listener.onEvent(deleted, failed);
		}
	}

}
