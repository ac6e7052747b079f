/*
 * Shows the detail page for one app and drives its install, update and download actions. onCreate
 * reads the launch extras, pushes itself on ActivityStack and registers a package-change receiver.
 * It then builds a vertical root layout, adds the optional title bar and a loading view, and
 * starts a background thread running LoadAppItemRunnable with a handler already in place.
 * showAppDetail fills the detail layout from an AppBean, and setActionButton picks the button's
 * first state from install status, version and any APK already on disk. setActionState,
 * refreshDownloadProgress and onResume then switch that button through the values kept in
 * actionState, with a DownloadListener that is attached to the DownloadManager task and removed
 * again in onDestroy.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.go.util.DipUtil;
import com.evrotia.ggheart.appgame.base.bean.AppBean;
import com.evrotia.ggheart.appgame.base.bean.RecommendedApp;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.setting.AppGameSettings;
import com.evrotia.ggheart.appgame.base.utils.AppDownloadListener;
import com.evrotia.ggheart.appgame.base.utils.Md5;
import com.evrotia.ggheart.apps.download.DownloadListener;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;
import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ItemStatus;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.components.ComponentManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Several fields and methods are package-private, so the handler, runnable and listener classes in
 * this package that are built with this activity can read and change them.
 */
public class AppDetailActivity extends Activity {

	/**
	 * 处理事件
	 */
	Handler handler = null;

	/**
	 * appInfo  应用的数据
	 */
	AppBean appInfo = null;

	/**
	 * 图片异步加载管理
	 */
	private AsyncImageManager imageLoader = null;


	/**
	 * 默认图标
	 */
	private Drawable defaultIcon = null;

	/**
	 * 截图视图列表
	 */
	private ArrayList thumbnailViews = null;

	/**
	 * 图标
	 */
	private SimpleImageView iconView = null;

	/**
	 * 顶层根 布局
	 */
	private LinearLayout rootLayout = null;

	/**
	 * 顶部布局
	 */
	private RelativeLayout titleLayout = null;

	/**
	 * 底层详情内容的布局
	 */
	RelativeLayout detailLayout = null;

	/**
	 * 安装完成后的按键布局
	 **/
	RelativeLayout installedLayout = null;
	/**
	 * openButton and uninstallButton are wired only when the app is installed and needs no update.
	 */
	private Button openButton = null;
	private Button uninstallButton = null;

	/**
	 * 下载状态布局
	 */
	RelativeLayout downloadLayout = null;
	/**
	 * The download widgets from here down are looked up once by initDownloadViews and stay null
	 * until it runs, so any use must check for null.
	 */
	TextView downloadPercent = null;
	ProgressBar downloadProgress = null;
	ImageView pauseResumeButton = null;
	private ImageView cancelButton = null;

	/**
	 * 下载暂停继续
	 */
	boolean isPaused = false;

	/**
	 * 详情滚动视图
	 */
	ScrollView scrollView;

	/**
	 * 下载按键
	 */
	TextView actionButton;

	/**
	 * actionState 当前的软件状态标示
	 */
	int actionState = -1;
	private boolean showInstalled = false;
	/**
	 * actionLabel and actionBackground record what setActionButton last put on the button, so
	 * setActionState cases 0, 1 and 2 can restore it after the downloading look.
	 */
	private String actionLabel = null;
	private Drawable actionBackground = null;

	/**
	 * 内容详情描述文本
	 */
	TextView descriptionText;
	/**
	 * 软件更新文本内容
	 */
	TextView updateContentText;

	/**
	 * 详情描述更多
	 */
	TextView moreDescriptionText;

	/**
	 * 软件更新更多查看文本
	 */
	TextView moreUpdateText;

	private String cachedTitle = null;

	/**
	 * 下载包名
	 */
	String downloadingPkgName = null;

	/**
	 * 下载appid
	 */
	int downloadingAppId = 0;

	/**
	 * 应用软件在store中的类型 1、2是应用中心 12是游戏中心
	 */
	int gostoreType = 0;

	/**
	 * 推荐分类id
	 */
	String recommendCategoryId = null;

	/**内容详情等级*/
	private int detailGrade = -1;

	/**内容详情软件名称*/
	private String appName = null;

	/**
	 * 网络连接状态加载loading
	 */
	private LinearLayout progressView;

	/**
	 *  内容详情中无内容加载loading
	 *  数据为空时 网络错误服
	 */
	private RelativeLayout emptyView;

	/**
	 * 软件下载 下载程序事件监听对象
	 */
	private DownloadListener downloadListener = null;

	long downloadTimestamp = 0L;

	/**
	 * 返回键退出 或者返回到上一个界面
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Pops the top of ActivityStack and finishes it only if it is an AppDetailActivity; super
		// is not called, so back does nothing more than this.
		Activity activity = ActivityStack.getInstance().pop();
		if (activity != null && activity instanceof AppDetailActivity) {
			activity.finish();
		}
	}

	/**
	 *  Activity启动时调用
	 * @param savedInstanceState
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the pop in onBackPressed and with the release in onDestroy, which happens
		// once the stack is empty.
		ActivityStack.getInstance().push(this);

		// The launching intent must carry extras. getInt gives 0 for a missing key, so a missing
		// grade or store type reads as 0.
		Bundle bundle = getIntent().getExtras();
		downloadingPkgName = bundle.getString("downloading_app_pkg_name");
		downloadingAppId = bundle.getInt("downloading_app_id");
		gostoreType =  bundle.getInt("start_gostore_type");
		recommendCategoryId = bundle.getString("start_commended_categoryid");
		// A grade of 0 makes showAppDetail fall back to appInfo.rating.
		detailGrade = bundle.getInt("Key_Detail_Grage");
		appName = bundle.getString("Key_App_Name");

		/** 初始化缓存的管理类*/
		imageLoader = AsyncImageManager.getInstance();

		Resources r = getResources();
		// Goes through the overridden getResources, so it may come from ComponentManager's
		// resources. loadImage shows it when no bitmap is ready.
		defaultIcon = r.getDrawable(R.drawable.default_icon);

		// Registered before any view is built and unregistered in onDestroy.
		registerPackageReceiver(this);

		/**
		 * 特征 非全屏 并且没有标题
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/**初始化视图*/
		initViews();
		/**加载详情View*/
		loadDetailData();
	}

	/**初始化视图*/
	private void initViews() {
		// The title bar, the loading or empty view, and the detail layout are stacked in this
		// layout in the order they are added.
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// Opaque white in ARGB.
		rootLayout.setBackgroundColor(0xffffffff);

		/**初始化正在loading数据 显示的View*/
		initProgressView();
		/**初始化网络失败或者数据加载为空失败的界面*/
		initEmptyView();
		// This runs after requestWindowFeature in onCreate; Android requires window features to be
		// requested before content is set.
		setContentView(rootLayout);
	}

	/**
	 * 初始化 正在Loading 网络加载 数据View
	 */
	private void initProgressView() {
		// Inflated with no parent so addLoadingView, removeLoadingView and showEmptyView can add
		// and remove it freely.
		progressView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.themestore_btmprogress,
				null);
	}

	/**
	 * 初始化 网络失败或者数据加载为空View
	 */
	private void initEmptyView() {
		emptyView = (RelativeLayout)LayoutInflater.from(this).inflate(
				R.layout.themestore_nodata_tip_full, null);
	}

	/**初始化下载View*/
	final void initDownloadViews() {
		// Each view is created or looked up only while its field is null, so repeated calls reuse
		// the same views and attach each click listener once.
		if (detailLayout == null) {
			detailLayout = (RelativeLayout)this.getLayoutInflater().inflate(
					R.layout.layout_app_management_detail, null);
		}
		if (downloadLayout == null) {
			downloadLayout = (RelativeLayout)detailLayout
					.findViewById(R.id.gostore_item_detail_download_layout);
		}

		if (downloadPercent == null) {
			downloadPercent = (TextView)detailLayout
					.findViewById(R.id.gostore_detail_download_percent);
		}

		if (downloadProgress == null) {
			downloadProgress = (ProgressBar)detailLayout
					.findViewById(R.id.gostore_detail_download_progress);
		}

		if (cancelButton == null) {
			cancelButton = (ImageView)detailLayout.findViewById(R.id.gostore_detail_download_cancel);
			cancelButton.setOnClickListener(new AppDetailClickListener(this));
		}

		if (pauseResumeButton == null) {
			pauseResumeButton = (ImageView)detailLayout
					.findViewById(R.id.gostore_detail_download_pause_or_resume);
			pauseResumeButton.setOnClickListener(new DetailToggleClickListener(this));
		}
		// Done last so the progress refresh finds every download widget already in place.
		refreshDownloadProgress();
	}

	/**刷新下载进度*/
	private void refreshDownloadProgress() {
		// appInfo stays null until the loaded data is set, and nothing can be shown before that.
		if (appInfo == null) {
			return;
		}

		long appId = appInfo.appId;
		// Tasks are keyed by appId, the same key that startDownload, cancelDownload, pauseDownload
		// and removeDownload use.
		DownloadTask task = DownloadManager.getInstance(getApplicationContext()).getTask(appId);
		if (task != null) {
			// The null check keeps repeated calls, for example from every onResume, from adding a
			// second listener. unbindDownloadListener resets the field so a new one can be
			// attached.
			if (downloadListener == null) {
				downloadListener = createDownloadListener();
				task.addListener(downloadListener);
			}

			// Any existing task puts the button into the downloading look (state 3), whatever the
			// task status.
			setActionState(3);

			// For status 7 the bar and the percent text are set from the task's progress, e.g. 42
			// shows "42%", and the resume icon is shown.
			if (task.getStatus() == 7) {
				downloadLayout.setVisibility(View.VISIBLE);
				int percent = task.getProgress();

				pauseResumeButton.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.detail_download_resume));
				isPaused = false;

				downloadPercent.setText(percent + "%");
				downloadProgress.setProgress(percent);
			} else if (task.getStatus() == 1) {
				// This needs handler to be set; loadDetailData creates it in onCreate, before
				// onResume can call here.
				handler.sendEmptyMessage(205);
			}

			// The action button is hidden and the download layout shown for every existing task,
			// after the status branches above.
			if (actionButton != null) {
				actionButton.setVisibility(View.INVISIBLE);
			}

			if (downloadLayout != null) {
				downloadLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 加载内容详情数据
	 */
	private void loadDetailData() {
		// Added before the loading view, so the title stays at the top of rootLayout.
		if (appName != null) {
			addTitleBar(appName);
		}

		// The handler must exist before the loader thread starts, since the runnable is built with
		// this activity and runs in parallel.
		initHandler();

		/**异步加载信息*/
		addLoadingView();
		// A new named thread is started on every call; loadDetailData runs once, from onCreate.
		Thread getDetailDataThread = new Thread(
				new LoadAppItemRunnable(this),
				"AppDetailActivity_getDetailDataThread");
		getDetailDataThread.start();
	}

	private void addTitleBar(String title) {
		/**加载对应的头部*/
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleLayout = (RelativeLayout) inflater.inflate(
				R.layout.recomm_apps_management_detail_title, null);

		/**内容标题*/
		TextView titleTextView = (TextView) titleLayout
				.findViewById(R.id.recomm_apps_management_detai_title_text);
		titleTextView.setText(title);

		ImageView imgTag = (ImageView) titleLayout
				.findViewById(R.id.recomm_apps_management_detai_title_logo);
		// The logo is hidden first. The branches below only change its background for type 1 or 2
		// (app centre) or 12 (game centre), so its visibility stays GONE.
		imgTag.setVisibility(View.GONE);
		if (gostoreType == 1 || gostoreType == 2) {
			imgTag.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.app_center_icon_large));
		} else if (gostoreType == 12) {
			imgTag.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.game_center_icon_large));
		} else {
			imgTag.setVisibility(View.GONE);
		}

		/**关闭详情界面*/
		ImageView closeImageView = (ImageView) titleLayout
				.findViewById(R.id.recomm_apps_management_detai_title_back);
		// The back image gets a ClosePageClickListener built with this activity.
		closeImageView.setOnClickListener(new ClosePageClickListener(this));

		/**添加布局*/
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,	
				LinearLayout.LayoutParams.WRAP_CONTENT);

		if (rootLayout != null) {
			rootLayout.addView(titleLayout, lp);
		}
	}

	/**
	 * 下载App 图片
	 * @param imageView 显示图片的组件
	 * @param url 图片下载URL地址
	 * @param imgDirPath 图片下载的目录
	 * @param fileName 图片文件名称
	 * @param needImg 无图片时是否显示默认图标
	 */
	private void loadImage(ImageView imageView, String url,
			String imgDirPath, String fileName, boolean needImg) {
		// The tag records the url this view was last asked to show.
		imageView.setTag(url);
		// A non-null return is shown at once. On null this method sets a placeholder, and the
		// ImageSetCallback holding the view is the path by which a later image can arrive.
		Bitmap bitmap = imageLoader.loadBitmap(imgDirPath, fileName, url,
				true, false, new ImageSetCallback(this, imageView));

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// needImg picks between the default icon and an empty image when nothing is ready yet.
			if (needImg) {
				imageView.setImageDrawable(this.defaultIcon);
			} else {
				imageView.setImageDrawable(null);
			}
		}
	}

	/**
	 * 加载缩放图片 内容详情中的 活动截屏图片列表
	 * @param imageView SimpleImageView 图片组件
	 * @param url 下载图片的路径
	 * @param imgDirPath  图片下载存放的路径
	 * @param cutWidth 缩图宽
	 * @param cutHeight 缩图高
	 */
	private void loadThumbnail(SimpleImageView imageView, String url,
			String imgDirPath, int cutWidth, int cutHeight) {
		// Fetched again if still null, so this works even before onCreate's assignment.
		if (imageLoader == null) {
			imageLoader = AsyncImageManager.getInstance();
		}

        imageView.setTag(url);
        // Hashing the url gives the same cache file name for the same url each time.
        String fileName = Md5.md5(url);
		Bitmap bitmap = imageLoader.loadBitmap(imgDirPath, fileName, url, true, false,
				new ImageViewCallback(this, imageView, cutWidth, cutHeight));
		if (bitmap != null) {
			// A ready bitmap is scaled to cutWidth by cutHeight pixels; otherwise a fixed default
			// thumbnail is shown.
			imageView.setScaledBitmap(cutWidth, cutHeight, bitmap);
		} else {
			imageView.setImageResource(R.drawable.themestore_detail_thumbnail_default_icon);
		}
	}

	/**
	 * 显示内容详情
	 */
	void showAppDetail(AppBean appInfo) {
		// A null bean leaves the screen unchanged.
		if (appInfo != null) {
			// Reuses the layout if initDownloadViews already inflated it, so download widgets and
			// detail content share one tree.
			if(detailLayout == null) {
				detailLayout = (RelativeLayout)this.getLayoutInflater().inflate(
						R.layout.layout_app_management_detail, null);
			}

			if (detailLayout != null) {
				iconView = ((SimpleImageView) detailLayout.findViewById(R.id.contentIconImageView));
				iconView.setPlaceholderResId(R.drawable.themestore_itemdetail_icon_default);
				String path = StoragePaths.recommendedIconDir;
				// A missing icon file name is filled with the url's MD5 before loading, so the
				// same cache name is used later.
				if (!TextUtils.isEmpty(appInfo.iconUrl) && TextUtils.isEmpty(appInfo.iconFileName)) {
					appInfo.iconFileName = Md5.md5(appInfo.iconUrl);
				}
				loadImage(iconView, appInfo.iconUrl, path, appInfo.iconFileName, true);

				/**加载软件名称*/
				final TextView nameTextView = (TextView) detailLayout.findViewById(R.id.contentNameTextView);
				nameTextView.setText(appInfo.appName);

				/**加载软件版本*/
				final TextView versionTextView = (TextView) detailLayout.findViewById(R.id.contentVersionTextView);
				versionTextView.setText(appInfo.versionName);

				/** 添加更新时间  如果有空格 选择第一个空格操作*/
				final TextView updateTimeTextView = (TextView) detailLayout
						.findViewById(R.id.contentUpateTimeTextView);
				String updateTimeString = appInfo.updateTime;
				// Blank or null shows the "unknown" text. Otherwise only the part before the first
				// space is kept, so "A B" shows "A"; a string starting with a space (idx 0) is
				// kept whole.
				if (updateTimeString == null || "".equals(updateTimeString.trim())) {
					updateTimeTextView.setText(this.getString(R.string.themestore_item_updatetime)
							+ " " + this.getString(R.string.themestore_unknow));
				} else {
					/** 只保留第一个空格之前的部分*/
					int idx = updateTimeString.indexOf(" ");
					if (idx > 0) {
						updateTimeString = updateTimeString.substring(0, idx);
					}
					updateTimeTextView.setText(this.getString(R.string.themestore_item_updatetime)
							+ " " + updateTimeString);
				}

				/**添加软件大小*/
				final TextView sizeTextView = (TextView) detailLayout.findViewById(R.id.contentPackageSizeTextView);
				sizeTextView.setText(appInfo.fileSize);

				/** 添加下载次数*/
				final TextView downloadCountTextView = (TextView) detailLayout
						.findViewById(R.id.contentDownloadCountTextView);
				String downloadString = appInfo.downloadCount;
				// A blank count is replaced by the no-data string before the count label is
				// prefixed.
				if (downloadString == null || "".equals(downloadString.trim())) {
					downloadString = this.getResources().getString(R.string.themestore_infor_no_data);
				}

				downloadCountTextView.setText(this.getResources().getString(
						R.string.themestore_download_count)
						+ downloadString);

				/**获取ScrollView*/
				scrollView = (ScrollView) detailLayout.findViewById(R.id.scrollview);

				/**设置软件服务类型*/
				setActionButton(appInfo);

				/** 内容详情中的软件评分*/
				float mGrade = 0f;
				// Ratings are halved into stars. With detailGrade 0 a rating of 7 gives 3.5, while
				// a detailGrade of 8 gives 4.0. A result of 0 or less hides the bar.
				if (detailGrade == 0) {
					mGrade = appInfo.rating / 2f;
				} else {
					mGrade = detailGrade / 2f;
				}

				RatingBar ratingbar = (RatingBar) detailLayout.findViewById(R.id.app_detail_ratingbar);
				if (mGrade > 0) {
					ratingbar.setRating(mGrade);
				} else {
					ratingbar.setVisibility(View.INVISIBLE);
				}

				/**内容详情开发者*/
				final TextView developerTextView = (TextView) detailLayout.findViewById(R.id.contentDeveloperTextView);
				developerTextView.setText(this.getString(R.string.themestore_detail_developer)
						+ appInfo.author);

				/** 添加描述 超过4行时省略显示并显示更多描述 */
				String description = appInfo.description;
				// An empty description hides its whole block. Otherwise text estimated at more
				// than 4 lines is cut to 4 with an ellipsis, and both views get the expand
				// listener.
				if (TextUtils.isEmpty(description)) {
					RelativeLayout layout = (RelativeLayout) detailLayout
							.findViewById(R.id.descriptionItemRelativeLayout);
					layout.setVisibility(View.GONE);
				} else {
					descriptionText = (TextView) detailLayout.findViewById(R.id.contentDescriptionTextView);
					descriptionText.setText(description);
					moreDescriptionText = (TextView) detailLayout
							.findViewById(R.id.moreDescriptionTextView);

					/**软件详情描述总行数*/
					int linesCount = countTextLines(descriptionText);
					if (linesCount > 4) {
						/**显示更多描述*/
						moreDescriptionText.setVisibility(View.VISIBLE);
						descriptionText.setMaxLines(4);
						descriptionText.setEllipsize(TextUtils.TruncateAt.END);
						ExpandDescriptionTouchListener desListener = new ExpandDescriptionTouchListener(
								this);
						moreDescriptionText.setOnTouchListener(desListener);
						descriptionText.setOnTouchListener(desListener);
					}
				}

				/**软件更新内容*/
				String updateContent = appInfo.updateContent;
				if (TextUtils.isEmpty(updateContent)) {
					RelativeLayout layout = (RelativeLayout) detailLayout
							.findViewById(R.id.updateItemRelativeLayout);
					layout.setVisibility(View.GONE);
				} else {
					updateContentText = (TextView) detailLayout
							.findViewById(R.id.contentUpdateContentTextView);
					updateContentText.setText(updateContent);
					moreUpdateText = (TextView) detailLayout.findViewById(R.id.moreUpdateTextView);
					// Same 4-line rule as the description, but only the "more" text gets the touch
					// listener here.
					int linesCount = countTextLines(updateContentText);
					if (linesCount > 4) {
						moreUpdateText.setVisibility(View.VISIBLE);
						updateContentText.setMaxLines(4);
						updateContentText.setEllipsize(TextUtils.TruncateAt.END);
						moreUpdateText.setOnTouchListener(new ExpandTextTouchListener(this));
					}
				}

				/**显示软件截图*/
				ArrayList thumb_urls = appInfo.screenshots;
				// Each cell is 134 by 214 dp, holding an image scaled to 120 by 200 dp. The
				// margins of 7 are raw pixels, not dp.
				if (thumb_urls != null && thumb_urls.size() > 0) {
					LinearLayout thumbnailLinearLayout = (LinearLayout) detailLayout.findViewById(R.id.thumbnailLinearLayout);

					int width_bg = ImageUtils.dpToPx(this.getApplicationContext(), 134);
					int height_bg = ImageUtils.dpToPx(this.getApplicationContext(), 214);

					int width = ImageUtils.dpToPx(this.getApplicationContext(), 120);
					int height = ImageUtils.dpToPx(this.getApplicationContext(), 200);

					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width_bg, height_bg);
					llp.setMargins(7, 0, 7, 0);

					thumbnailViews = new ArrayList();

					int length = thumb_urls.size();
					boolean canShowImg = false;
					// Real screenshots load only with a network or in settings mode 2. Otherwise
					// every cell shows the default image and has no touch listener.
					if (NetworkUtil.isNetworkAvailable(GOLauncherApp.getAppContext())
							|| AppGameSettings.getInstance(this).getMode() == 2) {
						canShowImg = true;
					}

					for (int i = 0; i < length; i++) {
						String subUrl = (String) thumb_urls.get(i);
						SimpleImageView imageView = new SimpleImageView(this.getApplicationContext());
						if (canShowImg) {
							imageView.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.themestore_detail_shoot_bg));
							// Each list entry is a suffix joined to the bean's
							// screenshotUrlPrefix.
							String snap_url = appInfo.screenshotUrlPrefix + subUrl;
							loadThumbnail(imageView, snap_url, StoragePaths.recommendedIconDir, width,
									height);
							// The listener gets the cell's index i, so it knows which screenshot
							// was touched.
							imageView.setOnTouchListener(new OpenImageTouchListener(this, i, appInfo));
						} else {
							imageView.setImageResource(R.drawable.themestore_detail_thumbnail_default_icon);
						}
						imageView.setPadding(5, 0, 5, 0);
						// Kept so releaseViews can drop listeners and release each image.
						thumbnailViews.add(imageView);
						thumbnailLinearLayout.addView(imageView, llp);
					}
				}
			}

			/**添加更多应用*/
			addAnotherApps(appInfo);

			/**添加到里面*/
			if (rootLayout != null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// detailLayout joins the root only here, after the recommended apps have been
				// built into it.
				rootLayout.addView(detailLayout, lp);
			}
		}
	}

	/**添加更多应用*/
	private void addAnotherApps(AppBean appInfo) {
		// Recommended apps are laid out two per row. count is len/2 rounded up, so 5 apps give 3
		// rows and the last row's right cell is hidden.
		if (appInfo != null) {
			ArrayList moreAppInfos = appInfo.recommendedApps;
			// A null or empty list hides the whole section and adds nothing.
			if (moreAppInfos == null || moreAppInfos.size() < 1) {
				View view = detailLayout
						.findViewById(R.id.apps_item_detail_another_layout);
				view.setVisibility(View.GONE);
				return;
			}
			String path = StoragePaths.recommendedIconDir;

			/**更多应用列表*/
			LinearLayout anotherList = (LinearLayout) detailLayout
					.findViewById(R.id.app_item_detail_another_list);
			ImageView listDivider = new ImageView(this);
			listDivider.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_divider));
			anotherList.addView(listDivider, -1, 2);

			LayoutInflater inflater = LayoutInflater.from(this);
			int len = moreAppInfos.size();
			int count = len / 2;
			if (len % 2 != 0) {
				count += 1;
			}

			for (int i = 0; i < count; i++) {
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.apps_mgr_detail_another_container, null);
				View leftTow = layout.findViewById(R.id.container_left);
				leftTow.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.special_subject_child_selector));

				/**添加左边*/
				RecommendedApp appInfo0 = (RecommendedApp) moreAppInfos.get(i * 2);
				// The language field is filled with the icon url's MD5 when empty and is passed to
				// loadImage as the cache file name.
				if (!TextUtils.isEmpty(appInfo0.iconUrl) && TextUtils.isEmpty(appInfo0.language)) {
					appInfo0.language = Md5.md5(appInfo0.iconUrl);
				}

				SimpleImageView iconView = (SimpleImageView) leftTow
						.findViewById(R.id.app_icon);
				TextView nameTextView = (TextView) leftTow.findViewById(R.id.app_name);
				TextView sizeTextView = (TextView) leftTow.findViewById(R.id.app_size);
				/**APP价格*/
				TextView priceTextView = (TextView) leftTow.findViewById(R.id.app_price);
				RatingBar ratingbar = (RatingBar) leftTow.findViewById(R.id.app_ratingbar);
				loadImage(iconView, appInfo0.iconUrl , path, appInfo0.language, true);
				nameTextView.setText(appInfo0.title);
				sizeTextView.setText(appInfo0.detailUrl);
				priceTextView.setText(appInfo0.summary);
				/**添加软件的评分*/
				ratingbar.setRating(appInfo0.fileSize / 2.0F);
				// Positions passed on are 1-based: row i gives 2i+1 on the left and 2i+2 on the
				// right, so row 0 gives 1 and 2.
				leftTow.setOnClickListener(new RecommendedAppLeftClickListener(this, appInfo0, appInfo, i * 2
						+ 1));
				/**添加左边*/

				/**添加右边*/
				View rightTwo = layout.findViewById(R.id.container_right);
				// Only the last row of an odd-length list has no right-hand app; index 2i+1 exists
				// for every other row.
				if (len % 2 != 0 && i == (count - 1)) {
					/** 如果数量是奇数  并且是最后一行则隐藏右边*/
					rightTwo.setVisibility(View.INVISIBLE);
				} else {
					rightTwo.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.special_subject_child_selector));
					SimpleImageView iconView1 = (SimpleImageView) rightTwo
							.findViewById(R.id.app_icon);
					TextView nameTextView1 = (TextView) rightTwo.findViewById(R.id.app_name);
					TextView sizeTextView1 = (TextView) rightTwo.findViewById(R.id.app_size);
					TextView priceTextView1 = (TextView) rightTwo.findViewById(R.id.app_price);
					/**评分*/
					RatingBar ratingbar1 = (RatingBar) rightTwo.findViewById(R.id.app_ratingbar);

					RecommendedApp appInfo1 = (RecommendedApp) moreAppInfos
							.get(i * 2 + 1);
					if (!TextUtils.isEmpty(appInfo1.iconUrl)
							&& TextUtils.isEmpty(appInfo1.language)) {
						appInfo1.language = Md5.md5(appInfo1.iconUrl);
					}

					loadImage(iconView1, appInfo1.iconUrl, path,
							appInfo1.language, true);
					nameTextView1.setText(appInfo1.title);
					sizeTextView1.setText(appInfo1.detailUrl);
					priceTextView1.setText(appInfo1.summary);
					/**添加软件的评分*/
					ratingbar1.setRating(appInfo1.fileSize / 2.0F);

					rightTwo.setOnClickListener(new RecommendedAppRightClickListener(this, appInfo1,
							appInfo, i * 2 + 2));
				}
				/**添加右边*/

				/**添加View到集合中*/
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(	
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				anotherList.addView(layout, llp);
				listDivider = new ImageView(this);
				listDivider.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.listview_divider));
				anotherList.addView(listDivider, -1, 2);
			}
		}
	}

	/**
	 * 设置软件服务 安装 下载 已安装
	 * @param appInfo
	 */
	final void setActionButton(AppBean appInfo) {
		// Chooses the first state: installed and outdated with the APK on disk gives 6, installed
		// and outdated gives 1 (update), installed and current gives 2 with open and uninstall
		// buttons, not installed with the APK on disk gives 6, and otherwise 0 (download).
		if (appInfo != null && detailLayout != null) {
			actionButton = (TextView) detailLayout.findViewById(R.id.contentPriceTextView);
			String pkgName = appInfo.packageName;
			if (ItemStatus.isInstalled(getApplicationContext(), pkgName)) {
				// versionCode must be a numeric string; parseInt throws NumberFormatException on
				// null or non-digits.
				int versionCode = Integer.parseInt(appInfo.versionCode);
				if (ItemStatus.needsUpdate(this, pkgName, versionCode)) {
					if (isApkDownloaded(appInfo)) {
						setActionState(6);
					} else {
						actionState = 1;
						String label = getResources().getString(R.string.themestore_can_update);
						actionButton.setVisibility(View.VISIBLE);
						actionButton.setTextColor(0xffffffff);
						actionButton.setText(label);
						Drawable background = getResources().getDrawable(
								R.drawable.appgame_update_btn_selector);
						actionLabel = label;
						actionBackground = background;
						actionButton.setBackgroundDrawable(background);
						actionButton.setOnClickListener(new DetailInstallClickListener(this));
					}
				} else {
					actionState = 2;
					String label = getResources().getString(R.string.themestore_already_install);
					actionButton.setVisibility(View.VISIBLE);
					actionButton.setTextColor(0xff818181);
					actionButton.setText(label);
					Drawable background = getResources().getDrawable(
							R.drawable.appgame_install_btn);
					actionLabel = label;
					actionBackground = background;
					actionButton.setBackgroundDrawable(background);
					actionButton.setOnClickListener(null);
					// In the up-to-date case the button is set up, then hidden, and the installed
					// layout takes its place.
					actionButton.setVisibility(View.GONE);

					/**点击打开时候*/
					installedLayout = (RelativeLayout) detailLayout
							.findViewById(R.id.apps_item_detail_installed_layout);
					installedLayout.setVisibility(View.VISIBLE);
					openButton = (Button) detailLayout
							.findViewById(R.id.apps_item_detail_installed_open);
					uninstallButton = (Button) detailLayout
							.findViewById(R.id.apps_item_detail_installed_uninstall);
					openButton.setOnClickListener(new AppDetailButtonClickListener(this, appInfo));
					uninstallButton.setOnClickListener(new DetailClickListener(this, appInfo));
				}
			} else if (isApkDownloaded(appInfo)) {
				setActionState(6);
			} else {
				actionState = 0;
				String label = appInfo.downloadLabel;
				// chooseDownload replaces the bean's download label with a fixed string.
				if (appInfo.chooseDownload) {
					label = getString(R.string.widget_choose_download);
				}
				Drawable background = getResources().getDrawable(
						R.drawable.appgame_download_btn_selector);
				actionLabel = label;
				actionBackground = background;
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setBackgroundDrawable(background);
				actionButton.setText(label);
				actionButton.setTextColor(0xffffffff);
				// Only for an English default locale, the text is set to 8 dip converted to
				// pixels.
				if (Locale.getDefault().getLanguage().equals("en")) {
					actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DipUtil.dipToPx(8.00f));
				}
				actionButton.setOnClickListener(new DetailDownloadClickListener(this, appInfo));
			}
		}
	}


	/**
	 * 启动一个应用程序
	 * 
	 * @param context 上下文环境
	 * @param packageName 应用程序的包名
	 * @return 处理结果，false表示未安装，true表示已安装
	 */
	public static boolean launchApp(Context context, String packageName) {
		// A null context throws. A null package or a package with no launch intent returns false.
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}

		boolean ret = false;
		if (packageName != null) {
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				Intent intent = pm.getLaunchIntentForPackage(packageName);
				if (intent != null) {

					try {
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Set after the try, so true means a launch intent was found, even if
					// startActivity threw.
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * 卸载指定的应用程序
	 * 
	 * @param context 上下文环境
	 * @param packageName 应用程序的包名
	 */
	public static void uninstallApp(Context context, String packageName) {
		// Null input returns quietly and starts nothing.
		if (context == null || packageName == null) {
			return;
		}

		Uri packageUri = Uri.parse("package:" + packageName);
		if (packageUri != null) {
			Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
			// NEW_TASK is required when the context is not an Activity, such as an application
			// context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private BroadcastReceiver packageReceiver;

	/**
	 * Creates the handler once; later calls keep the same one.
	 */
	private void initHandler() {
		if (handler == null) {
			handler = new AppDetailHandler(this);
		}
	}

	/**
	 * Package broadcasts carry a "package:" data URI, so the filter needs that scheme to match any
	 * of the three actions.
	 */
	private void registerPackageReceiver(Context context) {
		if (context != null) {
			if (packageReceiver == null) {
				packageReceiver = new PackageChangeReceiver(this);
			}

			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			filter.addDataScheme("package");
			context.registerReceiver(packageReceiver, filter);
		}
	}

	/**
	 * 新建下载监听
	 * @return  DownloadListener 监听对象
	 */
	private DownloadListener createDownloadListener() {
		DownloadListener downloadListener = new DetailDownloadListener(this);
		return downloadListener;
	}

	/**
	 * Looks for downloadDir + packageName + "_" + versionName + ".apk", e.g. "com.a.b" at "1.2"
	 * gives "com.a.b_1.2.apk", the same path that startDownload writes to.
	 */
	private static boolean isApkDownloaded(AppBean appInfo) {
		boolean result = false;
		if (appInfo != null) {
			String packageName = appInfo.packageName;
			String downVersion = appInfo.versionName;
			String localPath = StoreDownloader.downloadDir + packageName
					+ '_' + downVersion + ".apk";
			boolean isExist = FileUtils.exists(localPath);
			if (isExist) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 开始下载 包括新建监听下载任务 下载任务处理
	 * @param context 上下文环境
	 * @param appInfo 下载软件的详情信息
	 */
	void startDownload(final Context context, final AppBean appInfo) {

		// Both arguments must be non-null or this throws.
		if (context == null || appInfo == null) {
			throw new IllegalArgumentException("args can not be null");
		}

		if (downloadListener == null) {
			downloadListener = createDownloadListener();
		}

		long taskId = appInfo.appId;
		DownloadManager dm = DownloadManager.getInstance(context);
		DownloadTask task = dm.getTask(taskId);

		// With no task for this appId, any file already at the target path is deleted so the new
		// task writes from scratch. The task gets two listeners before it is queued.
		if (dm.getTask(taskId) == null) {
			/** 获得即将要下载的APK文件路径*/
			String packageName = appInfo.packageName;
			String downVersion = appInfo.versionName;
			String localPath = StoreDownloader.downloadDir
					+ packageName + '_' + downVersion + ".apk";
			File apkFile = new File(localPath);
			if (apkFile.exists()) {
				apkFile.delete();
			}

			/**APP 下载数据*/
			DownloadTask item = new DownloadTask(
					taskId,
					appInfo.downloadUrl, 
					appInfo.appName,
					localPath, 
					packageName, 
					101,
					appInfo.iconUrl, 
					gostoreType);

			// 增加下载监听并更新下载进度
			item.addListener(new AppDownloadListener(this));
			item.addListener(downloadListener);
			dm.enqueue(item);
		} else {
			// 重新添加监听器
			task.addListener(downloadListener);
			// An existing task gets this activity's listener added again and is queued again.
			dm.enqueue(task);
		}
	}

	/**
	 * 解除下载监听的绑定
	 */
	private void unbindDownloadListener() {
		// Needs appInfo, which is why onDestroy calls this before releaseViews clears it.
		if (appInfo == null) {
			return;
		}
		long appId = appInfo.appId;
		DownloadTask task = DownloadManager.getInstance(getApplicationContext()).getTask(appId);
		if (null != task) {
			// 移除监听器
			if (downloadListener != null) {
				task.removeListener(downloadListener);
				// Clearing the field lets refreshDownloadProgress attach a fresh listener later.
				downloadListener = null;
			}
		}
	}

	/**
	 * 取消下载
	 * @param mContext 上下文环境
	 * @param appInfo appBean 信息
	 */
	final void cancelDownload(Context mContext, AppBean appInfo) {
		// These three act on the task keyed by appInfo.appId through the application-wide
		// DownloadManager; appInfo must be non-null.
		Context context = GOLauncherApp.getAppContext();
		DownloadManager.getInstance(context).cancel(appInfo.appId);
	}

	final void pauseDownload(Context mContext, AppBean appInfo) {
		Context context = GOLauncherApp.getAppContext();
		DownloadManager.getInstance(context).pause(appInfo.appId);
	}

	final void removeDownload(Context mContext, AppBean appInfo) {
		Context context = GOLauncherApp.getAppContext();
		DownloadManager.getInstance(context).removeTask(appInfo.appId);
	}


         /**
          *  设置软件服务样式
          *  @param status 服务样式
          */
	protected void setActionState(int status) {
		// If the views are missing, a detached layout is inflated just to get a button, so the
		// switch below always has one to change.
		if (detailLayout == null || actionButton == null) {
			detailLayout = (RelativeLayout) this.getLayoutInflater().inflate(
					R.layout.themestore_itemdetailactivity_view, null);
			actionButton = (TextView) detailLayout.findViewById(R.id.contentPriceTextView);
		}
		// States: 0 and 1 restore the saved label and background with a download or update
		// listener; 2 restores them with no listener; 3 shows the downloading text; 5 and 6 show
		// install. Any other value changes nothing, and only case 6 also updates actionState.
		switch (status) {
			case 0 : {
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(actionLabel);
				actionButton.setTextColor(0xffffffff);
				actionButton.setBackgroundDrawable(actionBackground);
				actionButton.setOnClickListener(new DetailActionClickListener(this));
				break;
			}
			case 1 : {
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(actionLabel);
				actionButton.setTextColor(0xffffffff);
				actionButton.setBackgroundDrawable(actionBackground);
				actionButton.setOnClickListener(new DetailUpdateClickListener(this, appInfo));
				break;
			}
			case 2 : {
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(actionLabel);
				actionButton.setTextColor(0xffffffff);
				actionButton.setBackgroundDrawable(actionBackground);
				actionButton.setOnClickListener(null);
				break;
			}
			case 3 : {
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(getString(R.string.gostore_detail_cancel_download) + "...");
				actionButton.setTextColor(0xff535353);
				actionButton.setBackgroundResource(R.drawable.app_detail_downloading);
				actionButton.setOnClickListener(new EmptyDetailClickListener(this));
				break;
			}
			case 5 : {
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(actionLabel);
				actionButton.setTextColor(0xffffffff);
				actionButton
						.setBackgroundResource(
								R.drawable.themestore_mainview_install);
				actionButton.setOnClickListener(new InstallApkClickListener(this));
				break;
			}
			case 6 : {
				// With no bean yet, state 6 is ignored and actionState keeps its old value.
				if (appInfo != null) {
					actionState = 6;
					actionButton.setVisibility(View.VISIBLE);
					actionButton.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.appgame_download_btn_selector));
					actionButton.setText(R.string.gostore_detail_install);
					actionButton.setTextColor(0xffffffff);
					actionButton.setOnClickListener(new InstallApkClickListener(this));
				}
				break;
			}
		}
	}


	/**添加正在数据加载View*/
	private void addLoadingView() {
		// The empty view is removed first, so the loading and empty views never show together; the
		// loading view fills the rest of the root.
		if (rootLayout != null) {
			rootLayout.removeView(emptyView);
			if (progressView != null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				rootLayout.addView(progressView, lp);
			}
		}
	}

	/**详情界面移除  加载信息View */
	final void removeLoadingView() {
		if (rootLayout != null) {
			rootLayout.removeView(progressView);
		}
	}

	/**显示内容详情为空或者网络加载失败是的界面*/
	final void showEmptyView() {
		if (rootLayout != null) {
			rootLayout.removeView(progressView);
			if (emptyView != null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				// Removing before adding avoids the exception addView throws for a view that
				// already has a parent, and keeps a single copy at the bottom.
				rootLayout.removeView(emptyView);
				rootLayout.addView(emptyView, lp);
			}
		}
	}

	/**
	 * 计算内容详情显示行的数量
	 * @param tv textview 内容详情文本描述
	 * @return 内容详情文本总共行数
	 */
	private int countTextLines(TextView tv) {
		// Estimates lines by treating each character as textSize pixels wide across the full
		// screen width. With width 480 and size 24, numStr is 20, so a 45-character paragraph
		// counts 45/20+1 = 3 lines. numStr must be at least 1, which holds while the text size is
		// no larger than the screen width.
		int lines = 0;
		if (tv != null) {
			float textSize = tv.getTextSize();
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			int numStr = (int) (width / textSize);
			String str = tv.getText().toString();
			// split drops trailing empty strings, so newlines at the end add no lines, but each
			// blank line in the middle counts as 1.
			String[] strArr = str.split("\n");

			for (String strItem : strArr) {
				lines += (strItem.length() / numStr) + 1;
			}
		}
		return lines;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Runs first, while appInfo still holds the appId needed to find the task.
		unbindDownloadListener();

		// Balances the registration in onCreate; the receiver field is set there whenever the
		// context is non-null.
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}

		/**主动清除缓存*/
		AppCacheCleaner.clean();

		/**释放资源*/
		ActivityStack stack = ActivityStack.getInstance();
		// The shared stack is released only when no activity is left on it.
		if (stack.size() == 0) {
			stack.release();
		}

		// Last, because the steps above still use appInfo and the views.
		releaseViews();
	}

	private void releaseViews() {
		actionButton = null;
		descriptionText = null;
		updateContentText = null;
		moreUpdateText = null;
		progressView = null;
		emptyView = null;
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
		// iconView, the thumbnails and the bean are released explicitly, not just dropped.
		if (iconView != null) {
			iconView.release();
			iconView = null;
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
		// The bean is recycled only after unbindDownloadListener has used its appId.
		if (appInfo != null) {
			appInfo.recycle();
			appInfo = null;
		}

		if (titleLayout != null) {
			titleLayout.removeAllViews();
			titleLayout.setBackgroundDrawable(null);
			titleLayout = null;
		}

		// Touch listeners are cleared before release, since they were built with this activity.
		if (thumbnailViews != null) {
			for (Object obj : thumbnailViews) {
				SimpleImageView imageView = ((SimpleImageView) obj);
				if (imageView != null) {
					imageView.setOnTouchListener(null);
					imageView.release();
				}
			}
			thumbnailViews.clear();
			thumbnailViews = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With showInstalled set the button is forced to state 2. Otherwise states 0 and 1 are
		// restored and the download layout hidden, then refreshDownloadProgress shows it again if
		// a task still exists.
		if (showInstalled) {
			setActionState(2);
		} else {
			if (actionState == 0) {
				setActionState(0);
				// The layout is null until initDownloadViews has run.
				if (downloadLayout != null) {
					downloadLayout.setVisibility(View.GONE);
				}
			} else if (actionState == 1) {
				setActionState(1);
				if (downloadLayout != null) {
					downloadLayout.setVisibility(View.GONE);
				}
			}
			refreshDownloadProgress();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	public Resources getResources() {
		// Every getResources() call in this class prefers ComponentManager's resources and falls
		// back to the activity's own when the manager or its resources are null.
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
}
