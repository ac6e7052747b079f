/*
 * A list adapter for theme items (ItemDetailInfo), with an optional header row first and at most
 * one footer row. The footer is the no-data tip, the market button or the progress view, chosen by
 * three flags in that order of priority. Each item row shows the item's install, update or
 * download state. While a download runs, the row shows a progress bar fed from downloadProgress, a
 * map that ThemeListDownloadReceiver keeps current from broadcasts registered in the constructor.
 * The touch listeners in this package reach back into the package-private fields, and destroy()
 * unregisters the receiver and releases views, images and entries, after which the adapter cannot
 * be used.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.CacheEntry;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreHelper;
import com.evrotia.ggheart.apps.gowidget.gostore.ImageManager;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ThemeListAdapter extends BaseAdapter {
	private View headerView = null;
	Context context;
	/**
	 * Keys are Long ids (the item's review count), and values are Integer percentages. An id is
	 * present only while its download is in progress.
	 */
	HashMap downloadProgress;
	/**
	 * The constructor swaps a null list for an empty one, but setItems does not repeat that check.
	 */
	ArrayList items;
	private TableLayout sortTable;
	private View.OnTouchListener touchListener;
	/**
	 * Holds every item row inflated by getItemView, so that destroy can recycle them.
	 */
	private HashSet itemViews;
	/**
	 * View type values returned by getItemType. getViewTypeCount reports 5, so values 0 to 4 fit.
	 */
	private final int recommendViewType = 1;
	private final int buttonViewType = 3;
	private final int noDataViewType = 4;

	/**
	 * These four fields are package-private because the market listeners read and replace them.
	 */
	AlertDialog marketDialog;
	ResultListAdapter marketAdapter;
	ArrayList marketItems;
	/**
	 * When this is non-null, MarketButtonTouchListener pulls fresh market entries from it on every
	 * tap. destroy releases it.
	 */
	GoStoreHelper dataSource;
	private LayoutInflater inflater;

	private LinearLayout bottomButtonView;
	private boolean showBottomButton;
	private RelativeLayout nodataTipView;
	/**
	 * The show methods keep at most one of the three footer flags set. The adapter starts with the
	 * progress footer showing.
	 */
	private boolean showNoData;

	private BroadcastReceiver receiver;

	private LinearLayout progressView;
	private boolean showProgress;

	private View.OnTouchListener itemTouchListener;

	public ThemeListAdapter(Context context, ArrayList headers,
			ArrayList appInfos) {

		this.marketDialog = null;
		this.marketAdapter = null;
		this.marketItems = null;
		this.dataSource = null;
		this.inflater = null;
		this.bottomButtonView = null;
		this.showBottomButton = false;
		this.showNoData = false;
		this.showProgress = true;
		this.itemTouchListener = null;
		this.receiver = null;

		// context has to be set before the inflaters below and registerReceiver use it.
		this.context = context;
		this.downloadProgress = new HashMap();
		this.inflater = LayoutInflater.from(this.context);

		this.items = appInfos;
		if (this.items == null) {
			this.items = new ArrayList();
		}

		itemViews = new HashSet();

		// Each footer view is inflated once here and reused whenever that footer row is requested.
		initProgressView();
		initBottomButton();
		initNoDataView();
		initTouchListener();
		registerReceiver();
	}

	public ThemeListAdapter(Context context) {
		this(context, null, null);
	}

	/**
	 * <br>
	 * 功能简述: 初始化用户点击的事件监听器
	 */
	private void initTouchListener() {
		// One listener instance serves the price area of every row. It finds its item through the
		// view's tag.
		this.itemTouchListener = new ThemeListPriceTouchListener(this);
	}

	/**
	 * The first call builds the dialog. Later calls push the current marketItems into the existing
	 * dialog adapter and refresh it before showing the same dialog again. Any exception is
	 * swallowed after a garbage collection request, so the caller is never told about a failure.
	 */
	public void showMarketDialog(Context context) {
		try {

			if (context == null) {
				return;
			}

			if (this.marketDialog != null) {
				if (this.marketAdapter != null) {

					this.marketAdapter.setItems(marketItems);
					this.marketAdapter.notifyDataSetChanged();

				}
			} else {
				createMarketDialog(context);
			}

			// Either branch leaves marketDialog non-null, because createMarketDialog always
			// assigns it.
			this.marketDialog.show();
		} catch (Exception e) {
			System.gc();
		}
	}

	private void createMarketDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The dialog list starts from the marketItems present at build time. Later refreshes go
		// through showMarketDialog.
		this.marketAdapter = new ResultListAdapter(this, context, this.marketItems);
		builder.setAdapter(this.marketAdapter, new MarketDialogClickListener(this, context));
		this.marketDialog = builder.create();
		marketDialog.setTitle(context.getString(R.string.downDialog_title_select_market));

		this.marketDialog.setCancelable(true);
		// The dismiss listener clears cached views in marketAdapter. destroy removes it before
		// releasing that adapter.
		this.marketDialog.setOnDismissListener(new MarketDialogDismissListener(this));

	}

	private void initNoDataView() {
		this.nodataTipView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.themestore_nodata_tip, null);

	}

	private void initProgressView() {
		this.progressView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.themestore_btmprogress, null);
	}

	private void initBottomButton() {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bottomButtonView = (LinearLayout) inflater.inflate(
				R.layout.themestore_mainlistview_bottom_button, null);
		if (bottomButtonView != null) {
			Button btmBtn = (Button) bottomButtonView.findViewById(R.id.mainListViewBtmButton);
			btmBtn.setBackgroundResource(R.drawable.themestore_mainlistview_btmbutton_selector);
			btmBtn.setText(R.string.themestore_mainlistview_btmbutton);

			// Taps on the market button are routed by MarketButtonTouchListener, using marketItems
			// and dataSource.
			btmBtn.setOnTouchListener(new MarketButtonTouchListener(this));

			ImageView imgView = (ImageView) bottomButtonView
					.findViewById(R.id.mainListViewBtmImageView);
			// The cast requires this drawable resource to be a bitmap. The bitmap is then scaled
			// by ImageUtils.adaptBitmap.
			Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(
					R.drawable.themestore_mainlistview_btmbutton_android)).getBitmap();
			imgView.setImageBitmap(ImageUtils.adaptBitmap(context, bitmap));
		}
	}

	/**
	 * Counts the header, the items and one footer row at most. For example, a header, 10 items and
	 * showBottomButton give 12. If more than one flag were set, only one row would still be added.
	 */
	public int getCount() {

		int count = 0;

		if (this.headerView != null) {
			count++;
		}

		if (this.items != null && this.items.size() > 0) {
			count += this.items.size();
		}

		if (this.showNoData) {
			count++;
		} else if (this.showBottomButton) {
			count++;
		} else if (this.showProgress) {
			count++;
		}

		return count;

	}

	/**
	 * The position includes the header row. With a header and 3 items, position 0 gives null and
	 * position 3 gives items[2]. Position 4 fails the size test (3 >= 4) and gives null, like any
	 * footer position.
	 */
	public Object getItem(int position) {
		Object object = null;

		if (this.items != null && this.items.size() >= position) {
			if (this.headerView != null) {
				if (position > 0) {
					object = this.items.get(position - 1);
				}
			} else if (position < this.items.size()) {
				object = this.items.get(position);
			}

		}

		return object;
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		return getItemType(position);
	}

	/**
	 * <br>
	 * 功能简述: 判断给的position合法性，以及位置对应的item类型
	 */
	private int getItemType(int position) {
		// Positions at or past items.size() take the footer type, using the same priority as
		// getCount. When only the progress footer is showing, the type stays -1. Android treats
		// that value as ITEM_VIEW_TYPE_IGNORE, so the row is not recycled.
		int viewType = -1;
		if (this.items != null) {
			if (this.items.size() <= position) {
				if (this.showNoData) {
					viewType = this.noDataViewType;
				} else if (this.showBottomButton) {
					viewType = this.buttonViewType;
				}
			} else {
				viewType = this.recommendViewType;
			}
		}
		return viewType;
	}

	public int getViewTypeCount() {
		return 5;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// After the header is taken out, positions shift down by one, so getItemView works with
		// plain item indices.
		if (this.headerView != null) {
			if (position == 0) {
				return headerView;
			} else {
				position -= 1;
			}
		}

		return getItemView(convertView, position);

	}

	private View getItemView(View convertView, int position) {

		ViewGroup itemView = null;

		if (this.items != null) {
			// Footer rows reuse the single views inflated in the constructor, not convertView.
			if (this.items.size() <= position) {
				if (this.showNoData) {
					itemView = this.nodataTipView;
				} else if (this.showBottomButton) {
					itemView = this.bottomButtonView;
				} else if (this.showProgress) {
					itemView = this.progressView;
				}
			} else {
				MainRecommendListItem listItem = null;
				if (convertView != null && convertView instanceof MainRecommendListItem) {
					listItem = (MainRecommendListItem) convertView;
					// A recycled row is reset before rebinding, so state left from its previous
					// item does not carry over.
					listItem.reset();
				} else if (this.inflater != null) {
					listItem = (MainRecommendListItem) this.inflater.inflate(
							R.layout.themestore_main_recommend_list_item, null);
					if (this.itemViews != null && listItem != null) {
						// Only newly inflated rows are recorded, so each view enters the set once.
						this.itemViews.add(listItem);
					}
				}
				if (listItem != null) {
					ItemDetailInfo info = (ItemDetailInfo) this.items.get(position);
					bindItemView(listItem, info, position);
				}
				itemView = listItem;
			}
		}

		return itemView;
	}

	private void bindItemView(MainRecommendListItem itemView, ItemDetailInfo info, int position) {
		// The row tag is the item's review count, the same value used below as the
		// downloadProgress key.
		itemView.setTag(Long.valueOf(info.getReviewCount()));

		SimpleImageView mImageIcon = itemView.getIconView();
		mImageIcon.setPlaceholderResId(R.drawable.gostorewidget41_default_img);
		mImageIcon.loadImage(info.getVersion());

		TextView mTextViewName = itemView.getNameView();
		mTextViewName.setText(info.getCategory());

		TextView mTextViewSort = itemView.getSortView();
		mTextViewSort.setText(info.getDeveloper());

		RelativeLayout mPriceLayout = itemView.getControlLayout();
		TextView itemPrice_layout = itemView.getPriceView();
		ImageView itemPrice_downImg = itemView.getPriceIcon();
		// The colour is set back to green on every bind, because a recycled row may still carry
		// grey or orange from its previous item.
		itemPrice_layout.setTextColor(0xFF8EC51D);
		mPriceLayout.setOnTouchListener(this.itemTouchListener);
		// ThemeListPriceTouchListener reads this tag to find the tapped item, so it must be the index into
		// items.
		mPriceLayout.setTag(Integer.valueOf(position));

		Resources resources = context.getResources();
		// 查询当前的状态
		String appID = info.getSummary();
		String itemPrice = info.getPrice();
		Drawable itemPrice_Imgdraw;
		// There are three states. If the item is installed and needsUpdate is true against
		// getScore, the row shows an orange update label. If it is installed and current, the row
		// shows a grey installed label and its click listener is cleared. If it is not installed,
		// the row shows the download icon and the price text, which becomes the free label when
		// isFree is true.
		if (ItemStatus.isInstalled(context, appID)) {
			int versionCode = info.getScore();
			boolean update = ItemStatus.needsUpdate(context, appID, versionCode);
			if (update) { // 已安装可更新
				itemPrice_Imgdraw = resources.getDrawable(R.drawable.gostore_price_update);
				itemPrice = resources.getString(R.string.themestore_mainview_update);

				String newvCode = String.valueOf(ItemStatus.getInstalledVersion(context, appID));
				if (newvCode != null && "".equals(newvCode.trim())) {
				}
				String urlStr = info.getUrl();
				if (urlStr != null && "".equals(urlStr.trim())) {
				}
				itemPrice_layout.setTextColor(0xFFF09900);
			} else { // 已安装
				itemPrice_Imgdraw = resources.getDrawable(R.drawable.gostore_price_done);
				itemPrice = resources.getString(R.string.themestore_already_install);
				mPriceLayout.setOnClickListener(null);
				itemPrice_layout.setTextColor(0xFFB4B4B4);
			}
		} else { // 下载
			itemPrice_Imgdraw = resources.getDrawable(R.drawable.gostore_price_download);
			itemPrice_layout.setTextColor(0xFF8EC51D);

			if (info.isFree())
				itemPrice = context.getString(R.string.themestore_price_free);
		}
		long reviewCount = info.getReviewCount();
		// A running download overrides the state chosen above. The row swaps its detail layout for
		// the progress layout.
		if (isDownloading(reviewCount)) {
			itemPrice_Imgdraw = resources.getDrawable(R.drawable.gostore_price_downloading);
			mPriceLayout.setOnClickListener(null);
			itemPrice_layout.setTextColor(0xFFB4B4B4);
			itemPrice = context.getString(R.string.themestore_price_downloading);

			LinearLayout downLayout = itemView.getDownloadProgressLayout();
			RelativeLayout detailLayout = itemView.getDetailLayout();
			downLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);

			// This call comes only after isDownloading found the key, which updateDownloadProgress
			// depends on.
			updateDownloadProgress(info.getReviewCount(), downLayout);
		} else {
			LinearLayout downLayout = itemView.getDownloadProgressLayout();
			RelativeLayout detailLayout = itemView.getDetailLayout();
			// Both layouts are set explicitly on each bind, because a recycled row may have shown
			// the other one.
			detailLayout.setVisibility(View.VISIBLE);
			downLayout.setVisibility(View.GONE);
		}
		itemPrice_layout.setText(itemPrice);
		itemPrice_downImg.setBackgroundDrawable(itemPrice_Imgdraw);

		// new / hot
		ImageView hotNewImageView = itemView.getHotNewView();
		// When both values equal 1, the hot badge replaces the new badge. A null drawable clears
		// any badge left on a recycled row.
		Drawable pbmp = null;
		int getFileSize = info.getFileSize();
		if (getFileSize == 1) {
			pbmp = resources.getDrawable(R.drawable.themestore_new);
		}

		int nInstalls = info.getInstalls();
		if (nInstalls == 1)
			pbmp = resources.getDrawable(R.drawable.themestore_hot);
		hotNewImageView.setBackgroundDrawable(pbmp);

		TextView downloadView = itemView.getDownloadCountView();

		// The download count text comes from getPackageName. A blank value falls back to the
		// no-data string.
		String downloadCount = info.getPackageName();
		if (downloadCount == null || "".equals(downloadCount.trim())) {
			downloadCount = resources.getString(R.string.themestore_infor_no_data);
		}
		downloadView.setText(resources.getString(R.string.themestore_download_count)
				+ downloadCount);

	}

	/**
	 * Each show method sets its own footer flag, clears the other two and calls
	 * notifyDataSetChanged, so the row count and footer view change together.
	 */
	public void showButton() {
		this.showNoData = false;
		this.showBottomButton = true;
		this.showProgress = false;
		notifyDataSetChanged();
	}

	public void showProgress() {
		this.showNoData = false;
		this.showBottomButton = false;
		this.showProgress = true;
		notifyDataSetChanged();
	}

	public void hideProgress() {
		// Notifies only on a real change. Afterwards no flag may be set, which means no footer row
		// is shown.
		if (this.showProgress) {
			this.showProgress = false;
			notifyDataSetChanged();
		}
	}

	public void showNoData() {
		this.showBottomButton = false;
		this.showNoData = true;
		this.showProgress = false;
		notifyDataSetChanged();
	}

	public ArrayList getItems() {
		return this.items;
	}

	/**
	 * Does not call notifyDataSetChanged, so the list changes only when that is called elsewhere.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	protected void destroy() {
		if (this.items != null) {
			ImageManager imgMgr = ImageManager.getInstance();
			for (Iterator itemIterator = this.items.iterator(); itemIterator.hasNext();) {
				ItemDetailInfo gl = (ItemDetailInfo) itemIterator.next();
				if (gl != null) {
					if (imgMgr != null) {
						// Image entries are released by each item's title before the item is
						// reset, because reset may clear the title.
						imgMgr.releaseEntry(gl.getTitle());
					}
					gl.reset();
				}
			}
			this.items.clear();
			this.items = null;
		}

		// The receiver was registered on context, so it has to be unregistered before context is
		// set to null.
		this.context.unregisterReceiver(this.receiver);

		this.context = null;

		this.touchListener = null;

		if (this.sortTable != null) {
			int count1 = this.sortTable.getChildCount();
			for (int m = 0; m < count1; m++) {
				View sl = this.sortTable.getChildAt(m);
				if ((sl != null) && ((sl instanceof TableRow))) {
					TableRow row = (TableRow) sl;
					int r = row.getChildCount();
					for (int loop2 = 0; loop2 < r; loop2++) {
						View c = row.getChildAt(loop2);
						if ((c != null) && ((c instanceof SortListItem))) {
							SortListItem item = (SortListItem) c;
							item.setOnTouchListener(null);
							item.recycle();
						}
					}
				}
			}
		}

		if (this.itemViews != null) {
			Iterator viewIterator = this.itemViews.iterator();
			while (viewIterator.hasNext()) {
				MainRecommendListItem view = (MainRecommendListItem) viewIterator.next();
				view.setOnClickListener(null);
				view.recycle();

			}
			this.itemViews.clear();
			this.itemViews = null;
		}

		this.bottomButtonView = null;
		this.nodataTipView = null;

		if (this.marketDialog != null) {
			// Removes the dismiss listener so that a later dismissal cannot reach marketAdapter
			// after it is released below.
			this.marketDialog.setOnDismissListener(null);
			this.marketDialog = null;
		}
		if (this.marketAdapter != null) {
			this.marketAdapter.release();
			this.marketAdapter = null;
		}
		if (this.marketItems != null) {
			Iterator entryIterator = this.marketItems.iterator();
			while (entryIterator.hasNext()) {
				CacheEntry entry = (CacheEntry) entryIterator.next();
				entry.clear();
			}
			this.marketItems.clear();
			this.marketItems = null;
		}
		if (this.dataSource != null) {
			this.dataSource.release();
			this.dataSource = null;
		}

		this.inflater = null;
		this.itemTouchListener = null;
		// ThemeListDownloadReceiver and isDownloading both check this map for null.
		if (this.downloadProgress != null) {
			this.downloadProgress.clear();
			this.downloadProgress = null;
		}
	}

	/**
	 * A header shifts every item position by one. The call does not notify the list.
	 */
	public void setHeaderView(View header) {
		this.headerView = header;
	}

	/**
	 * ThemeListDownloadReceiver handles these four actions and updates downloadProgress.
	 */
	private void registerReceiver() {
		this.receiver = new ThemeListDownloadReceiver(this);
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_COMPLETE");
		intentfilter.addAction("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_PERCENT");
		intentfilter.addAction("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_STOP");
		intentfilter.addAction("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_FAILED");
		// The receiver stays registered on this context until destroy unregisters it.
		this.context.registerReceiver(this.receiver, intentfilter);
	}

	/**
	 * <br>
	 * 功能简述: 判断指定的app是否处理下载中
	 */
	private boolean isDownloading(long appId) {
		if (this.downloadProgress != null)
			return downloadProgress.containsKey(Long.valueOf(appId));
		return false;
	}

	private void updateDownloadProgress(long appId, LinearLayout downloadLayout) {
		//更新进度信息
		ProgressBar p = (ProgressBar) downloadLayout
				.findViewById(R.id.gostore_list_download_progress);
		// appId is boxed to Long for the lookup. If the key were missing, unboxing the result
		// would throw NullPointerException, so callers check isDownloading first.
		int progress = (Integer) downloadProgress.get(appId);
		p.setProgress(progress);
		TextView t = (TextView) downloadLayout.findViewById(R.id.gostore_list_download_percent);
		// The label is followed by the percentage. For example, 42 gives the downloading string
		// plus "42%".
		String infor = context.getString(R.string.gostore_detail_downloading) + progress + "%";
		t.setText(infor);
	}
}
