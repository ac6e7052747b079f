package com.evrotia.ggheart.apps.desks.screen;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ItemInfoFactory;
import com.evrotia.ggheart.data.info.ScreenFolderInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.data.statistics.ImeiHelper;
import com.evrotia.ggheart.data.tables.FolderItemColumns;
import com.go.util.CommonUtils;

/**
 * The desktop's data: its screens (table screen: screenid, mindex) and the items on them (table
 * parttoscreen), and the apps in each folder (table folder). Items are read with their screen
 * index; moves, additions and removals are written back at once.
 */
public class ScreenSwitcher {
	/** Screens made when the desktop has none yet. */
	static final int DEFAULT_SCREEN_COUNT = 5;

	private final Context context;
	private final DesktopDatabaseManager db;
	private final ImeiHelper imeiHelper = new ImeiHelper();

	public ScreenSwitcher(Context context) {
		this.context = context;
		db = DesktopDatabaseManager.getInstance(context);
	}

	public boolean isReady() {
		return db.isAvailable();
	}

	public ImeiHelper getImeiHelper() {
		return imeiHelper;
	}

	/** The screens' ids in their order, made first when there are none. */
	public ArrayList<Long> getScreenIds() {
		ArrayList<Long> ids = readScreenIds();
		if (ids.isEmpty()) {
			for (int i = 0; i < DEFAULT_SCREEN_COUNT; i++) {
				addScreen();
			}
			ids = readScreenIds();
		}
		return ids;
	}

	private ArrayList<Long> readScreenIds() {
		ArrayList<Long> ids = new ArrayList<Long>();
		Cursor c = db.queryScreens();
		if (c != null) {
			try {
				int column = c.getColumnIndex("screenid");
				while (c.moveToNext()) {
					ids.add(c.getLong(column));
				}
			} finally {
				c.close();
			}
		}
		return ids;
	}

	/** Adds a screen at the end; returns its index. */
	public int addScreen() {
		ArrayList<Long> ids = readScreenIds();
		long id = System.currentTimeMillis();
		while (ids.contains(id)) {
			id++;
		}
		ContentValues values = new ContentValues();
		values.put("screenid", id);
		values.put("mindex", ids.size());
		db.insertScreen(values);
		return ids.size();
	}

	/** Moves the screen at from to the place to; the screens between shift by one. */
	public void moveScreen(int from, int to) {
		db.moveScreen(from, to);
	}

	/** Deletes the screen at the index with its items; the later screens move up. */
	public void removeScreen(int index) {
		db.deleteScreen(index);
	}

	/** The items of every screen, by screen index. */
	public HashMap<Integer, ArrayList<ItemInfo>> loadScreens() {
		HashMap<Integer, ArrayList<ItemInfo>> screens = new HashMap<Integer, ArrayList<ItemInfo>>();
		ArrayList<Long> ids = getScreenIds();
		for (int index = 0; index < ids.size(); index++) {
			ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
			Cursor c = db.queryPartsByScreen(ids.get(index));
			if (c != null) {
				try {
					while (c.moveToNext()) {
						ItemInfo info = ItemInfoFactory.create(c.getInt(c.getColumnIndex("itemtype")));
						if (info != null) {
							info.readObject(c, ItemInfo.TABLE_NAME);
							info.mScreenIndex = index;
							if (info instanceof ScreenFolderInfo) {
								// a folder's title is kept as its user title
								((ScreenFolderInfo) info).mTitle = ((ScreenFolderInfo) info).mFeatureTitle;
							}
							items.add(info);
						}
					}
				} finally {
					c.close();
				}
			}
			screens.put(index, items);
		}
		return screens;
	}

	/** Writes a new item on the screen; it gets its id here. */
	public void addItem(ItemInfo info, int screenIndex) {
		ArrayList<Long> ids = getScreenIds();
		if (screenIndex < 0 || screenIndex >= ids.size()) {
			return;
		}
		if (info.mInScreenId < 0) {
			info.mInScreenId = newItemId();
		}
		info.mScreenIndex = screenIndex;
		if (info instanceof ScreenFolderInfo) {
			((ScreenFolderInfo) info).mFeatureTitle = ((ScreenFolderInfo) info).mTitle;
		}
		ContentValues values = new ContentValues();
		info.writeObject(values, ItemInfo.TABLE_NAME);
		values.put("screenid", ids.get(screenIndex));
		db.insertPart(values);
	}

	private static long sLastItemId;

	/** An id from the clock, never the same twice (two items may be added within a millisecond). */
	private static synchronized long newItemId() {
		sLastItemId = Math.max(System.currentTimeMillis(), sLastItemId + 1);
		return sLastItemId;
	}

	/** Writes where the item now stands: its screen and cell. */
	public void moveItem(ItemInfo info, int screenIndex) {
		ArrayList<Long> ids = getScreenIds();
		if (screenIndex < 0 || screenIndex >= ids.size()) {
			return;
		}
		info.mScreenIndex = screenIndex;
		ContentValues values = new ContentValues();
		values.put("screenid", ids.get(screenIndex));
		values.put("screenx", info.mCellX);
		values.put("screeny", info.mCellY);
		values.put("spanx", info.mSpanX);
		values.put("spany", info.mSpanY);
		db.updatePartById(info.mInScreenId, values);
	}

	public void removeItem(ItemInfo info) {
		db.deletePartById(info.mInScreenId);
	}

	/** The apps in a folder, in their order. */
	public ArrayList<ShortCutInfo> loadFolderItems(UserFolderInfo folder) {
		ArrayList<ShortCutInfo> items = new ArrayList<ShortCutInfo>();
		Cursor c = db.queryOrderedItems(folder.mInScreenId);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					ShortCutInfo info = new ShortCutInfo();
					info.mIntent = CommonUtils.stringToIntent(c.getString(c.getColumnIndex(FolderItemColumns.INTENT)));
					String title = c.getString(c.getColumnIndex(FolderItemColumns.TITLE));
					if (title != null) {
						info.mTitle = title;
						info.mIsUserTitle = true;
					}
					info.mTimeInFolder = c.getLong(c.getColumnIndex(FolderItemColumns.TIME));
					items.add(info);
				}
			} finally {
				c.close();
			}
		}
		return items;
	}

	/** Adds an app to the end of a folder. */
	public void attachIntent(UserFolderInfo folder, Intent intent) {
		ContentValues values = new ContentValues();
		values.put(FolderItemColumns.CONTAINER, folder.mInScreenId);
		values.put(FolderItemColumns.INDEX, folder.getChildCount());
		values.put(FolderItemColumns.INTENT, CommonUtils.intentToString(intent));
		values.put(FolderItemColumns.TIME, System.currentTimeMillis());
		db.insertSafely(FolderItemColumns.TABLE_NAME, values);
	}

	/** Writes a folder's apps again in the given order. */
	public void saveFolderItems(UserFolderInfo folder, ArrayList<ShortCutInfo> items) {
		db.deleteItemsInContainer(folder.mInScreenId);
		for (int i = 0; i < items.size(); i++) {
			ShortCutInfo item = items.get(i);
			ContentValues values = new ContentValues();
			values.put(FolderItemColumns.CONTAINER, folder.mInScreenId);
			values.put(FolderItemColumns.INDEX, i);
			values.put(FolderItemColumns.INTENT, CommonUtils.intentToString(item.mIntent));
			if (item.mIsUserTitle && item.mTitle != null) {
				values.put(FolderItemColumns.TITLE, item.mTitle.toString());
			}
			values.put(FolderItemColumns.TIME, item.mTimeInFolder);
			db.insertSafely(FolderItemColumns.TABLE_NAME, values);
		}
	}

	/** The folder with this id, with its apps, or null. */
	public UserFolderInfo findFolder(long folderId) {
		for (ArrayList<ItemInfo> items : loadScreens().values()) {
			for (ItemInfo info : items) {
				if (info instanceof UserFolderInfo && info.mInScreenId == folderId) {
					UserFolderInfo folder = (UserFolderInfo) info;
					folder.addAll(loadFolderItems(folder));
					folder.mContentsInit = true;
					return folder;
				}
			}
		}
		return null;
	}

	public ArrayList<ShortCutInfo> loadItems(long folderId) {
		UserFolderInfo folder = findFolder(folderId);
		return folder != null ? folder.getContents() : new ArrayList<ShortCutInfo>();
	}

	/** Adds apps at the end of the folder. */
	public void addItems(long folderId, ArrayList items, boolean notify) {
		UserFolderInfo folder = findFolder(folderId);
		if (folder == null) {
			return;
		}
		for (Object item : items) {
			attachIntent(folder, ((ShortCutInfo) item).mIntent);
			folder.add((ShortCutInfo) item);
		}
	}

	/** Takes apps (matched by intent) out of the folder. */
	public void removeItems(long folderId, ArrayList items, boolean notify) {
		UserFolderInfo folder = findFolder(folderId);
		if (folder == null) {
			return;
		}
		ArrayList<ShortCutInfo> kept = new ArrayList<ShortCutInfo>();
		for (ShortCutInfo child : folder.getContents()) {
			boolean removed = false;
			for (Object item : items) {
				Intent intent = ((ShortCutInfo) item).mIntent;
				if (intent != null && child.mIntent != null && intent.filterEquals(child.mIntent)) {
					removed = true;
				}
			}
			if (!removed) {
				kept.add(child);
			}
		}
		saveFolderItems(folder, kept);
	}

	/** Writes the folder's title. */
	public void updateFolder(int type, UserFolderInfo folder) {
		ContentValues values = new ContentValues();
		values.put("usertitle", folder.mTitle);
		db.updatePartById(folder.mInScreenId, values);
	}

	/** Removes a folder's apps (its own row goes with removeItem). */
	public void removeFolder(UserFolderInfo folder) {
		db.deleteItemsInContainer(folder.mInScreenId);
	}
}
