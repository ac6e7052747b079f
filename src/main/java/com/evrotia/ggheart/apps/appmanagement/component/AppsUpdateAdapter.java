/*
 * Backs the update list by turning each AppBean into an AppsUpdateInfoListItem row, reusing
 * recycled rows and binding each one with a shared app-info cache. Setting new items also enqueues
 * every bean the activity's app manager has not yet queued, and only then redraws the list. A
 * status change can be pushed into one visible row without rebuilding the list.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class AppsUpdateAdapter extends BaseAdapter {

	/**
	 * 数据集合
	 */
	private ArrayList items = null;

	/**
	 * LayoutInflater
	 */
	private LayoutInflater inflater = null;

	/**
	 * 上下文
	 */
	private Context context = null;
	
	/**
	 * Fetched once from the data manager in the constructor and handed to every row's bind call;
	 * setItems does not reload it.
	 */
	private ArrayList displayCache;
	
	/**
	 * 	构造函数
	 * @param context
	 * @param list
	 */
	public AppsUpdateAdapter(Context context, ArrayList list) {
		this.context = context;
		this.items = list;
		inflater = LayoutInflater.from(this.context);
		displayCache = GOLauncherApp.getDataManager().getAppInfos();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null || position >= items.size() ? null
				: items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppsUpdateInfoListItem view = null;
		// A null list or an out-of-range position returns a null view.
		if (items != null && position < items.size()) {			
			AppBean info = (AppBean) items.get(position);
			if (convertView != null && convertView instanceof AppsUpdateInfoListItem ) {
				view = (AppsUpdateInfoListItem)convertView;
				// A recycled row is reset before binding, so state from the bean it last showed
				// does not carry over.
				view.reset();
			}
			if (view == null) {
				view = (AppsUpdateInfoListItem)inflater.inflate(R.layout.appsmanagement_upate_list_item, null);
			}
			view.bind(context, position, info, displayCache);
		}
		return view;
	}

	public void setItems(ArrayList items) {
		this.items = items;
		if (this.items != null && !this.items.isEmpty()) {
			AppManagementDialog appManager = AppsManagementActivity.getAppManager();
			for (Object object : this.items) {
				AppBean appBean = (AppBean) object;
				// Setting the same beans again does not enqueue them twice, because already-queued
				// beans are skipped.
				if (!appManager.isQueued(appBean)) {
					//加入队列
					appManager.enqueue(context, appBean);
				}
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * 仅仅刷新状态
	 * @param recommendView
	 * @param appBean
	 */
	public void refreshItemStatus(AppsUpdateView recommendView, AppBean appBean) {
		if (items != null && !items.isEmpty()) {
			int position = items.indexOf(appBean);
			if (position > -1) {
				// Converts the adapter position to an index among the visible children, e.g.
				// position 7 with first visible 5 gives child 2. A row scrolled off screen yields
				// null and is skipped.
				AppsUpdateInfoListItem listItem = (AppsUpdateInfoListItem) recommendView
								.getChildAt(position - recommendView.getFirstVisiblePosition());
				if (listItem != null) {
					listItem.updateForStatus(appBean.getStatus());
				}			
			}
		}
	}
	
	public ArrayList getItems() {
		return items;
	}
}
