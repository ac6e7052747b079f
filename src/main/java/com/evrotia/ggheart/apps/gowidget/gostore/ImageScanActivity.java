/*
 * Full-screen pager over images identified by string keys taken from the "scanImageIds" extra,
 * starting at "scanImageCurIndex". One ImageView per key is added to a ScrollerViewGroup, so list
 * positions in imageIds and imageViews line up. On each page selection updateCurrentImage asks
 * ImageManager for that key's bitmap. A bitmap returned at once is shown directly; otherwise the
 * key stays in loadingImages until onImageLoaded, reached through ScanCallback, fills the matching
 * view. The activity is the scroller's ScrollHost and mostly uses the tick callback to move the
 * indicator. releaseResources unhooks everything on destroy.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ScrollerViewGroup;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortEventListener;
import com.evrotia.ggheart.components.ComponentManager;
import com.evrotia.ggheart.components.IndicatorView;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * As ScrollHost it supplies no PageScroller and reports scroll positions as 0; only page
 * selection, scroll end and scroll tick do work.
 */
public class ImageScanActivity extends Activity implements ScrollHost {
	
	/**
	 * 底部栏隐藏标识
	 */
	private boolean mBottomHidden = false;
	/**
	 * 图片id列表
	 */
	ArrayList imageIds = null;
	/**
	 * 目标图片当前下标
	 */
	private int currentIndex = 0;
	/**
	 * 图片列表总大小
	 */
	private int imageCount = 0;
	/**
	 * 界面底部显示指示条
	 */
	private RelativeLayout bottomLayout = null;
	/**
	 * 图片中央显示指示条
	 */
	private IndicatorView indicatorView = null;
	/**
	 * 屏幕间延迟
	 */
	private final int navigationDelay = 2500;
	/**
	 * 导航广播动作
	 */
	private final String navigationAction = "navigation_time";
	/**
	 * 监听滑动触发指定间隔事件
	 */
	private BroadcastReceiver navigationReceiver = null;
	private AlarmManager alarmManager = null;
	private PendingIntent pendingIntent = null;
	/**
	 * 图片载入标识
	 */
	boolean imageLoaded = false;
	/**
	 * 载入进度
	 */
	private LinearLayout progressLayout = null;
	/**
	 * 图片载入回调
	 */
	private SortEventListener imageLoadCallback = null;
	/**
	 * 图片滑动显示容器
	 */
	private ScrollerViewGroup scrollerView = null;
	/**
	 * 显示的图片列表
	 */
	ArrayList imageViews = null;
	/**
	 * 显示当前图片
	 */
	ImageView currentImageView = null;
	/**
	 * 滑动监听
	 */
	private View.OnTouchListener touchListener = null;
	/**
	 * Keys with a bitmap request still pending; loadImageDrawable adds a key before asking
	 * ImageManager, and the key is removed once a bitmap arrives.
	 */
	ArrayList loadingImages = null;
	/**
	 * 暂无数据显示
	 */
	private RelativeLayout noDataView = null;
	
	/**
	 * 创建主界面 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		loadingImages = new ArrayList();
		// Extras are read first because initImageScroller sizes the pager from imageIds and
		// currentIndex.
		readIntentExtras();
		createNavigationReceiver();
		// The callback must exist before setupViews, since initImageScroller may already call
		// loadImageDrawable, which passes it to ImageManager.
		createImageLoadCallback();
		setupViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and unregistered in onPause, so the receiver only gets broadcasts
		// while the activity is in the foreground.
		if (navigationReceiver != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(navigationAction);
			registerReceiver(navigationReceiver, intentFilter);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (navigationReceiver != null) {
			unregisterReceiver(navigationReceiver);
		}
	}
	
	private void createNavigationReceiver() {
		navigationReceiver = new ScanReceiver(this);
	}
	
	private void setupViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window feature and fullscreen flags are set before setContentView, as Android requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.themestore_imagescanactivity);
		initProgressBar();
		initNoDataView();
		initImageScroller();
	}
	
	private void initProgressBar() {
		progressLayout = (LinearLayout) findViewById(R.id.loadImageProgressBar);
		if (progressLayout != null) {
			ProgressBar progressBar = (ProgressBar) progressLayout.findViewById(R.id.themestore_btmprogress);
			progressBar.setScrollBarStyle(ProgressBar.SCROLLBARS_OUTSIDE_OVERLAY);
			progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.go_progress_green));
		}
	}
	
	private void initNoDataView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent; showNoDataView later swaps it in as the whole content view.
		noDataView = (RelativeLayout) inflater.inflate(R.layout.themestore_nodata_tip_full, null);
		noDataView.setBackgroundColor(Color.WHITE);
	}
	
	final void hideBottomLayout() {
		mBottomHidden = false;
		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.GONE);
		}
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			imageIds = (ArrayList) intent.getSerializableExtra("scanImageIds");
			// imageCount stays 0 for a null or empty list, and the indicator is then given a count
			// of 0.
			if (imageIds != null && imageIds.size() > 0) {
				imageCount = imageIds.size();
			}
			// Not range-checked here; initImageScroller skips the first load when the index falls
			// outside the list.
			currentIndex = intent.getIntExtra("scanImageCurIndex", 0);
		}
	}
	
	private void initImageScroller() {
		LinearLayout container = (LinearLayout) findViewById(R.id.scrollLinearLayout);
		scrollerView = new ScrollerViewGroup(this, this);
		if (container != null && scrollerView != null) {
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			container.addView(scrollerView, params);
			if (imageIds != null && imageIds.size() > 0) {
				final int count = imageIds.size();
				// One screen and one ImageView per key, added in list order, so index i of
				// imageViews always shows key i of imageIds.
				scrollerView.setScreenCount(count);
				imageViews = new ArrayList();
				ImageView imageView = null;
				for (int i = 0; i < count; i++) {
					imageView = new ImageView(this);
					imageView.setOnTouchListener(touchListener);
					imageViews.add(imageView);
					scrollerView.addContent(imageView);
				}
				// An out-of-range start index leaves the pager unscrolled and loads no image until
				// a page is selected.
				if (currentIndex >= 0 && currentIndex < count) {
					scrollerView.smoothScrollTo(currentIndex);
					updateCurrentImage();
				}
			}
		}
		indicatorView = (IndicatorView) findViewById(R.id.indicator);
		indicatorView.setCount(imageCount);
		indicatorView.selectPoint(currentIndex);
		bottomLayout = (RelativeLayout) findViewById(R.id.imageScanBottomRelativeLayout);
	}
	
	private void createImageLoadCallback() {
		imageLoadCallback = new ScanCallback(this);
	}
	
	void onImageLoaded(Bitmap bitmap, String imgKey) {
		if (bitmap == null || imgKey == null) {
			return; 
		}
		// adaptBitmap may return a different bitmap. In that case ImageManager's entry for imgKey
		// is replaced with the adapted one.
		Bitmap bmp = ImageUtils.adaptBitmap(getApplicationContext(), bitmap);
		try {
			BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
			if (!bitmap.equals(bmp)) {
				ImageManager imageManager = ImageManager.getInstance();
				if (imageManager != null) {
					imageManager.updateBitmap(bmp, imgKey);
				}
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			bitmapDrawable.setTargetDensity(dm);
			// The drawable goes to the view at the key's first position in imageIds; a key not in
			// the list is ignored but still counts as loaded.
			if (imageIds != null && imageIds.contains(imgKey)) {
				final int index = imageIds.indexOf(imgKey);
				if (imageViews != null && index < imageViews.size()) {
					ImageView imageView = (ImageView) imageViews.get(index);
					if (imageView != null) {
						imageView.setImageDrawable(bitmapDrawable);
						imageView.setScaleType(ScaleType.FIT_XY);
					}
				}
			} 
			imageLoaded = true;
		} catch (Throwable error) {
			error.printStackTrace();
		}
		// The key is cleared from loadingImages even when building the drawable failed, so
		// selecting the page again retries the load.
		if (loadingImages != null) {
			loadingImages.remove(imgKey);
		}
		hideProgress();
	}

	private final BitmapDrawable loadImageDrawable(int index) {
		BitmapDrawable bitmapDrawable = null;
		// Progress is shown on every call. It is hidden here only when the bitmap comes back at
		// once; otherwise onImageLoaded or onScrollEnd hides it.
		showProgress();
		if (imageIds != null && imageIds.size() > 0 && index < imageIds.size()) {
			String imgKey = (String) imageIds.get(index);
			if (loadingImages != null) {
				// A key already pending returns null, so updateCurrentImage clears the view's
				// image until onImageLoaded sets it.
				if (loadingImages.contains(imgKey)) {
					return null;
				} else {
					loadingImages.add(imgKey);
				}
			}
			// With keys ["a","b","c"] and index 1, "b" is marked pending; a non-null bitmap is
			// unmarked and shown, and a null result leaves "b" pending.
			Bitmap bitmap = ImageManager.getInstance().getBitmap(imageLoadCallback, imgKey);
			if (bitmap != null) {
				if (loadingImages != null) {
					loadingImages.remove(imgKey);
				}
				Bitmap newBitmap = ImageUtils.adaptBitmap(this, bitmap);
				try {					
					bitmapDrawable = new BitmapDrawable(newBitmap);
					DisplayMetrics dm = getResources().getDisplayMetrics();
					bitmapDrawable.setTargetDensity(dm);
					imageLoaded = true;
				} catch (Throwable error) {
					error.printStackTrace();
				}
				hideProgress();
			} 
		}
		return bitmapDrawable;
	}
	
	final void showNoDataView() {
		if (noDataView != null) {
			setContentView(noDataView);
		}
	}
	
	private void showProgress() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}
	
	final void hideProgress() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.GONE);
		}
	}
	
	private void releaseResources() {
		if (currentImageView != null) {
			currentImageView.setImageDrawable(null);
			currentImageView = null;
		}
		if (indicatorView != null) {
			indicatorView.release();
			indicatorView = null;
		}
		if (imageIds != null) {
			String imgKey = null;
			// Callbacks are removed for every key before the list is cleared, since the loop needs
			// the keys.
			for (Iterator itr = imageIds.iterator(); itr.hasNext(); ) {
				imgKey = (String) itr.next();
				ImageManager.getInstance().removeCallback(imageLoadCallback, imgKey);
			}
			imageIds.clear();
			imageIds = null;
		}
		if (bottomLayout != null) {
			bottomLayout = null;
		}
		if (noDataView != null) {
			noDataView = null;
		}
		if (progressLayout != null) {
			progressLayout = null;
		}
		if (navigationReceiver != null) {
			navigationReceiver = null;
		}
		if (alarmManager != null) {
			alarmManager = null;
		}
		if (pendingIntent != null) {
			pendingIntent = null;
		}
		if (scrollerView != null) {
			scrollerView.removeAllViews();
			scrollerView.release();
			scrollerView = null;
		}
		if (imageViews != null) {
			ImageView imageView = null;
			for (Iterator itr = imageViews.iterator(); itr.hasNext(); ) {
				imageView = (ImageView) itr.next();
				if (imageView != null) {
					imageView.setOnTouchListener(null);
					imageView.setImageDrawable(null);
				}
			}
			imageViews.clear();
			imageViews = null;
		}
		if (loadingImages != null) {
			loadingImages.clear();
			loadingImages = null;
		}
		if (touchListener != null) {
			touchListener = null;
		}
		if (indicatorView != null) {
			indicatorView.release();
			indicatorView = null;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	/* (non-Javadoc)
	 * @see com.go.util.scroll.ScrollHost#getScroller()
	 */
	@Override
	public PageScroller getScroller() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.go.util.scroll.ScrollHost#onPageScrollChanged(int, int)
	 */
	@Override
	public void onPageScrollChanged(int x, int y) {
	}

	/* (non-Javadoc)
	 * @see com.go.util.scroll.ScrollHost#onPageScrolled(int, int)
	 */
	@Override
	public void onPageScrolled(int x, int y) {
	}

	/* (non-Javadoc)
	 * @see com.go.util.scroll.ScrollHost#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {
		// The position argument is not used; updateCurrentImage reads the scroller's current
		// screen instead.
		updateCurrentImage();
	}

	/* (non-Javadoc)
	 * @see com.go.util.scroll.ScrollHost#onScrollStart()
	 */
	@Override
	public void onScrollStart() {
	}

	/* (non-Javadoc)
	 * @see com.go.util.scroll.ScrollHost#onScrollEnd()
	 */
	@Override
	public void onScrollEnd() {
		// Progress is hidden when scrolling stops, even if a load started during the scroll is
		// still pending.
		hideProgress();
	}

	@Override
	public void onScrollTick() {
		if (indicatorView != null) {
			// The indicator dot follows the scroller's current screen on each tick.
			indicatorView.selectPoint(scrollerView.getCurrentScreen());
		}
	}

	@Override
	public void scrollBy(int x, int y) {
	}

	@Override
	public void setScroller(PageScroller scroller) {
		
	}
	
	@Override
	public void invalidate() {		
	}
	
	@Override
	public int getScrollX() {
		return 0;
	}
	
	@Override
	public int getScrollY() {
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#getResources()
	 */
	@Override
	public Resources getResources() {
		ComponentManager compauiAppLoader = ComponentManager.getInstance(getApplicationContext());
		if (compauiAppLoader != null) {
			Resources mine = compauiAppLoader.getResources();
			if (mine != null) {
				return mine;
			}
		}
		return super.getResources();
	}
	
	private void updateCurrentImage() {
		if (scrollerView != null) {
			// currentIndex always mirrors the scroller; a negative screen or one past the last
			// ImageView loads nothing.
			currentIndex = scrollerView.getCurrentScreen();
			if (currentIndex >= 0) {
				if (imageViews != null && currentIndex < imageViews.size()) {
					currentImageView = (ImageView) imageViews.get(currentIndex);
					if (currentImageView != null) {
						currentImageView.setImageDrawable(loadImageDrawable(currentIndex));
					}
				}
			}
		}
	}
}
