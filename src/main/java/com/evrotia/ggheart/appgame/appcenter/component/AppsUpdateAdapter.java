/*
 * Adapter that shows the apps awaiting update as rows of AppsUpdateInfoListItem, reusing a
 * recycled row when it has that type and otherwise inflating a new one. setItems replaces the
 * list, adds each app the activity's shared data manager does not yet hold, then notifies
 * observers. updateItemStatus pushes one app's status straight into its visible row without
 * rebinding the list. Items are kept in a raw list and cast to AppsBean.AppBean wherever they are
 * read.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrotia.ggheart.appgame.appcenter.data.AppCenterDataManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 有待更新的应用列表适配器
 */
public class AppsUpdateAdapter extends BaseAdapter {
	/** 数据源数组 */
	private ArrayList items = null;
	/** 布局 */
	private LayoutInflater inflater = null;
	/** 上下文 */
	private Context context = null;

	public AppsUpdateAdapter(Context ctx, ArrayList _items) {
		super();
		this.context = ctx;
		this.items = _items;

		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	public Object getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		return (items == null || position >= items.size()) ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View convertView_ = null;
		AppsUpdateInfoListItem infoListItem = null;
		// When there is no list or the position is out of range, no row is built and null is
		// returned.
		if (items != null && position < items.size()) {
			AppsBean.AppBean item = (AppsBean.AppBean) items.get(position);

			// A recycled view is reused only if it is an update row, and reset clears the old
			// row's state before bind fills it again.
			if (convertView != null && convertView instanceof AppsUpdateInfoListItem) {
				infoListItem = (AppsUpdateInfoListItem) convertView;
				// 初始化
				infoListItem.reset();
			}
			if (infoListItem == null) {
				infoListItem = (AppsUpdateInfoListItem) inflater.inflate(
						R.layout.recomm_appsmanagement_upate_list_item, null);
			}

			convertView_ = infoListItem;
			// 填充数据
			infoListItem.bind(context, position, item);
		}
		return convertView_;
	}

	public void setItems(ArrayList items) {
		this.items = items;
		if (this.items != null && !this.items.isEmpty()) {
			AppCenterDataManager manager = AppsManagementActivity.getManager();
			// The manager registers each app at most once here, since apps it already has are
			// skipped.
			for (AppsBean.AppBean bean : (ArrayList<AppsBean.AppBean>) this.items) {
				if (!manager.hasApp(bean)) {
					manager.addApp(context, bean);
				}
			}
		}
		notifyDataSetChanged();
	}

	public void updateItemStatus(AppsUpdateView view, AppsBean.AppBean project) {
		if (items == null || items.isEmpty()) {
			return;
		}
		int pos = items.indexOf(project);
		if (pos > -1) {
			// Turns the list index into a child index. Example: the app at index 7 with first
			// visible position 5 maps to child 2; an off-screen row gives null and nothing
			// changes.
			pos = pos - view.getFirstVisiblePosition();
			AppsUpdateInfoListItem updateItem = (AppsUpdateInfoListItem) view.getChildAt(pos);
			if (updateItem != null) {
				updateItem.setStatus(project.getStatus());
			}
		}
	}

	public ArrayList getItems() {
		return items;
	}
}
