/*
 * Keeps the installed launchable activities as AppInfo2 items and swaps in a fresh list whenever
 * loadAll runs. The PackageManager query runs on the caller's thread, and each item starts with
 * its class name and the default icon. updateAppInfos gives items found in the previous list their
 * old id, title and icon, and hands only the new ones to AppIconLoadThread. Loaded titles and
 * icons come back through the main-thread handler. Package and SD card events reach onBCChange,
 * which starts a rescan thread with the matching command.
 */
package com.evrotia.ggheart.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.go.util.PackageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已安装的可启动程序列表（由 PackageManager 提供），并跟随程序的安装、卸载、更新和SD卡程序的可用性刷新。
 * 图标和名称在后台线程 AppIconLoadThread 中载入，载完广播 1111、1112；列表变化后发送 1101、1102、1104。
 */
public class AppInfoProvider implements BroadcastChangeListener {
	private static AppInfoProvider sInstance;

	private final Context mContext;
	private final PackageManager mPackageManager;
	/** 只扫描这些包；null 表示全部 */
	String[] packages;
	/**
	 * Runs on the main looper. A message with what 6 that carries an AppItemHolder copies each
	 * non-null loaded title and icon onto the holder's AppInfo2. The holder is then cleared in
	 * every case.
	 */
	final Handler handler;
	/**
	 * A placeholder icon that every new item gets until its own icon loads. It is also returned
	 * when an icon lookup fails.
	 */
	final BitmapDrawable defaultIcon;
	volatile boolean loaded;
	/**
	 * The list is replaced as a whole under the object lock rather than edited in place, and
	 * readers get copies from getAppInfos.
	 */
	private ArrayList<AppInfo2> mAppInfos = new ArrayList<AppInfo2>();
	/**
	 * Keyed by ComponentName and rebuilt on each list swap; getAppInfo reads it without taking the
	 * object lock.
	 */
	private final ConcurrentHashMap<ComponentName, AppInfo2> mAppInfoMap =
			new ConcurrentHashMap<ComponentName, AppInfo2>();
	private final SystemReceiverRegistry mReceivers;
	/**
	 * Ids are pre-incremented, so the first new item gets 1.
	 */
	private long mNextId;
	private boolean mSortByName;
	private AppInfoLoader mLoader;

	private AppInfoProvider(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
		mPackageManager = mContext.getPackageManager();
		// Must be set before loadAll, because buildAppInfos reads defaultIcon for every item.
		defaultIcon = toIcon(mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon));
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 6 && msg.obj instanceof AppItemHolder) {
					AppItemHolder holder = (AppItemHolder) msg.obj;
					AppInfo2 info = holder.getAppInfo();
					if (info != null) {
						if (holder.getTitle() != null) {
							info.setTitle(holder.getTitle());
						}
						if (holder.getIcon() != null) {
							info.setIcon(holder.getIcon());
						}
					}
					holder.clear();
				}
			}
		};
		// The first scan runs synchronously here, while getInstance holds the class lock.
		// Observers are registered only after it finishes.
		loadAll();
		mReceivers = new SystemReceiverRegistry(mContext);
		mReceivers.registerObserver(this);
	}

	public static synchronized AppInfoProvider getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppInfoProvider(context);
		}
		return sInstance;
	}

	/**
	 * 按 PackageManager 的结果生成程序项，图标先用默认图标
	 */
	static ArrayList<AppInfo2> buildAppInfos(AppInfoProvider engine, List list) {
		ArrayList<AppInfo2> infos = new ArrayList<AppInfo2>();
		// A null query result gives an empty list instead of throwing.
		if (list == null) {
			return infos;
		}
		for (Object item : list) {
			ActivityInfo activity = ((ResolveInfo) item).activityInfo;
			AppInfo2 info = new AppInfo2();
			ComponentName component = new ComponentName(activity.packageName, activity.name);
			info.mIntent = new Intent(Intent.ACTION_MAIN);
			info.mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			info.mIntent.setComponent(component);
			info.mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// without android:process an activity runs in its package's process
			info.mProcessName = activity.processName != null ? activity.processName : activity.packageName;
			// The activity class name stands in as the title until loadTitle replaces it.
			info.mTitle = activity.name;
			info.mIcon = engine.defaultIcon;
			infos.add(info);
		}
		return infos;
	}

	/**
	 * 新列表中仍然存在的程序沿用旧列表里已载入的编号、名称和图标，其余的在后台载入
	 */
	static void updateAppInfos(AppInfoProvider engine, ArrayList<AppInfo2> oldList) {
		ArrayList<AppInfo2> current;
		synchronized (engine) {
			// The copy holds the same AppInfo2 objects, so the edits below reach the live list
			// without holding the lock during the loop.
			current = new ArrayList<AppInfo2>(engine.mAppInfos);
		}
		ArrayList<AppInfo2> toLoad = new ArrayList<AppInfo2>();
		for (AppInfo2 info : current) {
			AppInfo2 old = find(oldList, info.mIntent.getComponent());
			if (old != null) {
				info.mID = old.mID;
				info.mTitle = old.mTitle;
				info.mIcon = old.mIcon;
			} else {
				synchronized (engine) {
					// Example: with mNextId at 5, two unseen components get ids 6 and 7 and are
					// queued to load.
					info.mID = ++engine.mNextId;
				}
				toLoad.add(info);
			}
		}
		// Sorting after the old titles are copied lets loaded names decide the order. New items
		// still sort by class name until their titles arrive.
		if (engine.mSortByName) {
			synchronized (engine) {
				sortByName(engine.mAppInfos);
			}
		}
		if (!toLoad.isEmpty()) {
			new AppIconLoadThread(engine, "AppIconLoadThread", toLoad).start();
		}
	}

	/**
	 * This is a linear search by component, and a null list returns null.
	 */
	private static AppInfo2 find(ArrayList<AppInfo2> list, ComponentName component) {
		if (list != null) {
			for (AppInfo2 info : list) {
				if (info.mIntent != null && component.equals(info.mIntent.getComponent())) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * 重新查询程序列表并换上，返回换下来的旧列表
	 */
	ArrayList<AppInfo2> loadAppInfos() {
		// The query runs outside the lock. The list swap and the map rebuild then happen in one
		// synchronized block.
		ArrayList<AppInfo2> infos = buildAppInfos(this, PackageUtils.queryApps(packages));
		synchronized (this) {
			ArrayList<AppInfo2> old = mAppInfos;
			mAppInfos = infos;
			if (mSortByName) {
				sortByName(infos);
			}
			mAppInfoMap.clear();
			for (AppInfo2 info : infos) {
				mAppInfoMap.put(info.mIntent.getComponent(), info);
			}
			return old;
		}
	}

	/**
	 * 同步取得列表，名称和图标在后台线程载入
	 */
	public void loadAll() {
		// Cleared before each reload.
		loaded = false;
		updateAppInfos(this, loadAppInfos());
	}

	/**
	 * 丢掉已载入的名称和图标，全部重新载入
	 */
	public void reset() {
		synchronized (this) {
			// Emptying the list first makes loadAppInfos return an empty old list. No item then
			// keeps its id, title or icon, so all of them get new ids and reload.
			mAppInfos = new ArrayList<AppInfo2>();
			mAppInfoMap.clear();
		}
		loadAll();
	}

	/**
	 * 按名称排序（否则保持 PackageManager 的顺序）
	 */
	public void setSortByName(boolean sortByName) {
		mSortByName = sortByName;
		// Turning sorting on just re-sorts in place. Turning it off reloads to get back
		// PackageManager order, and ids, titles and icons carry over through the old list.
		if (sortByName) {
			synchronized (this) {
				sortByName(mAppInfos);
			}
		} else {
			loadAll();
		}
	}

	private static void sortByName(ArrayList<AppInfo2> list) {
		Collections.sort(list, new Comparator<AppInfo2>() {
			@Override
			public int compare(AppInfo2 a, AppInfo2 b) {
				// String.valueOf turns a null title into "null", so the comparison never throws.
				// The match ignores case.
				return String.valueOf(a.mTitle).compareToIgnoreCase(String.valueOf(b.mTitle));
			}
		});
	}

	/**
	 * 以本对象为发送者广播消息
	 */
	public void sendMessage(int command, Object object) {
		// Sends -1 as the int parameter and no list.
		GoLauncher.broadcastDefault(this, command, -1, object, null);
	}

	String loadTitle(AppInfo2 info) {
		try {
			ActivityInfo activity = mPackageManager.getActivityInfo(info.mIntent.getComponent(), 0);
			CharSequence label = activity.loadLabel(mPackageManager);
			// Falls back to the current title when the label is null or the activity no longer
			// exists.
			return label != null ? label.toString() : info.mTitle;
		} catch (PackageManager.NameNotFoundException e) {
			return info.mTitle;
		}
	}

	BitmapDrawable loadIcon(AppInfo2 info) {
		return loadIntentIcon(info.mIntent);
	}

	public BitmapDrawable loadIntentIcon(Intent intent) {
		try {
			return toIcon(mPackageManager.getActivityIcon(intent));
		} catch (PackageManager.NameNotFoundException e) {
			// An activity that cannot be found gets the shared default icon.
			return defaultIcon;
		}
	}

	/**
	 * 任意 Drawable 转为 BitmapDrawable
	 */
	public BitmapDrawable toIcon(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return (BitmapDrawable) drawable;
		}
		// A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1, so
		// such a drawable is drawn as 1x1.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return new BitmapDrawable(mContext.getResources(), bitmap);
	}

	public BitmapDrawable getDefaultAppIcon() {
		return defaultIcon;
	}

	public synchronized ArrayList<AppInfo2> getAppInfos() {
		// Returns a copy, so callers can iterate while the provider swaps lists.
		return new ArrayList<AppInfo2>(mAppInfos);
	}

	public ConcurrentHashMap<ComponentName, AppInfo2> getAppInfoMap() {
		// Returns the live map, not a copy.
		return mAppInfoMap;
	}

	public AppInfo2 getAppInfo(Intent intent) {
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		return mAppInfoMap.get(intent.getComponent());
	}

	/** 程序列表（各界面按包名从中找图标） */
	public ArrayList<AppInfo2> getAppList() {
		return getAppInfos();
	}


	/** 锁定列表要显示全部程序的图标：在后台载入 */
	public synchronized void prepareLockList() {
		// Stops any running loader first, so only one AppInfoLoader works at a time. The new one
		// gets a snapshot of the list.
		stopBackgroundTasks();
		mLoader = new AppInfoLoader(this, getAppInfos());
		mLoader.setLoadIcons(true);
		new Thread(mLoader, "AppInfoLoader").start();
	}

	public synchronized void stopBackgroundTasks() {
		if (mLoader != null) {
			mLoader.stop();
			mLoader = null;
		}
	}

	/**
	 * 事件3：程序包变化（1 安装，2 卸载，4 更新）；事件4：SD卡上的程序可用（1）或不可用（2）
	 */
	@Override
	public void onBCChange(int type, int code, Object object, List objects) {
		int command;
		if (type == 3) {
			// Example: type 3 with code 2 gives 1102. Type 3 with any code other than 1, 2 or 4
			// gives 0 and no rescan. Type 4 maps every code except 1 to 1102.
			command = code == 1 ? 1101 : code == 2 ? 1102 : code == 4 ? 1104 : 0;
		} else if (type == 4) {
			command = code == 1 ? 1101 : 1102;
		} else {
			return;
		}
		if (command != 0) {
			// object is cast to Intent, so it must be an Intent or null.
			new AppRescanThread(this, "AppRescanThread", (Intent) object, command).start();
		}
	}
}
