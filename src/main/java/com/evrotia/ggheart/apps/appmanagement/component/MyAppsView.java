/*
 * Builds an AppListAdapter from the list type and mode set beforehand and attaches click and
 * scroll listeners that are given this view. Clicks are forwarded as messages to an outside
 * handler. The header is shown or removed according to a stored order-type preference. release
 * frees the icons of visible rows and drops the adapter. Methods that use the adapter without a
 * null check therefore need setupAdapter to have run and release not yet called.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evrotia.ggheart.apps.appmanagement.bean.AppInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class MyAppsView extends PinnedHeaderListView {

	private AppListAdapter adapter = null;
	private int listType = 0;
	private Handler itemHandler = null;
	private Handler adapterHandler = null;
	int mode = MODE_DEFAULT;

	public static int MODE_DEFAULT = 0;
	public static int MODE_ALTERNATE = 1;

	public MyAppsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAppsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setAdapterHandler(Handler adapterHandler) {
		this.adapterHandler = adapterHandler;
	}

	public void setupAdapter() {
		// 设置适配器
		adapter = new AppListAdapter(getContext(), listType, mode);
		// Only the handler stored at this moment reaches the adapter; calling setAdapterHandler
		// later does not change an adapter already built.
		adapter.setSelectionHandler(adapterHandler);
		setSelector(R.drawable.recomm_app_list_item_selector);
		// The PinnedHeaderListView override casts this adapter to SectionHeaderProvider.
		setAdapter(adapter);

		// 设置条目点击侦听
		setOnItemClickListener(new AppsItemClickListener(this));

		// 设置滚动侦听事件
		setOnScrollListener(new AppsScrollListener(this));
	}

	private void addHeader() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View header = inflater.inflate(R.layout.appsmanagement_list_head, this, false);
		setHeaderView(header);
	}

	public void setListType(int type) {
		listType = type;
	}

	public void setItemHandler(Handler handler) {
		itemHandler = handler;
	}

	public void setApps(List apps) {
		if (adapter != null) {
			adapter.sortApps(apps);
		}
	}

	public void updateHeader() {
		// An order type of 0, also the default when unset, shows the pinned header and inflates it
		// only once; any other value removes it.
		SharedPreferences settings = getContext().getSharedPreferences("apps_order_type", Context.MODE_PRIVATE);
		int orderType = settings.getInt("orderType", 0);
		if (orderType == 0) {
			if (getHeaderView() == null) {
				addHeader();
			}
		} else {
			if (getHeaderView() != null) {
				setHeaderView(null);
			}
		}
	}

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	final void notifyItemClicked(int position) {
		AppInfo appInfo = (AppInfo) adapter.getItem(position);
		if (itemHandler != null) {
			// Sends what = 6 with the package name as obj, and only when an item handler is set;
			// the adapter lookup still runs either way.
			Message m = new Message();
			m.obj = appInfo.mPackageName;
			m.what = 6;
			itemHandler.sendMessage(m);
		}
	}

	final void bindItemHolder(int position, ViewHolder holder) {
		AppInfo appInfo = (AppInfo) adapter.getItem(position);
		adapter.toggleAppSelection(appInfo, holder);
	}

	public void release() {
		// 释放所有可见条目的ViewHolder
		int childCount = getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View childView = getChildAt(i);
				// Every visible row is expected to carry a ViewHolder as its tag.
				ViewHolder viewHolder = (ViewHolder) childView.getTag();
				viewHolder.releaseIcon();
			}
		}

		if (adapter != null) {
			adapter.clearItems();
			adapter = null;
		}
	}

	public void setAllChecked(boolean isChecked) {
		adapter.selectAll(isChecked);
		adapter.notifyDataSetChanged();
	}

	public ArrayList getSelectedApps() {
		return adapter.getSelectedPackages();
	}
}
