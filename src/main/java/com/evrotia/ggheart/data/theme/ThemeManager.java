/*
 * Holds the current theme package for the process and answers theme queries against it. The
 * current package is read lazily from the desktop database and falls back to the default package
 * when the saved one is not installed. applyTheme switches it, clears the cached parsed beans,
 * writes the database and the theme preferences file, then broadcasts message 1130. The
 * constructor registers a receiver, so an apply-theme broadcast with type 1 takes the same
 * applyTheme path; dispose unregisters it and drops the singleton.
 */
package com.evrotia.ggheart.data.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DesktopDatabaseManager;
import com.evrotia.ggheart.data.theme.bean.DeskFolderThemeBean;
import com.evrotia.ggheart.data.theme.bean.DrawResourceThemeBean;
import com.evrotia.ggheart.data.theme.bean.ThemeBean;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.evrotia.ggheart.data.theme.parser.DeskFolderParser;
import com.evrotia.ggheart.data.theme.parser.DeskThemeParser;
import com.evrotia.ggheart.launcher.StoragePaths;
import com.evrotia.ggheart.launcher.ThemeConstants;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主题登记处：默认主题是本程序自己的包；已安装的主题包按 THEME_ACTION 与 THEME_CATEGORY 查找。
 * 当前主题存在 androidheart.db 的主题信息表中，收到换主题广播时保存并通知各模块（1130）。
 */
public class ThemeManager {
	/**
	 * Every constant and static field from here through defaultThemePackage starts out holding
	 * this same package name.
	 */
	public static final String DEFAULT_THEME_PACKAGE = "go.launcher.theme.KissMe";
	public static final String DEFAULT_THEME = DEFAULT_THEME_PACKAGE;
	public static final String DEFAULT_PACKAGE_NAME = DEFAULT_THEME_PACKAGE;
	public static final String DEFAULT_THEME_NAME = DEFAULT_THEME_PACKAGE;
	public static final String FALLBACK_THEME_PACKAGE = DEFAULT_THEME_PACKAGE;
	public static final String DEFAULT_THEME_ROOT = DEFAULT_THEME_PACKAGE;
	public static final String THEME_PACKAGE_NAME = DEFAULT_THEME_PACKAGE;
	public static final String THEME_PACKAGE_ID = DEFAULT_THEME_PACKAGE;
	/**
	 * Unlike the constants above, these three are mutable statics: they start as the default
	 * package, but any code can reassign them.
	 */
	public static String defaultPackage = DEFAULT_THEME_PACKAGE;
	public static String defaultPackageName = DEFAULT_THEME_PACKAGE;
	public static String defaultThemePackage = DEFAULT_THEME_PACKAGE;
	/** 默认主题的风格名 */
	public static final String DEFAULT_STYLE = "defaultstyle";
	/** 主题包声明的动作，也是主题包名的前缀 */
	public static final String THEME_ACTION = ThemeConstants.themePackage;
	public static final String THEME_CATEGORY = ThemeConstants.defaultCategory;
	public static final String THEME_PACKAGE_PREFIX = ThemeConstants.themePackage;
	/** 本程序一类主题包名中含有的关键字 */
	public static final String THEME_PACKAGE_KEY = "go.launcher.theme";
	public static final String GRANK_THEME = "com.sytadex.go.launcherex.theme.grank";
	public static String defaultColor = "#FFFFFFFF";
	public static String defaultFontPath = null;
	/** 新式主题预览图在 SD 卡上的目录 */
	public static String newThemeType = StoragePaths.sdcardRoot + "/GOLauncherKim/newtheme/";
	/** 换主题广播，type 为 1 时 pkgname 为要应用的主题包 */
	public static final String ACTION_APPLY_THEME = "com.sytadex.go.launcherex.kim.MyThemes.mythemeaction";
	/** 保存当前主题包的设置文件名，也是其中的键 */
	private static final String PREFS_THEME = "themepackage";

	/**
	 * dispose resets this to null, so the next getInstance builds a new manager and registers a
	 * new receiver.
	 */
	private static ThemeManager sInstance;

	private final Context mContext;
	/**
	 * Loaded lazily and guarded by this; null means the next getCurrentThemePackage reloads the
	 * value from the database.
	 */
	private String mCurrentTheme;
	/**
	 * Parsed theme beans keyed by bean type; cleared whenever the current theme changes or
	 * disappears.
	 */
	private final HashMap<Integer, ThemeBean> mBeans = new HashMap<Integer, ThemeBean>();
	private BroadcastReceiver mApplyReceiver;

	private ThemeManager(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
		mApplyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				// Other type values are ignored, and applyTheme drops a null or uninstalled
				// pkgname.
				if (intent.getIntExtra("type", 0) == 1) {
					applyTheme(intent.getStringExtra("pkgname"));
				}
			}
		};
		IntentFilter filter = new IntentFilter(ACTION_APPLY_THEME);
		// From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
		// limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(mApplyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Below 33 only senders that hold the app's own signature permission reach it.
			mContext.registerReceiver(mApplyReceiver, filter, mContext.getPackageName()
					+ ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	public static synchronized ThemeManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ThemeManager(context);
		}
		return sInstance;
	}

	/**
	 * equals is called on the constant, so a null argument returns false rather than throwing.
	 */
	public static boolean isSystemTheme(String packageName) {
		return DEFAULT_THEME_PACKAGE.equals(packageName);
	}

	public static boolean isGrankTheme(String packageName) {
		return GRANK_THEME.equals(packageName);
	}

	/**
	 * Type 2 matches what getThemeType returns when the current package is GRANK_THEME.
	 */
	public static boolean isGrankTheme(int themeType) {
		return themeType == 2;
	}

	/** 恢复默认主题 */
	public static void resetToDefault(Context context) {
		getInstance(context).applyTheme(DEFAULT_THEME_PACKAGE);
	}

	/**
	 * 当前主题包，以主题设置文件（themepackage，随备份导出导入）为准
	 */
	public static String getCurrentThemeName(Context context) {
		// The preferences value wins when it is present. Java evaluates the default argument
		// eagerly, so getCurrentThemePackage runs, and may read the database, even when that value
		// exists.
		return context.getSharedPreferences(PREFS_THEME, Context.MODE_PRIVATE).getString(
				PREFS_THEME, getInstance(context).getCurrentThemePackage());
	}

	/**
	 * 当前主题包；保存的主题已被卸载时回到默认主题
	 */
	public synchronized String getCurrentThemePackage() {
		if (mCurrentTheme == null) {
			String saved = DesktopDatabaseManager.getInstance(mContext).getThemeName();
			// A null or uninstalled saved name gives the default package. The result is cached, so
			// a later uninstall is noticed only after onMessage clears it.
			mCurrentTheme = isInstalled(saved) ? saved : DEFAULT_THEME_PACKAGE;
		}
		return mCurrentTheme;
	}

	/** 0 默认主题，1 其他主题，2 特殊主题 */
	public int getThemeType() {
		// For example, GRANK_THEME gives 2, the default package gives 0, and any other package
		// gives 1.
		String pkg = getCurrentThemePackage();
		if (isGrankTheme(pkg)) {
			return 2;
		}
		return isSystemTheme(pkg) ? 0 : 1;
	}

	public String getCurLockerTheme() {
		return null;
	}

	/**
	 * The app's own package counts as installed without asking the package manager, and null
	 * counts as not installed.
	 */
	private boolean isInstalled(String packageName) {
		if (packageName == null) {
			return false;
		}
		if (packageName.equals(mContext.getPackageName())) {
			return true;
		}
		try {
			mContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isThemeAvailable() {
		return isInstalled(getCurrentThemePackage());
	}

	/**
	 * 保存当前主题并通知各模块（1130，参数为主题包）
	 */
	public void applyTheme(String packageName) {
		// A null or uninstalled name changes nothing: there is no save and no broadcast.
		if (packageName == null || !isInstalled(packageName)) {
			return;
		}
		// Only the in-memory switch is locked. The database write, the preference write and the
		// broadcast happen outside the lock, so a reader can briefly see the new theme before it
		// is stored.
		synchronized (this) {
			mCurrentTheme = packageName;
			mBeans.clear();
		}
		DesktopDatabaseManager.getInstance(mContext).updateThemeName(packageName);
		mContext.getSharedPreferences(PREFS_THEME, Context.MODE_PRIVATE).edit()
				.putString(PREFS_THEME, packageName).commit();
		// Sent last, after the in-memory value and both stores already hold the new package.
		GoLauncher.broadcastDefault(this, 1130, 1, packageName, null);
	}

	/**
	 * 当前主题某个配置文件的内容；目前只有桌面主题（desk.xml）由主题包提供
	 */
	public synchronized ThemeBean getThemeBean(int type) {
		// Only the desk type is ever parsed or stored in mBeans, so any other type returns null.
		ThemeBean bean = mBeans.get(type);
		if (bean == null && type == ThemeBean.THEMEBEAN_TYPE_DESK) {
			bean = new DeskThemeParser().parseTheme(mContext, getCurrentThemePackage(), true);
			// A failed parse is not cached, so the next call parses again.
			if (bean != null) {
				mBeans.put(type, bean);
			}
		}
		return bean;
	}

	public DeskFolderThemeBean getDeskFolderBean(String packageName) {
		// Parsed again on every call with no caching, and the result is cast to
		// DeskFolderThemeBean.
		return (DeskFolderThemeBean) new DeskFolderParser().parseTheme(mContext, packageName, true);
	}

	/**
	 * 主题包里可选作图标的图片：drawable.xml 中各 item 的 drawable 属性；没有该文件时为 null
	 */
	public DrawResourceThemeBean getDrawResourceBean(String packageName) {
		XmlPullParser parser = ThemeUtils.parseXml(getThemeFile(packageName, "drawable.xml"));
		if (parser == null) {
			return null;
		}
		DrawResourceThemeBean bean = new DrawResourceThemeBean();
		try {
			// Walks every event to the end of the document and collects, in order, the drawable
			// attribute of each item tag. An item without that attribute passes null to
			// addDrawableName.
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					bean.addDrawableName(parser.getAttributeValue(null, "drawable"));
				}
			}
		} catch (Exception e) {
			// Any parse error throws away the partial results and returns null, the same as a
			// missing file.
			return null;
		}
		return bean;
	}

	public InputStream getThemeFile(String packageName, String fileName) {
		return ThemeUtils.openThemeFile(mContext, packageName, fileName);
	}

	public Resources getThemeResources() {
		return ThemeDrawableLoader.getInstance(mContext).getResources(getCurrentThemePackage());
	}

	/**
	 * 默认主题在前，其后是按 THEME_ACTION、THEME_CATEGORY 找到的已安装主题包；同时是锁屏主题
	 * 或带插件皮肤的包为个性主题，应用时可选择部分
	 */
	public ArrayList<ThemeInfoBean> getAllThemeInfos() {
		ArrayList<ThemeInfoBean> themes = new ArrayList<ThemeInfoBean>();
		String current = getCurrentThemePackage();
		PackageManager pm = mContext.getPackageManager();
		// The default entry always comes first and is labeled with this app's own label.
		ThemeInfoBean defaultTheme = new ThemeInfoBean();
		defaultTheme.setPackageName(DEFAULT_THEME_PACKAGE);
		defaultTheme.setThemeName(String.valueOf(
				mContext.getApplicationInfo().loadLabel(pm)));
		defaultTheme.setIsCurTheme(DEFAULT_THEME_PACKAGE.equals(current));
		themes.add(defaultTheme);

		Intent intent = new Intent(THEME_ACTION);
		intent.addCategory(THEME_CATEGORY);
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		// Looked up once before the loop, so each package check is a map lookup; the keys are
		// Strings and so match pkg.
		Map<CharSequence, CharSequence> lockers = new ExternalThemeStore(mContext).getLockerThemes();
		for (ResolveInfo info : infos) {
			String pkg = info.activityInfo.packageName;
			// Skipped because the default entry was already added first.
			if (DEFAULT_THEME_PACKAGE.equals(pkg)) {
				continue;
			}
			ThemeInfoBean bean = new ThemeInfoBean();
			bean.setPackageName(pkg);
			bean.setThemeName(String.valueOf(info.loadLabel(pm)));
			bean.setBeanType(3);
			bean.setIsCurTheme(pkg.equals(current));
			bean.setExistGolock(lockers.containsKey(pkg));
			// hasWidgetSkins opens a package context and lists the assets of each package, so the
			// listing cost grows with the number of installed themes.
			bean.setGoWidgetPkgName(hasWidgetSkins(pkg) ? pkg : null);
			bean.setIsNewTheme(bean.ismExistGolock() || bean.getGoWidgetPkgName() != null);
			themes.add(bean);
		}
		return themes;
	}

	/**
	 * 主题包 assets 中有插件皮肤 widget_*.xml（如插件读取的 widget_gostorewidget.xml）
	 */
	private boolean hasWidgetSkins(String packageName) {
		try {
			// list("") returns only top-level asset names, so widget files inside subfolders are
			// not seen.
			String[] files = mContext.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY).getAssets().list("");
			for (String file : files) {
				// For example, widget_clock.xml matches, but widget_clock.png and
				// mywidget_clock.xml do not.
				if (file.startsWith("widget_") && file.endsWith(".xml")) {
					return true;
				}
			}
		} catch (Exception e) {
			// no such package or no assets
		}
		return false;
	}

	public ArrayList<ThemeInfoBean> getThemeList(int category) {
		return getAllThemeInfos();
	}

	public ArrayList<ThemeInfoBean> getSecondaryThemes() {
		return new ArrayList<ThemeInfoBean>();
	}

	public ThemeInfoBean getThemeInfo(String packageName) {
		// Rebuilds the whole list, package queries included, for every lookup. Returns null when
		// no entry has that package.
		for (ThemeInfoBean bean : getAllThemeInfos()) {
			if (bean.getPackageName().equals(packageName)) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * 包安装、卸载、更新（1101-1105）时，当前主题被卸载则回到默认主题
	 */
	public void onMessage(int what, int msgId, Object param, List objects) {
		// Checks both stores under one lock. A missing current theme is cleared, so the next
		// getCurrentThemePackage reloads from the database and falls back to the default. A
		// missing saved preference is removed, so getCurrentThemeName falls back to that same
		// value.
		synchronized (this) {
			if (mCurrentTheme != null && !isInstalled(mCurrentTheme)) {
				mCurrentTheme = null;
				mBeans.clear();
			}
			String saved = mContext.getSharedPreferences(PREFS_THEME, Context.MODE_PRIVATE)
					.getString(PREFS_THEME, null);
			if (saved != null && !isInstalled(saved)) {
				mContext.getSharedPreferences(PREFS_THEME, Context.MODE_PRIVATE).edit()
						.remove(PREFS_THEME).commit();
			}
		}
	}

	public void dispose() {
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is no longer
			// registered, for example when dispose runs twice; that case is ignored.
			mContext.unregisterReceiver(mApplyReceiver);
		} catch (IllegalArgumentException e) {
			// not registered
		}
		// Locks the class, as the synchronized static getInstance does, so resetting the singleton
		// does not race with getInstance.
		synchronized (ThemeManager.class) {
			sInstance = null;
		}
	}

}
