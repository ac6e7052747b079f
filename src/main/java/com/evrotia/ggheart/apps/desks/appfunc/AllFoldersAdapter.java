/*
 * Adapts the folder list held by the owning AllFoldersActivity into rows of a multi-choice list,
 * each showing a folder title with its drawable and a check box. The adapter keeps no data of its
 * own: count, items and check states are all read live from the activity's folders and
 * checkedStates lists, so checkedStates must hold a Boolean at every folder position that is
 * shown.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrotia.ggheart.data.info.FunFolderItemInfo;

import go.launcher.theme.KissMe.R;

/**
 * 类描述:装载所有文件夹的Adapter
 */
class AllFoldersAdapter extends BaseAdapter {
	final AllFoldersActivity activity;

	/**
	 * <br>功能简述:构造函数
	 * @param c
	 */
	public AllFoldersAdapter(AllFoldersActivity c, Context context) {
		activity = c;
	}

	/**
	 * <br>功能简述:获得文件夹个数
	 * @return
	 */
	@Override
	public int getCount() {
		return activity.folders == null ? 0 : activity.folders.size();
	}

	/**
	 * <br>功能简述:获得item
	 */
	@Override
	public Object getItem(int position) {
		return activity.folders == null ? null : activity.folders.get(position);
	}

	/**
	 * <br>功能简述:获得position
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * <br>功能简述:获得View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		boolean checked;
		CheckBox cb;

		if (activity.folders != null) {
			FunFolderItemInfo item = (FunFolderItemInfo) activity.folders.get(position);
			// A recycled row is reused as is; only when none is passed is a new row inflated, with
			// no parent.
			if (convertView == null) {
				view = activity.inflater.inflate(R.layout.multi_choice_item, null);
			} else {
				view = convertView;
			}
			if (item != null) {
				cb = (CheckBox) view.findViewById(R.id.checkbox);
				BitmapDrawable drawable = activity.getFolderDrawable(item);
				TextView name = (TextView) view.findViewById(R.id.label);
				name.setText(item.getTitle());
				name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				// The Boolean at this position is unboxed, so it must be non-null; setting the box
				// on every bind clears any state left on a reused row.
				checked = (Boolean) activity.checkedStates.get(position) ? true : false;
				if (checked) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}
			}
		} else {
			view = null;
		}
		return view;
	}
}
