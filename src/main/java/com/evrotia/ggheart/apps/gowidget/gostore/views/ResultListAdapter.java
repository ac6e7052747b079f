/*
 * Adapts a list of CacheEntry items into icon-and-text TextView rows, and falls back to built-in
 * download-choice rows when there are no items. The default rows are built once at construction:
 * one if a market app is installed and one if a network is available, so there are zero to two.
 * Rows for items are created lazily in getView and kept in cachedViews by position, and getItem
 * reads from that list too. clearCachedViews drops those rows after the items change. release
 * strips text and drawables from all rows and clears every CacheEntry, after which getCount
 * returns 0 and getView returns null.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.CacheEntry;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreHelper;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;

import go.launcher.theme.KissMe.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 下载选项列表适配器
 *
 *
 */
class ResultListAdapter extends BaseAdapter {
	/**
	 * 数据
	 */
	private ArrayList items = null;

	/**
	 * Owning list adapter; it is only stored here.
	 */
	final ThemeListAdapter listAdapter;

	/**
	 * 没有数据时显示的默认选项
	 */
	private ArrayList defaultViews;
	/**
	 * Views built by getView, stored at their position index (unbuilt positions hold null).
	 * getView and getItem later return them by position index.
	 */
	private ArrayList cachedViews;
	/**
	 * Nulled by release; while null, getView builds no new rows.
	 */
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param listAdapter
	 *            所属的列表适配器
	 * @param context
	 *            上下文
	 * @param items
	 *            数据
	 */
	public ResultListAdapter(ThemeListAdapter listAdapter, Context context,
			ArrayList items) {
		super();
		this.listAdapter = listAdapter;
		// Default rows reflect the device state at construction and are not refreshed later.
		initDefaultViews(context);
		cachedViews = new ArrayList();
		this.items = items;
		this.context = context;
	}

	private TextView createItemView(Context context) {
		TextView tv = new TextView(context);
		tv.setPadding(15, 5, 15, 5);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setCompoundDrawablePadding(10);

		// 按屏幕密度放大字号
		float fontSize = context.getResources().getDisplayMetrics().densityDpi / 240.0F * 12.0F;

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize + tv.getTextSize());
		tv.setTextColor(Color.BLACK);
		return tv;
	}

	private void initDefaultViews(Context context) {
		defaultViews = new ArrayList();
		// The market row is added first, so when both rows exist it sits at position 0.
		if (ItemStatus.isMarketInstalled(context)) {
			TextView tv = createItemView(context);
			tv.setText(R.string.downDialog_downForMarket);

			Drawable d = context.getResources().getDrawable(
					R.drawable.market_4_def3);
			tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

			defaultViews.add(tv);
		}

		if (NetworkUtil.isNetworkAvailable(context)) {
			TextView tv = createItemView(context);
			tv.setText(R.string.downDialog_downForGoLauncher);

			Drawable d = context.getResources().getDrawable(
					R.drawable.logo_com_fish);
			tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

			defaultViews.add(tv);
		}
	}

	/**
	 * 得到列表中的元素数目
	 * 
	 * @return 元素数目
	 */
	@Override
	public int getCount() {
		// Example: with an empty item list and both default rows present, the count is 2.
		int count = 0;
		if (items != null && items.size() > 0) {
			count = items.size();
		} else if (defaultViews != null) {
			count = defaultViews.size();
		}
		return count;
	}

	/**
	 * 得到序号位置的元素
	 * 
	 * @param position
	 *            序号位置
	 * @return 列表中的元素
	 */
	@Override
	public Object getItem(int position) {
		Object obj = null;
		// The cache is checked first, so within its size the built item row is returned, or null
		// for an unbuilt slot; a default row is returned only past the cache size.
		if (cachedViews != null && position < cachedViews.size()) {
			obj = cachedViews.get(position);
		} else if (defaultViews != null && position < defaultViews.size()) {
			obj = defaultViews.get(position);
		}

		return obj;
	}

	/**
	 * 得到序号位置的元素的id
	 * 
	 * @param position
	 *            序号位置
	 * @return 元素的id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 得到序号位置的视图
	 * 
	 * @param position
	 *            序号位置
	 * @param convertView
	 *            当前视图
	 * @param parent
	 *            父容器
	 * @return 视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions beyond the item list, or any position when items is null, fall back to the
		// default rows.
		if (items == null || position >= items.size()) {
			if (defaultViews != null && position < defaultViews.size()) {
				return (View) defaultViews.get(position);
			} else {
				return null;
			}
		}

		// A built row is reused; convertView is ignored, so each position keeps its own TextView.
		if (cachedViews != null && position < cachedViews.size()
				&& cachedViews.get(position) != null) {
			return (View) cachedViews.get(position);
		} else if (context != null) {
			TextView tv = createItemView(context);

			CacheEntry ce = (CacheEntry) items.get(position);
			tv.setText(ce.key);

			Bitmap bm = (Bitmap) ce.bitmapRef.get();
			// The soft reference may have been cleared by the garbage collector, in which case the
			// bitmap is loaded again.
			if (bm == null) {
				// A blank title uses the bundled icon; otherwise the file named by the title
				// inside GoStoreHelper.imageDir is decoded.
				if (ce.title == null || "".equals(ce.title.trim())) {
					BitmapDrawable bd = (BitmapDrawable) context
							.getResources().getDrawable(R.drawable.icon);
					ce.bitmapRef = new SoftReference(bd.getBitmap());
				} else {
					ce.bitmapRef = new SoftReference(
							BitmapFactory.decodeFile(GoStoreHelper.imageDir
									+ ce.title));
				}
				bm = (Bitmap) ce.bitmapRef.get();
			}
			BitmapDrawable bd = new BitmapDrawable(bm);

			// Scales the bitmap to the screen density rather than the default density.
			bd.setTargetDensity(context.getResources().getDisplayMetrics());
			tv.setCompoundDrawablesWithIntrinsicBounds(bd, null, null, null);

			// Stored at its position so that a later call for the same position gets this view back.
			while (cachedViews.size() <= position) {
				// Pads with nulls so that set can reach the index, e.g. size 2 and position 4 adds
				// three nulls before setting index 4.
				cachedViews.add(null);
			}
			cachedViews.set(position, tv);
			return tv;
		}
		// Reached after release has nulled the context.
		return null;
	}

	/**
	 * 设置数据
	 * 
	 * @param items
	 *            数据
	 */
	public void setItems(ArrayList items) {
		// Cached rows are kept, so clearCachedViews must be called as well; otherwise getView
		// keeps returning rows built from the previous items.
		this.items = items;
	}

	/**
	 * Unlike getCount, default rows are not counted: this returns 0 when items is null or empty.
	 */
	public int getItemCount() {
		int count = 0;
		if (items != null && items.size() > 0) {
			count = items.size();
		}
		return count;
	}

	/**
	 * Text and drawables are stripped from each built row before the list is emptied, so the next
	 * getView builds fresh rows.
	 */
	public void clearCachedViews() {
		if (cachedViews != null) {
			TextView oldMmeView = null;
			Iterator i = cachedViews.iterator();
			while (i.hasNext()) {
				oldMmeView = (TextView) i.next();
				if (oldMmeView != null) {
					oldMmeView.setText(null);
					oldMmeView.setCompoundDrawables(null, null, null, null);
				}
			}

			cachedViews.clear();
		}
	}

	/**
	 * Afterwards items, defaultViews and cachedViews are all null, so getCount returns 0 and
	 * getView returns null.
	 */
	public void release() {
		context = null;

		if (defaultViews != null) {
			TextView oldMmeView = null;
			Iterator i = defaultViews.iterator();
			while (i.hasNext()) {
				oldMmeView = (TextView) i.next();
				if (oldMmeView != null) {
					oldMmeView.setText(null);
					oldMmeView.setCompoundDrawables(null, null, null, null);
				}
			}

			defaultViews.clear();
			defaultViews = null;
		}

		if (cachedViews != null) {
			TextView oldMmeView = null;
			Iterator i = cachedViews.iterator();
			while (i.hasNext()) {
				oldMmeView = (TextView) i.next();
				if (oldMmeView != null) {
					oldMmeView.setText(null);
					oldMmeView.setCompoundDrawables(null, null, null, null);
				}
			}

			cachedViews.clear();
			cachedViews = null;
		}

		if (items != null) {
			CacheEntry ce = null;
			Iterator i = items.iterator();
			while (i.hasNext()) {
				ce = (CacheEntry) i.next();
				// The adapter keeps the caller's list reference, so this also clears the entries
				// and empties the list object the caller passed in.
				ce.clear();
			}

			items.clear();
			items = null;
		}
	}
}
