/*
 * Feeds a ListView in which each row holds three theme cells, followed by extra trailing rows for
 * a loading indicator and/or a no-data tip. reloadRows splits itemList into rows and drops cached
 * row views. getView then builds and caches one horizontal layout per row and binds each real cell
 * to its item. The receiver registered in the constructor updates downloadProgress and posts ids
 * to handler, whose refreshItem redraws the single cell found through itemViewById. release()
 * unregisters the receiver and frees items, images and views, and the adapter cannot be used after
 * it.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.ImageManager;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ThemesAdapter extends BaseAdapter {
	/**
	 * When set, adds one trailing row to getCount, and that row shows noDataView.
	 */
	private boolean showNoDataTip = false;
	private LayoutInflater inflater = null;
	Context context;
	/**
	 * When set, adds one trailing row for the bottom loading view.
	 */
	private boolean showProgress = true;
	private RelativeLayout noDataView;
	private LinearLayout bottomProgressView;
	ArrayList itemList;
	/**
	 * Maps an app id (Long) to its bound cell. bindItem fills it and refreshItem reads it, and a
	 * later bind for the same id replaces the entry.
	 */
	private HashMap itemViewById;
	private ArrayList rows;
	private View.OnTouchListener clickListener;
	private View.OnTouchListener detailTouchListener;
	/**
	 * Caches built row views by Integer position; clearRowViews empties it so rows are rebuilt.
	 */
	private HashMap rowViews;
	private HashSet itemViews;
	private BroadcastReceiver downloadReceiver = null;
	/**
	 * Maps an app id to its download percent, and an id counts as downloading exactly while it is
	 * present here.
	 */
	HashMap downloadProgress;
	/**
	 * Created at field initialisation, so it posts to the looper of the thread that constructs the
	 * adapter.
	 */
	ProgressHandler handler = new ProgressHandler(this);
	ArrayList pendingIds;
	/**
	 * Passed along with click reports and detail intents; it stays "0" until setCategoryId is
	 * called.
	 */
	String categoryId = "0";

	/**
	 * rows stays empty until reloadRows is called, so getView only yields trailing rows before
	 * then.
	 */
	public ThemesAdapter(Context context, ArrayList data) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.itemList = data;
		itemViews = new HashSet();
		downloadProgress = new HashMap();
		itemViewById = new HashMap();
		rows = new ArrayList();
		pendingIds = new ArrayList();
		rowViews = new HashMap();
		initProgressView();
		initNoDataView();
		initTouchListeners();
		registerDownloadReceiver();
	}

	/**
	 * Call this after itemList changes; clearing the cached row views forces getView to build rows
	 * from the new grouping.
	 */
	public void reloadRows() {
		groupIntoRows(itemList, 3);
		clearRowViews();
	}

	/**
	 * Groups the items into rows of {@code cols} entries.
	 * The last row is padded with placeholder items whose index is -1.
	 * @param data
	 * @param cols
	 */
	private void groupIntoRows(ArrayList data, int cols) {
		if (rows != null) {
			rows.clear();
			int nData = data.size();
			int nRow = nData / cols;
			int i = 0;
			for (int n = 0; n < nRow; n++) {
				ArrayList row = new ArrayList();
				for (int s = 0; s < cols; s++) {
					i = n * cols + s;
					if (i >= nData) {
						break;
					}
					ItemDetailInfo item = (ItemDetailInfo) data.get(i);
					// The status field is overwritten with the item's index in data, and bindItem
					// turns it into the view tag that the touch listeners read back.
					item.status = i;
					row.add(item);
				}
				rows.add(row);
			}
			// Example: with 7 items and 3 columns, nRow is 2, the full rows end with i at 5, and
			// this loop starts at 6, adding item 6 plus two placeholders. With 2 items nRow is 0,
			// so i stays 0 and both items form one padded row. With 6 items i+1 equals nData, so
			// no extra row is added.
			for (i = (nRow == 0 ? i : i + 1); i < nData; ) {
				int cnt = 0;
				ArrayList row = new ArrayList();
				for (; i < nData; ) {
					ItemDetailInfo item = (ItemDetailInfo) data.get(i);
					item.status = i;
					row.add(item);
					i++;
					cnt++;
				}
				for (int m = cnt; m < cols; m++) {
					ItemDetailInfo item = new ItemDetailInfo();
					item.status = -1;
					row.add(item);
				}
				rows.add(row);
			}
		}
	}

	private void initNoDataView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		noDataView = (RelativeLayout) inflater.inflate(R.layout.themestore_nodata_tip, null);
	}

	private void initProgressView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		bottomProgressView = (LinearLayout) inflater.inflate(
				R.layout.themestore_btmprogress, null);
	}

	private void initTouchListeners() {
		clickListener = new ThemeItemTouchListener(this);
		detailTouchListener = new ItemDetailTouchListener(this);
	}

	// interface methods for BaseAdapter

	@Override
	public int getCount() {
		// Row count plus one for each enabled trailing view.
		int count = rows == null ? 0 : rows.size();
		if (showProgress)
			count++;
		if (showNoDataTip)
			count++;
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions past the last row are the trailing rows, and the no-data tip wins over the
		// progress view.
		if (position >= rows.size()) {
			if (showNoDataTip)
				return noDataView;
			if (showProgress)
				return bottomProgressView;
			return null;
		}
		// A row built earlier is returned from the cache, so convertView is ignored and each row
		// is built once per reload.
		if (rowViews != null) {
			if (rowViews.size() > position && rowViews.get(position) != null) {
				return (View) rowViews.get(position);
			}
		}
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Equal weights split the width evenly, and unbound placeholder cells are still added so a
		// short last row keeps three equal slots.
		params.weight = 1;
		ArrayList row = (ArrayList) rows.get(position);
		if (inflater != null) {
			for (Iterator it = row.iterator(); it.hasNext();) {
				ItemDetailInfo item = (ItemDetailInfo) it.next();
				ThemesGridItem gridItem = (ThemesGridItem) inflater
						.inflate(R.layout.themestore_themes_grid_item, null);
				if (gridItem != null && item != null) {
					if (item.status != -1) {
						bindItem(gridItem, item);
						if (itemViews != null) {
							itemViews.add(gridItem);
						}
					}
					container.addView(gridItem, params);
				}
			}
			if (rowViews != null) {
				rowViews.put(position, container);
			}
			return container;
		}
		return null;
	}

	/**
	 * Fills a cell from its item and chooses the price area's state. An installed item with a
	 * newer version shows "update" and stays tappable. An installed current item shows "installed"
	 * and its tap handler is removed. An item that is not installed shows "free" or its price and
	 * stays tappable. The cell and its price area are both tagged with the item's index.
	 */
	private void bindItem(ThemesGridItem gridItem, ItemDetailInfo item) {
		gridItem.setVisibility(View.VISIBLE);
		SimpleImageView iv = gridItem.getIconView();
		gridItem.setTag(Integer.valueOf(item.status));
		gridItem.setOnTouchListener(detailTouchListener);
		iv.setPlaceholderResId(R.drawable.gostore_theme_loading);
		iv.loadImage(item.getTitle());
		gridItem.getNameText().setText(item.getCategory());
		String summary = item.getSummary();

		TextView priceText = gridItem.getPriceText();
		ImageView icon = gridItem.getPriceIcon();
		RelativeLayout priceLayout = gridItem.getPriceLayout();
		priceLayout.setTag(Integer.valueOf(item.status));
		Drawable d = null;
		String titleText = null;
		if (ItemStatus.isInstalled(context, summary)) {// Local
			int versioncode = item.getScore();
			boolean canUpdate = ItemStatus.needsUpdate(context, summary,
					versioncode);
			if (canUpdate) {
				d = context.getResources().getDrawable(
						R.drawable.gostore_price_update);
				titleText = context.getResources().getString(
						R.string.gostore_can_update);
				priceText.setTextColor(0xff8ec51d);
				priceLayout.setOnTouchListener(clickListener);
			} else {
				d = context.getResources().getDrawable(
						R.drawable.gostore_price_done);
				titleText = context.getResources().getString(
						R.string.gostore_already_install);
				priceText.setTextColor(0xffb4b4b4);
				priceLayout.setOnTouchListener(null);
			}
		} else {
			String price = item.getPrice();
			d = context.getResources()
					.getDrawable(R.drawable.gostore_price_download);
			if (item.isFree()) {
				titleText = context.getString(R.string.gostore_price_free);
			} else {
				titleText = price;
			}
			priceText.setTextColor(0xff8ec51d);
			priceLayout.setOnTouchListener(clickListener);
		}
		icon.setImageDrawable(d);
		priceText.setText(titleText);
		if (itemViewById != null) {
			// The cast makes the key a Long, the same type DownloadReceiver posts, so
			// refreshItem's lookup finds this cell.
			itemViewById.put((long) item.getReviewCount(), gridItem);
		}
	}

	/**
	 * While the id is in downloadProgress, the cell shows the downloading state, its taps are
	 * removed and its bar is set to the stored percent. Otherwise the download has ended: the id
	 * leaves pendingIds, the bar is zeroed and the cell is rebound from itemList through its tag
	 * index.
	 */
	void refreshItem(Long appId) {
		ThemesGridItem gridItem = (ThemesGridItem) itemViewById.get(appId);
		if (gridItem != null) {
			TextView priceText = gridItem.getPriceText();
			ImageView icon = gridItem.getPriceIcon();
			RelativeLayout priceLayout = gridItem.getPriceLayout();
			LinearLayout downloadProgress = gridItem
					.getDownloadProgressLayout();
			Drawable d = null;
			String titleText = null;

			if (isDownloading(appId)) {
				d = context.getResources().getDrawable(
						R.drawable.gostore_price_downloading);
				priceText.setTextColor(0xffb4b4b4);
				priceLayout.setOnTouchListener(null);
				titleText = context.getString(R.string.gostore_price_downloading);
				updateProgress(appId, downloadProgress);
			} else {
				// Because appId is a Long, this calls remove(Object) and removes the id value
				// rather than the element at that index.
				pendingIds.remove(appId);
				resetProgress(downloadProgress);
				// Rebinding sets the price, icon and listener from the item's current state.
				ItemDetailInfo item = (ItemDetailInfo) itemList
						.get(((Integer) gridItem.getTag()).intValue());
				bindItem(gridItem, item);
				return;
			}
			icon.setImageDrawable(d);
			priceText.setText(titleText);
		}
	}

	/**
	 * The progress row is turned off so that the tip is the only trailing row.
	 */
	public void showNoData() {
		this.showProgress = false;
		this.showNoDataTip = true;
		this.notifyDataSetChanged();
	}

	/**
	 * The adapter is notified only when the flag actually changes.
	 */
	public void hideNoData() {
		if (showNoDataTip) {
			this.showNoDataTip = false;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * The receiver is unregistered first, while context is still set. Afterwards rows, itemList
	 * and context are null, so no other method may be called.
	 */
	protected void release() {
		context.unregisterReceiver(downloadReceiver);
		context = null;
		if (itemList != null) {
			ImageManager imgMgr = ImageManager.getInstance();
			for (Iterator it = itemList.iterator(); it.hasNext();) {
				ItemDetailInfo item = (ItemDetailInfo) it.next();
				if (item != null) {
					if (imgMgr != null) {
						imgMgr.releaseEntry(item.getTitle());
					}
					item.reset();
				}
			}
			itemList.clear();
			itemList = null;
		}
		if (rowViews != null) {
			rowViews.clear();
			rowViews = null;
		}
		// Placeholder items created by groupIntoRows are reset here as well.
		if (rows != null) {
			for (Iterator it = rows.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				if (row == null)
					continue;
				for (Iterator it2 = row.iterator(); it2.hasNext();) {
					ItemDetailInfo item = (ItemDetailInfo) it2.next();
					if (item != null) {
						item.reset();
					}
				}
			}
			rows = null;
		}
		noDataView = null;
		clickListener = null;
		inflater = null;
		if (itemViews != null) {
			for (Iterator it = itemViews.iterator(); it.hasNext();) {
				ThemesGridItem item = (ThemesGridItem) it.next();
				if (item != null) {
					item.recycle();
				}
			}
			itemViews.clear();
			itemViews = null;
		}
		if (pendingIds != null) {
			pendingIds.clear();
			pendingIds = null;
		}
		if (downloadProgress != null) {
			downloadProgress.clear();
			downloadProgress = null;
		}
	}

	/**
	 * Nothing is notified here, so the change shows on the next data-set refresh.
	 */
	public void setShowProgress(boolean show) {
		showProgress = show;
	}
	
	/**
	 * The four actions match the branches handled in DownloadReceiver.onReceive, and release()
	 * must unregister this receiver.
	 */
	private void registerDownloadReceiver() {
		downloadReceiver = new DownloadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_COMPLETE");
		filter.addAction("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_PERCENT");
		filter.addAction("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_STOP");
		filter.addAction("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_FAILED");
		context.registerReceiver(downloadReceiver, filter);
	}
	
	private boolean isDownloading(long appId) {
		return downloadProgress != null ? downloadProgress.containsKey(appId)
				: false;
	}
	
	/**
	 * Called only after isDownloading has returned true, so the percent lookup finds an entry.
	 */
	private void updateProgress(long appId, LinearLayout layout) {
		ProgressBar pb = (ProgressBar) layout.findViewById(R.id.list_download_progress);
		int percent = (Integer) downloadProgress.get(appId);
		pb.setProgress(percent);
	}

	private void resetProgress(LinearLayout layout) {
		ProgressBar pb = (ProgressBar) layout.findViewById(R.id.list_download_progress);
		pb.setProgress(0);
	}
	
	public void clearRowViews() {
		rowViews.clear();
	}
	
	public void setCategoryId(String s) {
		categoryId = s;
	}
}
