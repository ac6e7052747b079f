/*
 * Shows the images whose ids arrive in the start intent as a full-screen pager, with one ImageView
 * per id inside a ScrollerViewGroup and an IndicatorView that follows the current page. Selecting
 * a page calls showCurrentImage, which loads only that page's image. loadImage requests host plus
 * id from AsyncImageManager and posts both an immediate result and a later callback as message 2
 * to the handler, which runs onImageLoaded on the main thread. onImageLoaded adapts the bitmap,
 * puts it in the matching view and hides the progress bar. pendingUrls stops the same URL from
 * being requested again while it is in flight.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.appgame.base.imagecache.AsyncImageManager;
import com.evrotia.ggheart.appgame.base.imagecache.ImageLoadListener;
import com.evrotia.ggheart.appgame.base.utils.UrlUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreImageCache;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ImageRequestListener;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ScrollerViewGroup;
import com.evrotia.ggheart.components.ComponentManager;
import com.evrotia.ggheart.components.IndicatorView;
import com.evrotia.ggheart.launcher.LauncherEnv;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

public class AppDetailImageActivity extends Activity implements ScrollHost {
	private final int mode = 1;
	private final int altMode = 2;

	AppDetailImageActivity self = null;

	private boolean bottomBarShown = false; 

	ArrayList imageIds = null;
	private int currentIndex = 0;
	private int imageCount = 0;
	private RelativeLayout bottomBar = null;
	private IndicatorView indicator = null;

	private final int autoScrollDelay = 2500;
	private final String navigationAction = "navigation_time";
	private BroadcastReceiver receiver = null;
	private AlarmManager alarmManager = null;
	private PendingIntent pendingIntent = null;
	boolean imageLoaded = false; 

	private RelativeLayout noDataView;
	private LinearLayout progressLayout = null;

	private ImageRequestListener scrollListener = null;

	private ScrollerViewGroup scroller = null;

	ArrayList imageViews = null;
	ImageView currentImageView = null;

	private View.OnTouchListener touchListener = null;

	/**
	 * URLs (host plus id) requested but not yet delivered; loadImage adds them and onImageLoaded
	 * removes them.
	 */
	ArrayList pendingUrls = null;
	private String host = "";

	private AsyncImageManager imageCache = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		this.imageCache = AsyncImageManager.getInstance();
		this.self = this;
		pendingUrls = new ArrayList<String>();		
		// Must run before initViews, because initScroller sizes the pager, the views and the
		// indicator from imageIds and currentIndex.
		readIntent();
		initReceiver();
		initListeners();
		initViews();
	}

	private void initViews() {
		// Android requires requestWindowFeature before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.themestore_imagescanactivity);

		initProgressBar();
		initNoDataView();

		initScroller();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the receiver gets navigationAction
		// broadcasts only while the activity is in the foreground, and each register has a
		// matching unregister.
		if (receiver == null) {
		}else {
			IntentFilter filter = new IntentFilter();
			filter.addAction(navigationAction);
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (receiver == null) {
		}else {
			unregisterReceiver(receiver);
		}
	}

	private void initReceiver() {
		receiver = new ImageActivityReceiver(this);
	}

	private void initProgressBar() {
		progressLayout = (LinearLayout) findViewById(R.id.loadImageProgressBar);
		if (progressLayout != null) {
			ProgressBar barProgressBar = (ProgressBar) progressLayout.findViewById(
					R.id.themestore_btmprogress
			);
			barProgressBar.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			barProgressBar.setIndeterminateDrawable(
					getResources().getDrawable(R.drawable.go_progress_green)
			);		
		}
	}

	private void initNoDataView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		noDataView = (RelativeLayout) inflater.inflate(R.layout.themestore_nodata_tip_full, null);
		noDataView.setBackgroundColor(0xffffffff); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	final void hideBottomBar() {
		bottomBarShown = false;
		if(bottomBar != null) {
			bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * If the id list is missing or empty, imageCount stays 0. currentIndex defaults to 0 when the
	 * extra is absent.
	 */
	private void readIntent() {
		Intent startIntent = this.getIntent();
		if (startIntent != null) {
			imageIds = (ArrayList) startIntent.getSerializableExtra("scanImageIds");
			if (imageIds != null && imageIds.size() > 0) {
				imageCount = imageIds.size();
			}
			currentIndex = startIntent.getIntExtra("scanImageCurIndex", 0);
			host = startIntent.getStringExtra("host");
		}
	}

	/**
	 * With 3 ids and a start index of 1, this sets the screen count to 3, adds 3 ImageViews,
	 * scrolls to page 1 and loads only image 1. The local imageCount shadows the field of the same
	 * name, which readIntent already set to the same size.
	 */
	private void initScroller() {
		LinearLayout container = (LinearLayout) this.findViewById(R.id.scrollLinearLayout);
		scroller = new ScrollerViewGroup(this, this);
		if (container != null && scroller != null) {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			container.addView(scroller, lp);
			if (imageIds != null && imageIds.size() > 0) {

				int imageCount = imageIds.size();
				scroller.setScreenCount(imageCount);
				imageViews = new ArrayList<ImageView>();
				for (int i = 0; i < imageCount; i++) {
					ImageView imageView = new ImageView(this);
					imageView.setOnTouchListener(touchListener);
					imageViews.add(imageView);
					scroller.addContent(imageView);
				}
				// A start index out of range leaves the pager on its default page and loads
				// nothing until a page is selected.
				if (currentIndex >= 0 && currentIndex < imageCount) {
					scroller.smoothScrollTo(currentIndex);
					showCurrentImage();				
				}
			}
		}

		// Runs even when no scroller content was added, so the indicator gets a count of 0 when no
		// ids arrived.
		indicator = (IndicatorView) findViewById(R.id.indicator);
		indicator.setCount(imageCount);
		indicator.selectPoint(currentIndex);
		bottomBar = (RelativeLayout) findViewById(R.id.imageScanBottomRelativeLayout);
	}

	/**
	 * Replaces the whole content view, so the pager and the progress bar are no longer on screen
	 * afterwards.
	 */
	final void showNoData() {
		if (noDataView != null) {
			this.setContentView(noDataView);
		}
	}

	final void showLoading() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	final void hideLoading() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the page from the scroller instead of trusting currentIndex, so the field is brought
	 * back in step after a swipe.
	 */
	private void showCurrentImage() {
		if (scroller != null) { 
			currentIndex = scroller.getCurrentScreen();
			if (currentIndex >= 0 && imageViews != null && currentIndex < imageViews.size()) {
				currentImageView = (ImageView) imageViews.get(currentIndex);
				if (currentImageView != null) { 
					loadImage(currentImageView, currentIndex);
				}
			}
		}
	}

	/**
	 * Detaches listeners, drawables and child views so that the destroyed activity no longer holds
	 * views or bitmaps. For each id, scrollListener is removed from GoStoreImageCache under that
	 * id.
	 */
	private void releaseResources() {
		if (currentImageView != null) {
			currentImageView.setImageDrawable(null);
			currentImageView = null;
		}

		if(indicator != null){
			indicator.release();
			indicator = null;
		}

		if (imageIds != null) {
			Iterator iterator = imageIds.iterator();
			String imageUrl = "";
			while (iterator.hasNext()) {
				imageUrl = (String)iterator.next();
				GoStoreImageCache.getInstance().removeListener(scrollListener, imageUrl);
			}
			imageIds.clear();
			imageIds = null;
		}

		bottomBar = null;
		noDataView = null;
		progressLayout = null;
		receiver = null;
		alarmManager = null;
		pendingIntent = null;
		if (scroller != null) {
			scroller.removeAllViews();
			scroller.release();
			scroller = null;
		}
		if (imageViews != null) {
			Iterator iterator = imageViews.iterator();
			ImageView image = null;
			while (iterator.hasNext()) {
				image = (ImageView)iterator.next();
				if (image != null) {
					image.setOnTouchListener(null);
					image.setImageDrawable(null);
				}
			}
			imageViews.clear();
			imageViews = null;
		}
		if (pendingUrls != null) {
			pendingUrls.clear();
			pendingUrls = null;
		}
		touchListener = null;
		if (indicator != null) {
			indicator.release();
			indicator = null;
		}
	}

	/**
	 * Hides the progress bar and then passes the bitmap to onImageLoaded, the same end point that
	 * the handler's message 2 reaches.
	 */
	private void initListeners() {
		scrollListener = new ImageRequestListener() {
			public void onImageRequest(String imageUrl, Bitmap bitmap) {

				if (progressLayout != null) {
					progressLayout.setVisibility(View.GONE);
				}

				onImageLoaded(bitmap, imageUrl);
			}
		};
	}

	@Override
	public PageScroller getScroller() {
		return null;
	}

	@SuppressWarnings("unchecked")
	private void onImageLoaded(Bitmap bitmap, String imgName) {

		if (bitmap == null || imgName == null) {
			return;
		}

		// The adjusted copy is cached when it differs from the original bitmap
		Bitmap iconBitmap = ImageUtils.adaptBitmap(getApplicationContext(), bitmap);
		try {
			BitmapDrawable drawable = new BitmapDrawable(iconBitmap);
			if (!bitmap.equals(iconBitmap)) {
				GoStoreImageCache storeCache = GoStoreImageCache.getInstance();
				if (storeCache != null) {
					storeCache.updateBitmap(iconBitmap, imgName);
				}
			}
			// Scales the drawable to the screen density taken from getResources, which may come
			// from ComponentManager.
			drawable.setTargetDensity(getResources().getDisplayMetrics());

			// The view is picked by the position in imageIds of imgName, as a raw id or as host
			// plus id. A name not in the list still sets imageLoaded and clears its pending entry.
			int index = indexOfImage(imgName);
			if (index >= 0) {
				if (imageViews != null && index < imageViews.size()) {
					ImageView imageView = (ImageView) imageViews.get(index);
					if (imageView != null) {
						imageView.setImageDrawable(drawable);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				}
			}

			imageLoaded = true;
		}catch (Throwable e) {
			e.printStackTrace();
		}

		if (pendingUrls != null) {
			pendingUrls.remove(imgName);
		}
		hideLoading();
	}

	/**
	 * Tries an exact match first, then host plus each id, and stops at the first hit. For example,
	 * with host "h/" and ids ["a","b"], the name "h/b" fails indexOf, matches at i=1, and the
	 * method returns 1.
	 */
	private int indexOfImage(String imgName) {
		if (imageIds == null) {
			return -1;
		}
		int index = imageIds.indexOf(imgName);
		for (int i = 0; index < 0 && i < imageIds.size(); i++) {
			if (imgName.equals(host + imageIds.get(i))) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Shows the progress bar only when the view has no drawable yet. A bitmap returned at once is
	 * treated the same way as one delivered to the callback: both go through message 2.
	 */
	private void loadImage(ImageView imageView, int index) {
		if (imageIds != null && imageIds.size() > 0 && index < imageIds.size()) {
			String imageId = (String) imageIds.get(index);
			
			String url = host + imageId;
			if (pendingUrls != null) {
				// Returns before the progress message, so a repeat request for an in-flight URL
				// changes nothing.
				if (pendingUrls.contains(url)) {
					return;
				}
				pendingUrls.add(url);
			}

			if (imageView.getDrawable() == null) {
				handler.sendEmptyMessage(1);
			}
			String imgName = UrlUtil.toFileName(url);
			imageView.setTag(url);
			Bitmap result = imageCache.loadBitmap(LauncherEnv.APP_IMAGE_DIR, imgName, url, true, true, new ImageLoadListener() {

				@Override
				public void onBitmapLoaded(Bitmap bitmap, String url) {
					if (url == null || bitmap == null) {
						return;
					}
					Message message = new Message();
					message.what = 2;
					Bundle b = new Bundle();
					b.putString("url", url);
					message.setData(b);
					message.obj = bitmap;
					handler.sendMessage(message);
				}
			});
			if (result != null) {
				Message message = new Message();
				message.what = 2;
				Bundle b = new Bundle();
				b.putString("url", url);
				message.setData(b);
				message.obj = result;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Message 1 shows the progress bar. Message 2 carries the URL in its Bundle and the bitmap in
	 * obj. Created as a field while the activity is being constructed, so it is bound to the main
	 * looper.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;

			switch (what) {
			case 1:
				showLoading();
				break;
			case 2:
				Bundle b = msg.getData();
				String url = b.getString("url");
				Bitmap bitmap = (Bitmap)msg.obj;
				onImageLoaded(bitmap, url);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void scrollBy(int x, int y) {
	}

	@Override
	public int getScrollX() {
		return 0;
	}

	@Override
	public int getScrollY() {
		return 0;
	}

	@Override
	public void invalidate() {
	}


	/**
	 * Hides the progress bar whenever a scroll ends, even if the selected page's image is still
	 * loading.
	 */
	@Override
	public void onScrollEnd() {
		hideLoading();
	}


	@Override
	public void onScrollStart() {
	}


	/**
	 * Runs on every scroll tick, so the indicator dot moves during a swipe, not only when a page
	 * is selected.
	 */
	@Override
	public void onScrollTick() {
		if (indicator != null) {
			indicator.selectPoint(scroller.getCurrentScreen());
		}
	}



	@Override
	public void onPageScrollChanged(int screen, int progress) {
	}


	@Override
	public void onPageScrolled(int currentScreen, int progress) {

	}


	@Override
	public void onPageSelected(int currentScreen) {
		showCurrentImage();
	}


	@Override
	public void setScroller(PageScroller scroller) {

	}

	/**
	 * Prefers ComponentManager's resources and falls back to the activity's own. Every
	 * getResources call in this class goes through here.
	 */
	@Override
	public Resources getResources() {
		ComponentManager cm = ComponentManager.getInstance(getApplicationContext());
		Resources retValue = null;
		if (cm != null) {
			retValue = cm.getResources();
		}
		if (retValue == null) {
			retValue = super.getResources();
		}
		return retValue;
	}
}
