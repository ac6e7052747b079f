/*
 * Grid of the user's games, ending in an add tile. An AppListManager, given this container's
 * handler, scans on its own thread. Games picked in the add-game screen arrive as event key 15000;
 * they are merged by package name and sorted by name. Removing a game, by menu or by a failed
 * launch, marks it ignored in the tracker. Each add and remove is logged as JSON and saved for
 * upload on dispose. Install status, package changes and the refresh menu item rebuild the list by
 * starting a fresh scan.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.go.util.PackageUtils;
import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.component.AppGameView;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.appgame.base.utils.LoadStateHelper;
import com.evrotia.ggheart.appgame.gamecenter.data.UploadCache;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.components.QuickActionListener;
import com.evrotia.ggheart.components.QuickActionMenu;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGameContainer extends RelativeLayout
implements AdapterView.OnItemClickListener,
			AdapterView.OnItemLongClickListener,
			Receiver, AppGameView, QuickActionListener {
	
	private Context mContext = null;
	private int mEntranceId = -1;
	private boolean mLoaded = false;
	PackageManager mPackageManager = null;
	/**
	 * Each entry is {"v": package name, "k": 1 for an add or 2 for a remove}. dispose hands the
	 * array to mStatistics.
	 */
	private JSONArray mActionLog = new JSONArray();
	private UploadCache mStatistics = null;
	
	Handler mHandler = new MyGameHandler(this);
	ArrayList mGames = new ArrayList();
	LayoutInflater mInflater = null;
	GridView mGridView = null;
	BaseAdapter mAdapter = new MyGameAdapter(this);
	AppListManager mTracker;

	/**
	 * Set by hideLoading. The next showLoading then checks installed packages once, and while it
	 * is set, install status changes do not reload.
	 */
	private boolean mRefreshPending = false;
	Set mInstalledPackages = new HashSet();
	
	private boolean mEditing = false;
	
	public MyGameContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public MyGameContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		// sAddItem is static, so all containers share one add tile, and the latest construction
		// replaces it.
		sAddItem = new AddGameItem(getContext());
		//初始化统计库操作
		mStatistics = new UploadCache(getContext());
		mStatistics.startUpload();
		// Registers only if a GameCenterActivity with its dispatcher exists; otherwise the call
		// returns false and key 15000 never arrives here.
		GameCenterActivity.handleEvent(this);
	}

	@Override
	protected void onFinishInflate() {
		// The grid is looked up once inflation has added the children.
		bindViews();
	}
	
	protected void bindViews() {
		mContext = getContext();
		mPackageManager = getContext().getPackageManager();
		mInflater = LayoutInflater.from(getContext());
		mGridView = (GridView)findViewById(R.id.gridView1);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		// The add tile gets no menu and its long press is not consumed. A game's menu reports the
		// long press as consumed, so no click follows.
		if (!(view.getTag() instanceof AddGameItem)) {
			return showItemMenu(view);
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// The cell's tag is its item. The add tile is given the current list before it launches
		// the picker; a game whose launch returns false is dropped from the grid.
		AppItem item = (AppItem)view.getTag();		
		if (item instanceof AddGameItem) {
			AddGameItem ai = (AddGameItem)item;
			ai.attachAppList(mGames);
			item.launch(mPackageManager, getContext());
		} else {
			if (!item.launch(mPackageManager, getContext())) {
				removeGame(item);
			}
		}
	}
	
	protected void startTracker() {
		mTracker = new AppListManager(getContext(), mHandler, mPackageManager);
		mTracker.scanThread.start();
	}
	
	protected void reloadGames() {
		// Does nothing until startTracker has run. Ignored packages are saved before the old
		// manager is replaced; then the list is emptied and a new scan starts behind the loading
		// view.
		if (mTracker == null) {
			return;
		}
		mTracker.saveIgnoredPackages();
		mTracker = new AppListManager(getContext(), mHandler, mPackageManager);
		mGames.clear();
		mAdapter.notifyDataSetChanged();
		showLoadingView();		
		mTracker.scanThread.start();
	}
	
	void updateItemView(AppItem item) {
		for (int i = 0; i < mGames.size(); i++) {
			if (mGames.get(i) == item) {
				// Only the first entry identical to item is rebound, and only when a cell is
				// found.
				View v = mGridView.findViewById(i);
				if (v != null) {
					AppItem.bind(v, item);
				}
				break;
			}
		}
	}
	
	static AddGameItem sAddItem = null;
	
	void addGames(ArrayList games) {
		// The add tile is taken out and appended again at the end, so it always stays last and is
		// never sorted. Duplicates are matched by package name against mGames, which by then also
		// holds games added earlier in this call. Example: mGames [A, add] and games [B, A] give
		// [A, B]: B is added, A gets a toast, sorting keeps [A, B], and the tile makes [A, B,
		// add].
		if (mGames.contains(sAddItem)) {
			mGames.remove(sAddItem);
		}
		boolean added = false;
		for (AppItem addedItem : (ArrayList<AppItem>)games) {
			boolean shouldAdd = true;
			for (AppItem myItem : (ArrayList<AppItem>)mGames) {
				if (addedItem.appInfo.packageName.equals(myItem.appInfo.packageName)) {
					Toast.makeText(mContext, addedItem.appInfo.loadLabel(mPackageManager) + 
							mContext.getString(R.string.game_has_added), Toast.LENGTH_SHORT).show();
					shouldAdd = false;
					break;
				}
			}
			if (shouldAdd) {
				mGames.add(addedItem);
				mTracker.addGamePackage(addedItem.appInfo.packageName);
				mTracker.removeIgnoredPackage(addedItem.appInfo.packageName);
				added = true;
			}
		}
		if (added) {
			Collections.sort(mGames, new AppNameComparator(mPackageManager));
		}
		mGames.add(sAddItem);
		mAdapter.notifyDataSetChanged();
	}
	
	void removeGame(AppItem item) {
		// The package leaves the tracker's game list and joins its ignored list, and a remove
		// entry (k 2) is logged.
		mGames.remove(item);
		mTracker.removeGamePackage(item.appInfo.packageName);
		recordRemove(item.appInfo.packageName);
		mAdapter.notifyDataSetChanged();
		mTracker.addIgnoredPackage(item.appInfo.packageName);
	}
	
	void refreshAllItems() {
		for (AppItem item : (ArrayList<AppItem>)mGames) {
			// recycle resets each item before its cell is rebound.
			item.recycle();
			updateItemView(item);
		}
	}

	protected void showLoadingView() {
		mGridView.setVisibility(View.GONE);
		ViewGroup container = (ViewGroup)findViewById(R.id.container);
		if (container != null) {
			container.removeAllViews();
			new LoadStateHelper(container).showLoading();
			container.setVisibility(View.VISIBLE);
		}
	}
	
	protected void hideLoadingView() {
		mGridView.setVisibility(View.VISIBLE);
		ViewGroup container = (ViewGroup)findViewById(R.id.container);
		if (container != null) {			
			container.removeAllViews();
			container.setVisibility(View.GONE);
		}
	}
	
	protected void loadInstalledPackages() {
		new Thread(new InstalledAppsLoadTask(this)).start();
	}
	
	protected void checkPackageChanges(List installed) {
		// An empty cache means there is no baseline yet, so nothing is compared. Otherwise any
		// package new to the list, or any cached package now missing, triggers a reload; for
		// example, cached {a, b} and installed {a, c} set both flags.
		if (mInstalledPackages.size() > 0) {
			boolean added = false;
			boolean removed = false;
			
			for (ApplicationInfo info : (List<ApplicationInfo>)installed) {
				if (!mInstalledPackages.contains(info.packageName)) {
					added = true;
					break;
				}
			}
			
			Set currentPackages = new HashSet();
			for (ApplicationInfo info : (List<ApplicationInfo>)installed) {
				currentPackages.add(info.packageName);
			}
			
			for (String cached : (Set<String>)mInstalledPackages) {
				if (!currentPackages.contains(cached)) {
					removed = true;
				}
			}
			
			Log.d("MyGame", "added=" + added + ", removed=" + removed);
			
			if (added || removed) {
				reloadGames();
			}
		}
	}
	
	@Override
	public void dispose() {
		// Items are reset and event delivery stops. The tracker is then given the current list
		// before the ignored and game packages are saved, so the saved list matches the grid; the
		// action log is saved last.
		refreshAllItems();
		GameCenterActivity.dismissEvent(this);
		if (mTracker != null) {
			mTracker.updateGamePackages(mGames);
			mTracker.saveIgnoredPackages();
			mTracker.saveGamePackages();
		}
		
		mStatistics.saveArray(mActionLog);
	}
	
	@Override
	public void onLoadStart() {
		// Both the start and the end of a load rebuild the list.
		reloadGames();
	}
	
	@Override
	public void onLoadEnd() {
		reloadGames();
	}
	
	@Override
	public void onStateChanged(boolean editing) {
		// Repeated calls with the same value are ignored. Entering edit only redraws; leaving
		// resets and rebinds every item.
		if (editing != mEditing) {
			if (editing) {
				mAdapter.notifyDataSetChanged();
			} else {
				refreshAllItems();
			}
			mEditing = editing;
		}
	}
	
	@Override
	public void showLoading() {
		if (mRefreshPending) {
			mRefreshPending = false;
			loadInstalledPackages();
		}
	}
	
	@Override
	public void hideLoading() {
		mRefreshPending = true;
	}
	
	@Override
	public void onInstallStatus(String packageName, int status) {
		// Status 1002 drops the package from the tracker even while a refresh is pending. Statuses
		// 1001 and 1002 reload only when none is pending.
		if (status == 1002 && mTracker != null) {
			mTracker.removeGamePackage(packageName);
		}
		if (!mRefreshPending) {
			switch (status) {
				case 1001:
				case 1002:
					reloadGames();
					break;
			}
		}
	}

	@Override
	public void updateAppInfo(AppListResult result, boolean needClearAll) {
		if (result != null)
			mEntranceId = result.groupId;
	}

	@Override
	public void updateItemCount(int itemCount, int totalCount) {}

	private static QuickActionMenu sMenu = null;
	
	private boolean showItemMenu(View view) {
		boolean rs = false;
		// The menu is static, so any menu still shown by any container is dismissed before a new
		// one is built.
		dismissItemMenu();
		if (view != null) {
			int[] itemLocation = new int[2];
			int[] containerLocation = new int[2];
			getLocationInWindow(containerLocation);
			view.getLocationInWindow(itemLocation);
			// The anchor spans the cell's width and the top 80% of its height, in window
			// coordinates; a 100-pixel cell at y 200 gives 200 to 280. The container's window y
			// becomes the menu's top offset.
			Rect r = new Rect(itemLocation[0], itemLocation[1], itemLocation[0] + view.getWidth(), (int)(itemLocation[1] + view.getHeight() * 0.8));
			sMenu = new QuickActionMenu(mContext, view, r, this, this);
			sMenu.addItem(103, R.drawable.icon_del, R.string.deltext);
			sMenu.addItem(104, R.drawable.icon_uninstall, R.string.uninstalltext);
			sMenu.setTopOffset(containerLocation[1]);
			sMenu.show();
			rs = true;
		}
		return rs;
	}
	
	private void dismissItemMenu() {
		if (sMenu != null) {
			sMenu.dismissAnimated();
		}
		sMenu = null;
	}

	public void addInstalledGames(ArrayList list) {
		if (list != null) {
			ArrayList added = new ArrayList();
			for (ApplicationInfo info : (ArrayList<ApplicationInfo>)list) {
				AppItem item = AppItem.create(mPackageManager, info);
				added.add(item);
			}
			addGames(added);
			// Only items that addGames kept, found by identity in mGames, are logged as adds;
			// duplicates it rejected are not.
			for (AppItem item : (ArrayList<AppItem>)added) {
				for (Object game : mGames) {
					if (game == item) {
						recordAdd(item.appInfo.packageName);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onActionSelected(int action, Object object) {
		if (object != null && object instanceof View) {
			// The anchor view's tag is the item. Action 103 removes the game from the grid, and
			// 104 asks the system to uninstall it.
			AppItem item = (AppItem)((View)object).getTag();
			switch (action) {
				case 103:
					removeGame(item);
					mAdapter.notifyDataSetChanged();
					break;
				case 104:
					PackageUtils.uninstall(mContext, item.appInfo.packageName);
					break;
			}
		}
	}

	private void recordAdd(String packageName) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("v", packageName);
			jo.put("k", 1);
			mActionLog.put(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void recordRemove(String packageName) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("v", packageName);
			jo.put("k", 2);
			mActionLog.put(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public boolean onMessage(Object sender, int event, int key, int index,
			Object object, List list) {		
		// Only key 15000, sent with the add-game result from GameCenterActivity, is handled.
		// Always returns false.
		switch (key) {
			case 15000:
				addInstalledGames((ArrayList)list);
				break;
		}
		return false;
	}

	@Override
	public int getId() {
		// 26002 is also the event id GameCenterActivity passes when it forwards the add-game
		// result.
		return 26002;
	}

	@Override
	public int getSelectedTab() {
		return mEntranceId;
	}

	@Override
	public void showEmptyView() {
		// Only the first call shows the loading view and starts the tracker.
		if (!mLoaded) {
			showLoadingView();
			startTracker();
			mLoaded = true;
		}
	}

	@Override
	public void onDownloadProgress(DownloadTask task) {}

	@Override
	public void setAppList(List list) {}

	@Override
	public boolean handleMenuItem(MenuBuilder menu) {
		menu.addItems(new int[] {
				R.string.appgame_menu_item_setting,
				R.string.appgame_menu_item_refresh
		});
		menu.setCallback(this);
		return true;
	}

	@Override
	public boolean isTabSupported(int item) {
		boolean rs = false;
		switch (item) {
			// The refresh item returns true even without a tracker. With one, it saves the current
			// list and ignored packages and then rescans. Any other item, including setting,
			// returns false.
			case R.string.appgame_menu_item_refresh:
				if (mTracker != null) {
					mTracker.updateGamePackages(mGames);
					mTracker.saveIgnoredPackages();
					mTracker.saveGamePackages();
					reloadGames();
				}
				rs = true;
				break;
		}
		return rs;
	}

}
