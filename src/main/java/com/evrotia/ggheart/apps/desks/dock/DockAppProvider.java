package com.evrotia.ggheart.apps.desks.dock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.data.theme.ThemeUtils;

public class DockAppProvider implements Disposable {
	private Context context;
	static private DockAppProvider instance;

	static public DockAppProvider getInstance(Context c) {
		// The Context given on the first call is kept for the process; a Context passed on later
		// calls is ignored once the instance exists.
		if (instance == null) {
			instance = new DockAppProvider(c);
		}
		return instance;
	}

	public DockAppProvider(Context c) {
		this.context = c;
	}

	@Override
	public void dispose() {
	}

	/**
	 *	Return a list of DockStylePkgInfo which represents the dock pkg can be found.
	 * The label from PackageManager based on current language property
	 */
	public ArrayList getDockApps() {
		ArrayList dockApps = new ArrayList();

		// query all packages having com.sytadex.go.launcherex.dock in AndroidManifest.xml
		Intent intent = new Intent("com.sytadex.go.launcherex.dock");
		// MATCH_DEFAULT_ONLY returns only activities whose filter declares the DEFAULT category,
		// so a dock package must declare both the action and this category to be listed.
		intent.addCategory("android.intent.category.DEFAULT");
		PackageManager pm = context.getPackageManager();
		List list = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		final int N = list.size();
		for (int i = 0; i < N; i++) {
			String pkgName = ((ResolveInfo) list.get(i)).activityInfo.packageName;
			String label = (String) pm
					.getApplicationLabel(((ResolveInfo) list.get(i)).activityInfo.applicationInfo);
			// Entries lacking a package name or label are skipped rather than added half-filled.
			if (pkgName != null && label != null) {
				DockStylePkgInfo dockStyleInfo = new DockStylePkgInfo();
				dockStyleInfo.packageName = pkgName;
				dockStyleInfo.label = label;
				dockApps.add(dockStyleInfo);
			}
		}
		list.clear();
		return dockApps;
	}

	/**
	 *	return DockStylePkgInfo from the dock package with given name
	 * @param pkgName Package Name
	 * @return DockStylePkgInfo, stands for the Package, as well as its all sub elements insides'.
	 */
	public DockStylePkgInfo getDockAppInfo(String pkgName) {
		if (pkgName == null) {
			return null;
		}
		DockStylePkgInfo appInfo = null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
			InputStream config = ThemeUtils.openThemeFile(context, pkgName, "config.xml");
			XmlPullParser parser = ThemeUtils.parseXml(config);

			appInfo = new DockStylePkgInfo();
			appInfo.packageName = pkgName;
			appInfo.label = (String) pm.getApplicationLabel(pkgInfo.applicationInfo);

			// Without a parser, the result carries only package name and label.
			if (parser != null) {
				DockStyleParser moduleParser = new DockStyleParser();
				moduleParser.parseXml(parser, appInfo);
			}

			if (config != null) {
				// A failed close is ignored; appInfo is already complete.
				try {
					config.close();
				} catch (IOException ignored) {
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			// An uninstalled package name makes getPackageInfo throw, so callers get null, the
			// same as for a null name.
			return null;
		}

		return appInfo;
	}
}
