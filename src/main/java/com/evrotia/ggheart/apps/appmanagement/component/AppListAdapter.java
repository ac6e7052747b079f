/*
 * Backs the installed-apps list, either as two sections (phone storage and SD card, each led by a
 * header row) or as one flat list sorted by a saved order type. Sorting loads the apps and posts
 * the finished list to AppListHandler, which replaces appItems and refreshes the view on the
 * handler's thread. Icons come from the launcher's AppInfo2 list first, then from a soft-reference
 * cache filled by IconLoadTask on the "load_image" pool. In alternate mode, row buttons toggle
 * selection and report none, some or all selected to the selection handler.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.util.CommonUtils;
import com.go.util.DatabaseHelper2;
import com.evrotia.ggheart.apps.appmanagement.bean.AppInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.ThreadPoolManager;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppListAdapter extends BaseAdapter implements SectionHeaderProvider
{
	/**
	 * Set only by AppListHandler when a sectioned list arrives; while it is null, the section
	 * lookups return -1 and getSectionTitle returns " ".
	 */
	AlphabetSectionIndexer sectionIndex;
	Context context;				
	/**
	 * Holds AppInfo rows where mType 1 marks a header; AppListHandler swaps in each new list, so
	 * it changes only on the handler's thread.
	 */
	ArrayList appItems;				
	
	
	private LayoutInflater inflater;	
	private Drawable phoneIcon;			
	private Drawable sdIcon;			
	
	/**
	 * Created by the constructor with the no-arg Handler constructor, so it is bound to the looper
	 * of the thread that builds the adapter, and list and icon results are applied there.
	 */
	Handler uiHandler;      			
	/**
	 * Receives what 0 (none selected), 1 (some, arg1 = count) or 2 (all, arg1 = count); it must be
	 * set before toggleSelection or selectAll, which call it without a null check.
	 */
	private Handler selectionHandler;	
	
	/**
	 * AppInfo2 entries from the launcher data manager, searched first for a ready icon; refreshed
	 * whenever a flat sort runs.
	 */
	ArrayList iconInfos;    			
	/**
	 * Maps a package name to a SoftReference of its BitmapDrawable, so the collector may drop
	 * icons under memory pressure and the next bind starts a reload.
	 */
	HashMap iconCache;      			
	/**
	 * Maps a package name to its pending IconLoadTask; a present key stops a second load for the
	 * same package until AppListHandler removes it.
	 */
	HashMap loadingTasks;   			
	int viewMode;           			

	public AppListAdapter(Context context, int sortType, int viewMode)
	{		
		// The two-argument constructor sets viewMode to MODE_DEFAULT, so the requested mode must
		// be written after it returns.
		this(context, sortType);
		this.viewMode = viewMode;
	}
	
	public AppListAdapter(Context context, int sortType)
	{		
		this.context = null;
		appItems = null;
		
		uiHandler = null;
		
		inflater = null;
		phoneIcon = null;			
		sdIcon = null;
		iconInfos = null;
		iconCache = new HashMap(100);
		loadingTasks = new HashMap();
		viewMode = MyAppsView.MODE_DEFAULT;
		//初始化
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		
		phoneIcon = context.getResources().getDrawable(
				R.drawable.appsmanagement_phone_icon);				
		sdIcon = context.getResources().getDrawable(
				R.drawable.appsmanagement_sd_icon);
		
		createUiHandler();
		// A snapshot taken now; only sortAppsByOrderType refreshes it later.
		iconInfos = GOLauncherApp.getDataManager().getAppInfos();		
	}	
	
	public void setSelectionHandler(Handler handler) {
		this.selectionHandler = handler;
	}
	/**
	 * 创建界面事件处理器
	 */
	private void createUiHandler()
	{
		uiHandler = new AppListHandler(this);
	}
	
	
	/**
	 * 按照当前的排序方式对列表进行排序
	 */
	public void sortApps(List appList) {
		// Always re-sorts, using the order type saved in preferences.
		sortAppsIfRequested(appList, true);
	}

	/**
	 * 在应用排序类型被改变时，此方法用于对列表进行重新排序
	 * 
	 * @param sortRequested
	 *            true表示应用列表需要重新排序；false,无需重新排序。
	 */
	public void sortAppsIfRequested(List appList, boolean sortRequested) {
		if (sortRequested) {
			// Order type 0 is the default when nothing is saved, so the grouped layout is used
			// until another type is stored.
			int type = context.getSharedPreferences(
					"apps_order_type",
					Activity.MODE_PRIVATE).getInt(
					"orderType",
					0);
			// 0: 分组显示
			if (type == 0) {
				buildSectionedList();
			} else {
				sortAppsByOrderType(type);
			}
		}
	}
	
	/**
	 * 分组排序和显示
	 */
	private synchronized void buildSectionedList() {
		// Synchronized so two concurrent rebuilds cannot interleave their loads; the result
		// reaches appItems only through uiHandler.
		ArrayList phoneList = new ArrayList();
		ArrayList sdCardList = new ArrayList();
		AppsManagementActivity.getAppManager().loadAppLists(phoneList,
				sdCardList);
		
		
		int pCount = 0;
		if (!phoneList.isEmpty()) {
			DatabaseHelper2.sort(phoneList, "getTitle", null, null, "ASC");
			pCount = phoneList.size();
		}
		
		int sCount = 0;
		if (!sdCardList.isEmpty()) {
			DatabaseHelper2.sort(sdCardList, "getTitle", null, null, "ASC");
			sCount = sdCardList.size();
		}
		Resources res = context.getResources();
		// The header title is the storage name plus the count in brackets; setHeaderTitle later
		// picks the icon by checking whether the title starts with the phone_memory string.
		String phoneStr = res.getString(R.string.phone_memory) + "(" + pCount + ")";
		String sdcardStr = res.getString(R.string.sd_memory) + "(" + sCount + ")";
		
		// Two extra slots for the two header rows. With 3 phone apps and 2 SD apps, the list has 7
		// rows: header at 0, apps at 1–3, header at 4, apps at 5–6.
		ArrayList appList = new ArrayList(pCount + sCount + 2); 
		
		//手机程序头部
		AppInfo headph = new AppInfo();
		headph.mTitle = phoneStr;
		headph.mType = 1;
		// Both headers are always added, even when their section is empty, so each section holds
		// at least one row.
		appList.add(headph);
		if (pCount > 0) {
			appList.addAll(phoneList);
		}
		
		//SD卡程序头部
		AppInfo headsd = new AppInfo();
		headsd.mTitle = sdcardStr;
		headsd.mType = 1;
		appList.add(headsd);
		if (sCount > 0) {
			appList.addAll(sdCardList);
		}
		
		// A new Message has what 0, which AppListHandler treats as the sectioned case; arg1 and
		// arg2 carry the counts used to build the section indexer.
		Message msg = new Message();
		msg.arg1 = pCount;
		msg.arg2 = sCount;
		msg.obj = appList;
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * 应用分组类型, 根据新的类型排序以及显示程序
	 */
	private void sortAppsByOrderType(int orderType) {
		iconInfos = GOLauncherApp.getDataManager().getAppInfos();
		
		ArrayList appList = new ArrayList();
		AppsManagementActivity.getAppManager().loadAppList(appList);
		
		sortByOrderType(appList, orderType);
		if (uiHandler != null)
		{
			// what 1 makes AppListHandler replace appItems without touching sectionIndex.
			Message msg = uiHandler.obtainMessage(1);
			msg.obj = appList;
			uiHandler.sendMessage(msg);
		}
	}
	
    private void sortByOrderType(ArrayList appList, int orderType)
    {
        // Any other type leaves the apps in the order loadAppList returned them.
        switch(orderType)
        {
        case 1: // 按照安装时间
            DatabaseHelper2.sort(appList, "getInstallTime", null, null, "DESC");
            break;
        case 2:         // 按照名称
            DatabaseHelper2.sort(appList, "getTitle", null, null, "ASC");
            break;
        case 3: 		// 按照程序大小
        	DatabaseHelper2.sort(appList, "getSize", null, null, "DESC");
        	break;
        default:
            break;
        }
    }
	
	/**
	 * 获取列表的总数
	 */
	public int getCount() 
	{
		return appItems == null ? 0 : appItems.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position)
	{
		// A negative position is not checked here and would make get throw.
		if (appItems == null || position >= appItems.size()) {
			return null;
		} else {
			return appItems.get(position);
		}
	}

	/**
	 * 获取项目ID
	 */
	public long getItemId(int position)
	{
		return position;
	}

	
	
	/**
	 * 获取视图 
	 */
	public View getView(int position, View view, ViewGroup viewGroup) {
		View v = view;
		ViewHolder holder = null;
		
		// Positions past the end of the list yield no view instead of an exception.
		if (appItems == null || position >= appItems.size()) {
			return null;
		}
		
		AppInfo appItem = (AppInfo) appItems.get(position);
		if (appItem == null) {
			return null;
		}
		
		// 类型1为分组头部
		if (view == null) {	//第一次加载
			holder = new ViewHolder(this);
			if (appItem.mType == 1) {
				v = createGroupHeaderView(holder, viewGroup, appItem);
			} else {
				v = createAppItemView(holder, viewGroup);
				bindAppView(appItem, holder, v);
			}
		} else {	//有需要使用存根的视图
			holder = (ViewHolder) view.getTag();
			// A recycled view whose row type differs from this item's (header vs app) cannot be
			// reused, because a header holder has only nameView set, so a new view is inflated.
			if (holder.itemType != appItem.mType) {	
				//当存根类型改变时，重新设置视图
				holder = new ViewHolder(this);
				if (appItem.mType == 1) {
					v = createGroupHeaderView(holder, viewGroup, appItem);
				} else {
					v = createAppItemView(holder, viewGroup);
					bindAppView(appItem, holder, v);
				}
			} else {		//数据类型被重复利用
				if (holder.itemType == 1) {
					setHeaderTitle(holder.nameView, appItem.mTitle);
				} else {
					bindAppView(appItem, holder, v);	
				}
			}
		}
		
		return v;
	}
	
	/**
	 * 创建普通列表项视图
	 */
	private View createAppItemView(ViewHolder holder, ViewGroup viewGroup)
	{
		View v;
		// itemType 0 marks app rows, so getView can tell them from header views (itemType 1) when
		// recycling.
		holder.itemType = 0;
		// Alternate mode uses the uninstall layout; both layouts must provide the five ids looked
		// up below.
		if (viewMode == MyAppsView.MODE_ALTERNATE) {
			v = inflater.inflate(
					R.layout.appsuninstall_list_item, viewGroup, false);
		} else {
			v = inflater.inflate(
					R.layout.appsmanagement_soft_list_item, viewGroup, false);
		}
		
		holder.iconView = (ImageView) v.findViewById(R.id.softImageView);
		holder.nameView = (TextView) v.findViewById(R.id.softNameTextView);
		holder.versionView = (TextView) v.findViewById(R.id.verTextView);
		holder.moveView = (ImageView) v.findViewById(R.id.moveImageView);
		holder.operatorButton = (Button) v.findViewById(R.id.operatorbutton);
		v.setTag(holder);
		return v;
	}
	
	/**
	 * 创建分组列表头部视图
	 */
	private View createGroupHeaderView(
			ViewHolder holder, ViewGroup viewGroup, AppInfo appItem)
	{
		View v;
		holder.itemType = 1;
		v = inflater.inflate(
				R.layout.appsmanagement_list_group_item, viewGroup, false);

		holder.nameView = (TextView) v.findViewById(R.id.nametext);
		setHeaderTitle(holder.nameView, appItem.mTitle);
		v.setTag(holder);
		return v;
	}
	
	/**
	 * 设置分组列表项的内容
	 */
	private void setHeaderTitle(TextView titleView, String title)
	{
		titleView.setText(title);
		
		// Any title that does not start with the phone storage string, including section titles
		// from getSectionTitle such as " ", gets the SD card icon.
		if (title
				.startsWith(context.getResources().getString(R.string.phone_memory))) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(phoneIcon, null,
					null, null);
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(sdIcon, null,
					null, null);
		}
	}
	
	/**
	 * 绑定应用程序信息到的视图
	 */
	private void bindAppView(AppInfo app, ViewHolder holder, View itemView)
	{		
		// mTitle must be non-null here, or trim throws.
		String appName = app.mTitle.trim();//名称
		long appSize = app.mAppSize;//程序大小
		holder.versionView.setText(CommonUtils.formatSize(appSize, "####.##"));		
		
		holder.nameView.setText(appName);
		//设置程序视图
		holder.iconView.setImageDrawable(getAppIcon(app.mPackageName));

		
		//设置程序安装位置,(phone memory or sd memory)
		if (app.mLocation == 0
				|| app.mLocation == 2) {
			if (app.mIsInternal) {
				holder.moveView
						.setImageResource(R.drawable.appsmanagement_move_to_sdcard_icon);
			} else {
				holder.moveView
						.setImageResource(R.drawable.appsmanagement_move_to_phone_icon);
			}
		} else {
			holder.moveView.setImageDrawable(null);
		}

		//程序选择按钮状态
		if (viewMode == MyAppsView.MODE_ALTERNATE) {
			if (app.mIsSelected) {
				holder.operatorButton
						.setBackgroundResource(R.drawable.apps_uninstall_selected);
			} else {
				holder.operatorButton
						.setBackgroundResource(R.drawable.apps_uninstall_not_selected);
			}
			
		}
		// A new listener is attached on every bind, so a recycled button always acts on the
		// AppInfo it currently shows.
		holder.operatorButton.setOnClickListener(new SelectButtonListener(this, app));
	}
	
	
	/**
	 * 设置程序选择状态
	 */
	public void toggleAppSelection(AppInfo appInfo, ViewHolder holder) 
	{
		toggleSelection(appInfo, holder.operatorButton);
	}
	
	
	/**
	 * 设置程序选择状态
	 */
	public void toggleSelection(AppInfo appInfo, View operBtn) {
		// Flips mIsSelected and repaints the button first, so the scans below already see the new
		// state when they compute the message.
		if (appInfo.mIsSelected) {
			appInfo.mIsSelected = false;
			operBtn.setBackgroundResource(R.drawable.apps_uninstall_not_selected);
			
			if (isNoneSelected()) {
				// 全部没有选择
				Message allDeSelectedMsg = new Message();
				allDeSelectedMsg.what = 0;
				allDeSelectedMsg.arg1 = 0;
				selectionHandler.sendMessage(allDeSelectedMsg);
			} else {
				// 部分选中
				Message partSelectedMsg = new Message();
				partSelectedMsg.what = 1;
				partSelectedMsg.arg1 = countSelected();
				selectionHandler.sendMessage(partSelectedMsg);
			}
		} else {
			appInfo.mIsSelected = true;
			operBtn.setBackgroundResource(R.drawable.apps_uninstall_selected);
			
			// Header rows are skipped when checking, so selecting the last unselected app sends
			// what 2 even though the headers are never selected.
			if (isAllSelected()) {
				// 程序列表全部被选中状态
				Message allSelectedMsg = new Message();
				allSelectedMsg.what = 2;
				allSelectedMsg.arg1 = countSelected();
				selectionHandler.sendMessage(allSelectedMsg);
			} else {
				// 部分被选中状态
				Message partSelectedMsg = new Message();
				partSelectedMsg.what = 1;
				partSelectedMsg.arg1 = countSelected();
				selectionHandler.sendMessage(partSelectedMsg);
			}
		}
	}
	
	/**
	 * 是否全部应用已经被选中
	 */
	private boolean isAllSelected()
	{
		// A null list, or one with only header rows, counts as all selected.
		boolean isAllSelected = true;
		
		if (appItems != null) {
			Iterator iterator = appItems.iterator();
			while (iterator.hasNext()) {
				AppInfo app = (AppInfo) iterator.next();
				if (app.mType != 1) {
					if (!app.mIsSelected) {
						isAllSelected = false;
						break;
					}
				}
			}
		}
		return isAllSelected;
	}
	
	/**
	 * 是否所有应用都没有被全部选中
	 */
	private boolean isNoneSelected()
	{
		// A null list, or one with only header rows, counts as none selected.
		boolean noneSelected = true;
		if (appItems != null) {
			Iterator iterator = appItems.iterator();
			while (iterator.hasNext()) {
				AppInfo app = (AppInfo) iterator.next();
				if (app.mType != 1) {
					if (app.mIsSelected) {
						noneSelected = false;
						break;
					}
				}
			}
		}
		return noneSelected;
	}
	
	
	
	/**
	 * 获取被选程序个数
	 */
	private int countSelected()
	{
		int count = 0;
		if (appItems != null) {
			Iterator iterator = appItems.iterator();
			while (iterator.hasNext()) {
				AppInfo app = (AppInfo) iterator.next();
				if (app.mType != 1
						&& app.mIsSelected) {
					++count;
				}
			}
		}
		return count;
	}
	
	/**
	 * 选择所有程序
	 */
	public void selectAll(boolean bSelectAll)
	{
		// With a null list nothing is changed and no message is sent.
		if (appItems != null) {
			Iterator iterator = appItems.iterator();
			while (iterator.hasNext()) {
				AppInfo app = (AppInfo) iterator.next();
				if (app.mType != 1) {
					app.mIsSelected = bSelectAll;
				}
			}
			
			if (bSelectAll) {
				Message m = new Message();
				m.what = 2;
				m.arg1 = countSelected();
				selectionHandler.sendMessage(m);
			} else {
				Message m = new Message();
				m.what = 0;
				m.arg1 = 0;
				selectionHandler.sendMessage(m);
			}
		}
	}
	
	/**
	 * 获取所有已经被选中列表
	 */
	public ArrayList getSelectedPackages()
	{
		ArrayList packages = new ArrayList();
		if (appItems != null) {
			Iterator iterator = appItems.iterator();
			while (iterator.hasNext()) {
				AppInfo app = (AppInfo) iterator.next();
				// Headers are excluded, so the result holds only the package names of selected app
				// rows, in list order.
				if (app.mType != 1) {
					if (app.mIsSelected) {
						packages.add(app.mPackageName);
					}
				}
			}
		}
		return packages;
	}
	
	
	/**
	 * 获取程序图标
	 */
	private Drawable getAppIcon(String pkgName) 
	{
		Drawable drawable = findInfoIcon(pkgName);
		if (drawable == null) {
			drawable = getCachedIcon(pkgName);
			if (drawable == null
					|| drawable.getIntrinsicWidth() <= 0
					|| drawable.getIntrinsicHeight() <= 0) {
				// 如果获取程序图标时发生衣常或者图标大小小于0，则用系统图标替代
				drawable = context.getResources().getDrawable(
						android.R.drawable.sym_def_app_icon);
			}
		}
			
		return drawable;
	}
	
	
	private BitmapDrawable findInfoIcon(String packageName)
	{
		BitmapDrawable icon = null;
		// A linear scan over every AppInfo2, repeated on each bind; the first entry with a
		// matching package name wins, even if its icon is null.
		if (packageName != null && iconInfos != null
				&& iconInfos.size() != 0) {
			Iterator iterator = iconInfos.iterator();
			while (iterator.hasNext()) {
				AppInfo2 appInfo = (AppInfo2) iterator.next();
				if (packageName.equals(appInfo.getAppPackageName())) {
					icon = appInfo.mIcon;
					break;
				}
			}
		}
		return icon;
	}
	
	private BitmapDrawable getCachedIcon(String pkgName) 
	{
		BitmapDrawable cachedIcon = null;		
		if (pkgName == null || iconCache == null) {
			return null;
		}
		 
		//从缓存中获取图标
		SoftReference cachedIconRef = (SoftReference) iconCache.get(pkgName);
		if (cachedIconRef != null) {
			cachedIcon = (BitmapDrawable) cachedIconRef.get();
		} 
		
		//缓存中没有对应图标，需要后台线程去建立缓存
		if (cachedIcon == null && loadingTasks != null
				&& !loadingTasks.containsKey(pkgName)) {
			IconLoadTask task = new IconLoadTask(this, pkgName);
			loadingTasks.put(pkgName, task);
			ThreadPoolManager.getInstance("load_image").execute(
					(Runnable) loadingTasks.get(pkgName));
		}
		return cachedIcon;
	}
	
	/**
	 * 清除图标缓存
	 */
	public void clearIconCache() 
	{
		// Pending tasks are removed from the pool before the map is cleared, so results from tasks
		// already running can still arrive and fill the emptied cache.
		if (loadingTasks != null && loadingTasks.size() > 0) {
			Iterator iterator = loadingTasks.keySet().iterator();
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				Runnable task = (Runnable) loadingTasks.get(name);
				if (task != null) {
					ThreadPoolManager.getInstance("load_image").removeTask(task);
				}
			}
			loadingTasks.clear();
		}
		
		if (iconCache != null && iconCache.size() > 0) {
			Iterator iterator = iconCache.keySet().iterator();
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				SoftReference ref = (SoftReference) iconCache.get(name);
				if (ref != null) {
					BitmapDrawable bm = (BitmapDrawable) ref.get();
					if (bm != null) {
					}
				}
			}
			iconCache.clear();
		}
		
	}
	
	
	
	/**
	 * Runs on a pool thread through IconLoadTask. Returns null on OutOfMemoryError or when the
	 * package is not found; an icon with no size is replaced by the system default before toIcon
	 * turns it into a BitmapDrawable.
	 */
	BitmapDrawable loadAppIcon(String packageName)
		throws Resources.NotFoundException
	{
		BitmapDrawable cachedIcon = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);
			
			//获取图标
			Drawable appIcon;
			appIcon = pInfo.applicationInfo.loadIcon(pm);

			if (appIcon == null
					|| appIcon.getIntrinsicWidth() <= 0
					|| appIcon.getIntrinsicHeight() <= 0) {	
				//如果获取程序图标时发生衣常或者图标大小小于0，则用系统图标替代
				appIcon = context.getResources().getDrawable(
						android.R.drawable.sym_def_app_icon);
			}
			
			cachedIcon = AppInfoProvider.getInstance(context).toIcon(appIcon);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();			
			return null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return cachedIcon;
	}
	
	
	/**
	 * 0: 列表为空, 1: 普通行, 2: 分组的最后一行
	 */
	public int getRowType(int position)
	{
		// Returns 0 for an empty list, 2 for the last row of a section and 1 otherwise. With
		// sections starting at 0 and 4, position 3 is in section 0 and positionOfSection(1) - 1 =
		// 3, so it returns 2. Without an indexer, the last row works out to -1 - 1 = -2, so every
		// row returns 1.
		int type = 0;
		if (getCount() > 0) {
			position = toPosition(position);
			if (position >= 0) {
				int lastPositionInSection = positionOfSection(
						getSectionOf(position) + 1) - 1;
				type = position == lastPositionInSection ? 2
						: 1;
			}
		}
		
		return type;
	}

	public void bindSectionHeader(View view, int position)
	{
		position = toPosition(position);
		int section = getSectionOf(position);
		setHeaderTitle(
				(TextView) view.findViewById(R.id.nametext),
				getSectionTitle(section));
	}
	
	/**
	 * An identity mapping, kept as the single place where list positions are turned into adapter
	 * positions.
	 */
	private int toPosition(int position)
	{
		return position;
	}

	private int getSectionOf(int position)
	{
		return sectionIndex == null ? -1 : sectionIndex
				.getSectionForPosition(position);
	}

	private int positionOfSection(int section)
	{
		return sectionIndex == null ? -1 : sectionIndex
				.getPositionForSection(section);
	}

	public String getSectionTitle(int section)
	{
		// Out-of-range sections and a missing indexer yield " " instead of throwing.
		return sectionIndex != null && section >= 0
				&& section < sectionIndex.getSections().length ? (String) sectionIndex
				.getSections()[section]
				: " ";
	}
	
	
	public boolean isEnabled(int position)
	{
		AppInfo info = (AppInfo) getItem(position);
		if (info != null) {
			// Header rows cannot be clicked or selected; positions past the end fall back to
			// BaseAdapter's default.
			return (info.mType != 1);
		} else {
			return super.isEnabled(position);
		}
	}
	
	public void clearItems() 
	{		
		// Empties the current list in place, without replacing it, then cancels pending icon loads
		// and drops cached icons.
		if (appItems != null) {
			appItems.clear();
		}
		clearIconCache();
	}
}
