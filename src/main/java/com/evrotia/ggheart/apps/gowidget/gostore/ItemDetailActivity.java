/*
 * Shows the detail page for one store item and drives its install/update/download button. onCreate
 * reads the launch extras, sets up the shared GoStoreManager and a white vertical layout, shows a
 * loading indicator, and then waits for the view cache or requests the detail at once.
 * GoStoreDataLoader answers through onResult. A successful load builds an ItemDetailBean from the
 * first DetailElementBean, inflates the title and detail views, picks the button state from the
 * install status, and registers a download-progress receiver. onDestroy broadcasts a finish
 * action, unregisters the receiver, drops every view reference and calls
 * GoStoreManager.exitProcess.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailBean;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.CacheListener;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.request.GoStoreDataLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.DetailElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.components.ComponentManager;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;

/**
 * CacheListener lets the view cache call onCacheChanged once store data is ready. LoadCallback is
 * how GoStoreDataLoader delivers results to onResult.
 */
public class ItemDetailActivity extends Activity implements CacheListener, LoadCallback {
	ItemDetailBean itemInfo;
	private RelativeLayout detailView;
	private LinearLayout mainLayout;
	private ArrayList thumbnailViews = null;
	private TextView priceButton;
	private SimpleImageView iconImage = null;
	private GoStoreDataLoader dataController = null;
	ScrollView scrollView;
	private ThemeTitle titleBar;
	private LinearLayout bottomProgressView;
	private RelativeLayout noDataTip;
	LinearLayout downloadLayout = null;
	TextView downloadPercentText = null;
	ProgressBar downloadProgressBar = null;
	private BroadcastReceiver downloadReceiver = null;
	TextView descriptionText;
	TextView updateContentText;
	TextView moreDescriptionText;
	TextView moreUpdateText;
    /**
     * Stays -1 until updatePriceButton runs. It then holds 0 when the item is not installed, 1
     * when it is installed and an update is available, and 2 when it is installed and current.
     * onResume reads it to restore the button.
     */
    private int buttonState = -1;
    private boolean dataLoaded = false;	//是否已加载出详细信息
	/**
	 * Cached together with buttonBackground so setButtonState can put back the state 0, 1 or 2
	 * look after states 3 or 5 replaced the text or background.
	 */
	private String buttonText = null;//用来缓存button的文字
	private Drawable buttonBackground = null;
	/**
	 * Read from the intent in onCacheChanged before the request goes out, so fillItemInfo can use
	 * it instead of the server's download URL.
	 */
	String newDownloadUrl = null;
	String downloadingPkgName = null;
	int downloadingAppId = 0;
	/**
	 * A value of 1 means a download was already running at launch. Both onCreate and
	 * updatePriceButton then force button state 5.
	 */
	private int downloadStatus = 0;
	int gostoreType = 0;
	/**
	 * Passed to AppIdRouter.reportClick after a successful load. Outside entry 1 it comes from an
	 * extra and may be null.
	 */
	String categoryId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		downloadingPkgName = bundle.getString("downloading_app_pkg_name");
		downloadingAppId = bundle.getInt("downloading_app_id");
		downloadStatus = bundle.getInt("download_status");
		gostoreType = bundle.getInt("start_gostore_type");
		if (bundle.getInt("entry_id", 0) == 1) {
			//入口id为1时类别id置为8887
			categoryId = "8887";
		} else {
			categoryId = bundle.getString("start_commended_categoryid");
		}
		// Store setup runs before the loader is created and before any request is made.
		initStore();
        dataController = new GoStoreDataLoader(this, this);
		//屏蔽Title，在这里setContentView之前设置
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initLayout();
		// requestDetail needs mainLayout from initLayout, because showLoadingView adds the
		// progress view to it.
		requestDetail();
		initViews();
		// 启动时已处于下载状态，则切换按钮状态
		if (downloadStatus == 1) {
			// No detail view exists yet at this point, so setButtonState inflates one for its
			// button. updatePriceButton switches to state 5 again once real data arrives.
			setButtonState(5);
		}
	}
	
	/**动态注册广播接收者，用来处理下载进度*/
	private void registerDownloadReceiver() {
		// The receiver gets this activity. It is registered only after a successful load, and
		// onDestroy unregisters it only when it is non-null.
		downloadReceiver = new ItemDetailProgressReceiver(this);
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_PERCENT");
        registerReceiver(downloadReceiver, filter);
	}
	
	/**
	 * Only the first activity to initialize the manager stops its loading and reports the appId.
	 * Later ones just add a reference.
	 */
	private void initStore() {
		if (GoStoreManager.initialized) {
			GoStoreManager.addRef();
		} else {
			GoStoreManager.init(getApplicationContext());
			GoStoreManager.stopLoading();
			reportDetailOpen();
		}
	}
	
	/** 
	 * 将intent中的appId通知商店
	 */
	private void reportDetailOpen() {
		Intent intent = getIntent();
		if (intent != null) {
			// The appId defaults to 0 when the extra is missing and is still dispatched.
			int appId = intent.getIntExtra("appId", 0);
			AppIdRouter.dispatch(getApplicationContext(), appId);
		}
	}

	/**
	 * The loading and no-data views are inflated here but stay detached until showLoadingView or
	 * showNoDataView adds them.
	 */
	private void initLayout() {
		mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		initBottomProgress();
		initNoDataTip();
		setContentView(mainLayout);
	}

	private void initViews() {
	}

	/**
	 * 初始化加载进度视图
	 */
	private void initBottomProgress() {
		LayoutInflater inflater = LayoutInflater.from(this);
		bottomProgressView = (LinearLayout) inflater
				.inflate(R.layout.themestore_btmprogress, null);
	}

	/**
	 * 初始化noDataTip
	 */
	private void initNoDataTip() {
		LayoutInflater inflater = LayoutInflater.from(this);
		noDataTip = (RelativeLayout) inflater
				.inflate(R.layout.themestore_nodata_tip_full, null);
	}
	
	/**
	 * 加载下载相关views
	 */
	final void findDownloadViews() {
		// Each view is looked up once and then cached in its field. detailView must already be
		// set.
		if (downloadLayout == null) {
			downloadLayout = (LinearLayout) detailView
			.findViewById(R.id.gostore_item_detail_download_layout);
		}
		if (downloadPercentText == null) {
			downloadPercentText = (TextView) detailView
			.findViewById(R.id.gostore_detail_download_percent);
		}
		if (downloadProgressBar == null) {
			downloadProgressBar = (ProgressBar) detailView
			.findViewById(R.id.gostore_detail_download_progress);
		}
	}

	/**
	 * Only the first element is used, and only when it is a DetailElementBean. On null, empty or
	 * other data, itemInfo keeps its previous value, which is null on the first load, so
	 * handleLoadResult shows nothing.
	 */
	private void fillItemInfo(ArrayList data) {
		if (data == null) {
			return;
		}
		if (data.size() == 0) {
			return;
		}
		if (data.get(0) instanceof DetailElementBean) {
			DetailElementBean item = (DetailElementBean) data.get(0);
			itemInfo = new ItemDetailBean();
			itemInfo.setId(item.mId);
			itemInfo.setIcon(item.mIcon);
			itemInfo.setName(item.mName);
			itemInfo.setVersion(item.mVersion);
			itemInfo.setVersionCode(item.mVersionCode);
			itemInfo.setPkgName(item.mPkgName);
			itemInfo.setUpdateTime(item.mUpdatetime);
			itemInfo.setSize(item.mSize);
			itemInfo.setPrice(item.mPrice);
			itemInfo.setDeveloper(item.mDevelop);
			itemInfo.setSupport(item.mSupport);
			itemInfo.setDetail(item.mDetail);
			itemInfo.setUpdateLog(item.mUpdatelog);
			itemInfo.setImgIds(item.mImgids);
			itemInfo.setBigImgIds(item.mBigImgIds);
			// A download URL passed in the launch intent takes precedence over the one the server
			// sent.
			if (newDownloadUrl == null) {
				itemInfo.setDownUrl(item.mDownurl);
			} else {
				itemInfo.setDownUrl(newDownloadUrl);
			}
			itemInfo.setMarketUrl(item.mMarketurl);
			itemInfo.setOtherUrl(item.mOtherurl);
			itemInfo.setIsHot(item.mIsHot);
			itemInfo.setSource(item.mSource);
			itemInfo.setCallbackUrl(item.mCallbackUrl);
			itemInfo.setIsNew(item.mIsNew);
			itemInfo.setStar(item.mStar);
			itemInfo.setDownloadCount(item.mDownloadCount);
		}
	}

	private String getItemId() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getStringExtra("id");
		}
		return null;
	}
	
	private String getPkgName() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getStringExtra("pkgname");
		}
		return null;
	}
	
	private String getUrl() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getStringExtra("url");
		}
		return null;
	}

	/** 打开详情后请求详情数据 */
	private void requestDetail() {
		// The loading view goes up first. When offline, the no-data tip replaces it, but the cache
		// wait and the request still go ahead.
		showLoadingView();
		//无网络连接的情况下直接显示无数据
		boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
		if (!networkAvailable) {
			showNoDataView();
		}
		ViewCacheManager vcManager = ViewCacheManager.getInstance();
		// 缓存管理不可用或处于状态3时，直接执行回调工作
		if (vcManager == null || ViewCacheManager.updateStatus == 3) {
			onCacheChanged();
		} else {
			//等待商店服务器数据下载完毕
			vcManager.addListener((CacheListener) ItemDetailActivity.this);
		}
	}
	
	@Override
	public void onCacheChanged() {
		ArrayList requestParams = new ArrayList();
		String url = getUrl();
		String itemId = getItemId();
		// 以优先级判断需要请求的数据
		if (url == null || "".equals(url.trim())) {
			if (itemId == null || "".equals(itemId.trim())) {
				String pkgName = getPkgName();
				if (pkgName != null && !"".equals(pkgName.trim())) {
					requestParams.add(new BasicNameValuePair("pkgname", pkgName));
				}
			} else {
				requestParams.add(new BasicNameValuePair("id", itemId));
			}
		} else {
			requestParams.add(new BasicNameValuePair("url", url));
		}
		newDownloadUrl = getNewDownloadUrl();
		if (dataController != null) {
			// The request uses code 1, the same value onResult routes to handleLoadResult.
			dataController.requestDataAsync(1, requestParams);
		}
	}

	private String getNewDownloadUrl() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getStringExtra("new_download_url");
		}
		return null;
	}

	/**
	 * A new title bar is inflated and appended to mainLayout on each call. showItemDetail calls it
	 * once per successful load, before the detail view, so the title sits above the content.
	 */
	private void addTitleBar(String titleText) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleBar = (ThemeTitle) inflater.inflate(R.layout.themestore_toptitle, null);
		titleBar.setTitle(titleText);
		titleBar.setBackClickListener(new CloseClickListener(this));
		titleBar.setBackgroundResource(R.drawable.themestore_detail_topbar_bg);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (mainLayout != null) {
			mainLayout.addView(titleBar, lp);
		}
	}

	/**
	 * The title and detail view are appended after the progress view. handleLoadResult removes the
	 * progress view afterwards.
	 */
	private void showItemDetail(ItemDetailBean itemInfo) {
		if (itemInfo != null) {
			addTitleBar(itemInfo.getName());
			LayoutInflater inflater = getLayoutInflater();
			detailView = (RelativeLayout) inflater.inflate(
					R.layout.themestore_itemdetailactivity_view, null);
			if (detailView != null) {
				iconImage = (SimpleImageView) detailView
						.findViewById(R.id.contentIconImageView);
				iconImage
						.setPlaceholderResId(R.drawable.themestore_itemdetail_icon_default);
				iconImage.loadImage(itemInfo.getIcon());

				TextView name = (TextView) detailView
						.findViewById(R.id.contentNameTextView);
				name.setText(itemInfo.getName());

				TextView verNames = (TextView) detailView
						.findViewById(R.id.contentVersionTextView);
				verNames.setText(itemInfo.getVersion());
				// 更新时间
				TextView updateTime = (TextView) detailView
						.findViewById(R.id.contentUpateTimeTextView);

				String temp = itemInfo.getUpdateTime();
				// A blank time shows the unknown label. Otherwise only the text before the first
				// space is kept, so "ABC DEF" becomes "ABC". If there is no space, or the space is
				// at index 0, the whole string is shown.
				if (temp == null || "".equals(temp.trim())) {
					updateTime.setText(getString(R.string.themestore_item_updatetime)
							+ " " + getString(R.string.themestore_unknow));
				} else {
					int endIndex = temp.indexOf(" ");
					if (endIndex > 0) {
						temp = temp.substring(0, endIndex);
					}
					updateTime.setText(getString(R.string.themestore_item_updatetime)
							+ " " + temp);
				}
				TextView pakageSize = (TextView) detailView
						.findViewById(R.id.contentPackageSizeTextView);
				pakageSize.setText(itemInfo.getSize());
				TextView downloadCount = (TextView) detailView
						.findViewById(R.id.contentDownloadCountTextView);
				String downloadCountStr = itemInfo.getDownloadCount();
				if (downloadCountStr == null || "".equals(downloadCountStr.trim())) {
					downloadCountStr = getResources().getString(R.string.themestore_infor_no_data);
				}
				downloadCount.setText(getResources().getString(R.string.themestore_download_count)
						+ downloadCountStr);
				scrollView = (ScrollView) detailView
				.findViewById(R.id.scrollview);
				// Runs only after detailView is assigned, because updatePriceButton looks up the
				// button inside it.
				updatePriceButton(itemInfo);
				TextView developerName = (TextView) detailView
						.findViewById(R.id.contentDeveloperTextView);
				developerName
						.setText(getString(R.string.themestore_detail_developer)
								+ itemInfo.getDeveloper());

				descriptionText = (TextView) detailView
						.findViewById(R.id.contentDescriptionTextView);
				descriptionText.setText(itemInfo.getDetail());
				// 更多的标签
				moreDescriptionText = (TextView) detailView
						.findViewById(R.id.moreDescriptionTextView);
				// When the estimate is above 4 lines, the text is clipped to 4 lines with an
				// ellipsis and the "more" label appears. The text and the label share one
				// listener, so touching either toggles it.
				int lines = countTextLines(descriptionText);
				if (lines > 4) {
					moreDescriptionText.setVisibility(View.VISIBLE);
					descriptionText.setMaxLines(4);
					descriptionText.setEllipsize(TextUtils.TruncateAt.END);
					DetailToggleListener l = new DetailToggleListener(ItemDetailActivity.this);
					moreDescriptionText.setOnTouchListener(l);
					descriptionText.setOnTouchListener(l);
				}
				updateContentText = (TextView) detailView
						.findViewById(R.id.contentUpdateContentTextView);
				updateContentText.setText(itemInfo.getUpdateLog());
				moreUpdateText = (TextView) detailView
						.findViewById(R.id.moreUpdateTextView);
				lines = countTextLines(updateContentText);
				if (lines > 4) {
					moreUpdateText.setVisibility(View.VISIBLE);
					updateContentText.setMaxLines(4);
					updateContentText.setEllipsize(TextUtils.TruncateAt.END);
					SummaryToggleListener l = new SummaryToggleListener(ItemDetailActivity.this);
					updateContentText.setOnTouchListener(l);
					moreUpdateText.setOnTouchListener(l);
				}
					
				ArrayList thumbNails = itemInfo.getImgIds();
				if (thumbNails != null && thumbNails.size() > 0) {
					LinearLayout thumbnailView = (LinearLayout) detailView
							.findViewById(R.id.thumbnailLinearLayout);
					// Each thumbnail view is 134x214 dp, but the image is requested at a smaller
					// 120x200 dp. The margins (7) and padding (5) are raw pixels.
					final int imageWidth = ImageUtils.dpToPx(getApplicationContext(), 134);
					final int imageHeight = ImageUtils.dpToPx(getApplicationContext(), 214);
					final int requestWidth = ImageUtils.dpToPx(getApplicationContext(), 120);
					final int requestHeight = ImageUtils.dpToPx(getApplicationContext(), 200);
					LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
							imageWidth, imageHeight);
					imageParams.setMargins(7, 0, 7, 0);
					thumbnailViews = new ArrayList();
					int nCount = thumbNails.size();
					for (int i = 0; i < nCount; i++) {
						String temp1 = (String) thumbNails.get(i);
						SimpleImageView image = new SimpleImageView(getApplicationContext());
						image.setBackgroundDrawable(getResources().getDrawable(R.drawable.themestore_detail_shoot_bg));
						image.setPlaceholderResId(R.drawable.themestore_detail_thumbnail_default_icon);
						image.loadImage(temp1, requestWidth, requestHeight);
						image.setPadding(5, 0, 5, 0);
						// Each listener receives its position i in the image id list.
						image.setOnTouchListener(new ImageScanTouchListener(ItemDetailActivity.this, i));
						// Kept so releaseViews can detach the listeners and release every
						// thumbnail.
						thumbnailViews.add(image);
						thumbnailView.addView(image, imageParams);
					}
				}
			}
			if (mainLayout != null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mainLayout.addView(detailView, lp);
			}
		}
	}
	
	/**
	 * Chooses the state from the install check. An installed item with a newer version code gets
	 * state 1 and a ResourceClickListener. An installed, current item gets state 2, grey text and
	 * no click handler. Anything else gets state 0 with the price, or the free label, and a
	 * ResourceActionClickListener. The chosen text and background are cached for setButtonState.
	 */
	private void updatePriceButton(ItemDetailBean itemInfo) {
		if (itemInfo == null || detailView == null) {
			return;
		}
		priceButton = (TextView) detailView
				.findViewById(R.id.contentPriceTextView);
		// 当前APP是否已安装
		String pkgName = itemInfo.getPkgName();
		boolean isInstalled = ItemStatus.isInstalled(getApplicationContext(), pkgName);
		if (isInstalled) {
			// 已安装时判断是否可更新
			boolean canUpdate = ItemStatus.needsUpdate(this, pkgName, itemInfo.getVersionCode());
			if (canUpdate) {
				buttonState = 1;
			    String updateText = getResources().getString(R.string.themestore_can_update);
			    priceButton.setTextColor(Color.WHITE);
			    priceButton.setText(updateText);
				Drawable background = getResources().getDrawable(R.drawable.themestore_mainview_update_selector);
				buttonText = updateText;
				buttonBackground = background;
				priceButton.setBackgroundDrawable(background);
				priceButton.setOnClickListener(new ResourceClickListener(this, itemInfo));
			} else {
				buttonState = 2;
				String alreadyInstallStr = getResources().getString(R.string.themestore_already_install);
				priceButton.setTextColor(0xFF626262);
				priceButton.setText(alreadyInstallStr);
				Drawable background = getResources().getDrawable(R.drawable.themestore_mainview_installed_selector);
				buttonText = alreadyInstallStr;
				buttonBackground = background;
				priceButton.setBackgroundDrawable(background);
				priceButton.setOnClickListener(null);
			}
		} else {
			buttonState = 0;
			// 缓存文字和背景Drawable，供切换按钮状态时使用
			String priceStr = itemInfo.getPrice();
			// A free item shows the localized free label instead of the raw price string.
			if (itemInfo.isFree()) {
				priceStr = getString(R.string.themestore_price_free);
			}
			Drawable background = getResources().getDrawable(R.drawable.themestore_mainview_download_selector);
			buttonText = priceStr;
			buttonBackground = background;
			priceButton.setBackgroundDrawable(background);
			priceButton.setText(priceStr);
			priceButton.setTextColor(Color.WHITE);
			priceButton.setOnClickListener(new ResourceActionClickListener(this, itemInfo));
		}
		// A running download overrides whatever state was just chosen, but keeps the cached text.
		if (downloadStatus == 1) {
			setButtonState(5);
		}
	}

	/**
	 * States 0 to 2 restore the cached text and background with new listeners. State 3 shows the
	 * cancel-download label. State 5 keeps the cached text on the install background. Any other
	 * value, including 4, changes nothing.
	 */
	protected void setButtonState(int state) {
		// When no detail view or button exists yet, a detail layout is inflated and its button
		// taken, so the switch always has a target.
		if (detailView == null || priceButton == null) {
			LayoutInflater inflater = getLayoutInflater();
			detailView = (RelativeLayout) inflater.inflate(R.layout.themestore_itemdetailactivity_view, null);
			priceButton = (TextView) detailView.findViewById(R.id.contentPriceTextView);
		}
		switch (state) {
			case 0 :
				priceButton.setText(buttonText);
				priceButton.setTextColor(Color.WHITE);
				priceButton.setBackgroundDrawable(buttonBackground);
				priceButton.setOnClickListener(new ItemClickListener(ItemDetailActivity.this));
				break;
			case 1 :
				priceButton.setText(buttonText);
				priceButton.setTextColor(Color.WHITE);
				priceButton.setBackgroundDrawable(buttonBackground);
				priceButton.setOnClickListener(new ItemSecondaryClickListener(ItemDetailActivity.this));
				break;
			case 2 :
				priceButton.setText(buttonText);
				priceButton.setTextColor(0xFF626262);
				priceButton.setBackgroundDrawable(buttonBackground);
				priceButton.setOnClickListener(null);
				break;
			case 3 :
				priceButton.setText(R.string.gostore_detail_cancel_download);
				priceButton.setTextColor(Color.WHITE);
				priceButton.setBackgroundResource(R.drawable.themestore_mainview_install);
				priceButton.setOnClickListener(new NoOpClickListener(ItemDetailActivity.this));
				break;
			case 5 :
				priceButton.setText(buttonText);
				priceButton.setTextColor(Color.WHITE);
				priceButton.setBackgroundResource(R.drawable.themestore_mainview_install);
				priceButton.setOnClickListener(new NoOpClickListenerAlt(ItemDetailActivity.this));
				break;
			default :
			    break;
		}
	}

	private void showLoadingView() {
		if (mainLayout != null) {
			// The tip is removed first so the loading view replaces it rather than sharing the
			// layout with it.
			mainLayout.removeView(noDataTip);
			if (bottomProgressView != null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				mainLayout.addView(bottomProgressView, lp);
			}
		}
	}

	private void hideLoadingView() {
		if (mainLayout != null) {
			mainLayout.removeView(bottomProgressView);
		}
	}

	private void showNoDataView() {
		if (mainLayout != null) {
			mainLayout.removeView(bottomProgressView);
			if (noDataTip != null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				// A view that already has a parent cannot be added again, because addView throws
				// IllegalStateException. Removing it first lets this run more than once.
				mainLayout.removeView(noDataTip);
				mainLayout.addView(noDataTip, lp);
			}
		}
	}

	/**
	 * Estimates lines as characters per paragraph divided by how many characters of the current
	 * text size fit across the screen width. For example, a 720 px wide screen with 36 px text
	 * gives 20 per line, so a 45-character paragraph counts 45/20+1 = 3.
	 */
	private int countTextLines(TextView view) {
		if (view == null) {
			return 0;
		}
		float TextSize = view.getTextSize();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int lineWords = (int) (displayMetrics.widthPixels / TextSize);
		String texts = view.getText().toString();
		String[] lines = texts.split("\n");
		int count = 0;
		// 按屏幕宽度估算每段文字所占行数
		for (String str : lines) {
			// The +1 makes every paragraph, even an empty one, count as at least one line.
			count += str.length() / lineWords + 1;
		}
		return count;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The finish broadcast goes out before the receiver is unregistered and the views are
		// released. GoStoreManager.exitProcess runs last.
		sendFinishBroadcast();
		if (downloadReceiver != null) {
		    unregisterReceiver(downloadReceiver);
		}
		releaseViews();
		GoStoreManager.exitProcess();
	}
	
	/**
	 * Detaches listeners and backgrounds, releases the icon and thumbnail images, and nulls each
	 * reference. The data loader is destroyed last.
	 */
	private void releaseViews() {
		priceButton = null;
		descriptionText = null;
		updateContentText = null;
		bottomProgressView = null;
		noDataTip = null;
		scrollView = null;
		if (moreDescriptionText != null) {
			moreDescriptionText.setOnTouchListener(null);
			moreDescriptionText.setBackgroundDrawable(null);
			moreDescriptionText = null;
		}
		if (moreUpdateText != null) {
			moreUpdateText.setOnTouchListener(null);
			moreUpdateText.setBackgroundDrawable(null);
			moreUpdateText = null;
		}
		if (iconImage != null) {
			iconImage.release();
			iconImage = null;
		}
		if (detailView != null) {
			// Children are removed before the reference is dropped, so the inflated tree no longer
			// hangs off this view.
			detailView.removeAllViews();
			detailView.setBackgroundDrawable(null);
			detailView = null;
		}
		if (mainLayout != null) {
			mainLayout.removeAllViews();
			mainLayout.setBackgroundDrawable(null);
			mainLayout = null;
		}

		if (itemInfo != null) {
			itemInfo.reset();
			itemInfo = null;
		}
		if (titleBar != null) {
			titleBar.recycle();
			titleBar = null;
		}
		if (thumbnailViews != null) {
			Iterator iterator = thumbnailViews.iterator();
			while (iterator.hasNext()) {
				SimpleImageView view = (SimpleImageView) iterator.next();
				if (view != null) {
					view.setOnTouchListener(null);
					view.release();
				}
			}
			thumbnailViews.clear();
			thumbnailViews = null;
		}
		if (dataController != null) {
			dataController.destroy();
			dataController = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// dataLoaded is set only by a comeFrom 0 result, and after that the button shows state 2
		// on resume when installed. Otherwise a known state 0 or 1 is restored and the download progress
		// row is hidden.
		if (dataLoaded && buttonState == 2) {
			setButtonState(2);
		} else if (buttonState == 0) {
			// 如果已经得到按钮状态，先把它显示出来
			setButtonState(0);
			if (downloadLayout != null) {
				downloadLayout.setVisibility(View.GONE);
			}
		} else if (buttonState == 1) {
			setButtonState(1);
			if (downloadLayout != null) {
				downloadLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResult(int comeFrom, int resultType, Object data) {
		switch (comeFrom) {
			case 0 :
				if (itemInfo != null) {
					updatePriceButton(itemInfo);
					dataLoaded = true;
				}
				if (downloadLayout != null) {
					downloadLayout.setVisibility(View.GONE);
				}
				break;
			case 1 :
				handleLoadResult(resultType, data);
				break;
			default :
				break;
		}
	}
	
	/**
	 * 处理数据加载结果
	 * 
	 * @param resultType 返回结果类型
	 * @param data 返回的数据
	 */
	private void handleLoadResult(int resultType, Object data) {
		switch (resultType) {
			case 1 : // 不能获取到数据
				showNoDataView();
				break;
			case 2 : // 获取数据成功
				if (data != null && (data instanceof ArrayList)) {
					fillItemInfo((ArrayList)data);
					// itemInfo is null here when the data was empty or of another type. The item
					// is then not shown, and only the progress view is removed.
					if (itemInfo != null) {
						showItemDetail(itemInfo);
						// 注册下载进度监听器
						registerDownloadReceiver();
						// The click report sends the item id as a string along with its name and
						// the category id from onCreate.
						AppIdRouter.reportClick(String.valueOf(itemInfo.getId()), itemInfo.getName(), this, categoryId);
					}
				}
				// 隐藏加载进度
				hideLoadingView();
				break;
			case 3 : // 出现异常
				showNoDataView();
				Toast.makeText(getApplicationContext(), R.string.http_exception,
						Toast.LENGTH_SHORT).show();
				break;
			default :
				break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public Resources getResources() {
		ComponentManager manager = ComponentManager
				.getInstance(getApplicationContext());
		if (manager != null) {
			Resources res = manager.getResources();
			if (res != null) {
				return res;
			}
		}
		return super.getResources();
	}
	public void sendFinishBroadcast() {
		Intent intent = new Intent();
        intent.setAction("com.evrotia.ggheart.apps.gowidget.gostore.ACTIVITY_FINISH");
        intent.setData(Uri.parse("package://"));
        getApplicationContext().sendBroadcast(intent);
	}

}
