package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellUtils;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DefaultDockItems;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.IconStore;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.DockAppItemInfo;
import com.evrotia.ggheart.data.info.FeatureItemInfo;
import com.evrotia.ggheart.data.info.FolderIconInfo;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ScreenFolderInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.data.tables.FolderItemColumns;
import com.evrotia.ggheart.data.tables.ShortcutColumns;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.LauncherIntents;
import com.go.util.CommonUtils;
import com.go.util.PackageUtils;

import go.launcher.theme.KissMe.R;

/**
 * The dock's items: up to five rows of five, each a FolderIconInfo (an app or a folder) with its
 * row and column, kept in the shortcut table (rowsid, screenid = column, partid = the item's id);
 * a dock folder's apps are kept in the folder table like a desktop folder's. Changes are made in
 * memory and written by saveData (or at once where the dock asks for it).
 */
public class DockDataManager {
	static final int ROWS = 5;
	static final int COLUMNS = 5;
	/** Added to the dirty-data notice: the rows read are the ones kept. */
	public static final String DIRTY_DATA_SUFFIX = " (dock)";
	private static final String BLANK = "com.evrotia.intent.action.BLANK";

	private final Context context;
	private final AppInfoProvider apps;
	private final IconStore icons;
	private final DesktopDatabaseManager db;
	private final ConcurrentHashMap<Integer, ArrayList<FolderIconInfo>> rows = new ConcurrentHashMap<Integer, ArrayList<FolderIconInfo>>();
	private FolderIconInfo folderTarget;
	private boolean changed;
	private int rowCount = 1;

	public DockDataManager(Context context, AppInfoProvider apps, IconStore icons) {
		this.context = context;
		this.apps = apps;
		this.icons = icons;
		db = DesktopDatabaseManager.getInstance(context);
		DataManager.getInstance().getDefaultDockItems()
				.refreshIcons(ThemeManager.getInstance(context).getCurrentThemePackage());
		loadData();
	}

	public static String getDockBgPath() {
		return "dock_bg";
	}

	// ---- rows

	public ConcurrentHashMap getDockIcons() {
		return rows;
	}

	/** Every item, row by row. */
	public ArrayList getIcons() {
		ArrayList<FolderIconInfo> all = new ArrayList<FolderIconInfo>();
		for (int r = 0; r < rows.size(); r++) {
			all.addAll(row(r));
		}
		return all;
	}

	private ArrayList<FolderIconInfo> row(int r) {
		ArrayList<FolderIconInfo> list = rows.get(r);
		if (list == null) {
			list = new ArrayList<FolderIconInfo>();
			rows.put(r, list);
		}
		return list;
	}

	/** A row is kept in column order: the dock's views are made from it in that order. */
	private static final Comparator<FolderIconInfo> BY_COLUMN = new Comparator<FolderIconInfo>() {
		@Override
		public int compare(FolderIconInfo a, FolderIconInfo b) {
			return a.getFolderScreenId() - b.getFolderScreenId();
		}
	};

	public void setIcons(ArrayList items) {
		rows.clear();
		for (Object o : items) {
			FolderIconInfo info = (FolderIconInfo) o;
			row(Math.max(0, Math.min(info.getRowId(), ROWS - 1))).add(info);
		}
		for (ArrayList<FolderIconInfo> list : rows.values()) {
			Collections.sort(list, BY_COLUMN);
		}
		ensureRows();
		changed = true;
	}

	private void ensureRows() {
		for (int r = 0; r < rowCount; r++) {
			row(r);
		}
	}

	/** The columns of each row that hold an item. */
	public ConcurrentHashMap getLinePositions() {
		ConcurrentHashMap<Integer, ArrayList<Integer>> map = new ConcurrentHashMap<Integer, ArrayList<Integer>>();
		for (int r = 0; r < rows.size(); r++) {
			ArrayList<Integer> used = new ArrayList<Integer>();
			for (FolderIconInfo info : row(r)) {
				used.add(info.getFolderScreenId());
			}
			map.put(r, used);
		}
		return map;
	}

	/** The free columns of each row, where the location picker may open. */
	public ConcurrentHashMap getPositionMap() {
		ConcurrentHashMap<Integer, ArrayList<Integer>> map = new ConcurrentHashMap<Integer, ArrayList<Integer>>();
		ConcurrentHashMap used = getLinePositions();
		for (int r = 0; r < rows.size(); r++) {
			ArrayList<Integer> free = new ArrayList<Integer>();
			for (int c = 0; c < COLUMNS; c++) {
				if (!((ArrayList) used.get(r)).contains(c)) {
					free.add(c);
				}
			}
			map.put(r, free);
		}
		return map;
	}

	/** The rows that the dock setting asks for (a new one starts empty). */
	public void loadRowSettings() {
		rowCount = Math.max(1, GOLauncherApp.getSettingsManager().getChannelConfig3().dockRows);
		ensureRows();
	}

	/** Whether a folder of these items still fits (a dock folder holds what a desktop one does). */
	public boolean canAddItems(ArrayList items) {
		return items == null || getIcons().size() + items.size() <= ROWS * COLUMNS;
	}

	// ---- reading and writing

	public void loadData() {
		rows.clear();
		Cursor c = db.queryActiveEntries();
		if (c != null) {
			try {
				while (c.moveToNext()) {
					int type = c.getInt(c.getColumnIndex("itemtype"));
					FolderIconInfo info = new FolderIconInfo(type == 4 ? 4 : 1, iconSize());
					info.readObject(c, ShortcutColumns.TABLE);
					info.featureItemInfo.mInScreenId = c.getLong(c.getColumnIndex("partid"));
					info.setRowId(c.getInt(c.getColumnIndex("rowsid")));
					info.setFolderScreenId(c.getInt(c.getColumnIndex(ShortcutColumns.SCREEN_ID)));
					row(Math.max(0, Math.min(info.getRowId(), ROWS - 1))).add(info);
					if (info.featureItemInfo instanceof UserFolderInfo) {
						// the folder is found in its row, and its apps are read into it
						UserFolderInfo folder = (UserFolderInfo) info.featureItemInfo;
						loadFolderContents(folder.mInScreenId, null);
					}
				}
			} finally {
				c.close();
			}
		}
		for (ArrayList<FolderIconInfo> list : rows.values()) {
			Collections.sort(list, BY_COLUMN);
		}
		if (rows.isEmpty()) {
			addDefaultItems();
		}
		rowCount = Math.max(1, rows.size());
		ensureRows();
		changed = false;
	}

	/** A dock with no items kept takes the default shortcuts (DefaultDockItems) in its first row. */
	private void addDefaultItems() {
		DefaultDockItems defaults = DataManager.getInstance().getDefaultDockItems();
		Intent[] intents = { LauncherIntents.getDialIntent(context),
				LauncherIntents.getContactsIntent(context), LauncherIntents.getFuncMenuIntent(),
				LauncherIntents.getSmsIntent(),
				LauncherIntents.getBrowserIntent(context.getPackageManager()) };
		long id = System.currentTimeMillis();
		for (int i = 0; i < intents.length; i++) {
			DockAppItemInfo item = defaults.findItemByIntent(intents[i]);
			ShortCutInfo shortcut = new ShortCutInfo();
			shortcut.mItemType = 1;
			shortcut.mIntent = item.mIntent;
			shortcut.mTitle = item.mTitle;
			shortcut.mInScreenId = id + i;
			FolderIconInfo info = createIconInfo(shortcut);
			info.setRowId(0);
			info.setFolderScreenId(i);
			insertIcon(info);
		}
	}

	public boolean hasChanges() {
		return changed;
	}

	/** Writes every row as it is now. */
	public void saveData() {
		for (Object o : getIcons()) {
			write((FolderIconInfo) o);
		}
		changed = false;
	}

	public void write(FolderIconInfo info) {
		db.deleteItemById(info.featureItemInfo.mInScreenId);
		ContentValues values = new ContentValues();
		info.writeObject(values, ShortcutColumns.TABLE);
		values.put("partid", info.featureItemInfo.mInScreenId);
		values.put(ShortcutColumns.ENABLED, 1);
		db.insertEntry(values);
	}

	private int iconSize() {
		return (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	// ---- items

	/** Puts the item in its row and column (the column moves on to a free one if taken). */
	public boolean insertIcon(FolderIconInfo info) {
		int r = info.getRowId();
		ArrayList<FolderIconInfo> list = row(r);
		if (list.size() >= COLUMNS) {
			return false;
		}
		ArrayList used = (ArrayList) getLinePositions().get(r);
		int c = info.getFolderScreenId();
		for (int i = 0; c < 0 || c >= COLUMNS || used.contains(c); i++) {
			c = i;
		}
		info.setFolderScreenId(c);
		if (info.featureItemInfo.mInScreenId < 0) {
			info.featureItemInfo.mInScreenId = System.currentTimeMillis();
		}
		list.add(info);
		Collections.sort(list, BY_COLUMN);
		write(info);
		return true;
	}

	public FolderIconInfo createIconInfo(ShortCutInfo shortcut) {
		FolderIconInfo info = new FolderIconInfo(1, iconSize());
		info.setFeatureItemInfo(shortcut);
		return info;
	}

	/** Takes the item with this id out of the dock; false when there is none. */
	public boolean removeItem(long inScreenId) {
		for (ArrayList<FolderIconInfo> list : rows.values()) {
			for (FolderIconInfo info : list) {
				if (info.featureItemInfo.mInScreenId == inScreenId) {
					list.remove(info);
					db.deleteItemById(inScreenId);
					if (info.featureItemInfo instanceof UserFolderInfo) {
						db.deleteItemsInContainer(inScreenId);
					}
					return true;
				}
			}
		}
		return false;
	}

	/** Blank placeholders (the BLANK action) are dropped. */
	public void removeBlankItems(Receiver launcher) {
		for (Object o : getIcons()) {
			FeatureItemInfo item = ((FolderIconInfo) o).featureItemInfo;
			if (item instanceof ShortCutInfo && (((ShortCutInfo) item).mIntent == null
					|| BLANK.equals(((ShortCutInfo) item).mIntent.getAction()))) {
				removeItem(item.mInScreenId);
			}
		}
	}

	/** The launcher actions that a swipe on a dock icon may run, by the codes 101 to 113. */
	private static final String[] GESTURE_ACTIONS = { "SHOW_MAIN_SCREEN", "SHOW_MAIN_OR_PREVIEW",
			"SHOW_PREVIEW", "SHOW_FUNCMENU", "SHOW_HIDE_STATUSBAR", "SHOW_EXPEND_BAR",
			"ENABLE_SCREEN_GUARD", "FUNC_SPECIAL_APP_GOSTORE", "FUNC_SPECIAL_APP_GOTHEME",
			"SHOW_PREFERENCES", "SHOW_HIDE_DOCK", "SHOW_MENU", "SHOW_DIYGESTURE" };

	/** The item's swipe gesture chosen in the gesture dialog: 100 none, 101 to 113 an action. */
	public void updateIconPosition(int action, FolderIconInfo info) {
		setGesture(info, action > 100 && action <= 100 + GESTURE_ACTIONS.length ? new Intent(
				"com.evrotia.intent.action." + GESTURE_ACTIONS[action - 101]) : null);
	}

	/** The swipe gesture is kept with the item (its second intent). */
	private void setGesture(FolderIconInfo info, Intent intent) {
		info.folderStyleInfo.secondIntent = intent;
		write(info);
	}

	/** The item goes to the given column of its row. */
	public void updateItemPosition(FolderIconInfo info, int column) {
		info.setFolderScreenId(column);
		Collections.sort(row(info.getRowId()), BY_COLUMN);
		write(info);
	}

	/** Whether the cell (row, column) is free for a drop. */
	public boolean updatePosition(int r, int column) {
		ArrayList used = (ArrayList) getLinePositions().get(r);
		return used != null && !used.contains(column) && column >= 0 && column < COLUMNS;
	}

	public void applyIcon(FolderIconInfo info) {
		write(info);
		refreshFolderIcon(info, false);
	}

	/** The item with this id is replaced by info, in the same place. */
	public void replaceIcon(long inScreenId, FolderIconInfo info) {
		for (ArrayList<FolderIconInfo> list : rows.values()) {
			for (int i = 0; i < list.size(); i++) {
				FolderIconInfo old = list.get(i);
				if (old == info || old.featureItemInfo.mInScreenId == inScreenId) {
					info.setRowId(old.getRowId());
					info.setFolderScreenId(old.getFolderScreenId());
					list.set(i, info);
					db.deleteItemById(inScreenId);
					write(info);
					return;
				}
			}
		}
	}

	/** The user's own icon of an item (type, resource id, package, image path). */
	public void updateFeatureIcon(long inScreenId, int type, int iconId, String pkg, String path) {
		for (Object o : getIcons()) {
			FolderIconInfo info = (FolderIconInfo) o;
			if (info.featureItemInfo.mInScreenId == inScreenId) {
				info.featureItemInfo.mFeatureIconType = type;
				info.featureItemInfo.mFeatureIconId = iconId;
				info.featureItemInfo.mFeatureIconPackage = pkg;
				info.featureItemInfo.mFeatureIconPath = path;
				Drawable icon = pickedIcon(info.featureItemInfo);
				if (icon != null) {
					info.featureItemInfo.setFeatureIcon(icon);
				}
				write(info);
			}
		}
	}

	/** The image picked for the item (ChangeIconPreviewActivity): 1 a file, 3 and 5 a package's drawable. */
	private Drawable pickedIcon(FeatureItemInfo item) {
		String path = item.mFeatureIconPath;
		return path == null ? null : item.mFeatureIconType == 1 ? Drawable.createFromPath(path)
				: ThemeDrawableLoader.getInstance(context).getDrawable(item.mFeatureIconPackage, path);
	}

	public void registerItem(ItemInfo item) {
		if (item instanceof ShortCutInfo && ((ShortCutInfo) item).mIcon == null) {
			loadIconDrawable((ShortCutInfo) item);
		}
	}

	/** The picked image, else the app's icon, and title, for a shortcut without them; the icon when it is a bitmap. */
	public BitmapDrawable loadIconDrawable(ShortCutInfo info) {
		if (info.mIcon == null) {
			info.mIcon = pickedIcon(info);
		}
		if (info.mIntent != null && (info.mIcon == null || info.mTitle == null)) {
			AppInfo2 app = apps != null ? apps.getAppInfo(info.mIntent) : null;
			if (app != null) {
				info.mIcon = info.mIcon != null ? info.mIcon : app.mIcon;
				info.mTitle = info.mTitle != null ? info.mTitle : app.mTitle;
			}
		}
		if (info.mIcon == null || info.mTitle == null) {
			// a default dock shortcut (dial, contacts ...) shows the theme's dock icon and name
			DockAppItemInfo item = DataManager.getInstance().getDefaultDockItems()
					.findItemByIntent(info.mIntent);
			info.mIcon = info.mIcon != null ? info.mIcon : item != null ? item.mIcon : null;
			info.mTitle = info.mTitle != null || item == null ? info.mTitle : item.mTitle;
		}
		if (info.mIcon == null) {
			info.mIcon = CellUtils.getDefaultIcon();
		}
		return info.mIcon instanceof BitmapDrawable ? (BitmapDrawable) info.mIcon : null;
	}

	/** The item's image: the app's icon, or the folder's drawn from its apps. */
	public Bitmap loadIconBitmap(FolderIconInfo info) {
		if (info.featureItemInfo instanceof ShortCutInfo) {
			loadIconDrawable((ShortCutInfo) info.featureItemInfo);
		} else if (info.featureItemInfo instanceof UserFolderInfo) {
			refreshFolderIcon(info, false);
		}
		BitmapDrawable icon = info.getIcon();
		return icon != null ? icon.getBitmap() : null;
	}

	public void refreshIcons(int mode, boolean force, int flag, ArrayList views) {
		for (Object o : views) {
			DockIconView view = (DockIconView) o;
			if (view.getItemInfo() != null) {
				view.setImageBitmap(loadIconBitmap(view.getItemInfo()));
			}
		}
	}

	/** Counts of unread items on the icons; without a monitor nothing is shown. */
	public void refreshBadges(Object monitor, ArrayList views) {
		for (Object o : views) {
			((DockIconView) o).setCounterVisible(monitor != null);
		}
	}

	public Drawable getDockBackground() {
		return context.getResources().getDrawable(R.drawable.dock_light);
	}

	/** The dock app held over the trash (3131): its uninstall is asked for; a folder has none. */
	public void editIcon(DockIconView view, Activity activity) {
		FeatureItemInfo item = view.getItemInfo() != null ? view.getItemInfo().featureItemInfo : null;
		if (item instanceof ShortCutInfo && ((ShortCutInfo) item).mIntent != null
				&& ((ShortCutInfo) item).mIntent.getComponent() != null) {
			PackageUtils.uninstall(activity, ((ShortCutInfo) item).mIntent.getComponent()
					.getPackageName());
		}
	}

	/** Where a view dragged out of the folder is: the icon's bounds. */
	public void fillChildBounds(View child, DockIconView icon) {
		if (child != null && icon != null) {
			Rect rect = new Rect();
			icon.getGlobalVisibleRect(rect);
			child.layout(rect.left, rect.top, rect.right, rect.bottom);
		}
	}

	// ---- folders

	public void setFolderTarget(FolderIconInfo info) {
		folderTarget = info;
	}

	public void releaseFolderTarget(FolderIconInfo info) {
		if (folderTarget == info) {
			folderTarget = null;
		}
	}

	/** The folder last hovered or opened gets the name. */
	public void renameFolderData(String name) {
		if (folderTarget != null && folderTarget.featureItemInfo instanceof UserFolderInfo) {
			((UserFolderInfo) folderTarget.featureItemInfo).mTitle = name;
			folderTarget.featureItemInfo.mFeatureTitle = name;
			write(folderTarget);
		}
	}

	/** A folder renamed elsewhere (2076: new name, then old name): the dock's copy follows. */
	public boolean handleIconDrop(List names, Object folderId, ArrayList views) {
		if (!(folderId instanceof Long) || names == null || names.isEmpty()) {
			return false;
		}
		for (Object o : getIcons()) {
			FolderIconInfo info = (FolderIconInfo) o;
			if (info.featureItemInfo instanceof UserFolderInfo
					&& (info.featureItemInfo.mInScreenId == (Long) folderId
							|| info.featureItemInfo.mRefId == (Long) folderId)) {
				folderTarget = info;
				renameFolderData((String) names.get(0));
				return true;
			}
		}
		return false;
	}

	/** Items dropped on the dock from outside are taken when they fit. */
	public boolean handleDrop(List items, Object target) {
		return items != null && canAddItems(new ArrayList(items));
	}

	/** Shows the folder's apps; one tapped is started (command 1010). */
	public void openFolder(ScreenFolderInfo folder, DockIconView icon, final Receiver launcher,
			DockLineLayoutContainer container) {
		if (!(folder instanceof UserFolderInfo)) {
			return;
		}
		setFolderTarget(icon.getItemInfo());
		final ArrayList<ShortCutInfo> contents = ((UserFolderInfo) folder).getContents();
		CharSequence[] titles = new CharSequence[contents.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = contents.get(i).mTitle;
		}
		new AlertDialog.Builder(icon.getContext()).setTitle(folder.mTitle)
				.setItems(titles, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GoLauncher.sendMessage(launcher, GoLauncher.ID, 1010, -1,
								contents.get(which).mIntent, null);
					}
				}).show();
	}

	/** The folder's apps, read into its info (and into list when given). */
	public void loadFolderContents(long folderId, ArrayList list) {
		UserFolderInfo folder = findFolder(folderId);
		ArrayList<ShortCutInfo> items = new ArrayList<ShortCutInfo>();
		Cursor c = db.queryOrderedItems(folderId);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					ShortCutInfo info = new ShortCutInfo();
					info.mIntent = CommonUtils.stringToIntent(c.getString(c.getColumnIndex(FolderItemColumns.INTENT)));
					loadIconDrawable(info);
					items.add(info);
				}
			} finally {
				c.close();
			}
		}
		if (folder != null) {
			folder.clear();
			folder.addAll(items);
			folder.mContentsInit = true;
		}
		if (list != null) {
			list.addAll(items);
		}
	}

	private UserFolderInfo findFolder(long folderId) {
		for (ArrayList<FolderIconInfo> list : rows.values()) {
			for (FolderIconInfo info : list) {
				if (info.featureItemInfo instanceof UserFolderInfo
						&& info.featureItemInfo.mInScreenId == folderId) {
					return (UserFolderInfo) info.featureItemInfo;
				}
			}
		}
		return null;
	}

	public void writeFolder(UserFolderInfo folder) {
		db.deleteItemsInContainer(folder.mInScreenId);
		ArrayList<ShortCutInfo> items = folder.getContents();
		for (int i = 0; i < items.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(FolderItemColumns.CONTAINER, folder.mInScreenId);
			values.put(FolderItemColumns.INDEX, i);
			values.put(FolderItemColumns.INTENT, CommonUtils.intentToString(items.get(i).mIntent));
			values.put(FolderItemColumns.TIME, System.currentTimeMillis());
			db.insertSafely(FolderItemColumns.TABLE_NAME, values);
		}
	}

	public void clearFolderContents(long folderId) {
		UserFolderInfo folder = findFolder(folderId);
		if (folder != null) {
			folder.clear();
		}
		db.deleteItemsInContainer(folderId);
	}

	public void appendFolderItems(UserFolderInfo folder, ArrayList items) {
		for (Object o : items) {
			if (o instanceof ShortCutInfo) {
				folder.add((ShortCutInfo) o);
			} else if (o instanceof AppInfo2) {
				ShortCutInfo info = new ShortCutInfo();
				info.mIntent = ((AppInfo2) o).mIntent;
				info.mIcon = ((AppInfo2) o).mIcon;
				info.mTitle = ((AppInfo2) o).mTitle;
				folder.add(info);
			}
		}
		writeFolder(folder);
	}

	/** Takes the apps (matched by intent) out of the folder. */
	public void detachFolderItems(UserFolderInfo folder, ArrayList items) {
		ArrayList<ShortCutInfo> kept = new ArrayList<ShortCutInfo>();
		for (ShortCutInfo child : folder.getContents()) {
			boolean removed = false;
			for (Object o : items) {
				Intent intent = o instanceof ShortCutInfo ? ((ShortCutInfo) o).mIntent
						: o instanceof AppInfo2 ? ((AppInfo2) o).mIntent : null;
				removed |= intent != null && child.mIntent != null && intent.filterEquals(child.mIntent);
			}
			if (!removed) {
				kept.add(child);
			}
		}
		folder.clear();
		folder.addAll(kept);
		writeFolder(folder);
	}

	/** A shortcut for the item with this id (type 3: the app its swipe runs, 6: last app left). */
	public void insertShortcut(long folderId, ShortCutInfo info, int type) {
		if (type == 3) {
			for (Object o : getIcons()) {
				if (((FolderIconInfo) o).featureItemInfo.mInScreenId == folderId) {
					setGesture((FolderIconInfo) o, info.mIntent);
				}
			}
		} else if (type == 6) {
			// the folder's last app takes the folder's place
			for (ArrayList<FolderIconInfo> list : rows.values()) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).featureItemInfo.mInScreenId == folderId) {
						FolderIconInfo icon = createIconInfo(info);
						info.mInScreenId = folderId;
						icon.setRowId(list.get(i).getRowId());
						icon.setFolderScreenId(list.get(i).getFolderScreenId());
						list.set(i, icon);
						write(icon);
						return;
					}
				}
			}
		}
	}

	public void bindShortcutToFolder(long folderId, ShortCutInfo info) {
		UserFolderInfo folder = findFolder(folderId);
		if (folder != null) {
			folder.add(info);
			writeFolder(folder);
		}
	}

	public void addIntentToFolder(UserFolderInfo folder, Intent intent) {
		ShortCutInfo info = new ShortCutInfo();
		info.mIntent = intent;
		loadIconDrawable(info);
		folder.add(info);
		writeFolder(folder);
	}

	/** The item becomes one of the folder's apps (it leaves the dock row). */
	public void bindFolder(ItemInfo item, UserFolderInfo folder) {
		if (item instanceof ShortCutInfo && !folder.getContents().contains(item)) {
			folder.add((ShortCutInfo) item);
			writeFolder(folder);
		}
	}

	/** A folder whose id changed keeps its apps under the new id. */
	public void replaceFolderRef(long oldId, long newId) {
		Cursor c = db.queryOrderedItems(oldId);
		ArrayList<String> intents = new ArrayList<String>();
		if (c != null) {
			try {
				while (c.moveToNext()) {
					intents.add(c.getString(c.getColumnIndex(FolderItemColumns.INTENT)));
				}
			} finally {
				c.close();
			}
		}
		db.deleteItemsInContainer(oldId);
		for (int i = 0; i < intents.size(); i++) {
			ContentValues values = new ContentValues();
			values.put(FolderItemColumns.CONTAINER, newId);
			values.put(FolderItemColumns.INDEX, i);
			values.put(FolderItemColumns.INTENT, intents.get(i));
			db.insertSafely(FolderItemColumns.TABLE_NAME, values);
		}
	}

	/** The folder's image is drawn again from its apps. */
	public void refreshFolderIcon(FolderIconInfo info, boolean animate) {
		if (info != null && info.featureItemInfo instanceof UserFolderInfo) {
			Bitmap bitmap = info.createFolderBitmap(info.getFolderBackground());
			if (bitmap != null) {
				info.setIcon(new BitmapDrawable(context.getResources(), bitmap));
			}
		}
	}
}
