/*
 * Orders AppItems by display name by passing their ApplicationInfo to the platform
 * DisplayNameComparator, which looks up labels through the given PackageManager.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

class AppNameComparator implements Comparator {
	ApplicationInfo.DisplayNameComparator nameComparator;

	@Override
	public int compare(Object object1, Object object2) {
		// The casts throw ClassCastException for any object that is not an AppItem.
		return compareItems((AppItem) object1, (AppItem) object2);
	}

	public AppNameComparator(PackageManager pm) {
		nameComparator = new ApplicationInfo.DisplayNameComparator(pm);
	}

	public int compareItems(AppItem itemA, AppItem itemB) {
		return nameComparator.compare(itemA.appInfo, itemB.appInfo);
	}
}
