/*
 * Keeps a drawer folder's list of apps in memory and mirrors its changes into the folder rows kept
 * by DesktopDatabaseManager under the folder id. Adding and removing send events 2 and 3 and can
 * write single rows. Moving writes a single position change. Sorting rewrites the whole folder
 * through save. Every change sets the changed flag so that the display can refresh.
 */
package com.evrotia.ggheart.data.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 功能表中的文件夹，内容存在文件夹表中（container 为 getFolderId()）
 */
public class FunFolderItemInfo extends FunItemInfo {
	private final Object mModel;
	private final long mFolderId;
	private String mTitle;
	private final ArrayList<FunAppItemInfo> mItems = new ArrayList<FunAppItemInfo>();
	/** 内容是否改动过，需要刷新显示 */
	private boolean mFolderChange;

	/**
	 * model 为创建它的功能表数据模型；items 为空时建一个空文件夹
	 */
	public FunFolderItemInfo(Object model, String title, ArrayList<FunAppItemInfo> items) {
		// The id is taken from the clock in milliseconds.
		this(model, System.currentTimeMillis(), title, items);
	}

	public FunFolderItemInfo(Object model, long folderId, String title,
			ArrayList<FunAppItemInfo> items) {
		mModel = model;
		mFolderId = folderId;
		mTitle = title;
		if (items != null) {
			// The references are copied into the folder's own list, so later changes to the list
			// passed in do not affect the folder.
			mItems.addAll(items);
		}
	}

	private DesktopDatabaseManager database() {
		return DesktopDatabaseManager.getInstance(GOLauncherApp.getAppContext());
	}

	@Override
	public long getFolderId() {
		return mFolderId;
	}

	@Override
	public int getType() {
		return TYPE_FOLDER;
	}

	/** 文件夹的标识：功能表按它找到文件夹的图标 */
	@Override
	public Intent getIntent() {
		// For example, folder id 42 gives the data URI folder:42.
		return new Intent().setData(Uri.fromParts("folder", String.valueOf(mFolderId), null));
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
		broadCast(1, 0, title, null);
	}

	@Override
	public int getUnreadCount() {
		int count = 0;
		// The sum of the unread counts of all items, hidden ones included.
		for (FunAppItemInfo item : mItems) {
			count += item.getUnreadCount();
		}
		return count;
	}

	/** 文件夹的打开次数为其中程序的打开次数之和 */
	@Override
	public int getClickedCount(Context context) {
		int count = 0;
		// Each item's count is looked up again on every call.
		for (FunAppItemInfo item : mItems) {
			count += item.getClickedCount(context);
		}
		return count;
	}

	public int getSize() {
		return mItems.size();
	}

	public ArrayList<FunAppItemInfo> getFunAppItemInfos() {
		// The live list is returned. Changes made through it are neither broadcast, flagged nor
		// saved.
		return mItems;
	}

	/** 不含隐藏程序 */
	public ArrayList<FunAppItemInfo> getFunAppItemInfosForShow() {
		ArrayList<FunAppItemInfo> shown = new ArrayList<FunAppItemInfo>();
		for (FunAppItemInfo item : mItems) {
			if (!item.isHide()) {
				shown.add(item);
			}
		}
		return shown;
	}

	public int findInList(FunAppItemInfo item) {
		return mItems.indexOf(item);
	}

	public boolean isMfolderchange() {
		return mFolderChange;
	}

	public void setMfolderchange(boolean change) {
		mFolderChange = change;
	}

	/**
	 * 在 index 处插入；save 为 true 时写入数据库
	 */
	public void addFunAppItemInfos(int index, ArrayList<FunAppItemInfo> items, boolean save)
			throws DatabaseException {
		// The index is clamped into range. With 4 items, -3 becomes 0 and 10 becomes 4.
		int position = Math.max(0, Math.min(index, mItems.size()));
		for (FunAppItemInfo item : items) {
			// The position moves up after each insert, so the batch keeps its given order.
			mItems.add(position, item);
			if (save) {
				// If this throws partway, the earlier items stay added and saved, the later ones
				// are skipped, and no event is sent.
				database().addItemAt(mFolderId, position, item.getIntent(), item.getTitle());
			}
			position++;
		}
		mFolderChange = true;
		broadCast(2, 0, this, items);
	}

	public void removeFunAppItemInfo(FunAppItemInfo item, boolean save) throws DatabaseException {
		// Removal uses equals. An item that is not found saves nothing, sends no event and leaves
		// the flag as it is.
		if (mItems.remove(item)) {
			if (save) {
				database().removeIntentFromScreen(mFolderId, item.getIntent());
			}
			mFolderChange = true;
			broadCast(3, 0, item, null);
		}
	}

	/**
	 * 把 from 处的程序移到 to 处并保存；位置无效时返回 false
	 */
	public boolean moveFunAppItemAndSave(int from, int to) {
		if (from < 0 || to < 0 || from >= mItems.size() || to >= mItems.size()) {
			return false;
		}
		// For example, A B C D moved from 0 to 2 gives B C A D.
		mItems.add(to, mItems.remove(from));
		mFolderChange = true;
		// The list is already changed when the database result is returned, even if that result is
		// false.
		return database().moveItemPosition(mFolderId, from, to);
	}


	public void sortByLetterAndSave(String order) {
		sortAndSave(new Comparator<FunAppItemInfo>() {
			@Override
			public int compare(FunAppItemInfo a, FunAppItemInfo b) {
				// String.valueOf turns a null title into the text "null", so the compare never
				// gets a null.
				return String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()));
			}
		}, order);
	}

	public void sortByTimeAndSave(Context context, String order) {
		final PackageManager packageManager = context.getPackageManager();
		sortAndSave(new Comparator<FunAppItemInfo>() {
			@Override
			public int compare(FunAppItemInfo a, FunAppItemInfo b) {
				return Long.valueOf(a.getTime(packageManager)).compareTo(
						Long.valueOf(b.getTime(packageManager)));
			}
		}, order);
	}

	public void sortByFrequencyAndSave(final Context context, String order) {
		sortAndSave(new Comparator<FunAppItemInfo>() {
			@Override
			public int compare(FunAppItemInfo a, FunAppItemInfo b) {
				// Orders by the difference of the two launch counts, which are looked up again on
				// each comparison.
				return a.getClickedCount(context) - b.getClickedCount(context);
			}
		}, order);
	}

	/**
	 * order 为 "ASC" 或 "DESC"
	 */
	private void sortAndSave(Comparator<FunAppItemInfo> comparator, String order) {
		// Only "DESC", in any case, reverses the order. Any other value, null included, sorts
		// ascending.
		Collections.sort(mItems, "DESC".equalsIgnoreCase(order) ? Collections
				.reverseOrder(comparator) : comparator);
		mFolderChange = true;
		save();
	}

	/**
	 * 按当前顺序重写文件夹表中的内容
	 */
	public void save() {
		DesktopDatabaseManager database = database();
		// All rows of this folder are deleted first, then written again at positions 0 to n-1 in
		// list order.
		database.deleteItemsInContainer(mFolderId);
		for (int i = 0; i < mItems.size(); i++) {
			FunAppItemInfo item = mItems.get(i);
			try {
				database.addItemAt(mFolderId, i, item.getIntent(), item.getTitle());
			} catch (DatabaseException e) {
				// A failing item is printed and skipped, which leaves its position empty while the
				// rest are still written.
				e.printStackTrace();
			}
		}
	}
}
