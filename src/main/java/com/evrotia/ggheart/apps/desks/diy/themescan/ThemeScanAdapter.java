/*
 * List adapter that groups a flat list of theme beans into rows of columnCount items. Each row is
 * shown as an ItemThemeScanView filled with ItemThemeView cells. When the layout helper says the
 * rows exceed the screen, one footer bar is appended as the last list item. setData does the
 * grouping and decides on the footer, getView builds or recycles rows, and createItemView also
 * resizes the cell image on some screens.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.go.util.device.ActivityUtils;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 主题管理显示数据的adapter
 */
public class ThemeScanAdapter extends BaseAdapter {

	/**
	 * Package-visible so GoStoreClickListener can cast it to the activity.
	 */
	Context mContext = null;

	private LayoutInflater inflater = null;
	/**
	 * Each element is a ThemeInfoBean array holding one row; null until setData runs and again
	 * after clearPages.
	 */
	private ArrayList pageList;

	private boolean hasGoStore;
	private View.OnClickListener itemClickListener;
	/**
	 * Read from ThemeLayoutHelper in setData and refreshColumnCount; also used to number cells and
	 * to size empty rows.
	 */
	private int columnCount = 0;
	private RelativeLayout goStoreView;
	private ThemeLayoutHelper layoutConfig;

	public ThemeScanAdapter(Context context) {
		goStoreView = null;
		mContext = context;
        inflater = LayoutInflater.from(mContext);
        layoutConfig = ThemeLayoutHelper.getInstance(mContext);
        initSizes();
        initGoStoreView();
	}

    private void initGoStoreView() {
        goStoreView = (RelativeLayout) inflater.inflate(R.layout.theme_gostore, null);
        goStoreView.setOnClickListener(new GoStoreClickListener(this));
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        params.height = layoutConfig.getGoStoreBarHeight();
		goStoreView.setLayoutParams(params);
    }

    /**
     * Set only by initSizes; when false, cells keep the image size from the layout.
     */
    private boolean scaled;
    private int scaledWidth;
    private int scaledHeight;

    private void initSizes() {
        int defaultWidth = mContext.getResources().getDimensionPixelSize(R.dimen.mytheme_pic_width);
        int defaultHeight = mContext.getResources().getDimensionPixelSize(R.dimen.mytheme_pic_height);
        int screenWidth;
        // In landscape the height in pixels is taken, so the dimension that is the width in
        // portrait is measured in both orientations.
        if (ThemeLayoutHelper.isPortrait) {
            screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        } else {
            screenWidth = mContext.getResources().getDisplayMetrics().heightPixels;
        }
        // Scaling applies only at density 1.5 with a width other than 480; for example 540 pixels
        // gives ratio 1.125, so a 100-pixel default becomes 112 after the int cast.
        if (ActivityUtils.density == 1.5f && screenWidth != 480) {
            scaled = true;
            float ratio = screenWidth / 480.0f;
            scaledWidth = (int) (ratio * defaultWidth);
            scaledHeight = (int) (ratio * defaultHeight);
        }
    }

	/**
	 * Only cells created after this call get the listener; recycled cells keep the one they were
	 * created with.
	 */
	public void setItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * A null list is ignored and the current rows stay.
	 */
	public void setData(ArrayList themeList) {
		if (null != themeList) {
			clearPages();
			pageList = new ArrayList();
			columnCount = ThemeLayoutHelper.getColumnCount();
			ArrayList cache = new ArrayList();
			for (Iterator iterator = themeList.iterator(); iterator.hasNext(); ) {
				ThemeInfoBean infoBean = (ThemeInfoBean) iterator.next();
				cache.add(infoBean);
				// For example, 7 beans with 3 columns give rows of 3 and 3, and the loop leaves 1
				// bean in cache for the trailing row added below.
				if (cache.size() == columnCount) {
					pageList.add(cache.toArray(new ThemeInfoBean[0]));
					cache.clear();
				}
			}
			if (cache.size() > 0) {
				pageList.add(cache.toArray(new ThemeInfoBean[0]));
				cache.clear();
			}
			// The footer is shown only when the row count overflows the screen, as judged by the
			// layout helper.
			hasGoStore = layoutConfig.exceedsScreen(pageList.size());
			notifyDataSetChanged();
		}
	}

	public void clearPages() {
		if (pageList != null) {
			pageList.clear();
			pageList = null;
		}
	}

	@Override
	public int getCount() {
		int result = 0;
		if (hasGoStore) {
			// With the footer the count is rows plus one, so the last position has no entry in
			// pageList.
			result = pageList != null ? (1 + pageList.size()) : 0;
		} else {
			result = pageList != null ? pageList.size() : 0;
		}
		return result;
	}

	@Override
	public Object getItem(int position) {
		return pageList == null ? null : (ThemeInfoBean[]) pageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 每个item放一行的数据
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//最后一个item是gostorebar
		if (position == getCount() - 1 && hasGoStore) {
			// The single footer view built in the constructor is returned for the last position
			// every time.
			return goStoreView;
		}
		// Without pageList, an array of columnCount nulls is bound, so the row gets empty cells.
		ThemeInfoBean[] infos = pageList != null ? 
				(ThemeInfoBean[]) pageList.get(position) : new ThemeInfoBean[columnCount];
		ItemThemeScanView container = null;
		// A convertView that is not a row container, such as the footer bar, is not reused, and a
		// new row is built.
		if (null != convertView && convertView instanceof ItemThemeScanView) {
			container = (ItemThemeScanView) convertView;
			ArrayList existItems = container.getItems();
			// Cells are reused only when the counts match, which can differ for the shorter
			// trailing row; otherwise the old cells are disposed and rebuilt.
			if (existItems.size() == infos.length) {
				container.recycleItems();
				// Cell numbers are 1-based across the whole list: with 3 columns, row 2, cell 1
				// gets 3*2+1+1 = 8.
				for (int i = 0; i < infos.length; i++) {
					((ItemThemeView) existItems.get(i)).bind(infos[i], columnCount * position + i + 1);
					((ItemThemeView) existItems.get(i)).setTag(this);
				}
			} else {
				container.getItems().clear();
				container.dispose();
				for (int i = 0; i < infos.length; i++) {
					container.addItem(createItemView(infos[i], columnCount * position + i + 1));
				}
			}
		} else {
			container = createItemScanView();
			for (int i = 0; i < infos.length; i++) {
				container.addItem(createItemView(infos[i], columnCount * position + i + 1));
			}
		}
		return container;
	}

	// 创建一行的容器
	private ItemThemeScanView createItemScanView() {
		ItemThemeScanView container = null;
		AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		container = new ItemThemeScanView(mContext);
		listParams.height = layoutConfig.getListItemHeight();
		container.setLayoutParams(listParams);
		return container;
	}

	private ItemThemeView createItemView(ThemeInfoBean bean, int position) {
		ItemThemeView item = null;
		item = (ItemThemeView) inflater.inflate(R.layout.item_theme_view, null);
		item.bind(bean, position);
		item.setOnClickListener(itemClickListener);
        if (scaled) {
            // Any failure finding or sizing the image view is swallowed, leaving that cell at its
            // layout size.
            try {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
                ImageView bg = (ImageView) item.findViewById(R.id.image);
                bg.setLayoutParams(params);
            } catch (Exception ignored) {
                // IGNORE
            }
        }
		return item;
	}

	/**
	 * Updates columnCount without regrouping pageList; rows change only on the next setData.
	 */
	public void refreshColumnCount() {
		columnCount = ThemeLayoutHelper.getColumnCount();
	}

}
