/*
 * Backs one page of the popup menu grid. The constructor turns parallel arrays of string resource
 * ids, drawables and item ids into position-aligned lists, and inflates one GGMenuItem view per
 * entry up front. getView hands those stored views back instead of recycling convertView, filling
 * in the title and icon and applying GgMenuController.sTextColor. A few item ids are also styled
 * from flags in the "tutorial" SharedPreferences file. replaceItem lets the controller swap one
 * entry's id, icon and title in place, and dispose empties every list.
 */
package com.evrotia.ggheart.apps.desks.ggmenu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.go.util.PackageUtils;
import com.evrotia.core.frame.Disposable;

import java.util.ArrayList;

/**
 * 功能进入菜单页adapter
 * 
 *
 */
public class GgMenuAdapter extends BaseAdapter implements Disposable {

	/**
	 * mTexts, mIcons, mIds and mItems are read by the same position in getView and replaceItem, so
	 * an entry added or removed in one must be mirrored in the others.
	 */
	private ArrayList mTexts;
	private ArrayList mIcons;
	private ArrayList mItems;
	private ArrayList mIds;
	private Context mContext;
	private int mLayoutRes;

	/**
	 * 构造函数
	 * 
	 * @param textArray
	 *            项目名称
	 * @param drawables
	 *            项目对应drawable
	 * @throws IllegalArgumentException
	 *             参数错误
	 */
	public GgMenuAdapter(Context context, int[] textArray, Drawable[] drawables, int[] ids,
			int layoutId) throws IllegalArgumentException {
		mContext = context;
		mLayoutRes = layoutId;
		// Only texts and drawables are length-checked; the ids array is filtered by the same
		// removal rule so that its positions line up with theirs.
		if (textArray.length != drawables.length) {
			throw new IllegalArgumentException("textArray和imgResArray长度不一致");
		}

		mTexts = new ArrayList();
		mItems = new ArrayList();
		mIcons = new ArrayList();
		mIds = new ArrayList();

		LayoutInflater layoutFactory = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int[] removedIds = checkScreenLock(ids);
		for (int i = 0; i < textArray.length; ++i) {
			if (containsId(i, removedIds)) {
				continue;
			}
			mTexts.add(mContext.getString(textArray[i]));
			// Each entry gets its own view, inflated without a parent.
			mItems.add((GGMenuItem) layoutFactory.inflate(mLayoutRes, null, false));
		}
		for (int i = 0; i < drawables.length; ++i) {
			if (containsId(i, removedIds)) {
				continue;
			}
			mIcons.add(drawables[i]);
		}
		for (int i = 0; i < ids.length; ++i) {
			if (containsId(i, removedIds)) {
				continue;
			}
			mIds.add(new Integer(ids[i]));
		}
		mLayoutRes = layoutId;
	}

	private int[] checkScreenLock(int[] ids) {
		if (PackageUtils.isIntentAvailable(mContext, new Intent("com.evrotia.goscreenlock"))) {
		}
		return null;
	}

	/**
	 * 判断该id是否要去除，返回true要去除，false不用去除
	 * 
	 * @param id
	 * 
	 */
	private boolean containsId(int id, int[] ids) {
		// A null removal array means no position is skipped.
		if (ids == null) {
			return false;
		}
		for (int value : ids) {
			if (id == value) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		// The count follows mTexts, so after dispose it reports 0.
		return (mTexts != null) ? mTexts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mItems != null) ? (GGMenuItem) mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the menu item id stored in mIds, not the position;
		// GgMenuController.onItemClick reports it as the selected id.
		return (mItems != null) ? (Integer) mIds.get(position) : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mItems != null) {
			GGMenuItem item = (GGMenuItem) mItems.get(position);
			if (item != null) {
				// A shared colour of 0 keeps the item's own text colour; any other value is
				// applied to the title.
				if (GgMenuController.sTextColor == 0) {
					item.setTitleAndIcon((String) mTexts.get(position),
							(Drawable) mIcons.get(position));
				} else {
					item.setTitleIconAndColor((String) mTexts.get(position),
							GgMenuController.sTextColor, (Drawable) mIcons.get(position));
				}
			}

			if (120 == ((Integer) mIds.get(position)).intValue()) {
				item.showUnreadCount();
			}

			if (104 == ((Integer) mIds.get(position)).intValue()) {
				// 桌面编辑教程未完成时高亮显示
				final SharedPreferences preferences = mContext.getSharedPreferences("tutorial",
						Context.MODE_PRIVATE);
				// This flag defaults to true, so id 104 gets the opaque ARGB colour 0xFF7CA500
				// until false is stored under "sensetutorial".
				if (preferences.getBoolean("sensetutorial", true)) {
					item.setTitleIconAndColor((String) mTexts.get(position), 0xFF7CA500,
							(Drawable) mIcons.get(position));
				}

			}

			if (113 == ((Integer) mIds.get(position)).intValue()) {
				final SharedPreferences preferences = mContext.getSharedPreferences("tutorial",
						Context.MODE_PRIVATE);
				if (preferences.getBoolean("sharetutorial", true)) {
					item.setTitleIconAndColor((String) mTexts.get(position), 0xFF7CA500,
							(Drawable) mIcons.get(position));
				}

			}
			if (119 == ((Integer) mIds.get(position)).intValue()) {
				final SharedPreferences preferences = mContext.getSharedPreferences("tutorial",
						Context.MODE_PRIVATE);
				// Unlike 104 and 113, this flag defaults to false and is cleared right after the
				// highlight is applied, so only the getView call that finds it set highlights id
				// 119. GgMenuController.showMenu reads the same flag.
				if (preferences.getBoolean("show_screen_lock_ggmenu", false)) {
					item.setTitleIconAndColor((String) mTexts.get(position), 0xFF7CA500,
							(Drawable) mIcons.get(position));
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("show_screen_lock_ggmenu", false);
					// commit writes synchronously, so later reads of the flag see false.
					editor.commit();
				}
			}

			if (205 == ((Integer) mIds.get(position)).intValue()) {

			}

			return item;
		}
		return convertView;
	}

	/**
	 * 将id为oldItem的项换成newItem、drawable和title,并刷新显示
	 * 
	 * @param oldItem
	 * @param newItem
	 * @param drawable
	 * @param title
	 */
	public boolean replaceItem(int oldItem, int newItem, Drawable drawable, String title) {
		boolean ret = false;
		// A null drawable or title changes nothing and returns false.
		if (drawable != null && title != null) {
			int size = mIds.size();
			// Only the first position whose id equals oldItem is rewritten, and its inflated view
			// is kept. Example: ids [100, 119, 103] with replaceItem(119, 119, d, t) updates
			// position 1 and returns true.
			for (int i = 0; i < size; ++i) {
				if (!(((Integer) mIds.get(i)).intValue() == oldItem)) {
					continue;
				}

				mIds.remove(i);
				mIds.add(i, Integer.valueOf(newItem));

				mIcons.remove(i);
				mIcons.add(i, drawable);

				mTexts.remove(i);
				mTexts.add(i, title);

				ret = true;
				break;
			}
			// Runs even when no id matched.
			notifyDataSetChanged();
		}
		return ret;
	}

	@Override
	public void dispose() {
		// After dispose, getCount returns 0, getItem returns null and getView returns convertView.
		if (null != mTexts) {
			mTexts.clear();
			mTexts = null;
		}
		if (null != mIcons) {
			mIcons.clear();
			mIcons = null;
		}
		if (null != mIds) {
			mIds.clear();
			mIds = null;
		}
		if (null != mItems) {
			int itemSize = mItems.size();
			// Each item's refreshTitle is called before the view list is dropped.
			for (int i = 0; i < itemSize; ++i) {
				((GGMenuItem) mItems.get(i)).refreshTitle();
			}

			mItems.clear();
			mItems = null;
		}
	}

}
