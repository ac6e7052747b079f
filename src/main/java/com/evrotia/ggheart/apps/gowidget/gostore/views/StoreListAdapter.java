/*
 * List adapter for store items that mixes three kinds of rows: an optional leading entry (when
 * moreType is 4 or 7), one row per ItemDetailInfo, and trailing footer views. Item rows are
 * recycled ThemesListItem views filled by bindItem. bindItem picks the price button state from the
 * install status and from the downloadProgress map, which DownloadProgressReceiver updates from
 * broadcasts. ItemTouchListener and the click listeners read the package-visible fields context,
 * items, downloadProgress, sourceTag and actionCallback. The constructor registers the receiver on
 * the context, and release unregisters it and drops every reference, so release must be the last
 * call.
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

import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreManager;
import com.evrotia.ggheart.apps.gowidget.gostore.ImageManager;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeEventListener;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 主题商店列表适配器
 */
public class StoreListAdapter extends BaseAdapter {
	/**
	 * When set, positions past the items show noDataView and getCount adds one row;
	 * showProgressFooter sets it and hideProgressFooter clears it.
	 */
	private boolean loadingFooterShown = false;
	private View.OnTouchListener touchListener;
	private RelativeLayout noDataView;
	private LinearLayout bottomProgressView;
	private LayoutInflater inflater = null;
	/**
	 * Starts true, so a new adapter counts one trailing row for bottomProgressView until
	 * setHasMore(false) or showProgressFooter is called.
	 */
	private boolean hasMore = true;
	ArrayList items;
	Context context;
	private BroadcastReceiver downloadReceiver = null;
	/**
	 * A key's presence marks that download id as in progress, and its value is the last percent
	 * received.
	 */
	HashMap downloadProgress;
	/**
	 * Every ThemesListItem inflated by getItemView is kept here so release can free the resources
	 * of all of them, including rows no longer on screen.
	 */
	private HashSet itemViews;
	private LinearLayout moreItemView = null;
	/**
	 * 0 means there is no leading entry; once createMoreItem sets 4 or 7, getItem and getView
	 * shift item positions by one.
	 */
	private int moreType = 0;
	private final int initialPosition = 0;
	/**
	 * ItemTouchListener passes this to AppIdRouter.route; it stays "0" until setSourceTag is
	 * called.
	 */
	String sourceTag = "0";
	ThemeEventListener actionCallback = null;

	public StoreListAdapter(Context context, ArrayList items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		itemViews = new HashSet();
		downloadProgress = new HashMap(); // downloading_app_id, percent
		// The footer views and the touch listener are built once here and shared by all rows.
		initBottomProgressView();
		initNoDataView();
		initTouchListener();
		// The receiver is registered on the given context, so release must run while that context
		// is still alive.
		registerDownloadReceiver();
	}

	private void initNoDataView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		noDataView = (RelativeLayout) inflater.inflate(
				R.layout.themestore_nodata_tip, null);
	}

	private void initBottomProgressView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		bottomProgressView = (LinearLayout) inflater.inflate(
				R.layout.themestore_btmprogress, null);
	}

	private void initTouchListener() {
		touchListener = new ItemTouchListener(this);
	}

	@Override
	public int getCount() {
		// Counts the items, plus one for the leading entry, plus one for the has-more footer, plus
		// one when the no-data flag is set; for example, 5 items with moreType 4, hasMore true and
		// the flag off give 7.
		int ret = 0;
		if (null != items) {
			ret = items.size();
		}
		if (moreType != 0) {
			ret++;
		}
		if (hasMore) {
			ret++;
		}
		return loadingFooterShown ? ++ret : ret;
	}

	@Override
	public Object getItem(int index) {
		Object result = null;
		if (null != items) {
			// Without a leading entry the index maps straight to items; with one, index 0 is the
			// entry and yields null, and index i yields item i-1; for example, with 3 items and
			// moreType 7, index 3 gives items.get(2) and index 4 gives null.
			if (moreType == 0) {
				if (index < items.size()) {
					result = items.get(index);
				}
			} else {
				if (index > 0 && index <= items.size()) {
					result = items.get(index - 1);
				}

			}
		}
		return result;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * Takes a position already adjusted for the leading entry. Positions at or past the item count
	 * return noDataView when the flag is set, otherwise bottomProgressView while hasMore holds,
	 * otherwise null. Any other position returns a bound ThemesListItem.
	 */
	private View getItemView(View convertView, int position) {
		View itemView = null;
		if (position >= items.size()) {
			if (loadingFooterShown) {
				itemView = noDataView;
			} else {
				if (hasMore) {
					itemView = bottomProgressView;
				}
			}
		} else {
			ThemesListItem listItem = null;
			// The default single view type means footers and the leading entry can come back as
			// convertView, so a view is reused only if it is a ThemesListItem, and reset clears
			// its old binding first.
			if (convertView != null && (convertView instanceof ThemesListItem)) {
				listItem = (ThemesListItem) convertView;
				listItem.reset();
			} else {
				if (null != inflater) {
					listItem = (ThemesListItem) inflater.inflate(
							R.layout.themestore_themes_list_item, null);
					if (listItem != null) {
						listItem.setBackgroundResource(R.drawable.themestore_data_list_item_selector);
						if (null != itemViews && null != listItem) {
							// Only newly inflated rows are added here; reused rows are already in
							// the set.
							itemViews.add(listItem);
						}
					}
				}
			}
			if (null != listItem && null != items && items.size() > 0) {
				bindItem(listItem, (ItemDetailInfo) items.get(position),
						position);
			}
			itemView = listItem;
		}
		return itemView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// With a leading entry, position 0 returns moreItemView and the others shift down; for
		// example, moreType 4 and position 1 bind items.get(0).
		if (moreType == 0) {
			view = getItemView(convertView, position);
		} else {
			// 首项为更多入口
			if (position == initialPosition) {
				view = moreItemView;
			} else {
				view = getItemView(convertView, position - 1);
			}

		}
		return view;
	}

	/**
	 * Fills one row from data, using the getters as they stand: getVersion feeds the thumbnail,
	 * getDownloadUrl the title, getIconUrl the size, getUrl the version text, getPreviewUrl the
	 * date, getPackageName the count and getSummary the package name. It then chooses the price
	 * button state and the progress display.
	 */
	private void bindItem(ThemesListItem item, ItemDetailInfo data, int position) {
		if (null != item && null != data) {
			SimpleImageView img = item.getThumbnail();
			img.setPlaceholderResId(R.drawable.gostorewidget41_default_img);
			img.loadImage(data.getVersion());
			TextView categoryView = item.getCategoryView();
			categoryView.setText(data.getCategory());
			TextView titleView = item.getTitleView();
			titleView.setText(data.getDownloadUrl());
			TextView tempTxt = item.getSizeView();
			String size = data.getIconUrl();
			// A null or blank size shows the size label followed by the unknown text.
			if (size == null || "".equals(size.trim())) {
				tempTxt.setText(context.getString(R.string.themestore_item_size)
						+ " " + context.getString(R.string.themestore_unknow));
			} else {
				tempTxt.setText(context.getString(R.string.themestore_item_size)
						+ " " + size);
			}
			tempTxt = item.getVersionView();
			String ver = data.getUrl();
			if (ver == null || "".equals(ver.trim())) {
				tempTxt.setText(context.getString(R.string.themestore_item_ver)
						+ " "
						+ context.getString(R.string.themestore_unknow));
			} else {
				tempTxt.setText(context.getString(R.string.themestore_item_ver)
						+ " " + data.getUrl());
			}
			tempTxt = item.getDateView();
			tempTxt.setEms(10);
			String time = data.getPreviewUrl();
			if (time == null || "".equals(time.trim())) {
				time = context.getString(R.string.themestore_unknow);
			} else {
				// Keeps only the text before the first space and turns dashes into dots, so "11-22
				// 33" becomes "11.22"; a value that starts with a space keeps its full text,
				// because timeIndex is then 0.
				int timeIndex = time.indexOf(" ");
				if (timeIndex > 0) {
					time = time.substring(0, timeIndex);
				}
				time = time.replace("-", ".");
			}
			tempTxt.setText(time);
			tempTxt = item.getCountView();
			tempTxt.setEms(10);
			String count = data.getPackageName();
			if (count == null || "".equals(count.trim())) {
				count = context.getResources().getString(
						R.string.themestore_infor_no_data);
			}
			// The count label goes in front of either the count or the no-data text.
			count = context.getResources().getString(R.string.themestore_download_count) + count;
			tempTxt.setText(count);

			// 设置价格
			String packName = data.getSummary();
			RelativeLayout itemLayout = item.getItemLayout();
			TextView priceTxt = item.getPriceView();
			ImageView priceImg = item.getPriceIcon();
			// position here is already an items index, so ItemTouchListener can pass the tag
			// straight to items.get.
			itemLayout.setTag(Integer.valueOf(position));
			String price;
			Drawable backgroudResId;
			// Three states are possible: installed with a newer version (update, touchable),
			// installed and current (done, not touchable), or not installed (price or the free
			// label, touchable).
			if (ItemStatus.isInstalled(context, packName)) {
				int version = data.getScore();
				boolean canUpdate = ItemStatus.needsUpdate(context, packName,
						version);
				if (canUpdate) {
					backgroudResId = context.getResources().getDrawable(R.drawable.gostore_price_update);
					price = context
							.getResources()
							.getString(R.string.themestore_can_update);
					priceTxt.setTextColor(0xfff09900);
					itemLayout.setOnTouchListener(touchListener);
				} else {
					backgroudResId = context.getResources().getDrawable(R.drawable.gostore_price_done);
					price = context.getResources().getString(
							R.string.themestore_already_install);
					priceTxt.setTextColor(0xffb4b4b4);
					itemLayout.setOnTouchListener(null);
				}
			} else {
				price = data.getPrice();
				backgroudResId = context.getResources().getDrawable(R.drawable.gostore_price_download);
				// Free items show the free label in place of getPrice.
				price = data.isFree() ? context.getString(R.string.themestore_price_free)
						: price;
				priceTxt.setTextColor(0xff8ec51d);
				itemLayout.setOnTouchListener(touchListener);
			}
			// A download in progress overrides the state chosen above: the row shows the
			// downloading label, drops its touch listener so touches do not start the item again,
			// and swaps the download area for the progress area.
			if (isDownloading(data.getReviewCount())) {
				backgroudResId = context.getResources().getDrawable(R.drawable.gostore_price_downloading);
				priceTxt.setTextColor(0xffb4b4b4);
				price = context.getString(R.string.themestore_price_downloading);
				itemLayout.setOnTouchListener(null);
				LinearLayout progressView = item.getProgressLayout();
				RelativeLayout downloadView = item.getDownloadLayout();
				if (progressView.getVisibility() != View.VISIBLE) {
					progressView.setVisibility(View.VISIBLE);
				}
				if (downloadView.getVisibility() != View.GONE) {
					downloadView.setVisibility(View.GONE);
				}
				// updateDownloadProgress unboxes the map value, which relies on the key that
				// isDownloading has just found.
				updateDownloadProgress(data.getReviewCount(), progressView);
			} else {
				LinearLayout progressView = item.getProgressLayout();
				RelativeLayout downloadView = item.getDownloadLayout();
				if (progressView.getVisibility() != View.GONE) {
					progressView.setVisibility(View.GONE);
				}
				if (downloadView.getVisibility() != View.VISIBLE) {
					downloadView.setVisibility(View.VISIBLE);
				}
			}

			priceImg.setBackgroundDrawable(backgroudResId);
			priceTxt.setText(price);
		}
	}

	public void showProgressFooter() {
		// The has-more footer is turned off so that only noDataView trails the items, and the list
		// is redrawn.
		hasMore = false;
		this.loadingFooterShown = true;
		this.notifyDataSetChanged();
	}

	public void hideProgressFooter() {
		// Only notifies when the flag actually changes.
		if (this.loadingFooterShown) {
			this.loadingFooterShown = false;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Unregisters the receiver first, because context is set to null right after. It then releases
	 * the image cache entry under each item's title, resets and clears the items, frees every row
	 * view ever inflated and drops the listeners. It must run only once, because a second call
	 * would use the null context.
	 */
	protected void release() {
		context.unregisterReceiver(downloadReceiver);
		context = null;
		if (items != null) {
			ImageManager xCache = ImageManager.getInstance();
			ItemDetailInfo data = null;
			int k = items.size();
			for (int i = 0; i < k; ++i) {
				data = (ItemDetailInfo) items.get(i);
				if (data != null) {
					if (xCache != null) {
						xCache.releaseEntry(data.getTitle());
					}
					data.reset();
					data = null;
				}
			}
			items.clear();
			items = null;
		}
		noDataView = null;
		touchListener = null;
		inflater = null;
		if (itemViews != null) {
			ThemesListItem item = null;
			Iterator iter = itemViews.iterator();
			while (iter.hasNext()) {
				item = (ThemesListItem) iter.next();
				if (item != null) {
					item.releaseResources();
				}
			}
			itemViews.clear();
			itemViews = null;
		}

		if (downloadProgress != null) {
			downloadProgress.clear();
			downloadProgress = null;
		}

		if (moreItemView != null) {
			moreItemView.setOnClickListener(null);
			moreItemView = null;
		}
		if (actionCallback != null) {
			actionCallback = null;
		}
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must do that for the footer row to appear or
	 * disappear.
	 */
	public void setHasMore(boolean more) {
		hasMore = more;
	}

	private void registerDownloadReceiver() {
		downloadReceiver = new DownloadProgressReceiver(this);
		// The four actions match the ones DownloadProgressReceiver handles.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_COMPLETE");
		filter.addAction("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_PERCENT");
		filter.addAction("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_STOP");
		filter.addAction("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_FAILED");
		context.registerReceiver(downloadReceiver, filter);
	}

	private boolean isDownloading(long id) {
		boolean isDownloading = false;
		if (downloadProgress != null) {
			// The long id is boxed to Long for the lookup, the same key type the receiver stores.
			if (downloadProgress.containsKey(id)) {
				isDownloading = true;
			}
		}
		return isDownloading;
	}

	private void updateDownloadProgress(long id, LinearLayout layout) {
		ProgressBar progress = (ProgressBar) layout
				.findViewById(R.id.list_download_progress);
		// The stored percent drives both the bar and the text; for example, 40 shows the
		// downloading label followed by "40%".
		int per = ((Integer) downloadProgress.get(id)).intValue();
		progress.setProgress(per);
		TextView text = (TextView) layout.findViewById(R.id.list_download_percent);
		text.setText(context.getString(R.string.gostore_detail_downloading) + per + "%");
	}

	public void setMoreType(int type) {
		// Applies the type only if the channel config allows it: type 4 needs
		// isAddAppGoStoreListEntrance, type 7 needs isAddGameGoStoreListEntrance, and any other
		// type passes. For example, type 4 with the app entrance off gives configCope = false ||
		// false = false, so nothing changes. The entry is rebuilt only when the type differs or
		// none exists. Nothing happens without a context or a config, and the list is not redrawn
		// here.
		if (context != null) {
			ChannelConfig channelConfig = GoStoreManager
					.getChannelConfig(context);
			if (channelConfig != null) {
				int appFlag = 4;
				int gameFlag = 7;
				boolean configCope = type != appFlag
						|| channelConfig.isAddAppGoStoreListEntrance();
				configCope = configCope
						&& (type != gameFlag || channelConfig
								.isAddGameGoStoreListEntrance());
				if (configCope) {
					if (moreType != type || moreItemView == null) {
						createMoreItem(type);
					}
				}
			}
		}

	}

	/**
	 * Inflates a new entry on each call. Type 4 gets the app center icon with
	 * AppCenterClickListener, and type 7 gets the game zone icon with GameCenterClickListener. Any
	 * other type sets moreType to 0, so getView never shows the view that was just inflated.
	 */
	private void createMoreItem(int type) {
		moreItemView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.gostore_list_more_item, null);
		ImageView item_icon = (ImageView) moreItemView
				.findViewById(R.id.more_icon);
		if (type == 4) {
			item_icon.setImageResource(R.drawable.gostore_listitem_appcenter);
			moreItemView.setOnClickListener(new AppCenterClickListener(this));
			moreType = 4;
		} else if (type == 7) {
			item_icon.setImageResource(R.drawable.gostore_listitem_gamezone);
			moreItemView.setOnClickListener(new GameCenterClickListener(this));
			moreType = 7;
		} else {
			moreType = 0;
		}
	}

	public void setSourceTag(String tag) {
		sourceTag = tag;
	}

	public void setActionCallback(ThemeEventListener listener) {
		actionCallback = listener;
	}

}
