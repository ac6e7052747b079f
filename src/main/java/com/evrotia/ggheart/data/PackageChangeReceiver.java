/*
 * Turns package added, removed and changed broadcasts into one change code and forwards it, with
 * the original intent, through the owning SystemReceiverRegistry as broadCast event 3. For a
 * replacing event on a package whose name looks like a theme, it asks the PackageManager whether
 * that package still exposes the theme activity.
 */
package com.evrotia.ggheart.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.evrotia.ggheart.apps.gowidget.gostore.services.GoStoreUpdateInstallService;
import com.evrotia.ggheart.data.theme.ThemeManager;

import java.util.List;

/**
 * 应用程序变化的广播接收者
 * 
 * 
 */
class PackageChangeReceiver extends BroadcastReceiver {
	/**
	 * Registry that created this receiver; it supplies the Context for PackageManager queries and
	 * receives the forwarded broadCast.
	 */
	final SystemReceiverRegistry owner;

	PackageChangeReceiver(SystemReceiverRegistry systemreceiverregistry) {
		super();
		owner = systemreceiverregistry;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		if (Intent.ACTION_PACKAGE_CHANGED.equals(s)
				|| Intent.ACTION_PACKAGE_REMOVED.equals(s)
				|| Intent.ACTION_PACKAGE_ADDED.equals(s)) {

			Uri uri = intent.getData();
			String packageName = uri.getSchemeSpecificPart();
			boolean flag = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

			if (packageName == null || packageName.length() == 0) {
				// they sent us a bad intent
				return;
			}

			boolean themeEntryMissing = false;

			// themeEntryMissing can become true only for a replacing event on a theme-like name.
			// It starts true before the scan and is cleared when any resolved activity belongs to
			// this package.
			if (flag) {
				// 覆盖安装时，检查该包是否仍提供主题入口
				if ((packageName.contains(ThemeManager.THEME_ACTION) || packageName
						.contains(ThemeManager.THEME_PACKAGE_KEY))) {
					Intent themeIntent = new Intent(ThemeManager.THEME_ACTION);
					themeIntent.addCategory(ThemeManager.THEME_CATEGORY);

					List<ResolveInfo> apps = owner.context.getPackageManager()
							.queryIntentActivities(themeIntent, 0);
					final int N = apps != null ? apps.size() : 0;
					themeEntryMissing = true;
					for (int i = 0; i < N; i++) {
						final ResolveInfo info = apps.get(i);
						if (info.activityInfo.packageName.equals(packageName)) {
							themeEntryMissing = false;
							break;
						}
					}
				}
			}

			// Mapping: a new install gives 0x01, and a replacing install gives 0x04, or 0x02 if
			// the theme entry is gone. A removal gives 0x02, but 0x00 when it is part of a
			// replace, and a change gives 0x04. For example, updating a theme that dropped its
			// theme activity sends 0x02, the same code as a full removal.
			int monitorChange = 0;
			if (Intent.ACTION_PACKAGE_ADDED.equals(s)) {
				// 安装或更新后的商店统计
				context.startService(new Intent(context, GoStoreUpdateInstallService.class).setData(uri));
				if (flag) {
					if (themeEntryMissing) {
						monitorChange = 0x02;
					} else {
						monitorChange = 0x04;
					}
				} else {
					monitorChange = 0x01;
				}
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(s)) {
				if (flag) {
					monitorChange = 0x00;
				} else {
					monitorChange = 0x02;
				}
			} else if (Intent.ACTION_PACKAGE_CHANGED.equals(s)) {
				monitorChange = 0x04;
			}
			Log.d("MonitorSver", "Monitor package Change flag = " + monitorChange);
			owner.broadCast(3, monitorChange, intent, null);
		}
	}
}
