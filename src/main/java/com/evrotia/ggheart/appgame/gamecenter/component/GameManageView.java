/*
 * Game center version of the tab management view. It sets the game center title, picks the
 * download button or the more button by selected tab, wires the search and store clicks, and hides
 * the delete-all button. Opening an item records a tab-click statistic and launches a package.
 * Search shows only when the feature array contains 1.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.component.AppGameView;
import com.evrotia.ggheart.appgame.base.component.TabManageView;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.data.statistics.StatisticsData;

import go.launcher.theme.KissMe.R;

import java.util.Iterator;

public class GameManageView extends TabManageView {
	Handler mHandler = null;
	private OnClickListener mSearchClickListener = new GameManageStatsClickListener(this);

	public GameManageView(Context context, int entrance) {
		super(context, entrance, 71202);
		initViews();
	}

	private void initViews() {
		titleView.setText(getContext().getString(R.string.gamecenter_title));
		// Tabs 6 and 3 show the download-ready button in place of the more button.
		if (getSelectedTab() == 6 || getSelectedTab() == 3) {
			moreButton.setVisibility(View.GONE);			
			downloadReady.setVisibility(View.VISIBLE);
		} else {
			downloadReady.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);			
		}
		downloadReady.setOnClickListener(new GameManageStoreClickListener(this));

		searchButton.setImageResource(R.drawable.recomm_appsmanagement_tab_search_button);
		searchButton.setOnClickListener(mSearchClickListener);
		View v = titleBar.findViewById(R.id.apps_management_title_delall_button);
		v.setVisibility(View.GONE);
	}

	@Override
	protected void openItem(int position) {
		try {
			// The group id comes from hotList and the package from featuredList at the same
			// position. Any exception, such as a position past either list, is printed and the
			// click is ignored.
			int category = (((AppListResult)tabInfo.hotList.get(position)).groupId);
			StatisticsData.getInstance();
			StatisticsData.saveTabClick(getContext(), category, null);

			String packageName = (String)tabInfo.featuredList.get(position);
			startIntent(createIntent(packageName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void release() {
		Iterator iterator = pages.iterator();
		while (iterator.hasNext()) {
			// Each page gets onStateChanged(false) before the list is dropped. The image cache is
			// cleared only if its manager was initialized.
			AppGameView view = (AppGameView)iterator.next();
			view.onStateChanged(false);
		}
		pages.clear();
		tabBar.clearClickListeners();
		if (AsyncImageManager.isInitialized()) {
			AsyncImageManager.getInstance().clearCache();
		}
	}

	@Override
	protected void setVisibleTabs(int[] features) {
		searchButton.setVisibility(View.GONE);
		// Search stays hidden for a null or empty array and shows as soon as any entry equals 1.
		if (features != null && features.length != 0) {
			for (int feature : features) {
				if (feature == 1) {
					searchButton.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	@Override
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

}
