/*
 * Keeps one shared snapshot of the user's installed apps and hands listeners a rebuilt row list
 * after each change. loadApps scans the package manager once, turning each non-system package
 * other than this launcher into an AppInfo, and build splits those by storage, sorts each group
 * and puts a title row before each. install, uninstall and setOrderType edit the shared apps list,
 * then changed rebuilds info and passes it to every listener. Before the first load, changed does
 * nothing. release drops the data only when no listener remains.
 */
package com.evrotia.ggheart.appgame.appcenter.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evrotia.ggheart.appgame.appcenter.bean.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The user's installed apps, grouped by storage (phone, then SD card) and sorted by the chosen
 * order: 0 location, 2 name, 3 size, any other value install time. Listeners are told of every
 * change.
 */
public class AppsManager {
	private static AppsManager instance;

	private final Context context;
	private final List listeners = new ArrayList();
	private final ArrayList apps = new ArrayList();
	private AppMemoryInfo info;
	private int orderType;

	private AppsManager(Context context) {
		this.context = context.getApplicationContext();
		// The saved order type is read once, when the singleton is built; it is 0 when none is
		// stored.
		orderType = this.context.getSharedPreferences("apps_order_type", Context.MODE_PRIVATE)
				.getInt("orderType", 0);
	}

	public static synchronized AppsManager getInstance(Context context) {
		// Only the first caller's context is used, as its application context; contexts passed
		// later are ignored.
		if (instance == null) {
			instance = new AppsManager(context);
		}
		return instance;
	}

	/** Registers the listener and returns the current list, loading it first if needed. */
	public AppMemoryInfo loadApps(AppsChangeListener listener) {
		addListener(listener);
		// info stays null until the first load, and changed skips rebuilding while it is null.
		if (info == null) {
			scan();
			info = build();
		}
		return info;
	}

	/** Registers the listener; returns the list loaded so far, or null. */
	public AppMemoryInfo addListener(AppsChangeListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
		return info;
	}

	public void removeListener(AppsChangeListener listener) {
		listeners.remove(listener);
	}

	public void setOrderType(int type) {
		orderType = type;
		changed();
	}

	/** Drops the row at this list position if its app is no longer installed. */
	public void uninstallItem(int position) {
		if (info != null && position >= 0 && position < info.items.size()) {
			AppInfo row = (AppInfo) info.items.get(position);
			// Group title rows (mType 1) are skipped, and a row whose package is still installed
			// is kept.
			if (row.mType == 0 && !isInstalled(row.mPackageName)) {
				uninstall(row.mPackageName);
			}
		}
	}

	public void uninstall(String packageName) {
		// Walks backwards so that removing an index does not shift the entries still to check;
		// every row with that package name is removed.
		for (int i = apps.size() - 1; i >= 0; i--) {
			if (((AppInfo) apps.get(i)).mPackageName.equals(packageName)) {
				apps.remove(i);
			}
		}
		changed();
	}

	public void install(String packageName) {
		// Removing first keeps an updated package from appearing twice; if the package is then not
		// found, its row stays removed and listeners still get the rebuilt list.
		uninstall(packageName);
		try {
			AppInfo app = toAppInfo(context.getPackageManager().getPackageInfo(packageName, 0));
			if (app != null) {
				apps.add(app);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		changed();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void release() {
		// While any listener is registered the data is kept, so a view that is still listening
		// keeps its list.
		if (listeners.isEmpty()) {
			apps.clear();
			info = null;
		}
	}

	private boolean isInstalled(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void changed() {
		if (info == null) {
			return;
		}
		info = build();
		// Loops over a copy, so a listener that adds or removes itself in onAppsChanged does not
		// disturb the loop.
		for (Object l : new ArrayList(listeners)) {
			((AppsChangeListener) l).onAppsChanged(info);
		}
	}

	private void scan() {
		apps.clear();
		List packages = context.getPackageManager().getInstalledPackages(0);
		for (Object p : packages) {
			AppInfo app = toAppInfo((PackageInfo) p);
			if (app != null) {
				apps.add(app);
			}
		}
	}

	/** Null for system apps and for this launcher itself. */
	private AppInfo toAppInfo(PackageInfo p) {
		ApplicationInfo a = p.applicationInfo;
		if (a == null || (a.flags & ApplicationInfo.FLAG_SYSTEM) != 0
				|| p.packageName.equals(context.getPackageName())) {
			return null;
		}
		AppInfo app = new AppInfo();
		app.mPackageName = p.packageName;
		CharSequence label = a.loadLabel(context.getPackageManager());
		app.mTitle = label != null ? label.toString() : p.packageName;
		// Only the apk at sourceDir is counted, in MB: 5,242,880 bytes gives 5.0.
		long bytes = a.sourceDir != null ? new File(a.sourceDir).length() : 0;
		app.mAppSize = bytes / 1048576.0;
		// Negative install locations become 0, so the location order sorts them with auto.
		app.mLocation = p.installLocation < 0 ? 0 : p.installLocation;
		app.mIsInternal = (a.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;
		app.mTime = p.lastUpdateTime;
		return app;
	}

	private AppMemoryInfo build() {
		ArrayList phone = new ArrayList();
		ArrayList sd = new ArrayList();
		for (Object o : apps) {
			AppInfo app = (AppInfo) o;
			(app.mIsInternal ? phone : sd).add(app);
		}
		Comparator order = comparator();
		Collections.sort(phone, order);
		Collections.sort(sd, order);
		AppMemoryInfo result = new AppMemoryInfo();
		result.phoneCount = phone.size();
		result.sdCount = sd.size();
		// Each group gets its title row even when empty, so items holds phoneCount + sdCount + 2
		// rows; 3 phone apps and none on the SD card give 5 rows, with the SD title last.
		result.items.add(group());
		result.items.addAll(phone);
		result.items.add(group());
		result.items.addAll(sd);
		return result;
	}

	private static AppInfo group() {
		AppInfo row = new AppInfo();
		row.mType = 1;
		return row;
	}

	private Comparator comparator() {
		// The order type is captured now, so a comparator built before setOrderType keeps the old
		// order.
		final int type = orderType;
		return new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				AppInfo a = (AppInfo) o1;
				AppInfo b = (AppInfo) o2;
				switch (type) {
					case 0:
						// Ascending by location, with ties ordered by title, ignoring case.
						return a.mLocation != b.mLocation ? a.mLocation - b.mLocation
								: a.mTitle.compareToIgnoreCase(b.mTitle);
					case 2:
						return a.mTitle.compareToIgnoreCase(b.mTitle);
					case 3:
						// Size and time compare b before a, so the largest or most recently
						// updated app comes first.
						return Double.compare(b.mAppSize, a.mAppSize);
					default:
						return Long.compare(b.mTime, a.mTime);
				}
			}
		};
	}
}
