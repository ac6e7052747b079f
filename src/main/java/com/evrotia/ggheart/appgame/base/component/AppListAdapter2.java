/*
 * Adapter that lists AppSortItem groups, one row per item showing only its groupName. setItems
 * copies the given list element by element into an internal list. getView inflates a row layout,
 * or reuses the recycled one, and fills its single text view.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.base.bean.AppSortItem;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <br>功能简述:分组内置信息的适配器
 */
public class AppListAdapter2 extends BaseAdapter {
	/**
	 * Never reassigned, so the null checks in getCount and getView always see a list; setItems
	 * refills it in place.
	 */
	private List items = new ArrayList();
	private Context context = null;
	
	/** 
	 * <br>功能简述:构造函数
	 * @param context
	 */
	public AppListAdapter2(Context context) {
		this.context = context;
	}
	
	/** 
	 * <br>功能简述:设置数据并通知视图更新
	 * @param list
	 */
	public void setItems(List list) {
		// Cleared even for a null argument, so a null list empties the adapter but skips
		// notifyDataSetChanged.
		items.clear();
		if (list != null) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				// Each element is cast to AppSortItem, so an element of another type throws
				// ClassCastException after earlier ones were added.
				AppSortItem item = (AppSortItem) it.next();
				items.add(item);
			}
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position past the end returns the recycled view unchanged, which may be null.
		if (items == null || position >= items.size()) {
			return convertView;
		}

		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.recomm_appsmanagement_recomm_list_group_item, null);
		}

		AppSortItem item = (AppSortItem) items.get(position);
		TextView textView = (TextView) view.findViewById(R.id.recomm_app_nametext);
		textView.setText(item.groupName);
		return view;
	}
}
