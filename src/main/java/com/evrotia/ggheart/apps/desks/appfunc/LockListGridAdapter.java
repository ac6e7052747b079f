/*
 * Binds one page of the lock list's app grid. The PageGridAdapter base supplies the item for each
 * position on the current page, and each cell shows the app icon above its title. A choice mark is
 * shown only when LockList reports the item at this page and position as checked.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.content.Context;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.components.PageGridAdapter;
import com.evrotia.ggheart.data.info.AppInfo2;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * <br>类描述: 安全锁定首页Adapter
 */
class LockListGridAdapter extends PageGridAdapter {
	final LockList lockList;

	public LockListGridAdapter(LockList l, Context context, ArrayList appInfos, int appPageItemNum) {
		super(appInfos, appPageItemNum);
		lockList = l;
	}

	/**
	 * 功能简述:得到item所对应的view,每页GridView有几个item就调用多少次
	 * 功能详细描述:此处填充view(grid_multi_choice_item.xml),并返回出去
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		AppInfo2 apptobind;
		try {
			// An out-of-range position is logged and treated like a missing item, so that cell
			// gets no view.
			apptobind = (AppInfo2) getItem(position);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			apptobind = null;
		}
		if (apptobind != null) {
			// 性能改善，inflate使用XMLpull机制，耗费大量的系统资源
			if (null == convertView) {
				// Inflation is costly, so a new cell is built only when no recycled view is
				// passed; false leaves attaching the cell to the grid.
				try {
					convertView = lockList.inflater.inflate(R.layout.grid_multi_choice_item, parent, false);
				} catch (InflateException e) {
					e.printStackTrace();
				}
			}

			// Inflation failed, so no view is returned rather than binding into null.
			if (null == convertView) {
				view = null;
			} else {
				TextView name = (TextView) convertView.findViewById(R.id.name);
				ImageView choiceView = (ImageView) convertView.findViewById(R.id.choice);
				if (lockList.isItemChecked(pageIndex, position)) {
					choiceView.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the cell's layout the same whether or not
					// the item is checked.
					choiceView.setVisibility(View.INVISIBLE);
				}
				name.setCompoundDrawablesWithIntrinsicBounds(null, apptobind.mIcon, null, null);
				name.setText(apptobind.mTitle);
				// The tag carries the bound AppInfo2, so code holding only the cell can read the
				// app back.
				convertView.setTag(apptobind);
				view = convertView;
			}
		} else {
			view = null;
		}
		return view;
	}
}
