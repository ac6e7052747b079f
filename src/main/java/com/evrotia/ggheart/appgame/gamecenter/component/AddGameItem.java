/*
 * A placeholder entry that opens the add-game screen instead of launching an installed package. It
 * has no ApplicationInfo, takes its label and icon from resources, and starts AddGameActivity for
 * a result with request code 1001. Before launch, attachAppList puts the ApplicationInfo of every
 * other item in the list into the intent under the key "appList".
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class AddGameItem extends AppItem {
	private Context appContext = null;

	public AddGameItem(Context ctx) {
		appContext = ctx;
		appInfo = null;
		label = appContext.getString(R.string.mgr_add_games);
		launchIntent = new Intent(appContext, AddGameActivity.class);
		icon = appContext.getResources().getDrawable(R.drawable.add_game);
	}

	@Override
	boolean resolveLaunchIntent(PackageManager pm) {
		// This always succeeds because the intent is built in the constructor, not resolved
		// through the package manager.
		return true;
	}

	@Override
	void loadIcon(PackageManager pm) {
		if (icon == null) {
			icon = appContext.getResources().getDrawable(R.drawable.add_game);
		}
	}

	@Override
	boolean launch(PackageManager pm, Context ctx) {
		((Activity) ctx).startActivityForResult(launchIntent, 1001);
		return true;
	}

	//Attach the app info list of the current items to the Add Game Activity intent
	public void attachAppList(ArrayList list) {
		ArrayList<ApplicationInfo> installed = new ArrayList<ApplicationInfo>();
		// AddGameItem entries are skipped because their appInfo is null.
		for (AppItem info : (ArrayList<AppItem>) list) {
			if (!(info instanceof AddGameItem)) {
				installed.add(info.appInfo);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("appList", installed);
		// putExtras merges into the existing extras, so calling this again replaces the earlier
		// "appList" value.
		launchIntent.putExtras(bundle);
	}
}
