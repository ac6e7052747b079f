/*
 * Builds the store's home screen: a title bar above a list whose header holds a grid of up to four
 * banner images, plus a tip that takes the list's place when nothing came back. loadData either
 * waits for the view cache to report a change or asks the loader for page 0 at once. The loader
 * answers through onResult, which sends request results to dispatchMessage and title results to
 * setTitle. dispatchMessage fills the banner grid and the adapter, picks between the progress row
 * and the end-of-list state, and swaps in the tip when the adapter holds no items. destroy
 * releases the title bar, adapter and loader and drops most references.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.go.util.DipUtil;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreHelper;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreManager;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.config.StoreConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.CacheListener;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemSummary;
import com.evrotia.ggheart.apps.gowidget.gostore.request.ListDataLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主界面
 *
 */
public class MainView extends BaseView implements CacheListener, LoadCallback {
	/**
	 * Set in the constructor and cleared in destroy; initTitle, setBannerItems and the error toast
	 * all check it for null before use.
	 */
	Context context;
	// 装ListViewi和TitleBar
	private LinearLayout contentLayout;
	// ListView的HeaderView
	private RelativeLayout mainContainer;														
	// 标题栏
	private ThemeTitle titleBar;
	// 数据列表
	ListView dataList;
	// 列表适配器
	ThemeListAdapter adapter;
	// 没有数据提示
	private RelativeLayout noDataTip;
	// 数据banner
	private LinearLayout bannerLayout = null;
	// banner数据
	ArrayList bannerItems = null;
	// 数据加载管理器
	ListDataLoader dataManager = null;
	// 触摸事件管理器
	private OnTouchListener itemTouchListener = null;
	// 初始化状态
	boolean loading = true;

	public MainView(Context context, TabItemParams params) {
		super(context, params);
		// Must be set before init runs, because initTitle, initBanner and setBannerItems read this
		// field rather than a parameter.
		this.context = context;
		// The loader gets this view as its LoadCallback, so every request result comes back
		// through onResult.
		dataManager = new ListDataLoader(context, this);
		init(context, params);
	}

	// 初始化关键组件
	private void init(Context context, TabItemParams params) {
		// 设置背景颜色
		setBackgroundColor(Color.WHITE);
		// 设置TabView的方向
		setOrientation(LinearLayout.VERTICAL);

		// 内容界面布局
		contentLayout = new LinearLayout(context);
		// ListView的容器
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// 内容界面的背景颜色
		contentLayout.setBackgroundColor(0xfff5f5f5);

		// ListView的HeaderView
		mainContainer = new RelativeLayout(context);

		// Not added to contentLayout; initList hands it to the adapter as the list's header view,
		// and initBanner puts the banner grid inside it.
		mainContainer.setBackgroundColor(0xfff5f5f5);

		// 初始化标题栏
		initTitle();

		// 初始化触摸事件管理器
		initTouchListener();

		// 初始化顶部横幅
		initBanner();

		// 初始化数据列表
		initList();

		// 初始化无数据提示
		initNoDataTip();

		// By now contentLayout holds the title bar and then the list, in the order init added
		// them, and it fills this vertical view.
		LinearLayout.LayoutParams contentLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.addView(contentLayout, contentLayoutParams);
	}

	// 初始化banner
	private void initBanner() {
		bannerLayout = new LinearLayout(context);
		bannerLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mainContainer.addView(bannerLayout, params);
	}

	// 初始化标题栏
	private void initTitle() {
		// With no context the title bar is never built and titleBar stays null; setTitle and
		// destroy both guard against that.
		if (context != null) {
			// 标题
			String title = GoStoreHelper.getTitle(context);

			// 标题栏
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			titleBar = (ThemeTitle) inflater.inflate(
					R.layout.themestore_toptitle, null);
			titleBar.setTitle(title);
			titleBar.setBackgroundResource(R.drawable.themestore_detail_topbar_bg);
			// 设置返回按钮不可见
			titleBar.setBackImageVisibility(View.GONE);

			// 设置显示搜索按钮
			titleBar.showSearch();

			ChannelConfig channelConfig = GoStoreManager
					.getChannelConfig(context);
			// The update button appears only when a channel config exists and it reports no app
			// center; a null config leaves it hidden.
			if (channelConfig != null && !channelConfig.isNeedAppCenter()) {
			titleBar.showUpdate();
			}
			// 标题栏的布局参数
			LinearLayout.LayoutParams contentLayoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// 添加标题到ContentLayout
			contentLayout.addView(titleBar, contentLayoutParams);
		}
	}

	// 初始化数据列表
	private void initList() {
		// 列表的布局填充器
		LayoutInflater listInflater = LayoutInflater.from(context);
		// Inflated with no parent, so its layout params come from the addView call below.
		dataList = (ListView) listInflater.inflate(
				R.layout.themestore_data_list, null);
		dataList.setOnScrollListener(new MainViewScrollListener(this));
		// 列表的布局参数
		LinearLayout.LayoutParams listLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 添加列表到ContentLayout
		contentLayout.addView(dataList, listLayoutParams);

		// 列表的适配器
		adapter = new ThemeListAdapter(context);
		// 设置列表的HeaderView
		adapter.setHeaderView(mainContainer);

		// Read again each time a MainView builds its list, so the static flag matches the
		// orientation at the latest build.
		Configuration cf = this.getResources().getConfiguration();
		if (cf != null) {
			int ori = cf.orientation; // 获取屏幕方向
			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				// The shared flag follows the orientation of the latest build.
				StoreConfig.isLandscape = true;
			} else {
				StoreConfig.isLandscape = false;
			}
		}

		dataList.setAdapter(adapter);
		dataList.setOnItemClickListener(new MainViewItemClickListener(this));
	}

	// 初始化无数据提示
	private void initNoDataTip() {
		// 列表的布局填充器
		LayoutInflater noDataTipInflater = LayoutInflater.from(context);
		// Only inflated here; it is not attached until showNoDataView adds it in the list's place.
		noDataTip = (RelativeLayout) noDataTipInflater.inflate(
				R.layout.themestore_nodata_tip_full, null);
	}

	// 显示无数据页面
	private void showNoDataView() {
		if (contentLayout != null) {
			// 移除数据列表
			contentLayout.removeView(dataList);
			if (noDataTip != null) {
				// Removing first means repeated calls never leave two copies of the tip in the
				// layout.
				contentLayout.removeView(noDataTip);
				// 无数据提示的布局参数
				LinearLayout.LayoutParams noDataLayoutParams = new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				// 添加无数据提示到ContentLayout
				contentLayout.addView(noDataTip, noDataLayoutParams);
			}
		}
	}

	// 隐藏无数据页面
	private void hideNoDataView() {
		if (contentLayout != null) {
			// Removes the tip and puts back a list removed by showNoDataView.
			contentLayout.removeView(noDataTip);
			// A null parent means showNoDataView detached the list, so it is added back once,
			// below the title bar.
			if (dataList != null && dataList.getParent() == null) {
				LinearLayout.LayoutParams listLayoutParams = new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				contentLayout.addView(dataList, listLayoutParams);
			}
		}
	}

	/* 释放界面数据 */
	@Override
	public void destroy() {
		// The base class is released first; the title bar, adapter and loader each get their own
		// release call before their references are cleared.
		super.destroy();

		noDataTip = null;

		if (titleBar != null) {
			titleBar.recycle();
			titleBar = null;
		}

		dataList = null;

		if (adapter != null) {
			adapter.destroy();
			adapter = null;
		}

		if (dataManager != null) {
			dataManager.destroy();
			dataManager = null;
		}

		if (bannerLayout != null) {
			bannerLayout = null;
		}

		if (itemTouchListener != null) {
			itemTouchListener = null;
		}

		if (bannerItems != null) {
			bannerItems.clear();
			bannerItems = null;
		}

		context = null;
	}

	// 列表为空时返回true
	@Override
	public boolean hasData() {
		// Returns true when the adapter holds a null or empty list, for example size 0, and false
		// when it has items or the adapter is already gone; dispatchMessage uses true to show the
		// tip.
		boolean hasData = false;
		if (adapter != null) {
			ArrayList items = adapter.getItems();
			hasData = (items == null || items.size() <= 0);
		}
		return hasData;
	}

	// 加载数据
	@Override
	public void loadData() {
		// 隐藏无数据提示
		hideNoDataView();
		ViewCacheManager manager = ViewCacheManager.getInstance();
		// While a manager exists and its update status is anything but 3, loading waits for
		// onCacheChanged; otherwise the request starts at once.
		if (manager != null
				&& ViewCacheManager.updateStatus != 3) {
			manager.addListener(this);
		} else {
			onCacheChanged();
		}
	}

	@Override
	public void onCacheChanged() {
		// Called from the cache listener or straight from loadData; asks for page 0 and marks
		// loading until a result code clears it.
		if (dataManager != null) {
			loading = true;
			dataManager.requestDataAsync(0, null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Redraws the list from the adapter's current data when the view is paused.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResult(int method, int errorCode, Object data) {
		// Methods 0 and 1 take the same path through dispatchMessage; 3 carries a title and any
		// other value is ignored.
		switch (method) {
		// 数据请求结果
		case 0:
		case 1:
			dispatchMessage(errorCode, data);
			break;
		// 标题
		case 3:
			if (data != null) {
				// 设置标题
				setTitle(String.valueOf(data));
			}
			break;
		default:
		}
	}

	private void dispatchMessage(int errorCode, Object data) {
		switch (errorCode) {
		// When the adapter is empty the full-page tip replaces the list; otherwise the rows
		// already loaded stay and the adapter shows its own no-data state.
		case 1:
			loading = false;
			if (hasData()) {
				showNoDataView();
			} else {
				if (adapter != null) {
					adapter.showNoData();
				}
			}
			break;
		// 网络异常
		case 3:
			loading = false;
			// The tip replaces the list only when nothing was loaded before; the toast appears in
			// both cases while a context remains.
			if (hasData()) {
				showNoDataView();
			}
			if (context != null) {
				Toast.makeText(context, R.string.http_exception,
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 返回数据
		case 2:
			loading = false;
			// Results that are not a HashMap are dropped. A missing banner key gives null, which
			// leaves the current banners as they are.
			if (data != null && data instanceof HashMap) {
				HashMap map = (HashMap) data;
				if (map != null) {
					ArrayList items = (ArrayList) map
							.get("key_item_data");
					ArrayList banners = (ArrayList) map
							.get("key_banner_data");
					if (adapter != null) {
						// Banners are rebuilt before the items are set, and notifyDataSetChanged
						// runs last so the list redraws with both. The store is told after the
						// items are set: it shows the home again, which asks for the first page
						// once more while the list is still empty.
						setBannerItems(banners);
						adapter.setItems(items);
						GoStore.sInstance.onFinish();
						// When the current page has reached the total page count, the progress row
						// goes away; otherwise it stays at the end of the list.
						if (dataManager != null
								&& dataManager.getCurrentPage() >= dataManager.getTotalPage()) {
							if (!ImageUtils.isReady()) {
								adapter.showButton();
							}
							adapter.hideProgress();
						} else {
							adapter.showProgress();
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		// Only clears the loading flag; the layout is left unchanged.
		case Integer.MAX_VALUE:
			loading = false;
			break;
		default:
		}
	}

	// 设置banner数据
	private void setBannerItems(ArrayList banners) {
		// A null list, or a view already destroyed, leaves the current banners untouched.
		if (banners != null && context != null && bannerLayout != null) {
			bannerItems = banners;
			bannerLayout.removeAllViews();
			int dataSize = bannerItems.size();
			if (dataSize > 0) {

				int pad = DipUtil.dipToPx(3.0f);
				bannerLayout.setPadding(pad, pad, pad, pad);

				int showNum = 4;
				// At most four banners are shown; with 6 items num is 4 and the rest are skipped.
				int num = dataSize > showNum ? showNum : dataSize;

				int column = 2;
				column = num < column ? num : column;
				// With 4 items there are 2 rows of 2; with 3 there is 1 row of 2, so only indexes
				// 0 and 1 are drawn; with 1 item column becomes 1 and row 1.
				int row = num / column;

				// 创建banner图标布局参数
				RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams(
						DipUtil.dipToPx(240.0f),
						DipUtil.dipToPx(80.0f));

				// 创建banner容器布局参数
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Weight 1 lets the cells of a row share its width equally.
				layoutParams.weight = 1;

				LinearLayout.LayoutParams sublayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				// 开始创建
				for (int i = 0; i < row; i++) {
					// 创建banner容器
					LinearLayout layout = new LinearLayout(context);
					layout.setOrientation(LinearLayout.HORIZONTAL);

					// 开始填充
					for (int j = 0; j < column; j++) {
						int index = i * column + j;
						ItemSummary itemSummary = (ItemSummary) bannerItems
								.get(index);

						SimpleImageView iconView = new SimpleImageView(context);
						iconView.setPlaceholderResId(R.drawable.themestore_mainview_sort_default);
						iconView.loadImage(itemSummary.getThumbnail());

						iconView.setScaleType(ImageView.ScaleType.FIT_XY);

						// 创建SubContainer
						RelativeLayout subContainer = new RelativeLayout(
								context);
						subContainer.addView(iconView, thumbParams);
						subContainer.setPadding(pad, pad, pad, pad);
						// The tag holds the item's position in bannerItems, the only way the
						// shared touch listener can tell which banner was touched.
						subContainer.setTag(index);
						subContainer.setOnTouchListener(itemTouchListener);
						layout.addView(subContainer, layoutParams);

					}

					bannerLayout.addView(layout, sublayoutParams);
				}
				bannerLayout.setVisibility(View.VISIBLE);
			} else {
				// An empty banner list hides the grid so the header takes no space.
				bannerLayout.setVisibility(View.GONE);
			}
		}
	}

	// 设置触摸事件监听器
	private void initTouchListener() {
		// One listener is shared by every banner cell; it is created before the list is built.
		itemTouchListener = new MainViewTouchListener(this);
	}

	// 设置标题
	private void setTitle(String strTitle) {
		if (titleBar != null) {
			titleBar.setTitle(strTitle);
		}
	}
}
