package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppItem;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.preview.CardData;
import com.evrotia.ggheart.apps.desks.diy.frames.preview.PreviewData;
import com.evrotia.ggheart.apps.desks.screen.ScreenSwitcher;
import com.evrotia.ggheart.apps.gowidget.GoWidgetManager;
import com.evrotia.ggheart.components.BubbleTextView;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ScreenAppWidgetInfo;
import com.evrotia.ggheart.data.info.ScreenIndicatorSettings;
import com.evrotia.ggheart.data.info.ScreenLiveFolderInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.ThemeInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.go.util.PackageUtils;

import go.launcher.theme.KissMe.R;

/**
 * The desktop (frame 1000): the screens of shortcuts, folders and widgets with their indicator.
 * It loads the items from ScreenSwitcher screen by screen, starts the app of a tapped icon
 * (command 1010 to the launcher), hands a long-pressed icon to the drag frame and puts it where
 * it is dropped, makes or fills a folder when it is dropped on one, and deletes what goes to the
 * trash. Every change is written back through ScreenSwitcher.
 */
public class ScreenFrame extends DesktopScreen implements Animation.AnimationListener,
		ScreenCallback, BroadcastChangeListener {
	ScreenLayout screenLayout;
	Workspace workspace;
	DesktopIndicator indicator;
	ScreenSwitcher dataManager;
	final Handler handler = new ScreenPageHandler(this);
	private ScreenDataLoader loader;

	/** Whether the screens go round (the last one is followed by the first). */
	boolean enabled;
	boolean loopScreen;
	/** How a folder merge ends: 5 closes the open folder, 1000 deletes the merged one. */
	int folderMergeMode;
	/** The sort picked in the folder's sort dialog: 0 by title, 1 newest first, 2 oldest first. */
	int folderSortOrder = -1;
	boolean folderSorted;
	/** 2 when the open folder was opened from the dock. */
	int openFolderSource;

	View dragView;
	Rect dragRect;
	FolderIcon openFolderIcon;
	UserFolderInfo mOpenFolderInfo;
	/** The folder last added from the edit box: the apps picked next go in or out of it (arg 7). */
	UserFolderInfo addedFolder;
	FolderRelativeLayout currentFolder;
	FolderListAdapter folderAnimator;
	private FolderView folderView;
	private boolean inDragMode;

	public ScreenFrame(Activity activity, FrameManager manager, int id) {
		super(activity, manager, id);
		ErrorReporter.setHandler(handler);
	}

	@Override
	public View createView() {
		if (screenLayout == null) {
			screenLayout = (ScreenLayout) LayoutInflater.from(activity).inflate(
					R.layout.screen_layout, null);
			workspace = screenLayout.getWorkspace();
			indicator = screenLayout.getDesktopIndicator();
			workspace.setCallback(this);
			applyGridSettings();
			workspace.setEffectType(GOLauncherApp.getSettingsManager().getScreenEffectInfo().effectorType);
			GOLauncherApp.getSettingsManager().registerObserver(this);
			startLoading();
		}
		return screenLayout;
	}

	View getScreenLayout() {
		return screenLayout;
	}

	// ---- loading

	private void startLoading() {
		dataManager = DataManager.getInstance().getScreenSwitcher();
		HashMap<Integer, ArrayList<ItemInfo>> screens = dataManager.loadScreens();
		for (int i = 0; i < screens.size(); i++) {
			workspace.insertScreen(new CellLayout(activity), i);
		}
		workspace.setDefaultScreen(GOLauncherApp.getSettingsManager().getScreenSettingInfo().mainScreen);
		loader = new ScreenDataLoader(this, screens);
		loader.resume();
	}

	/** Places the next loaded item: shortcuts get their icon read first on the loader's thread. */
	void addPendingItems(LinkedList items) {
		if (items.isEmpty()) {
			return;
		}
		ItemInfo info = (ItemInfo) items.removeFirst();
		if (info instanceof ShortCutInfo && ((ShortCutInfo) info).mIcon == null) {
			loader.bindShortcut((ShortCutInfo) info);
		} else {
			placeItem(info);
		}
	}

	/** Makes the item's view and puts it in its cell. */
	void placeItem(ItemInfo info) {
		View view = createItemView(info);
		if (view != null) {
			workspace.addItemToScreen(view, info.mScreenIndex, info.mCellX, info.mCellY,
					info.mSpanX, info.mSpanY, false);
		}
	}

	View createItemView(ItemInfo info) {
		View view = null;
		if (info instanceof UserFolderInfo) {
			UserFolderInfo folder = (UserFolderInfo) info;
			if (!folder.mContentsInit) {
				folder.addAll(dataManager.loadFolderItems(folder));
				for (int i = 0; i < folder.getChildCount(); i++) {
					loadShortcutIconAndTitle(folder.getChildInfo(i));
				}
				folder.mContentsInit = true;
			}
			view = FolderIcon.createFolderIcon(R.layout.folder_icon, activity, workspace, folder,
					folder.mTitle);
		} else if (info instanceof ShortCutInfo) {
			ShortCutInfo shortcut = (ShortCutInfo) info;
			BubbleTextView icon = (BubbleTextView) LayoutInflater.from(activity).inflate(
					R.layout.application, workspace, false);
			icon.setIcon(shortcut.mIcon);
			icon.setTitle(shortcut.mTitle);
			view = icon;
		} else if (info instanceof ScreenLiveFolderInfo) {
			BubbleTextView icon = (BubbleTextView) LayoutInflater.from(activity).inflate(
					R.layout.application, workspace, false);
			icon.setIcon(((ScreenLiveFolderInfo) info).getFeatureIcon());
			icon.setTitle(((ScreenLiveFolderInfo) info).mTitle);
			view = icon;
		} else if (info instanceof ScreenAppWidgetInfo) {
			int id = ((ScreenAppWidgetInfo) info).mAppWidgetId;
			// a built-in widget, or a system widget of the launcher's widget host
			view = GoWidgetManager.isValidWidgetId(id) ? DataManager.getInstance()
					.getGoWidgetManager().getWidgetView(id) : GoLauncher.getWidgetHost().createView(
					activity, id, AppWidgetManager.getInstance(activity).getAppWidgetInfo(id));
			if (GoWidgetManager.isValidWidgetId(id)) {
				// a built-in widget starts once its view is made for the screen
				DataManager.getInstance().getGoWidgetManager().startWidget(id, null);
			}
		}
		if (view != null) {
			view.setTag(info);
			view.setOnClickListener(workspace);
			view.setOnLongClickListener(workspace);
		}
		return view;
	}

	@Override
	void loadShortcutIconAndTitle(ShortCutInfo info) {
		if (info == null || info.mIntent == null) {
			return;
		}
		AppInfo2 app = AppInfoProvider.getInstance(activity).getAppInfo(info.mIntent);
		if (app != null) {
			if (info.mIcon == null) {
				info.mIcon = app.mIcon;
			}
			if (info.mTitle == null) {
				info.mTitle = app.mTitle;
			}
		}
		if (info.mIcon == null || info.mTitle == null) {
			PackageManager pm = activity.getPackageManager();
			ResolveInfo resolved = pm.resolveActivity(info.mIntent, 0);
			if (resolved != null) {
				if (info.mIcon == null) {
					info.mIcon = resolved.loadIcon(pm);
				}
				if (info.mTitle == null) {
					info.mTitle = resolved.loadLabel(pm);
				}
			}
		}
		if (info.mIcon == null) {
			info.mIcon = CellUtils.getDefaultIcon();
		}
	}

	/** Loading ended: show the pending screen. */
	void resetScreen() {
		handler.sendEmptyMessage(1);
	}

	@Override
	void invalidateWorkspace() {
		workspace.postInvalidate();
	}

	@Override
	ArrayList getFolderItems(UserFolderInfo folder) {
		ArrayList items = dataManager.loadFolderItems(folder);
		for (Object item : items) {
			loadShortcutIconAndTitle((ShortCutInfo) item);
		}
		return items;
	}

	@Override
	void updateFolderContents(long folderId, UserFolderInfo folder, ArrayList items,
			boolean closeFolder) {
		dataManager.saveFolderItems(folder, mergeContents(folder, items));
		refreshFolder(folderId, false);
	}

	@Override
	void updateScreenItems(long folderId, ArrayList items, boolean refresh) {
		View view = findFolderView(folderId);
		if (view instanceof FolderIcon && ((FolderIcon) view).getFolder() != null) {
			UserFolderInfo folder = ((FolderIcon) view).getFolder();
			dataManager.saveFolderItems(folder, new ArrayList<ShortCutInfo>(items));
		}
	}

	/** The folder's apps followed by those not in it yet. */
	private static ArrayList<ShortCutInfo> mergeContents(UserFolderInfo folder, ArrayList items) {
		ArrayList<ShortCutInfo> all = new ArrayList<ShortCutInfo>(folder.getContents());
		for (Object item : items) {
			if (!all.contains(item)) {
				all.add((ShortCutInfo) item);
			}
		}
		return all;
	}

	void refreshFolderIcon(FolderIcon icon) {
		icon.refreshIcon();
	}

	/** Draws the folder's icon again after its contents changed. */
	void refreshFolder(long folderId, boolean animate) {
		View view = findFolderView(folderId);
		if (view instanceof FolderIcon) {
			((FolderIcon) view).refreshIcon();
		}
	}

	void resetFolder(UserFolderInfo folder, boolean changeIcon) {
		refreshFolder(folder.mInScreenId, changeIcon);
	}

	void removeFolder(UserFolderInfo folder, int screen) {
		View view = CellUtils.findItemView(folder.mInScreenId, folder.mScreenIndex, workspace);
		if (view != null) {
			workspace.removeItemFromScreen(view, folder.mScreenIndex);
		}
		dataManager.removeFolder(folder);
		dataManager.removeItem(folder);
	}

	void updateFolderContents(long folderId, UserFolderInfo folder, ArrayList items) {
		updateFolderContents(folderId, folder, items, false);
	}

	/** Desktop settings saved through DataManager2 (1100, group 0), such as the grid size. */
	@Override
	public void onBCChange(int msgId, int group, Object value, List list) {
		if (msgId == 1100 && group == 0) {
			handler.sendEmptyMessage(10);
		}
	}

	// ---- commands

	@Override
	public boolean handleCommand(Object sender, int senderId, int command, int arg, Object obj,
			List list) {
		switch (command) {
			case 2008 :
				return onItemClick((View) obj);
			case 6001 :
				return startDrag((View) obj, arg, list);
			case 6016 :
				// the drag moves over the screens
				if (obj instanceof View && list != null && !list.isEmpty()) {
					workspace.handleDragOver((View) obj, (Point) list.get(0), true);
				}
				return true;
			case 6003 :
				// arg: the screen of a preview card it was dropped on, else -1 (the current screen)
				return onDrop((View) obj, list != null && !list.isEmpty() ? (Rect) list.get(0) : null,
						arg);
			case 6004 :
				endDrag();
				return true;
			case 2112 :
			case 2113 :
				// the dragged shortcut or folder went into the dock: it leaves the screen (a
				// folder's apps stay with it)
				removeItemView((View) obj, (ItemInfo) ((View) obj).getTag());
				return true;
			case 2101 :
				// the drag frame went: a folder just made opens (message 38, 3134 in the dock)
				handler.post(new ScreenLoadCheckTask(this));
				return true;
			case 2055 :
				workspace.snapToScreen(workspace.getCurrentScreen() - 1, true, -1);
				return true;
			case 2056 :
				workspace.snapToScreen(workspace.getCurrentScreen() + 1, true, -1);
				return true;
			case 1050 :
				// dropped on the trash: the item goes; held there (104): its app's uninstall is
				// asked for and the icon stays
				if (arg == 103 && obj instanceof View) {
					deleteItem((View) obj);
				} else if (arg == 104 && obj instanceof View) {
					uninstall(((View) obj).getTag());
					endDrag();
				}
				return true;
			case 1100 :
				// the settings changed: the grid's rows and columns may have
				handler.sendEmptyMessage(10);
				return true;
			case 1001 :
				// the launcher's frames are built again: the screens are read again
				handler.sendEmptyMessage(32);
				return true;
			case 2099 :
				// the indicator's position set in the settings: "top" or "bottom"
				screenLayout.setAtBottom("bottom".equals(obj));
				screenLayout.requestLayout();
				return true;
			case 2003 :
			case 2004 :
			case 2119 :
			case 2120 :
				// the swipes and the double tap on the desktop: the launcher does what is set for them
				return GoLauncher.sendMessage(this, GoLauncher.ID, command, arg, obj, list);
			case 2020 :
				if (indicator != null && obj instanceof Bundle) {
					indicator.update(arg, (Bundle) obj);
				}
				return true;
			case 10011 :
				// the menu or an intent: the screen edit box, opened on the tab named in obj
				workspace.startEditing((String) obj);
				return true;
			case 2022 :
				// an install-shortcut broadcast asks whether its shortcut is on the screens already
				for (ArrayList<ItemInfo> items : dataManager.loadScreens().values()) {
					for (ItemInfo item : items) {
						if (item instanceof ShortCutInfo && ((ShortCutInfo) item).mIntent != null
								&& ((ShortCutInfo) item).mIntent.filterEquals((Intent) obj)) {
							return true;
						}
					}
				}
				return false;
			case 10010 :
				// Back in the edit box's main tab: the screens return to normal and the box goes
				workspace.animateToNormal(true);
				return true;
			case 10019 :
				// the edit box asks whether the current screen has room for the spans in list
				int[] room = workspace.getCurrentCellLayout().findNearestArea(0, 0,
						(Integer) list.get(0), (Integer) list.get(1), null);
				if (room[0] < 0) {
					CellUtils.showToast(R.string.tab_add_no_more_room, activity);
				}
				return room[0] >= 0;
			case 1091 :
			case 1089 :
				// an app or shortcut picked (1089) or let go (1091) in the edit box (obj: its view,
				// tagged with it); arg 7: for the folder just added
				obj = ((View) obj).getTag();
				if (arg == 7 && addedFolder != null) {
					addedFolder.remove(((ShortCutInfo) obj).mInScreenId);
					if (command == 1089) {
						loadShortcutIconAndTitle((ShortCutInfo) obj);
						addedFolder.add((ShortCutInfo) obj);
					}
					dataManager.saveFolderItems(addedFolder, addedFolder.getContents());
					refreshFolder(addedFolder.mInScreenId, false);
					return true;
				}
				if (command == 1091) {
					return false;
				}
				// falls through
			case 2043 :
				if (obj instanceof UserFolderInfo) {
					addedFolder = (UserFolderInfo) obj;
				}
				// falls through
			case 2046 :
				// a folder, widget or shortcut for the current screen
				ArrayList<Object> added = new ArrayList<Object>();
				added.add(obj);
				addItems(added);
				return true;
			case 2021 : {
				// the free cells of the screen asked for (the drawer's strip names its card's
				// screen) or else of the current one, asked before items are added to it
				int screen = arg >= 0 ? arg : workspace.getCurrentScreen();
				if (obj instanceof int[] && workspace.getCellLayout(screen) != null) {
					((int[]) obj)[0] = workspace.getCellLayout(screen)
							.createDragRegion(null, null).vacantCells.size();
				}
				return true;
			}
			case 2107 :
				// the drawer's strip of screens that its icons are dragged to; active with room
				for (int i = 0; i < workspace.getChildCount(); i++) {
					AppItem card = new AppItem();
					card.setIconWithId(null, i);
					card.setState(workspace.getCellLayout(i).createDragRegion(null, null).vacantCells.size());
					list.add(card);
				}
				return true;
			case 4011 :
				// the drawer's app or folder dropped on the card of screen arg
				snapToScreen(arg, false, 0);
				addItems(new ArrayList<Object>(list));
				if (list.get(0) instanceof UserFolderInfo) {
					UserFolderInfo folder = (UserFolderInfo) list.get(0);
					dataManager.saveFolderItems(folder, folder.getContents());
				}
				return true;
			case 1095 :
				// the share screen: how many screens it offers
				((Bundle) obj).putInt("imagenum", workspace.getChildCount());
				return true;
			case 1096 :
				// the share screen: a picture of screen list[0] at the scale list[1]
				((Bundle) obj).putParcelable("image", com.evrotia.ggheart.launcher.LauncherImageSaver
						.capture(workspace.getChildAt(((Float) list.get(0)).intValue()),
								((Float) list.get(1)).floatValue()));
				return true;
			case 1098 :
				((Bundle) obj).putInt("mainscreen", workspace.getDefaultScreen());
				return true;
			case 10002 :
				// an effect chosen in the edit box: the screens show it
				workspace.previewEffect(arg);
				return true;
			case 2005 :
			case 2010 :
				// a pinch or the menu: the preview of all screens
				showPreview();
				return true;
			case 2050 :
				// the preview asks before it adds a screen card: the screen is added here
				if (dataManager == null || !dataManager.isReady()) {
					return false;
				}
				addScreen();
				return true;
			case 2051 :
				// the preview took out the card of this screen
				removeScreen(arg);
				return true;
			case 2053 :
				setHomeScreen(arg);
				return true;
			case 2052 :
			case 2054 :
			case 5040 :
				snapToScreen(arg, false, 0);
				return true;
			case 5058 :
				// the back key in the preview: it goes back into a screen
				return true;
			case 5056 :
				GoLauncher.sendMessage(this, 3000, 5013, workspace.getCurrentScreen(), null, null);
				return true;
			case 5038 :
				// whether the screen of a preview card has a free cell for the dragged item
				if (arg < 0 || arg >= workspace.getChildCount() || !(obj instanceof View)) {
					return false;
				}
				View item = (View) obj;
				int spanX = item.getTag() instanceof ItemInfo ? Math.max(1, ((ItemInfo) item.getTag()).mSpanX) : 1;
				int spanY = item.getTag() instanceof ItemInfo ? Math.max(1, ((ItemInfo) item.getTag()).mSpanY) : 1;
				return ((CellLayout) workspace.getChildAt(arg)).findFreeCell(0, 0, spanX, spanY,
						spanX, spanY, item, null, null, 0)[0] >= 0;
			case 5014 :
				// a card passes another while it is dragged; the move is kept on 5050
				return obj instanceof Bundle;
			case 5050 :
				if (obj instanceof Bundle) {
					moveScreen(((Bundle) obj).getInt("src_screen"), ((Bundle) obj).getInt("dest_screen"));
				}
				return true;
			case 2081 :
				// the view of a screen, for the preview's zoom
				if (list != null && arg >= 0 && arg < workspace.getChildCount()) {
					list.add(workspace.getChildAt(arg));
				}
				return true;
			case 2040 :
				snapToScreen(arg, true, -1);
				return true;
			case 2002 :
				// SHOW_MAIN_SCREEN: the home screen
				snapToScreen(workspace.getDefaultScreen(), true, -1);
				return true;
			case 2011 :
				// SHOW_MAIN_OR_PREVIEW: the home screen, or on it the preview
				if (workspace.getCurrentScreen() == workspace.getDefaultScreen()) {
					showPreview();
				} else {
					snapToScreen(workspace.getDefaultScreen(), true, -1);
				}
				return true;
			case 2041 :
				// apps picked for a folder (ScreenEditAddGoLauncher): a new one unless an id is given
				if (obj instanceof Long && list != null) {
					addToFolder(((Long) obj).longValue(), list);
				} else if (list != null) {
					newFolder(list);
				}
				return true;
			case 2070 :
				return handleFolderCommand(sender, arg, obj, list);
			case 2074 :
				// a folder's apps were changed (ScreenModifyFolderActivity)
				if (obj instanceof Long) {
					reloadFolder(((Long) obj).longValue(), null);
				}
				return true;
			case 2076 :
				// a folder was renamed: list holds the new name, then the old one
				if (obj instanceof Long && list != null && !list.isEmpty()) {
					reloadFolder(((Long) obj).longValue(), (String) list.get(0));
				}
				return true;
			default :
				return super.handleCommand(sender, senderId, command, arg, obj, list);
		}
	}

	private boolean onItemClick(View view) {
		if (view == null) {
			return false;
		}
		Object tag = view.getTag();
		if (view instanceof FolderIcon) {
			openFolder((FolderIcon) view);
		} else if (tag instanceof ScreenLiveFolderInfo) {
			openLiveFolder((ScreenLiveFolderInfo) tag);
		} else if (tag instanceof ShortCutInfo && ((ShortCutInfo) tag).mIntent != null) {
			startIntent(((ShortCutInfo) tag).mIntent, view);
		}
		return true;
	}

	/** Asks the launcher (command 1010) to start the intent, from the icon's bounds. */
	void startIntent(Intent intent, View from) {
		ArrayList<Object> bounds = new ArrayList<Object>();
		if (from != null) {
			Rect rect = new Rect();
			from.getGlobalVisibleRect(rect);
			bounds.add(rect);
		}
		GoLauncher.sendMessage(this, GoLauncher.ID, 1010, -1, intent, bounds);
	}

	void startIntent(Intent intent) {
		startIntent(intent, null);
	}

	/** Opens the folder's apps as a list over the screens; its title closes it. */
	void openFolder(FolderIcon icon) {
		closeFolder();
		openFolderIcon = icon;
		mOpenFolderInfo = icon.getFolder();
		folderView = (FolderView) LayoutInflater.from(activity).inflate(R.layout.user_folder,
				screenLayout, false);
		folderView.setListener(this);
		folderView.setActivity(activity);
		folderView.setFolderInfo(mOpenFolderInfo);
		folderAnimator = new FolderListAdapter(activity, mOpenFolderInfo.getContents());
		folderView.setAdapter(folderAnimator);
		screenLayout.addView(folderView);
	}

	/** A live folder lists its provider's rows (they load through command 2070/6). */
	void openLiveFolder(ScreenLiveFolderInfo info) {
		closeFolder();
		LiveFolder live = LiveFolder.create(activity, info);
		live.setListener(this);
		live.setActivity(activity);
		live.setFolderInfo(info);
		folderView = live;
		screenLayout.addView(live);
	}

	void closeFolder() {
		if (folderView != null) {
			if (folderSorted && mOpenFolderInfo != null) {
				// the apps were sorted: their order is kept
				dataManager.saveFolderItems(mOpenFolderInfo, mOpenFolderInfo.getContents());
				openFolderIcon.refreshIcon();
			}
			screenLayout.removeView(folderView);
			folderView = null;
			folderAnimator = null;
			folderSorted = false;
		}
	}

	/** Lets the user sort the open folder's apps by title or by the time they were added. */
	void showSortDialog() {
		folderSortOrder = -1;
		new AlertDialog.Builder(activity).setTitle(R.string.folder_sort_title)
				.setSingleChoiceItems(R.array.folder_sort_types, -1, new SortChoiceListener(this))
				.setPositiveButton(android.R.string.ok, new SortClickListener(this))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * From an open folder: 0 closes it, 1 (a long press on its title) sorts its apps, 2 (a long
	 * press on a row) edits it, 3 opens a row (a view tagged with its shortcut, or a live folder's intent); live folders ask for
	 * their rows with 6.
	 */
	private boolean handleFolderCommand(Object sender, int arg, Object obj, List list) {
		if (arg == 0) {
			closeFolder();
			return true;
		}
		if (arg == 1 && folderAnimator != null) {
			showSortDialog();
			return true;
		}
		if (arg == 2 && list != null && !list.isEmpty() && list.get(0) instanceof UserFolderInfo) {
			// a row held: the folder's edit screen, for its apps and name
			activity.startActivity(new Intent(activity, ScreenModifyFolderActivity.class).putExtra(
					ScreenModifyFolderActivity.EXTRA_FOLDER_ID,
					((UserFolderInfo) list.get(0)).mInScreenId));
			return true;
		}
		if (arg == 3 && obj instanceof View && ((View) obj).getTag() instanceof ShortCutInfo) {
			startIntent(((ShortCutInfo) ((View) obj).getTag()).mIntent, (View) obj);
			closeFolder();
			return true;
		}
		if (arg == 6 && obj instanceof ScreenLiveFolderInfo && list != null) {
			ScreenLiveFolderInfo info = (ScreenLiveFolderInfo) obj;
			if (info.mUri != null) {
				list.add(activity.getContentResolver().query(info.mUri, null, null, null, null));
			}
			return true;
		}
		if (arg == 3 && obj instanceof Intent) {
			startIntent((Intent) obj);
			return true;
		}
		return false;
	}

	// ---- drag and drop

	private boolean startDrag(View view, int source, List extras) {
		dragView = view;
		GoLauncher.sendMessage(this, GoLauncher.ID, 200, 9000, null, null);
		// the source (1000 the desktop, 2 the dock) decides where the drag frame's drop goes
		return GoLauncher.sendMessage(this, 9000, 6001, source, view, extras);
	}

	/**
	 * The dragged view was let go over the desktop at the rect's top-left corner. It goes into a
	 * folder when it hovered one (or makes a new folder with the icon below it), else into the
	 * free cell nearest the drop; its new place is written back.
	 */
	boolean onDrop(View view, Rect rect, int toScreen) {
		if (view == null || rect == null) {
			return false;
		}
		dragRect = rect;
		Object tag = view.getTag();
		boolean onPreview = toScreen >= 0 && toScreen < workspace.getChildCount();
		CellLayout layout = workspace.getCurrentCellLayout();
		View target = layout != null && !onPreview ? layout.getViewAt(workspace.lastDropCell) : null;
		int state = workspace.getDragState();
		if (tag instanceof ShortCutInfo && target != null && target != view) {
			if (state == 2 && target instanceof FolderIcon) {
				addToFolder((ShortCutInfo) tag, (FolderIcon) target, view);
				return true;
			}
			if (state == 1 && target.getTag() instanceof ShortCutInfo) {
				createFolder((ShortCutInfo) target.getTag(), (ShortCutInfo) tag, target, view);
				return true;
			}
		}
		int screen = onPreview ? toScreen : workspace.getCurrentScreen();
		int[] cell = new int[2];
		boolean[] moved = new boolean[1];
		boolean dropped = workspace.dropAt(rect.left, rect.top, cell, screen, moved, 1.0f, false);
		if (dropped && tag instanceof ItemInfo) {
			ItemInfo info = (ItemInfo) tag;
			info.mCellX = cell[0];
			info.mCellY = cell[1];
			dataManager.moveItem(info, screen);
		}
		endDrag();
		return dropped;
	}

	void finishDrag(View view, Rect rect) {
		endDrag();
	}

	private void endDrag() {
		if (dragView != null) {
			dragView.setVisibility(View.VISIBLE);
		}
		workspace.cancelDrag();
		dragView = null;
	}

	/** Puts the dragged shortcut into the folder under it. */
	void addToFolder(ShortCutInfo info, FolderIcon folderIcon, View view) {
		UserFolderInfo folder = folderIcon.getFolder();
		removeItemView(view, info);
		dataManager.attachIntent(folder, info.mIntent);
		folder.add(info);
		folderIcon.refreshIcon();
		endDrag();
	}

	/** Makes a folder in the target's cell holding the target and the dragged shortcut. */
	void createFolder(ShortCutInfo targetInfo, ShortCutInfo info, View target, View view) {
		UserFolderInfo folder = new UserFolderInfo();
		folder.mTitle = activity.getString(R.string.folder_name);
		folder.mCellX = targetInfo.mCellX;
		folder.mCellY = targetInfo.mCellY;
		int screen = targetInfo.mScreenIndex;
		removeItemView(target, targetInfo);
		removeItemView(view, info);
		dataManager.addItem(folder, screen);
		dataManager.attachIntent(folder, targetInfo.mIntent);
		folder.add(targetInfo);
		dataManager.attachIntent(folder, info.mIntent);
		folder.add(info);
		folder.mContentsInit = true;
		placeItem(folder);
		endDrag();
	}

	private void removeItemView(View view, ItemInfo info) {
		if (view.getParent() instanceof CellLayout) {
			((CellLayout) view.getParent()).removeView(view);
		}
		dataManager.removeItem(info);
	}

	/** An item dropped on the trash: its view and its row go (a folder's apps with it). */
	void deleteItem(View view) {
		Object tag = view.getTag();
		if (tag instanceof UserFolderInfo) {
			dataManager.removeFolder((UserFolderInfo) tag);
		}
		if (tag instanceof ItemInfo) {
			removeItemView(view, (ItemInfo) tag);
		}
		endDrag();
	}

	private void uninstall(Object tag) {
		if (tag instanceof ShortCutInfo && ((ShortCutInfo) tag).mIntent != null
				&& ((ShortCutInfo) tag).mIntent.getComponent() != null) {
			PackageUtils.uninstall(activity, ((ShortCutInfo) tag).mIntent.getComponent()
					.getPackageName());
		}
	}

	void removeItem(ItemInfo info, int screen) {
		View view = CellUtils.findItemView(info.mInScreenId, screen >= 0 ? screen : info.mScreenIndex,
				workspace);
		if (view != null) {
			removeItemView(view, info);
		} else {
			dataManager.removeItem(info);
		}
	}

	/** The icon of the folder with this id, on whichever screen it is. */
	View findFolderView(long folderId) {
		for (int i = 0; i < workspace.getChildCount(); i++) {
			View view = workspace.findFolderIcon(folderId, i);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	/** The folder's apps (and new title, if given) are read again and shown on its icon. */
	void reloadFolder(long folderId, String title) {
		View view = findFolderView(folderId);
		if (!(view instanceof FolderIcon) || ((FolderIcon) view).getFolder() == null) {
			return;
		}
		UserFolderInfo folder = ((FolderIcon) view).getFolder();
		if (title != null) {
			folder.mTitle = title;
			dataManager.updateFolder(0, folder);
		}
		folder.clear();
		folder.addAll(getFolderItems(folder));
		((FolderIcon) view).refreshIcon();
	}

	/**
	 * A folder on the current screen's first free cell, named by the list's first entry and
	 * holding the shortcuts that follow it.
	 */
	void newFolder(List picked) {
		int screen = workspace.getCurrentScreen();
		CellLayout layout = workspace.getCellLayout(screen);
		int[] cell = layout != null ? layout.findNearestArea(0, 0, 1, 1, null) : null;
		if (cell == null || cell[0] < 0) {
			CellUtils.showToast(R.string.tab_add_no_more_room, activity);
			return;
		}
		UserFolderInfo folder = new UserFolderInfo();
		folder.mTitle = !picked.isEmpty() && picked.get(0) instanceof String ? (String) picked.get(0)
				: activity.getString(R.string.folder_name);
		folder.mCellX = cell[0];
		folder.mCellY = cell[1];
		dataManager.addItem(folder, screen);
		for (Object o : picked) {
			if (o instanceof ShortCutInfo) {
				loadShortcutIconAndTitle((ShortCutInfo) o);
				dataManager.attachIntent(folder, ((ShortCutInfo) o).mIntent);
				folder.add((ShortCutInfo) o);
			}
		}
		folder.mContentsInit = true;
		placeItem(folder);
	}

	/** Apps picked for the folder with this id are added to it. */
	private void addToFolder(long folderId, List picked) {
		View view = findFolderView(folderId);
		if (!(view instanceof FolderIcon)) {
			return;
		}
		FolderIcon icon = (FolderIcon) view;
		ArrayList<ShortCutInfo> items = new ArrayList<ShortCutInfo>();
		for (Object o : picked) {
			if (o instanceof ShortCutInfo) {
				loadShortcutIconAndTitle((ShortCutInfo) o);
				items.add((ShortCutInfo) o);
			}
		}
		icon.getFolder().clear();
		icon.getFolder().addAll(items);
		dataManager.saveFolderItems(icon.getFolder(), items);
		icon.refreshIcon();
	}

	// ---- screens and settings

	/** Shows frame 3000 with a card for each screen, the home and current ones marked. */
	void showPreview() {
		PreviewData data = new PreviewData();
		// the preview zooms out of the current screen's card and marks the home screen's card
		data.screenId = workspace.getCurrentScreen();
		data.position = workspace.getDefaultScreen();
		for (int i = 0; i < workspace.getChildCount(); i++) {
			CardData card = new CardData();
			card.index = i;
			card.view = workspace.getChildAt(i);
			// CardLayout takes this as "empty"
			card.selected = ((ViewGroup) card.view).getChildCount() == 0;
			data.cards.add(card);
		}
		GoLauncher.sendMessage(this, GoLauncher.ID, 200, 3000, null, null);
		// 0: the full preview, whose cards can be changed
		GoLauncher.sendMessage(this, 3000, 5001, 0, data, null);
	}

	void snapToScreen(int index, boolean smooth, int duration) {
		if (index >= 0 && index < workspace.getChildCount()) {
			workspace.snapToScreen(index, smooth, duration);
		}
	}

	void addScreen() {
		dataManager.addScreen();
		workspace.insertScreen(new CellLayout(activity), workspace.getChildCount());
		renumberScreens();
	}

	/** Deletes the screen with its items (preview card to the trash). */
	void removeScreen(int index) {
		if (index < 0 || index >= workspace.getChildCount() || workspace.getChildCount() <= 1) {
			return;
		}
		dataManager.removeScreen(index);
		workspace.removeScreen(index);
		renumberScreens();
	}

	/** Moves a screen to another place (preview cards reordered). */
	void moveScreen(int from, int to) {
		int count = workspace.getChildCount();
		if (from == to || from < 0 || to < 0 || from >= count || to >= count) {
			return;
		}
		dataManager.moveScreen(from, to);
		View layout = workspace.getChildAt(from);
		workspace.removeViewAt(from);
		workspace.addView(layout, to);
		renumberScreens();
	}

	/** The home screen, kept in the indicator settings. */
	void setHomeScreen(int index) {
		workspace.setDefaultScreen(index);
		ScreenIndicatorSettings settings = GOLauncherApp.getSettingsManager().getScreenSettingInfo();
		settings.mainScreen = workspace.getDefaultScreen();
		GOLauncherApp.getSettingsManager().setStyleInfo(settings, false);
	}

	/** Screens and their items take the index of their place again. */
	private void renumberScreens() {
		for (int i = 0; i < workspace.getChildCount(); i++) {
			CellLayout layout = (CellLayout) workspace.getChildAt(i);
			layout.setIndex(i);
			for (int j = 0; j < layout.getChildCount(); j++) {
				Object tag = layout.getChildAt(j).getTag();
				if (tag instanceof ItemInfo) {
					((ItemInfo) tag).mScreenIndex = i;
				}
			}
		}
	}

	/** Rows and columns of the grid from the settings (job of the grid size setting). */
	void applyGridSettings() {
		ThemeInfo info = GOLauncherApp.getSettingsManager() != null
				? GOLauncherApp.getSettingsManager().getSettingInfo() : null;
		int rows = info != null && info.gridRow > 0 ? info.gridRow : 4;
		int columns = info != null && info.gridColumn > 0 ? info.gridColumn : 4;
		workspace.setCellCount(rows, columns);
		workspace.requestLayoutAll();
	}

	void applyDesktopSettings() {
		workspace.setLooped(loopScreen && enabled);
	}

	void updateScreens() {
		workspace.requestLayoutAll();
	}

	void refreshLayout() {
		screenLayout.requestLayout();
	}

	void prepareWorkspace() {
		workspace.refreshScreens();
	}

	/** Index of the first screen holding an app of the package, or -1. */
	int findScreenIndexByPackage(String packageName) {
		for (int i = 0; i < workspace.getChildCount(); i++) {
			CellLayout layout = (CellLayout) workspace.getChildAt(i);
			for (int j = 0; j < layout.getChildCount(); j++) {
				Object tag = layout.getChildAt(j).getTag();
				if (tag instanceof ShortCutInfo && ((ShortCutInfo) tag).mIntent != null) {
					ComponentName c = ((ShortCutInfo) tag).mIntent.getComponent();
					if (c != null && c.getPackageName().equals(packageName)) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/** Icons and titles of the package's shortcuts are read again (it was updated). */
	void refreshPackage(String packageName) {
		for (int i = 0; i < workspace.getChildCount(); i++) {
			CellLayout layout = (CellLayout) workspace.getChildAt(i);
			for (int j = 0; j < layout.getChildCount(); j++) {
				View child = layout.getChildAt(j);
				Object tag = child.getTag();
				if (tag instanceof ShortCutInfo && child instanceof BubbleTextView
						&& ((ShortCutInfo) tag).mIntent != null
						&& ((ShortCutInfo) tag).mIntent.getComponent() != null
						&& packageName.equals(((ShortCutInfo) tag).mIntent.getComponent().getPackageName())) {
					ShortCutInfo info = (ShortCutInfo) tag;
					info.mIcon = null;
					if (!info.mIsUserTitle) {
						info.mTitle = null;
					}
					loadShortcutIconAndTitle(info);
					((BubbleTextView) child).setIcon(info.mIcon);
					((BubbleTextView) child).setTitle(info.mTitle);
				}
			}
		}
	}

	/** Items picked elsewhere (the add box) go on the current screen's free cells. */
	void addItems(ArrayList items) {
		int screen = workspace.getCurrentScreen();
		CellLayout layout = workspace.getCellLayout(screen);
		for (Object o : items) {
			if (!(o instanceof ItemInfo) || layout == null) {
				continue;
			}
			ItemInfo info = (ItemInfo) o;
			int[] cell = layout.findNearestArea(0, 0, info.mSpanX, info.mSpanY, null);
			if (cell[0] < 0) {
				CellUtils.showToast(R.string.tab_add_no_more_room, activity);
				return;
			}
			info.mCellX = cell[0];
			info.mCellY = cell[1];
			if (info instanceof ShortCutInfo) {
				loadShortcutIconAndTitle((ShortCutInfo) info);
			}
			dataManager.addItem(info, screen);
			placeItem(info);
		}
	}

	/** Items whose apps are gone are taken off the screens. */
	void removeItems(ArrayList items) {
		for (Object o : items) {
			if (o instanceof ItemInfo) {
				removeItem((ItemInfo) o, ((ItemInfo) o).mScreenIndex);
			}
		}
	}

	void setIndicatorVisible(boolean visible) {
		if (indicator != null) {
			indicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	void reloadScreens(boolean keepCurrent) {
		pendingIndex = keepCurrent ? workspace.getCurrentScreen() : 0;
		clearAllViews();
		if (loader != null) {
			loader.stop();
		}
		HashMap<Integer, ArrayList<ItemInfo>> screens = dataManager.loadScreens();
		while (workspace.getChildCount() < screens.size()) {
			workspace.insertScreen(new CellLayout(activity), workspace.getChildCount());
		}
		loader = new ScreenDataLoader(this, screens);
		loader.resume();
	}

	void showProgressBar(Object unused) {
		GoLauncher.setLoading(true);
	}

	void hideProgressBar(Object unused) {
		hideProgressBar();
	}

	void hideProgressBar() {
		GoLauncher.setLoading(false);
	}

	void setInDragMode(boolean dragMode) {
		inDragMode = dragMode;
	}

	void clearFolderObservers() {
		for (Object folder : workspace.getAllFolders()) {
			if (folder instanceof FolderIcon && ((FolderIcon) folder).getFolder() != null) {
				UserFolderInfo info = ((FolderIcon) folder).getFolder();
				for (int i = 0; i < info.getChildCount(); i++) {
					info.getChildInfo(i).clearAllObserver();
				}
			}
		}
	}

	void clearAllViews() {
		for (int i = 0; i < workspace.getChildCount(); i++) {
			((CellLayout) workspace.getChildAt(i)).removeAllViews();
		}
	}

	void cancelAnimation() {
		workspace.clearAnimation();
	}

	void initFolderAnimator() {
		if (workspace.folderController == null) {
			workspace.folderController = new FolderIconAnimator(activity, null);
		}
	}

	/** The open folder's snapshot is taken again. */
	void prepareFolderImage() {
		if (currentFolder != null) {
			currentFolder.invalidate();
		}
	}

	@Override
	public void onScreenUpdated() {
		workspace.postInvalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (mOpenFolderInfo != null) {
			removeFolder(mOpenFolderInfo, -1);
			mOpenFolderInfo = null;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/** The open folder's apps, an icon and a title each; a row is tagged with its shortcut. */
	static class FolderListAdapter extends ArrayAdapter<ShortCutInfo> {
		private final ArrayList<ShortCutInfo> items;

		FolderListAdapter(Context context, ArrayList<ShortCutInfo> items) {
			super(context, 0, items);
			this.items = items;
		}

		ArrayList<ShortCutInfo> getItems() {
			return items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = convertView instanceof TextView ? (TextView) convertView
					: new TextView(getContext());
			ShortCutInfo info = getItem(position);
			int pad = (int) (8 * getContext().getResources().getDisplayMetrics().density);
			view.setPadding(pad, pad, pad, pad);
			view.setCompoundDrawablePadding(pad);
			view.setTextColor(0xFFFFFFFF);
			view.setText(info.mTitle);
			if (info.mIcon != null) {
				int size = pad * 5;
				info.mIcon.setBounds(0, 0, size, size);
			}
			view.setCompoundDrawables(info.mIcon, null, null, null);
			view.setTag(info);
			return view;
		}
	}
}
