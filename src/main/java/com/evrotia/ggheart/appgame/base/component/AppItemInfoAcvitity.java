/*
 * Shows one store app's detail page. It reads launch extras, takes a GoStoreManager reference, and
 * shows a loading view in a white root column. It then requests the detail data through
 * GoStoreDataLoader, either at once or after the ViewCacheManager reports a change. When operation
 * 1 succeeds, the first DetailElementBean becomes an ItemDetailBean, which drives the detail
 * layout, the price/install buttons, the screenshots, the two-column related-apps grid and the
 * download views. Download state lives in DownloadManager tasks keyed by detailInfo.getLevel();
 * one listener is attached to the task and removed on destroy. onDestroy then broadcasts a finish
 * action, releases the views and releases the store.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.ggheart.apps.download.DownloadListener;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreManager;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.CacheListener;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.DetailElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.DetailElementBean.DetailElement;
import com.evrotia.ggheart.apps.gowidget.gostore.request.GoStoreDataLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.components.ComponentManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 应用详情页面
 */
public class AppItemInfoAcvitity extends Activity implements CacheListener, LoadCallback {
	/**
	 * Vertical container set as the content view; the title bar, loading view, no-data tip and
	 * detail layout are added to and removed from it as children.
	 */
	private LinearLayout rootLayout;
	private RelativeLayout titleLayout;
	private RelativeLayout detailLayout;
	/**
	 * Loading view inflated in onCreate but attached only by showProgressLayout; handleDataResult
	 * removes it once a successful result arrives.
	 */
	private LinearLayout bottomProgressLayout;

	/**
	 * Built only by fillDetailInfo from the first result element, so it stays null until data
	 * arrives; refreshDownloadState and detachDownloadListener check for null before using it.
	 */
	ItemDetailBean detailInfo;
	/**
	 * Raw list of the screenshot SimpleImageViews, kept so releaseViews can clear their touch
	 * listeners and release their images.
	 */
	private ArrayList thumbnailViews = null;
	private SimpleImageView iconImageView = null;

	private TextView priceTextView;
	//商店主题的本地管理的安装布局
	private RelativeLayout installedLayout = null;
	private Button openButton = null;
	private Button uninstallButton = null;

	TextView descriptionTextView;
	TextView moreDescriptionTextView;
	TextView updateContentTextView;
	TextView moreUpdateTextView;
	private RelativeLayout noDataTipLayout;

	/**
	 * Issues the asynchronous detail request with this activity as the LoadCallback; releaseViews
	 * destroys it and sets the field to null.
	 */
	private GoStoreDataLoader dataRequester = null;

	RelativeLayout downloadLayout = null;
	TextView downloadPercentText = null;
	ProgressBar downloadProgress = null;
	ImageView pauseOrResumeButton = null;
	private ImageView cancelButton = null;
	private BroadcastReceiver downloadReceiver = null;
	ScrollView scrollView;
	/**
	 * refreshDownloadState sets this to false when it shows a task in status 7.
	 */
	boolean isDownloadPaused = false; //是否在暂停下载状态

	/**
	 * Set by bindPriceButton: 0 not installed, 1 installed with an update available, 2 installed
	 * and current; -1 until data is bound. onResume replays only states 0 and 1.
	 */
	int priceState = -1;
	/**
	 * Set after an operation-0 result, so that onResume applies price state 2 instead of restoring
	 * priceState and refreshing the download state.
	 */
	private boolean needsRefresh = false;
	/**
	 * Label and background cached by bindPriceButton, so setPriceButtonState can restore them in
	 * states 0, 1, 2 and 5.
	 */
	private String priceLabel = null;
	private Drawable priceBackground = null;
	//下载地址
	private String newDownloadUrl = null;

	//被点击下载应用的包名
	String downloadingPkgName = null;
	//被点击下载应用的id
	int downloadingAppId = 0;
	//下载状态值 0为不在下载中 1为在下载中
	private int downloadStatus = 0;

	/**
	 * Launch extra: values 1 or 2 add appuid 2 to the request, 12 adds appuid 3, and any other
	 * value adds no appuid parameter.
	 */
	int startGoStoreType = 0;

	String commendedCategoryId = null;
	/**
	 * Launch grade that showDetail halves into stars, so 7 gives 3.5; the default of 0 when the
	 * extra is missing hides the rating bar.
	 */
	private int detailGrade = -1;

	private String appName = null;

	/**
	 * Created by initHandler only after detail data arrives; refreshDownloadState sends message
	 * 205 through it when the task is in status 1.
	 */
	Handler handler = null;

	/**
	 * Created lazily and added to the DownloadTask; detachDownloadListener removes it and clears
	 * the field, so a later refresh would attach a fresh one.
	 */
	private DownloadListener downloadListener = null;

	/**
	 * The order matters. Extras are read first because initStore, loadDetail and the title depend
	 * on them. initRootLayout must run before loadDetail, which adds the title and loading views
	 * to rootLayout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keys absent from the bundle give null strings and 0 ints, so a missing download_status
		// reads as "not downloading".
		Bundle bundle = getIntent().getExtras();
		downloadingPkgName = bundle.getString("downloading_app_pkg_name");
		//应用id 
		downloadingAppId = bundle.getInt("downloading_app_id");
		//下载状态 0为不在下载中 1为在下载中
		downloadStatus = bundle.getInt("download_status");
		//从应用或游戏进入
		startGoStoreType = bundle.getInt("start_gostore_type");
		//被推荐应用在推荐列表中的key值
		commendedCategoryId = bundle.getString("start_commended_categoryid");
		detailGrade = bundle.getInt("Key_Detail_Grage");
		appName = bundle.getString("Key_App_Name");
		initStore();
		dataRequester = new GoStoreDataLoader(this, this);
		// Must come before setContentView inside initRootLayout; Android throws if a window
		// feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initRootLayout();
		loadDetail();
		setupViews();
		//假如在下载中
		if (downloadStatus == 1) {
			// detailLayout is still null here, so setPriceButtonState inflates a detached fallback
			// layout; bindPriceButton applies state 5 again once the real detail layout exists.
			setPriceButtonState(5);
		}
	}

	/**
	 * <br>功能简述:初始化商店
	 */
	private void initStore() {
		// Either joins an already initialized store by adding a reference, or initializes it with
		// the application context; onDestroy calls GoStoreManager.releaseStore once per activity.
		if (GoStoreManager.initialized) {
			GoStoreManager.addRef();
		} else {
			GoStoreManager.init(getApplicationContext());
			GoStoreManager.stopLoading();
			readIntentAppId();
		}
	}

	/**
	 * <br>功能简述:获取跳转进来的appid
	 */
	private void readIntentAppId() {
		Intent intent = getIntent();

		if (intent != null) {
			intent.getIntExtra("appId", 0);
		}
	}

	/**
	 * <br>功能简述:初始化根布局
	 */
	private void initRootLayout() {
		// The loading view and no-data tip are inflated up front but not attached; only
		// showProgressLayout and showNoDataTip add them to this root.
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(0xffffffff);
		initBottomProgress();
		initNoDataTip();
		setContentView(rootLayout);
	}

	private void setupViews() {
	}

	/**
	 * <br>功能简述:初始化资源加载布局
	 */
	private void initBottomProgress() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with a null parent, so its layout params come from the later addView call in
		// showProgressLayout.
		bottomProgressLayout = (LinearLayout) inflater.inflate(
				R.layout.themestore_btmprogress, null);
	}

	/**
	 * <br>功能简述:初始化无数据显示布局
	 */
	private void initNoDataTip() {
		LayoutInflater inflater = LayoutInflater.from(this);
		noDataTipLayout = (RelativeLayout) inflater.inflate(
				R.layout.themestore_nodata_tip_full, null);
	}

	/**
	 * <br>功能简述:绑定下载布局信息
	 */
	private void bindDownloadViews() {
		// Looks up each download view inside detailLayout only once, guarded by null checks, so
		// repeated calls don't stack click listeners. It needs showDetail to have set detailLayout
		// first, and it ends by syncing with any existing download task.
		if (downloadLayout == null) {
			downloadLayout = (RelativeLayout) detailLayout
					.findViewById(R.id.gostore_item_detail_download_layout);
		}

		if (downloadPercentText == null) {
			downloadPercentText = (TextView) detailLayout
					.findViewById(R.id.gostore_detail_download_percent);
		}

		if (downloadProgress == null) {
			downloadProgress = (ProgressBar) detailLayout
					.findViewById(R.id.gostore_detail_download_progress);
		}

		if (cancelButton == null) {
			cancelButton = (ImageView) detailLayout
					.findViewById(R.id.gostore_detail_download_cancel);
			cancelButton.setOnClickListener(new AppItemStartDownloadClickListener(this));
		}

		if (pauseOrResumeButton == null) {
			pauseOrResumeButton = (ImageView) detailLayout
					.findViewById(R.id.gostore_detail_download_pause_or_resume);
			pauseOrResumeButton.setOnClickListener(new AppItemPauseToggleClickListener(this));
		}
		refreshDownloadState();
	}

	/**
	 * <br>功能简述:刷新下载状态
	 */
	private void refreshDownloadState() {
		// No-op until detailInfo exists. When a task exists for the getLevel() id, it attaches the
		// listener once and sets price state 3. Status 7 shows the download bar with the task's
		// progress: 42 shows "42%" and fills the bar to 42. Status 1 posts message 205 to the
		// handler.
		if (detailInfo != null) {
			long appid = detailInfo.getLevel();
			DownloadTask task = DownloadManager.getInstance(getApplicationContext()).getTask(appid);
			if (task != null) {
				// Guarded by the field, so the repeated calls from onResume don't add the same
				// listener to the task twice.
				if (downloadListener == null) {
					downloadListener = createDownloadListener();
					task.addListener(downloadListener);
				}
				setPriceButtonState(3);
				if (task.getStatus() == 7) {
					// downloadLayout and the other download views come from bindDownloadViews,
					// which handleDataResult always runs right after detailInfo is set.
					downloadLayout.setVisibility(View.VISIBLE);
					int progress = task.getProgress();
					pauseOrResumeButton.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.detail_download_resume));
					isDownloadPaused = false;
					downloadPercentText.setText(progress + "%");
					downloadProgress.setProgress(progress);
				} else if (task.getStatus() == 1) {
					handler.sendEmptyMessage(205);
				}
			}
		}
	}

	private void fillDetailInfo(ArrayList resultList) {
		// A null or empty list leaves detailInfo unchanged; only the first element is used, and
		// only if it is a DetailElementBean.
		if (null == resultList || resultList.size() == 0) {
			return;
		}
		Object firstObj = resultList.get(0);
		if (firstObj instanceof DetailElementBean) {
			DetailElementBean detailElementBean = (DetailElementBean) firstObj;
			// Each call replaces any earlier bean; the setter names don't match the stored fields,
			// so follow the inline notes when reading getters elsewhere.
			detailInfo = new ItemDetailBean();
			detailInfo.setId(detailElementBean.mId);//应用id 
			detailInfo.setFilePath(detailElementBean.mIcon);//图标
			detailInfo.setBannerUrl(detailElementBean.mName);//应用名称
			detailInfo.setHash(detailElementBean.mVersion);//版本名
			detailInfo.setSortOrder(detailElementBean.mVersionCode);//版本号
			detailInfo.setDisplayName(detailElementBean.mPkgName);//包名
			detailInfo.setDescription(detailElementBean.mUpdatetime);//更新时间
			detailInfo.setSignature(detailElementBean.mSize);//大小
			detailInfo.setSummary(detailElementBean.mPrice);//价格
			detailInfo.setTitle(detailElementBean.mDevelop);//开发者
			detailInfo.setLongDescription(detailElementBean.mSupport);//支持系统
			detailInfo.setAuthor(detailElementBean.mDetail);//应用介绍
			detailInfo.setPublisher(detailElementBean.mUpdatelog);//更新日志
			detailInfo.setScreenshots(detailElementBean.mImgids);//截图
			detailInfo.setBigScreenshots(detailElementBean.mBigImgIds);
			// newDownloadUrl comes from the "new_download_url" extra, captured in onCacheChanged.
			// When present, it overrides the server URL that startDownload later reads through
			// getVersion as the task URL.
			if (newDownloadUrl == null) {//安装包下载地址
				detailInfo.setVersion(detailElementBean.mDownurl);
			} else {
				detailInfo.setVersion(newDownloadUrl);
			}
			detailInfo.setChangelog(detailElementBean.mMarketurl);//市场地址
			detailInfo.setLicense(detailElementBean.mOtherurl);//其他应用下载地址
			detailInfo.setHot(detailElementBean.mIsHot);//是否热门
			detailInfo.setNew(detailElementBean.mIsNew);//是否新品
			detailInfo.setNotes(detailElementBean.mStar);//星数
			detailInfo.setTags(detailElementBean.mDownloadCount);//下载数
			detailInfo.setIconPath(detailElementBean.mRecomId);//推荐Id
			detailInfo.setSource(detailElementBean.mSource);//来源
			detailInfo.setCallbackUrl(detailElementBean.mCallbackUrl);//回调地址
			detailInfo.setRecommendCount(detailElementBean.mRecomCount);
			detailInfo.setRelatedItems(detailElementBean.mElementsList);//推荐列表
		}
	}

	/**
	 * Each extra reader queries the launching intent afresh and returns null when the intent or
	 * the key is missing.
	 */
	private String getIdExtra() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getStringExtra("id");
		}
		return null;
	}

	private String getPkgNameExtra() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getStringExtra("pkgname");
		}
		return null;
	}

	private String getUrlExtra() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getStringExtra("url");
		}
		return null;
	}

	/**
	 * <br>功能简述:加载详情
	 */
	private void loadDetail() {
		// The title is added before the loading view so it sits on top of the vertical root; it is
		// added only when the Key_App_Name extra was present.
		if (null != appName) {
			addTitleView(appName);
		}
		showProgressLayout();
		ViewCacheManager cacheManager = ViewCacheManager.getInstance();
		// The request is deferred by registering as a cache listener while a cache manager exists
		// and updateStatus isn't 3; otherwise it is issued immediately through onCacheChanged.
		if (cacheManager != null && ViewCacheManager.updateStatus != 3) {
			cacheManager.addListener(this);
		} else {
			onCacheChanged();
		}
	}

	@Override
	public void onCacheChanged() {
		ArrayList params = new ArrayList();
		String url = getUrlExtra();
		String id = getIdExtra();
		if (url != null && !"".equals(url.trim())) {
			params.add(new BasicNameValuePair("url", url));
		} else if (id != null && !"".equals(id.trim())) {
			params.add(new BasicNameValuePair("id", id));
		} else {
			String pkgname = getPkgNameExtra();
			if (pkgname != null && !"".equals(pkgname.trim())) {
				params.add(new BasicNameValuePair("pkgname", pkgname));
			}
		}
		//添加商店类型标识
		if (startGoStoreType == 1 || startGoStoreType == 2) {
			params.add(new BasicNameValuePair("appuid", String.valueOf(2)));
		} else if (startGoStoreType == 12) {
			params.add(new BasicNameValuePair("appuid", String.valueOf(3)));
		}
		// Read before the request is issued, so fillDetailInfo sees it when the results arrive.
		newDownloadUrl = getNewDownloadUrlExtra();
		if (dataRequester != null) {
			dataRequester.requestDataAsync(1, params);
		}
	}

	private String getNewDownloadUrlExtra() {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getStringExtra("new_download_url");
		}
		return null;
	}

	/**
	 * 添加布局头部
	 */
	private void addTitleView(String title) {
		// Inflates the title bar, sets its text, and wires the back image to
		// AppItemCloseClickListener; the bar spans the full width at the top of rootLayout.
		Context contemt = AppItemInfoAcvitity.this;
		LayoutInflater inflater = (LayoutInflater) contemt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleLayout = (RelativeLayout) inflater.inflate(
				R.layout.recomm_apps_management_detail_title, null);
		TextView titleTextView = (TextView) titleLayout
				.findViewById(R.id.recomm_apps_management_detai_title_text);
		titleTextView.setText(title);
		ImageView logoImageView = (ImageView) titleLayout
				.findViewById(R.id.recomm_apps_management_detai_title_logo);
		logoImageView.setVisibility(View.GONE);
		if (startGoStoreType == 1 || startGoStoreType == 2) {
			logoImageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.app_center_icon_large));
		} else if (startGoStoreType == 12) {
			logoImageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.game_center_icon_large));
		} else {
			logoImageView.setVisibility(View.GONE);
		}
		ImageView cancelImageView = (ImageView) titleLayout
				.findViewById(R.id.recomm_apps_management_detai_title_back);
		cancelImageView.setOnClickListener(new AppItemCloseClickListener(this));
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// rootLayout becomes null only in releaseViews, so this guard skips the add after the
		// activity has been torn down.
		if (null != rootLayout) {
			rootLayout.addView(titleLayout, params);
		}
	}

	/**
	 * <br>功能简述:显示详情
	 */
	private void showDetail(ItemDetailBean detailInfoBean) {
		// Inflates a fresh detailLayout on each call, replacing any detached fallback that
		// setPriceButtonState inflated. It fills every section, then appends the layout to
		// rootLayout under the title; handleDataResult removes the loading view afterwards.
		if (detailInfoBean != null) {
			LayoutInflater inflater = getLayoutInflater();
			detailLayout = (RelativeLayout) inflater.inflate(
					R.layout.layout_app_management_detail, null);
			if (detailLayout != null) {
				iconImageView = (SimpleImageView) detailLayout.findViewById(R.id.contentIconImageView);
				iconImageView
						.setPlaceholderResId(R.drawable.themestore_itemdetail_icon_default);
				iconImageView.loadImage(detailInfoBean.getFilePath());
				TextView nameTextView = (TextView) detailLayout
						.findViewById(R.id.contentNameTextView);
				nameTextView.setText(detailInfoBean.getBannerUrl());
				TextView versionTextView = (TextView) detailLayout
						.findViewById(R.id.contentVersionTextView);
				versionTextView.setText(detailInfoBean.getHash());
				TextView updateTimeTextView = (TextView) detailLayout
						.findViewById(R.id.contentUpateTimeTextView);
				String updateTime = detailInfoBean.getDescription();
				if (updateTime == null || "".equals(updateTime.trim())) {
					updateTimeTextView.setText(getString(R.string.themestore_item_updatetime) + " "
							+ getString(R.string.themestore_unknow));
				} else {
					// Keeps the text before the first space, so "x y" shows "x"; a leading space
					// (index 0) keeps the whole string, because only index > 0 cuts.
					int index = updateTime.indexOf(" ");
					if (index > 0) {
						updateTime = updateTime.substring(0, index);
					}
					updateTimeTextView.setText(getString(R.string.themestore_item_updatetime) + " "
							+ updateTime);
				}

				TextView packageTextView = (TextView) detailLayout
						.findViewById(R.id.contentPackageSizeTextView);
				String packageSizeStr = detailInfoBean.getSignature();
				packageTextView.setText(packageSizeStr);

				TextView downloadCountTextView = (TextView) detailLayout
						.findViewById(R.id.contentDownloadCountTextView);
				String tag = detailInfoBean.getTags();
				// Blank or missing download counts fall back to the no-data string after the
				// download-count prefix.
				tag = (tag == null || "".equals(tag.trim())) ? getResources().getString(
						R.string.themestore_infor_no_data) : tag;
				downloadCountTextView.setText(getResources().getString(
						R.string.themestore_download_count)
						+ tag);

				scrollView = (ScrollView) detailLayout.findViewById(R.id.scrollview);

				// Runs after detailLayout is assigned, which bindPriceButton requires; it returns
				// early when the layout is null.
				bindPriceButton(detailInfoBean);

				//设置星级评比
				float stars = (float) detailGrade / (float) 2;
				RatingBar ratingBar = (RatingBar) detailLayout
						.findViewById(R.id.app_detail_ratingbar);
				if (stars > 0) {
					ratingBar.setRating(stars);
				} else {
					ratingBar.setVisibility(View.INVISIBLE);
				}

				//开发者
				TextView developerTextView = (TextView) detailLayout
						.findViewById(R.id.contentDeveloperTextView);
				developerTextView.setText(getString(R.string.themestore_detail_developer)
						+ detailInfoBean.getTitle());
				// description
				String description = detailInfoBean.getAuthor();
				// An empty description hides the whole section and leaves descriptionTextView
				// null; releaseViews tolerates that.
				if (TextUtils.isEmpty(description)) {
					RelativeLayout descriptionLayout = (RelativeLayout) detailLayout
							.findViewById(R.id.descriptionItemRelativeLayout);
					descriptionLayout.setVisibility(View.GONE);
				} else {
					descriptionTextView = (TextView) detailLayout
							.findViewById(R.id.contentDescriptionTextView);
					descriptionTextView.setText(description);
					moreDescriptionTextView = (TextView) detailLayout
							.findViewById(R.id.moreDescriptionTextView);
					//限制应用介绍最大的行数
					int lines = countTextLines(descriptionTextView);
					if (lines > 4) {
						moreDescriptionTextView.setVisibility(View.VISIBLE);
						descriptionTextView.setMaxLines(4);
						descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
						AppItemDescriptionExpandTouchListener onDescriptionTouchListener = new AppItemDescriptionExpandTouchListener(
								this);
						moreDescriptionTextView.setOnTouchListener(onDescriptionTouchListener);
						descriptionTextView.setOnTouchListener(onDescriptionTouchListener);
					}
				}

				// update content
				String updateContent = detailInfoBean.getPublisher();
				if (TextUtils.isEmpty(updateContent)) {
					RelativeLayout updateContentLayout = (RelativeLayout) detailLayout
							.findViewById(R.id.updateItemRelativeLayout);
					updateContentLayout.setVisibility(View.GONE);
				} else {
					updateContentTextView = (TextView) detailLayout
							.findViewById(R.id.contentUpdateContentTextView);
					updateContentTextView.setText(updateContent);
					moreUpdateTextView = (TextView) detailLayout
							.findViewById(R.id.moreUpdateTextView);
					//限制更新日志的最大行数
					int lines = countTextLines(updateContentTextView);
					if (lines > 4) {
						moreUpdateTextView.setVisibility(View.VISIBLE);
						updateContentTextView.setMaxLines(4);
						updateContentTextView.setEllipsize(TextUtils.TruncateAt.END);
						moreUpdateTextView
								.setOnTouchListener(new AppItemDetailExpandTouchListener(this));
					}
				}

				ArrayList thumbnailList = detailInfoBean.getScreenshots();
				// Each screenshot sits in a 134x214 dp box and is loaded at 120x200 dp. The loop
				// index goes to AppItemImageScanTouchListener so a touch identifies which
				// screenshot was hit.
				if (thumbnailList != null && (thumbnailList.size() > 0)) {
					LinearLayout thumbnailLayout = (LinearLayout) detailLayout
							.findViewById(R.id.thumbnailLinearLayout);
					int width = ImageUtils.dpToPx(getApplicationContext(), 134);
					int height = ImageUtils.dpToPx(getApplicationContext(), 214);
					int targetWidth = ImageUtils.dpToPx(getApplicationContext(), 120);
					int targetHeight = ImageUtils.dpToPx(getApplicationContext(), 200);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
					// These margins are raw pixels, unlike the dp-converted sizes above.
					params.setMargins(7, 0, 7, 0);
					thumbnailViews = new ArrayList();
					int size = thumbnailList.size();
					for (int index = 0; index < size; index++) {
						String screenshot = (String) thumbnailList.get(index);
						SimpleImageView thumbnailImgView = new SimpleImageView(
								getApplicationContext());
						thumbnailImgView.setBackgroundDrawable(
								getResources().getDrawable(R.drawable.themestore_detail_shoot_bg));
						thumbnailImgView
								.setPlaceholderResId(R.drawable.themestore_detail_thumbnail_default_icon);
						thumbnailImgView.loadImage(screenshot, targetWidth, targetHeight);
						thumbnailImgView.setPadding(5, 0, 5, 0);
						thumbnailImgView
								.setOnTouchListener(new AppItemImageScanTouchListener(this, index));
						thumbnailViews.add(thumbnailImgView);
						thumbnailLayout.addView(thumbnailImgView, params);
					}
				}
			}
			// Related apps are added to detailLayout before the layout is attached to the root.
			addAnotherAppsList(detailInfoBean);
			if (rootLayout != null) {
				LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				rootLayout.addView(detailLayout, params1);
			}
		}
	}

	/**
	 * <br>功能简述:添加其他应用列表
	 */
	private void addAnotherAppsList(ItemDetailBean detailInfoBean) {
		// Lays the related apps out two per row in ceil(n/2) rows; for n = 5, count is 2 + 1 = 3.
		// Row i shows elements 2i and 2i+1, and the click listeners receive 1-based positions 2i+1
		// and 2i+2 plus getTotal(). A 2 px divider goes before the first row and after every row.
		if (detailInfoBean == null) {
			return;
		}
		final int total = detailInfoBean.getTotal();

		ArrayList relatedList = detailInfoBean.getRelatedItems();
		// A null or empty related list hides the whole related-apps section.
		if (relatedList == null || relatedList.size() < 1) {
			View anotherListLayout = detailLayout.findViewById(R.id.apps_item_detail_another_layout);
			anotherListLayout.setVisibility(View.GONE);
			return;
		}
		LinearLayout anotherLisLayout = (LinearLayout) detailLayout
				.findViewById(R.id.app_item_detail_another_list);
		ImageView line = new ImageView(this);
		line.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_divider));
		anotherLisLayout.addView(line, LayoutParams.FILL_PARENT, 2);

		LayoutInflater inflater = LayoutInflater.from(this);
		final int relatedListSize = relatedList.size();
		int count = relatedListSize / 2;
		if (relatedListSize % 2 != 0) {
			count += 1;
		}

		for (int index = 0; index < count; index++) {
			LinearLayout itemView = (LinearLayout) inflater.inflate(
					R.layout.apps_mgr_detail_another_container, null);
			//左侧布局
			View itemLayout = itemView.findViewById(R.id.container_left);
			itemLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.special_subject_child_selector));
			DetailElement detailElement = (DetailElement) relatedList.get(index * 2);
			final SimpleImageView iconImageView = (SimpleImageView) itemLayout
					.findViewById(R.id.app_icon);
			TextView nameTextView = (TextView) itemLayout.findViewById(R.id.app_name);
			TextView sizeTextView = (TextView) itemLayout.findViewById(R.id.app_size);
			TextView priceTextView = (TextView) itemLayout.findViewById(R.id.app_price);
			RatingBar ratingBar = (RatingBar) itemLayout.findViewById(R.id.app_ratingbar);
			iconImageView.loadImage(detailElement.mLogoIconId);
			nameTextView.setText(detailElement.mName);
			sizeTextView.setText(detailElement.mSize);
			priceTextView.setText(detailElement.mPrice);
			// mStar must be a decimal integer string, because Integer.parseInt throws
			// NumberFormatException otherwise; "7" becomes 3.5 stars.
			ratingBar.setRating(Integer.parseInt(detailElement.mStar) / (float) 2);
			itemLayout.setOnClickListener(new AppItemDetailElementClickListener(this,
					detailElement, total, index * 2 + 1));

			//右侧布局
			View itemRightLayout = itemView.findViewById(R.id.container_right);
			//在一行里面填充一个时，隐藏掉右视图
			if (relatedListSize % 2 != 0 && index == count - 1) {
				// Only in the last row of an odd-sized list; INVISIBLE rather than GONE keeps the
				// left item at half width.
				itemRightLayout.setVisibility(View.INVISIBLE);
			} else {
				itemRightLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.special_subject_child_selector));
				final SimpleImageView rightIconImgView = (SimpleImageView) itemRightLayout
						.findViewById(R.id.app_icon);
				TextView rightNameTextView = (TextView) itemRightLayout
						.findViewById(R.id.app_name);
				TextView rightSizeTextView = (TextView) itemRightLayout
						.findViewById(R.id.app_size);
				TextView rightPriceTextView = (TextView) itemRightLayout
						.findViewById(R.id.app_price);
				RatingBar rightRatingBar = (RatingBar) itemRightLayout
						.findViewById(R.id.app_ratingbar);
				DetailElement rightDetailElement = (DetailElement) relatedList.get(index * 2 + 1);
				rightIconImgView.loadImage(rightDetailElement.mLogoIconId);
				rightNameTextView.setText(rightDetailElement.mName);
				rightSizeTextView.setText(rightDetailElement.mSize);
				rightPriceTextView.setText(rightDetailElement.mPrice);
				rightRatingBar.setRating(Integer.parseInt(rightDetailElement.mStar) / (float) 2);
				itemRightLayout.setOnClickListener(new AppItemClickListener(this, rightDetailElement, total, index * 2 + 2));

			}
			anotherLisLayout.addView(itemView, new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			ImageView line_2 = new ImageView(this);
			line_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_divider));
			anotherLisLayout.addView(line_2, LayoutParams.FILL_PARENT, 2);
		}
	}

	/**
	 * <br>功能简述:绑定价格按钮
	 */
	private void bindPriceButton(ItemDetailBean detailInfoBean) {
		// Chooses the price state from install status and the version compared through
		// getSortOrder, and caches the label and background for setPriceButtonState. An up-to-date
		// install swaps the price button for open/uninstall buttons. A launch during download then
		// forces state 5.
		if (detailInfoBean == null || detailLayout == null) {
			return;
		}
		priceTextView = (TextView) detailLayout.findViewById(R.id.contentPriceTextView);
		String pkgName = detailInfoBean.getDisplayName();

		if (ItemStatus.isInstalled(getApplicationContext(), pkgName)) {
			if (ItemStatus.needsUpdate(this, pkgName, detailInfoBean.getSortOrder())) {
				priceState = 1;
				String label = getResources().getString(R.string.themestore_can_update);
				// -1 is 0xFFFFFFFF, opaque white text on the update background.
				priceTextView.setTextColor(-1);
				priceTextView.setText(label);
				Drawable backgroud = getResources().getDrawable(
						R.drawable.themestore_mainview_update_selector);
				priceLabel = label;
				priceBackground = backgroud;
				priceTextView.setBackgroundDrawable(backgroud);
				priceTextView.setOnClickListener(new AppItemDirectInstallClickListener(this, detailInfoBean));
			} else {
				priceState = 2;
				String label = getResources().getString(R.string.themestore_already_install);
				priceTextView.setTextColor(0xff626262);
				priceTextView.setText(label);
				Drawable backgroud = getResources().getDrawable(
						R.drawable.themestore_mainview_installed_selector);
				priceLabel = label;
				priceBackground = backgroud;
				priceTextView.setBackgroundDrawable(backgroud);
				priceTextView.setOnClickListener(null);
				//本地管理的安装布局
				priceTextView.setVisibility(View.GONE);
				installedLayout = (RelativeLayout) detailLayout
						.findViewById(R.id.apps_item_detail_installed_layout);
				installedLayout.setVisibility(View.VISIBLE);
				openButton = (Button) detailLayout.findViewById(R.id.apps_item_detail_installed_open);
				uninstallButton = (Button) detailLayout.findViewById(R.id.apps_item_detail_installed_uninstall);
				// Open goes through AppItemFavoriteClickListener and uninstall through
				// AppItemCancelClickListener; both receive the bound bean.
				openButton.setOnClickListener(new AppItemFavoriteClickListener(this, detailInfoBean));
				uninstallButton.setOnClickListener(new AppItemCancelClickListener(this, detailInfoBean));
			}
		} else {
			priceState = 0;
			String label = detailInfoBean.getSummary();
			// When free, the free flag replaces the price label.
			boolean isFree = detailInfoBean.isFree();
			if (isFree) {
				label = getString(R.string.themestore_price_free_download);
			}
			Drawable backgroud = getResources().getDrawable(
					R.drawable.themestore_mainview_download_selector);
			priceLabel = label;
			priceBackground = backgroud;
			priceTextView.setBackgroundDrawable(backgroud);
			priceTextView.setText(label);
			priceTextView.setTextColor(-1);
			priceTextView.setOnClickListener(new AppItemDownloadClickListener(this, detailInfoBean));
		}

		// Keeps the cached label but swaps in the install background and a blank click listener
		// while the launch extras say a download is running.
		if (downloadStatus == 1) {
			setPriceButtonState(5);
		}
	}

	/**
	 * 打开应用
	 */
	public static boolean openApp(Context context, String packagename) {
		// Throws IllegalArgumentException on a null context. Returns false for a null package
		// name, a null PackageManager, or no launch intent; otherwise result follows from a launch
		// intent being found, and launch exceptions are only printed.
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		boolean result = false;
		if (packagename != null) {
			PackageManager manager = context.getPackageManager();
			if (manager != null) {
				Intent intent = manager.getLaunchIntentForPackage(packagename);
				if (intent != null) {
					try {
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					result = true;
				}
			}
		}
		return result;
	}

	//卸载
	public static void uninstallApp(Context context, String packageName) {
		// Null arguments are ignored. It fires ACTION_DELETE with a "package:" URI, which opens
		// the system uninstall prompt; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
		// it.
		if (context != null && packageName != null) {
			Uri packageURI = Uri.parse("package:" + packageName);
			if (packageURI != null) {
				Intent intent = new Intent("android.intent.action.DELETE", packageURI);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * <br>功能简述:初始化handler
	 */
	private void initHandler() {
		// Creates the handler once; it must exist before bindDownloadViews, because
		// refreshDownloadState may send a message through it.
		if (handler == null) {
			handler = new AppItemDownloadHandler(this);
		}
	}

	private DownloadListener createDownloadListener() {
		return new AppItemDownloadListener(this);
	}

	/**
	 * Throws on null arguments. An existing task for the getLevel() id is reused and re-enqueued.
	 * Otherwise a new task is saved to downloadDir + package + "_" + hash + ".apk", so package
	 * "a.b" with hash "1.2" gives "a.b_1.2.apk". Any leftover file at that path is deleted so the
	 * task starts from an empty file.
	 */
	void startDownload(Context context, ItemDetailBean detailInfoBean) {
		if (context == null || detailInfoBean == null) {
			throw new IllegalArgumentException("args can not be null");
		}

		if (downloadListener == null) {
			downloadListener = createDownloadListener();
		}

		long appid = detailInfoBean.getLevel();
		DownloadManager downloadManager = DownloadManager.getInstance(context);
		DownloadTask task = downloadManager.getTask(appid);
		if (downloadManager.getTask(appid) == null) {
			String packageName = detailInfoBean.getDisplayName();
			String savePath = StoreDownloader.downloadDir
					+ packageName + "_" + detailInfoBean.getHash() + ".apk";
			File file = new File(savePath);
			if (file.exists()) {
				file.delete();
			}
			// The task takes the getLevel() id, the URL from getVersion, the name from
			// getBannerUrl, the computed save path, the package, the constant 102 and the icon
			// path from getFilePath.
			task = new DownloadTask(detailInfoBean.getLevel(), detailInfoBean.getVersion(),
					detailInfoBean.getBannerUrl(), savePath, packageName, 102,
					detailInfoBean.getFilePath());
			task.addListener(downloadListener);
			downloadManager.enqueue(task);
		} else {
			task.addListener(downloadListener);
			downloadManager.enqueue(task);
		}
	}

	/**
	 * Removes the listener only when both the task and the listener still exist; if the task is
	 * already gone, the field keeps its value.
	 */
	private void detachDownloadListener() {
		if (detailInfo != null) {
			long appid = detailInfo.getLevel();
			DownloadManager downloadManager = DownloadManager.getInstance(getApplicationContext());
			DownloadTask task = downloadManager.getTask(appid);
			if (task != null && downloadListener != null) {
				task.removeListener(downloadListener);
				downloadListener = null;
			}
		}
	}

	final void pauseDownload(Context context, ItemDetailBean detailInfoBean) {
		DownloadManager downloadManager = DownloadManager.getInstance(GOLauncherApp
				.getAppContext());
		downloadManager.cancel(detailInfoBean.getLevel());
	}

	final void resumeDownload(Context context, ItemDetailBean detailInfoBean) {
		DownloadManager downloadManager = DownloadManager.getInstance(GOLauncherApp
				.getAppContext());
		downloadManager.pause(detailInfoBean.getLevel());
	}

	/**
	 * Removes the task keyed by the getLevel() id from the manager.
	 */
	final void cancelDownload(Context context, ItemDetailBean detailInfoBean) {
		DownloadManager downloadManager = DownloadManager.getInstance(GOLauncherApp
				.getAppContext());
		downloadManager.removeTask(detailInfoBean.getLevel());
	}

	/**
	 * If no detail view exists yet, inflates a fallback layout that is never attached, so changes
	 * made there aren't shown. 0 sets the buy listener, 1 the install listener, 2 no click, 3 the
	 * cancel-download text, and 5 the cached label with a blank listener; any other value changes
	 * nothing.
	 */
	protected void setPriceButtonState(int status) {
		if (detailLayout == null || priceTextView == null) {
			LayoutInflater inflater = getLayoutInflater();
			detailLayout = (RelativeLayout) inflater.inflate(
					R.layout.themestore_itemdetailactivity_view, null);
			priceTextView = (TextView) detailLayout.findViewById(R.id.contentPriceTextView);
		}
		switch (status) {
			case 0: {
				priceTextView.setText(priceLabel);
				priceTextView.setTextColor(-1);
				priceTextView.setBackgroundDrawable(priceBackground);
				priceTextView.setOnClickListener(new AppItemBuyClickListener(this));
				break;
			}
			case 1: {
				priceTextView.setText(priceLabel);
				priceTextView.setTextColor(-1);
				priceTextView.setBackgroundDrawable(priceBackground);
				priceTextView.setOnClickListener(new AppItemInstallClickListener(this));
				break;
			}
			case 2: {
				priceTextView.setText(priceLabel);
				priceTextView.setTextColor(-1);
				priceTextView.setBackgroundDrawable(priceBackground);
				priceTextView.setOnClickListener(null);
				break;
			}
			case 3:
				priceTextView.setText(R.string.gostore_detail_cancel_download);
				priceTextView.setTextColor(-1);
				priceTextView.setBackgroundResource(R.drawable.themestore_mainview_install);
				priceTextView.setOnClickListener(new AppItemPlaceholderClickListener(this));
				break;

			case 5:
				priceTextView.setText(priceLabel);
				priceTextView.setTextColor(-1);
				priceTextView.setBackgroundResource(R.drawable.themestore_mainview_install);
				priceTextView.setOnClickListener(new AppItemBlankClickListener(this));
				break;

			default:
				break;
		}
	}

	/**
	 * Removes the no-data tip first so the tip and the loading view are never shown together.
	 */
	private void showProgressLayout() {
		if (rootLayout != null) {
			rootLayout.removeView(noDataTipLayout);
			if (bottomProgressLayout != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				rootLayout.addView(bottomProgressLayout, params);
			}
		}
	}

	private void hideProgressLayout() {
		if (rootLayout != null) {
			rootLayout.removeView(bottomProgressLayout);
		}
	}

	private void showNoDataTip() {
		if (rootLayout != null) {
			rootLayout.removeView(bottomProgressLayout);
			if (noDataTipLayout != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// Removing before adding matters, because addView throws IllegalStateException for
				// a child that already has a parent when the tip is shown twice.
				rootLayout.removeView(noDataTipLayout);
				rootLayout.addView(noDataTipLayout, params);
			}
		}
	}

	/**
	 * <br>功能简述:计算text内容的占用行数
	 */
	private int countTextLines(TextView textView) {
		// Estimates characters per line as screen width divided by text size in pixels, ignoring
		// padding. Each newline-separated segment counts as length / perLine + 1 lines. With width
		// 1080 and size 40, perLine is 27, and segments of 30 and 10 chars give 2 + 1 = 3 lines.
		// split drops trailing empty segments.
		int lines = 0;
		if (textView == null) {
			return lines;
		}
		float textViewSize = textView.getTextSize();
		DisplayMetrics dmetric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dmetric);
		int textViewWidth = dmetric.widthPixels;
		int textCount = (int) (textViewWidth / textViewSize);
		String[] notes = textView.getText().toString().split("\n");
		for (String note : notes) {
			lines += ((note.length() / textCount) + 1);
		}
		return lines;
	}

	@Override
	protected void onDestroy() {
		// Order matters here: detachDownloadListener needs detailInfo, which releaseViews clears,
		// so the listener is detached before the views are released, and the store reference is
		// released last.
		super.onDestroy();
		sendFinishBroadcast();
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		detachDownloadListener();
		releaseViews();
		GoStoreManager.releaseStore();
	}

	/**
	 * Drops view references and touch listeners, releases the image views, resets detailInfo and
	 * destroys the data requester. Every step is guarded, because sections that were never shown
	 * leave their fields null.
	 */
	private void releaseViews() {
		priceTextView = null;
		descriptionTextView = null;
		updateContentTextView = null;

		bottomProgressLayout = null;

		noDataTipLayout = null;

		scrollView = null;

		if (moreDescriptionTextView != null) {
			moreDescriptionTextView.setOnTouchListener(null);
			moreDescriptionTextView.setBackgroundDrawable(null);
			moreDescriptionTextView = null;
		}

		if (moreUpdateTextView != null) {
			moreUpdateTextView.setOnTouchListener(null);
			moreUpdateTextView.setBackgroundDrawable(null);
			moreUpdateTextView = null;
		}

		if (iconImageView != null) {
			iconImageView.release();
			iconImageView = null;
		}

		if (detailLayout != null) {
			detailLayout.removeAllViews();
			detailLayout.setBackgroundDrawable(null);
			detailLayout = null;
		}

		if (rootLayout != null) {
			rootLayout.removeAllViews();
			rootLayout.setBackgroundDrawable(null);
			rootLayout = null;
		}
		// reset is called on the bean before the reference is dropped.
		if (detailInfo != null) {
			detailInfo.reset();
			detailInfo = null;
		}

		if (titleLayout != null) {
			titleLayout.removeAllViews();
			titleLayout.setBackgroundDrawable(null);
			titleLayout = null;
		}

		if (thumbnailViews != null) {
			for (Object remoteImgView : thumbnailViews) {
				if (remoteImgView != null) {
					((SimpleImageView) remoteImgView).setOnTouchListener(null);
					((SimpleImageView) remoteImgView).release();
				}
			}
			thumbnailViews.clear();
			thumbnailViews = null;
		}

		if (dataRequester != null) {
			dataRequester.destroy();
			dataRequester = null;
		}

	}

	@Override
	protected void onResume() {
		// After an operation-0 result, forces state 2. Otherwise it restores state 0 or 1 from
		// priceState and hides the download bar, and refreshDownloadState may then switch to state
		// 3 if a task exists. Before data arrives, priceState is -1 and detailInfo is null, so
		// nothing changes.
		super.onResume();

		if (needsRefresh) {
			setPriceButtonState(2);
		} else {
			if (priceState == 0) {
				setPriceButtonState(0);
				if (downloadLayout != null) {
					downloadLayout.setVisibility(View.GONE);
				}
			} else if (priceState == 1) {
				setPriceButtonState(1);
				if (downloadLayout != null) {
					downloadLayout.setVisibility(View.GONE);
				}
			}
			refreshDownloadState();
		}
	}

	@Override
	public void onResult(int operation, int result, Object data) {
		// Operation 0 rebinds the price button from the current install status and sets
		// needsRefresh; operation 1 carries the detail request's result; other operations are
		// ignored.
		switch (operation) {
			case 0:
				if (detailInfo != null) {
					bindPriceButton(detailInfo);
					needsRefresh = true;
				}
				if (downloadLayout != null) {
					downloadLayout.setVisibility(View.GONE);
				}
				break;

			case 1:
				handleDataResult(result, data);
				break;
		}

	}

	/**
	 * Result 1 shows the no-data tip, result 3 shows the tip plus a network-error toast, and
	 * result 2 builds the page. In that path, showDetail must precede initHandler and
	 * bindDownloadViews, since both depend on the new layout and handler. Other result codes leave
	 * the loading view in place.
	 */
	private void handleDataResult(int result, Object data) {
		switch (result) {
			case 1:
				showNoDataTip();
				break;

			case 2:
				if (data != null && data instanceof ArrayList) {
					fillDetailInfo((ArrayList) data);
					if (detailInfo != null) {
						showDetail(detailInfo);
						initHandler();
						bindDownloadViews();
					}
				}
				// Removed even when no DetailElementBean was parsed, which leaves only the title
				// on screen.
				hideProgressLayout();
				break;
			case 3: {
				showNoDataTip();
				Toast.makeText(getApplicationContext(), R.string.http_exception, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public Resources getResources() {
		// Prefers the ComponentManager's resources and falls back to the activity's own when the
		// manager or its resources are null; getString and every drawable lookup in this class go
		// through this override.
		ComponentManager componentManager = ComponentManager
				.getInstance(getApplicationContext());
		if (componentManager != null) {
			Resources res = componentManager.getResources();
			if (res == null) {
				return super.getResources();
			} else {
				return res;
			}
		} else {
			return super.getResources();
		}
	}

	public void sendFinishBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.evrotia.ggheart.apps.gowidget.gostore.ACTIVITY_FINISH");
		intent.setData(Uri.parse("package://"));
		getApplicationContext().sendBroadcast(intent);
	}
}
