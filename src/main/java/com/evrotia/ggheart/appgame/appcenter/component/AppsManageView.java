/*
 * Top-level tab view of the app management center, built on TabManageView. The constructor
 * registers it as a Receiver with the running AppsManagementActivity, loads the "apps_order_type"
 * preferences and then sets up the title and action buttons. release unregisters it and tears down
 * the tabs and the image cache. onMessage routes tab events (id 11008) to onTabEvent, and
 * setVisibleTabs decides whether the search and delete buttons show. The saved "orderType"
 * preference sets both the sort dialog's checked item and the sort icon on the search button.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.component.TabManageView;
import com.evrotia.ggheart.appgame.base.component.TabPageView;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

import go.launcher.theme.KissMe.R;

import java.util.List;

/**
 * 应用管理首页
 */
public class AppsManageView extends TabManageView implements Receiver {
	Handler handler = null;
	int sortOrder;
	SharedPreferences preferences;

	public AppsManageView(Context c, int type) {
		super(c, type, 71201);
		AppsManagementActivity.isHandled(this);
		// Preferences must be loaded before initViews, because initViews calls updateSortIcon,
		// which reads them.
		preferences = getContext().getSharedPreferences("apps_order_type", Context.MODE_PRIVATE);
		initViews();
	}

	private void initViews() {
		String text = context.getString(R.string.appcenter_title);
		titleView.setText(text);
		// Tabs 3 and 6 show the more button in place of the download indicator; any other tab
		// shows the indicator.
		if (getSelectedTab() == 3 || getSelectedTab() == 6) {
			downloadReady.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);
		} else {
			downloadReady.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
		}
		moreButton.setOnClickListener(new ManageViewClickListener(this));
		searchButton.setOnClickListener(new AppsManageBottomClickListener(this));
		updateSortIcon();
		deleteButton.setImageResource(R.drawable.download_uninstall);
		deleteButton.setOnClickListener(new AppsManageStatClickListener(this));
	}

	@Override
	public void release() {
		// 销毁标签TAB页
		AppsManagementActivity.removeListener(this);
		for (TabPageView tabView : (List<TabPageView>) tabViews) {
			tabView.release();
		}
		tabViews.clear();
		tabBar.clearClickListeners();
		if (AsyncImageManager.isInitialized()) {
			AsyncImageManager.getInstance().clearCache();
		}
	}

	@Override
	protected void openItem(int position) {
		// Reads hotList and featuredList at the same position, so the two lists must line up. An
		// out-of-range index or a wrong element type is caught and only printed, and nothing is
		// opened.
		try {
			AppListResult result = (AppListResult) tabInfo.hotList.get(position);
			int pos = result.groupId;
			StatisticsManager statistic = StatisticsManager.getInstance();
			statistic.recordSearchKeyword(getContext(), pos, null);
			String packageName = (String) tabInfo.featuredList.get(position);
			startIntent(createIntent(packageName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setVisibleTabs(int[] buttonIds) {
		// Both buttons start hidden; each id in the array can turn one back on, and a null array
		// leaves both hidden.
		searchButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		if (buttonIds != null) {
			for (int tabtype : buttonIds) {
				updateTabButton(tabtype);
			}
		}
	}

	/**
	 * Ids 1 and 2 share the search button: 1 gives it the search image and 2 the current sort
	 * icon, so if both appear, the later one sets the image.
	 */
	private void updateTabButton(int tabtype) {
		if (tabtype == 1) {
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setImageResource(R.drawable.recomm_appsmanagement_tab_search_button);
		} else if (tabtype == 2) {
			searchButton.setVisibility(View.VISIBLE);
			updateSortIcon();
		} else if (tabtype == 3) {
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onMessage(Object sender, int type, int id, int subId, Object param,
			List objList) {
		// Only id 11008 is handled, and false is returned for every message.
		switch (id) {
		case 11008:
			onTabEvent(subId);
			break;
		}
		return false;
	}

	@Override
	public int getId() {
		return 20000;
	}

	public void showSortDialog() {
		AlertDialog.Builder builder = new ReflectiveDialogBuilder(getContext());
		// The saved order becomes the checked choice, so reopening the dialog shows the last
		// selection.
		sortOrder = preferences.getInt("orderType", 0);
		builder.setTitle(getContext().getString(R.string.apps_sort_dialog_title));
		builder.setNegativeButton(R.string.cancle, new DismissDialogListener(this));
		CharSequence[] items = getContext().getResources().getTextArray(R.array.apps_sort_dialog_style);
		if (items != null && items.length > 0) {
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(),
					R.layout.desk_select_dialog_singlechoice, R.id.radio_textview, items);
			builder.setAdapter(adapter, null);
		}
		builder.setSingleChoiceItems(R.array.select_sort_style, sortOrder,
				new SortOrderDialogListener(this));
		// If showing fails, a toast is tried instead; if even that runs out of memory, native heap
		// memory is released.
		try {
			builder.show();
		} catch (Exception e) {
			try {
				ToastMaker.makeText(getContext(), R.string.alerDialog_error, Toast.LENGTH_SHORT).show();
			} catch (OutOfMemoryError error) {
				NativeHeapMonitor.releaseMemory();
			}
		}
	}

	/**
	 * <br>功能简述: 更新排序图标
	 */
	final void updateSortIcon() {
		// Example: orderType 1, or any value other than 0, 2 and 3, falls to the time icon; a
		// missing preference reads as 0, the location icon.
		if (searchButton != null) {
			sortOrder = preferences.getInt("orderType", 0);
			int resId = 0;
			switch (sortOrder) {
			case 0:
				resId = R.drawable.apps_sort_by_location_bg;
				break;
			case 3:
				resId = R.drawable.apps_sort_by_size_bg;
				break;
			case 2:
				resId = R.drawable.apps_sort_by_name_bg;
				break;
			default:
				resId = R.drawable.apps_sort_by_time_bg;
				break;
			}
			searchButton.setImageResource(resId);
		}
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
	}

	@Override
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
