/*
 * Lays out category ItemConfigs two per row. regroupItems splits the flat item list into rows, and
 * getView builds a horizontal row of SortListItem tiles for each one. One extra trailing position
 * shows either a loading footer or a no-data view. Every tile built is cached in itemViews so
 * release can recycle them and clear the items' values. rows stays empty until regroupItems runs,
 * so until then only the footer position exists.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.go.util.device.ActivityUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemConfig;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * 详细分类适配器
 *
 */
public class SortListAdapter extends BaseAdapter {

	/**
	 * showFooter and noMoreData each add one position after the rows; showNoMore turns the first
	 * off and the second on.
	 */
	private boolean showFooter = true;

	private boolean noMoreData = false;

	/**
	 * release clears every item's values and empties this list, which is the same list object the
	 * caller passed in.
	 */
	private ArrayList items;

	/**
	 * Each entry is an ArrayList of ItemConfigs built by groupItems; a short last row is padded
	 * with hidden placeholders.
	 */
	private ArrayList rows;

	private LinearLayout loadingFooter;

	private RelativeLayout noDataView;

	Context context;

	// 缓存所有的ListItem，释放时统一回收
	private HashMap itemViews;

	/**
	 * A null itemList is replaced with an empty list, so groupItems is not given null here.
	 */
	public SortListAdapter(Context c, ArrayList itemList) {
		context = c;
		if (itemList != null) {
			items = itemList;
		} else {
			items = new ArrayList();
		}
		rows = new ArrayList();
		itemViews = new HashMap();
		initLoadingView();
		initNoDataView();
	}

	private void initNoDataView() {
		noDataView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.themestore_nodata_tip, null);
	}
	
	private void initLoadingView() {
        loadingFooter = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.themestore_btmprogress, null);
    }

    /**
     * Example: 5 items regroup into 3 rows; with the loading footer on, the count is 4. After
     * showNoMore it is still 4, because the footer is swapped for the no-data view.
     */
    public int getCount() {
    	int count = 0;
    	if (null != rows) {
    		count = rows.size();
    	}
        if (showFooter) {
    	    count += 1;
        }
        if (noMoreData) {
        	count += 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Row positions get a freshly built container and tiles on every call, ignoring convertView.
     * Footer positions return the single inflated view.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	ArrayList as;
    	View view = null;
    	if (position >= rows.size()) {
    		if (noMoreData) {
    			view = noDataView;
    		}else if (showFooter) {
    			view = loadingFooter;
			}
    	} else {
    		LinearLayout itemContainer = new LinearLayout(context);
    		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
    		// Weight 1 makes the tiles in a row share its width equally; each tile also gets a 5dp
    		// bottom margin.
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		params.weight = 1.0f;
    		params.setMargins(0, 0, 0, ActivityUtils.dipToPx(5.0f));
    		
    		as = (ArrayList) rows.get(position);
    		for (Iterator<ItemConfig> r = as.iterator();r.hasNext();) {
    			ItemConfig itemConfig = r.next();
    			if (null != itemConfig) {
    				SortListItem item = new SortListItem(context);
    				if (null != item) {
    					bindItem(item, itemConfig);
    					// Keys are the current map size, giving 0, 1, 2 and so on; the map grows
    					// with every row built until release.
    					itemViews.put(itemViews.size(), item);
    				}
    				itemContainer.addView(item, params);
    			}
    		}
    		
    		view = itemContainer;
    	}
    	return view;
        
    }

    private void bindItem(SortListItem item, ItemConfig itemConfig) {
    	// A limit of -1 marks a padding placeholder from groupItems; the tile stays invisible but
    	// still takes its share of the row.
    	if (itemConfig.getLimit() == -1) {
    		item.setVisibility(View.INVISIBLE);
    	} else {
    		item.getTitleView().setText(itemConfig.getPath());
    		SimpleImageView imageView = item.getImageView();
    		imageView.setPlaceholderResId(R.drawable.themestore_mainview_sort_default);
    		imageView.loadImage(itemConfig.getTag());
    		item.setOnClickListener(new SortItemClickListener(this, itemConfig));
    	}
    }
    
    public void showNoMore() {
    	showFooter = false;
    	noMoreData = true;
    	notifyDataSetChanged();
    }

    // 释放资源
    public void release() {
    	// Item values and cached tiles are cleared first; after that context and noDataView are
    	// dropped, and items and itemViews are null.
    	if (null != items) {
    		for (Iterator<ItemConfig> r = items.iterator(); r.hasNext();) {
				ItemConfig r2 = r.next();
				if (null != r2) {
					r2.clearValues();
				}
			}
    		items.clear();
    		items = null;
    	}
    	if (null != itemViews) {
    		for (Iterator<Integer> r = itemViews.keySet().iterator(); r.hasNext();) {
				SortListItem r2 = (SortListItem) itemViews.get(r.next());
				if (null != r2) {
					r2.recycle();
				}
			}
    		itemViews.clear();
    		itemViews = null;
    	}
    	context = null;
    	noDataView = null;
    }

    public void setShowFooter(boolean showFooter) {
    	this.showFooter = showFooter;
    }

    // 按每行两项重新分组
    public void regroupItems() {
    	groupItems(items, 2);
    }

    /**
     * Example with num 2 and 5 items: pages is 2, the loop fills rows [0,1] and [2,3] and leaves
     * length at 3. The increment makes it 4, so a last row gets item 4 plus one placeholder. With
     * 4 items no extra row is added. With 1 item, pages is 0 and the single row is item 0 plus a
     * placeholder.
     */
    private void groupItems(ArrayList itemList, int num) {
    	if (null != rows) {
    		rows.clear();
    		int size = itemList.size();
    		int pages = size / num;
    		int length = 0;
    		for (int i = 0; i < pages; i++) {
    			ArrayList row = new ArrayList();
    			for (int j = 0; j < num; j++) {
    				length = i*num + j;
    				if (length < size) {
    					row.add(itemList.get(length));
    				}
    			}
    			rows.add(row);
    		}
    		// 多余的不足一行的项目
    		if (pages != 0) {
    			// After full rows, length holds the last index used, so it is advanced to the
    			// first leftover index; with no full rows it is already 0.
    			length++;
    		}
    		if (length < size) {
    			ArrayList row = new ArrayList();
    			int numRow = 0;
    			while (length < size) {
    				row.add(itemList.get(length));
    				length++;
    				numRow++;
    			}
    			// 用隐藏的占位项补齐一行
    			for (; numRow < num; numRow++) {
    				ItemConfig config = new ItemConfig();
    				config.setLimit(-1);
    				row.add(config);
    			}
    			rows.add(row);
    		}
    	}
    }
}
