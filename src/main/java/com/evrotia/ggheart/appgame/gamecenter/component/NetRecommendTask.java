/*
 * Last stage of the chain: it sends the package names of recommendCandidates to
 * JudgeRequester.queryJudgments. Each returned name is turned back into an AppItem through a
 * name-to-info map, skipping names that were not sent and apps without a launch intent. It then
 * clears its candidates and thread references and posts messages 1 (the games), 3 and 4, each
 * stamped with instanceId.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.evrotia.ggheart.appgame.gamecenter.data.JudgeRequester;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NetRecommendTask implements Runnable {
		final AppListManager owner;

		NetRecommendTask(AppListManager owner) {
			this.owner = owner;
		}

		public void run() {
			Log.d("MyGame", "fetch net reco ...");
			Map<String, ApplicationInfo> appMap = new HashMap();
			ArrayList<String> packageNames = new ArrayList();
			for (ApplicationInfo info : (List<ApplicationInfo>) owner.recommendCandidates) {
				packageNames.add(info.packageName);
				appMap.put(info.packageName, info);
			}
			Collection<String> judgments = JudgeRequester.queryJudgments(owner.context,
					packageNames);
			// A null result counts as no matches, so games stays empty and messages 3 and 4 are
			// still posted.
			if (judgments == null)
				Log.d("MyGame", "fetch net reco =zero");
			else
				Log.d("MyGame", "fetch net reco =" + judgments.size());

			ArrayList<AppItem> games = new ArrayList();
			if (judgments != null) {
				for (String pkg : judgments) {
					ApplicationInfo info = appMap.get(pkg);
					// Names the server returns that were not among the candidates are ignored.
					if (info == null)
						continue;

					AppItem item = AppItem.create(owner.packageManager, info);
					if (item != null) {
						games.add(item);
					}
				}
			}

			owner.recommendCandidates = null;
			owner.netRecommendThread = null;
			owner.handler.obtainMessage(1, 0, owner.instanceId, games)
					.sendToTarget();

			// stop loading view
			owner.handler.obtainMessage(3, 0, owner.instanceId)
					.sendToTarget();
			// show the add item if the list is still empty
			owner.handler.obtainMessage(4, 0, owner.instanceId)
					.sendToTarget();
		}
	}
