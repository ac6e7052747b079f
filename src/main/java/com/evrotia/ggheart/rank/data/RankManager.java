package com.evrotia.ggheart.rank.data;

import android.content.Context;

import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.rank.RankItem;

import go.launcher.theme.KissMe.R;

/**
 * The apps that a desktop action offers for download. Each entry of R.array.rank_items reads
 * "action|name of the string resource|download path on the app-center server|rank".
 */
public class RankManager {

	/** The item for this intent action, or null when no entry names it. */
	public static RankItem getRankItem(String action) {
		Context context = GOLauncherApp.getAppContext();
		if (context == null || action == null) {
			return null;
		}
		String[] entries = context.getResources().getStringArray(R.array.rank_items);
		for (String entry : entries) {
			String[] parts = entry.split("\\|");
			if (parts.length == 4 && parts[0].equals(action)) {
				RankItem item = new RankItem();
				item.rankId = context.getResources().getIdentifier(parts[1], "string",
						context.getPackageName());
				item.rankLabel = parts[1];
				item.name = context.getString(item.rankId);
				item.titleResId = item.rankId;
				item.downloadUrl = AppCacheCleaner.getServerUrl(context) + parts[2];
				item.rank = Integer.parseInt(parts[3]);
				return item;
			}
		}
		return null;
	}
}
