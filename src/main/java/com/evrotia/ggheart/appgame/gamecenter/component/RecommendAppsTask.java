/*
 * Second stage: loads a word list of game package names from the raw games resource and sorts the
 * apps left over by the scan. Apps already in gamePackages are skipped, apps in the word list
 * become AppItems, and the rest become candidates for the network check. It posts the games as
 * message 1, starts netRecommendThread only if candidates remain, and stops the loading view only
 * when it found games.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.evrotia.ggheart.appgame.gamecenter.util.WordListLoader;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

class RecommendAppsTask implements Runnable {
		final AppListManager owner;

		RecommendAppsTask(AppListManager owner) {
			this.owner = owner;
		}

		public void run() {
			Log.d("MyGame", "loading reco ...");
			WordListLoader wl = new WordListLoader();
			wl.setSource(owner.context, R.raw.games);
			wl.load();
			Log.d("MyGame", "reco tables " + wl.getWords().size());

			List<AppItem> games = new ArrayList();
			// The candidate list is assigned before netRecommendThread can start, because that
			// task iterates it.
			owner.recommendCandidates = new ArrayList();
			for (ApplicationInfo info : (List<ApplicationInfo>) owner.otherApps) {
				// Only the lookup holds the lock; the set may change between iterations.
				synchronized (AppListManager.lock) {
					if (AppListManager.gamePackages.contains(info.packageName)) {
						continue;
					}
				}

				if (wl.containsWord(info.packageName)) {
					Log.d("MyGame", info.packageName);
					AppItem item = AppItem.create(owner.packageManager, info);
					if (item != null) {
						games.add(item);
					}
				} else {
					owner.recommendCandidates.add(info);
				}
			}
			Log.d("MyGame", "games=" + games.size() + ", others="
					+ owner.recommendCandidates.size());

			owner.otherApps = null;
			owner.recommendThread = null;
			owner.handler.obtainMessage(1, 0, owner.instanceId, games)
					.sendToTarget();

			// launch net recommendation
			if (owner.recommendCandidates.size() > 0) {
				owner.netRecommendThread.start();
			}

			// stop loading view
			if (games.size() > 0) {
				owner.handler.obtainMessage(3, 0, owner.instanceId)
						.sendToTarget();
			}
		}
	}
