/*
 * Shows wallpaper previews as a tab in the screen edit frame. The constructor starts
 * WallpaperLoadThread, which fills the parallel thumbs and images lists while a progress bar
 * shows, and WallpaperHandler hides the bar when done. Preview drawables are decoded from each
 * entry's resources and kept in the shared DrawableCache, keyed by class name plus preview id. A
 * click sets the tapped wallpaper, or opens the wallpaper tab for an entry with version code 0,
 * and clicks closer than 800 ms to the last accepted one are dropped.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.go.util.wallpaper.WallpaperUtil;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.DrawableCache;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.DrawableProvider;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data.ThemeResourceInfo;
import com.evrotia.ggheart.components.GoProgressBar;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class WallpaperTab extends BaseEditTab implements DrawableProvider {

	private DrawableCache drawableCache;
	private GoProgressBar progressBar;
	private boolean loaded = true;

	/**
	 * Created with the tab, so it is bound to the thread that constructs WallpaperTab.
	 */
	Handler handler = new WallpaperHandler(this);

	// ~-----------------------------------------------------------
	// ~ Fields
	// ~-----------------------------------------------------------
	ArrayList thumbs;
	/**
	 * getView reads the same index from thumbs and images, so both lists must have equal length
	 * and order.
	 */
	ArrayList images;
	ThumbLoader loader;
	/**
	 * Held by WallpaperLoadThread while it reads loader and replaces thumbs and images.
	 */
	Object lock;
	// 防刷屏间隔 (ms)
	private static long clickIntervalMillis = 800;
	// 点击时间
	private long lastClickTime = System.currentTimeMillis();

	// ~-----------------------------------------------------------
	// ~ Constructor
	// ~-----------------------------------------------------------
	public WallpaperTab(Context context, String tabTitle, int tabIcon) {
		super(context, tabTitle, tabIcon);
		// loader and lock must exist before init starts the load thread, which locks on lock and
		// checks loader.
		loader = new ThumbLoader(context, null);
		lock = new Object();
		drawableCache = DrawableCache.getInstance();
		ready = true;
		init();
	}

	private void init() {
		thumbs = new ArrayList();
		images = new ArrayList();
		reload();
	}

	@Override
	public int getCount() {
		// Counts thumbs only, which stays empty until the load thread replaces it.
		return thumbs.size();
	}

	@Override
	public Drawable loadDrawable(int id, Object objParam) {
		Drawable result = null;
		try {
			ThemeResourceInfo resourceInfo = (ThemeResourceInfo) thumbs.get(id);
			if (resourceInfo == null) {
				return null;
			}
			Resources res = resourceInfo.getResources();
			int preId = resourceInfo.getPreviewId();
			// Cache key example: a preview id of 42 gives "WallpaperTab42".
			result = drawableCache.getDrawable(WallpaperTab.class.getSimpleName() + preId);
			if (result != null) {
				return result;
			}
			// Decodes only when resources exist and the preview id is not negative; otherwise null
			// is returned and nothing is cached.
			if (res != null && preId >= 0) {
				Bitmap bm = BitmapFactory.decodeResource(res, preId);
				result = new BitmapDrawable(bm);
				drawableCache.putDrawable(WallpaperTab.class.getSimpleName() + preId, result);
			}
		} catch (Exception e) {
			// Any failure, such as an index outside thumbs, gives null instead of an exception.
			return null;
		}
		return result;
	}

	@Override
	public void applyDrawable(View view, Drawable drawable) {
		// A null drawable leaves the view unchanged.
		if (drawable != null) {
			((ImageView) view).setImageDrawable(composeIcon(drawable, true));
		}
	}

	@Override
	public View getView(int id) {

		// A new item view is inflated on every call; none is reused.
		View view = inflater.inflate(R.layout.screen_edit_item, null);
		TextView text = (TextView) view.findViewById(R.id.title);
		ThemeResourceInfo resourceInfo = (ThemeResourceInfo) thumbs.get(id);
		if (resourceInfo == null) {
			return null;
		} else {
			text.setText(((ThemeResourceInfo) thumbs.get(id)).getPackageName());
			// The tag is the images entry at the same index, and onClick reads it back.
			view.setTag((ThemeResourceInfo) images.get(id));
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		long curTime = System.currentTimeMillis();
		// Example: with the last accepted click at 10000 ms, a click at 10500 is dropped and
		// unpressed, while one at 10800 is accepted and becomes the new reference.
		if (curTime - lastClickTime < clickIntervalMillis) {
			v.setPressed(false);
		} else {
			lastClickTime = curTime;
			ThemeResourceInfo data = (ThemeResourceInfo) v.getTag();
			if (data != null) {
				int versionCode = data.getVersionCode();
				// Version code 0 switches to the frame's wallpaper tab instead of setting a
				// wallpaper.
				if (versionCode == 0) {
					// 24000: screen edit frame id
					ScreenEditFrame screenEditFrame = (ScreenEditFrame) GoLauncher
							.getFrame(24000);
					if (screenEditFrame != null) {
						screenEditFrame.getTabView().showTab("wallpaper");
					}
				} else {
					WallpaperUtil.setWallpaper(context, data.getResources(), data.getPreviewId());
				}
			}
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void release() {
		super.release();
		// Drops the loader, so a load thread that reaches its null check afterwards returns
		// without loading.
		if (loader != null) {
			loader.recycle();
			loader = null;
		}
		if (thumbs != null) {
			thumbs.clear();
			thumbs = null;
		}
		if (images != null) {
			images.clear();
			images = null;
		}
	}

	private void reload() {
		// Empties the lists before the thread replaces them, so getCount reports 0 while loading.
		thumbs.clear();
		images.clear();
		showProgress();
		new WallpaperLoadThread(this, "screen_init_themetab").start();
	}

	private void showProgress() {
		// 24000: screen edit frame id
		ScreenEditFrame screenEditFrame = (ScreenEditFrame) GoLauncher
				.getFrame(24000);
		if (screenEditFrame != null) {
			// The bar belongs to the frame's tab view and is kept so that hideProgress can hide
			// it; without the frame, nothing is shown.
			progressBar = (GoProgressBar) screenEditFrame.getTabView().findViewById(
					R.id.edit_tab_progress);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hide myself progress bar
	 * */
	final void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
