/*
 * Gives the app drawer one shared helper, built by getInstance and torn down by release, for
 * screen metrics, drawable loading, grid sizing, vibration and network checks. Drawables flow
 * through loadDrawable: reserved IDs always come straight from the theme, and other IDs go through
 * DrawableCache, which tries the theme first and then app resources. Themed icon bitmaps are
 * copied once into fields that CacheClearListener nulls when message point 10000 fires, so the
 * next getter call reloads them. applyLayout picks column and row counts and updates the layout.
 * With status 2 it starts a single GridLayoutTask, which waits on loadLock before saving the
 * counts.
 */
package com.evrotia.ggheart.apps.desks.appfunc.help;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.go.util.hardware.NetworkUtils;
import com.go.util.device.ActivityUtils;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.HashMap;
import java.util.Locale;

// 单例模式
public class AppFuncHelper {
	/**
	 * Created by the first getInstance call. release sets it back to null, so the next call builds
	 * a fresh helper.
	 */
	private static AppFuncHelper instance; // 单例
	Context context;
	// 当前的显示信息
	private DisplayMetrics displayMetrics;
	// 处理绘图资源的缓存
	private DrawableCache drawableCache;
	// 对方向键的处理
	private int[] dpadKeys;
	// 震动器
	private Vibrator vibrator;

	// 直接从主题加载、不走缓存的图片ID
	private HashMap reservedDrawableIds;

	// 栅格布局线程
	Thread loadThread;

	// 同步的lock
	Object loadLock = new Object();

	// 缓存的图标图片
	BitmapDrawable appIconDrawable, shadowDrawable, overlayDrawable, wallpaperDrawable;
	BitmapDrawable folderDrawable, thumbDrawable;

	private AppFuncThemeProvider appManager;

	/*
	 * 构造函数
	 */
	protected AppFuncHelper(final Context context) {
		this.context = context;
		displayMetrics = this.context.getResources().getDisplayMetrics();
		drawableCache = new DrawableCache(this);
		// Order matters here: the display metrics must be read before initDpadKeys, because it
		// calls isPortrait on them.
		this.initDpadKeys();
		this.initReservedDrawables();
		vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

		// Theme source for the four icon getters below; each getter calls getThemeBean and
		// getDrawable on it.
		appManager = AppFuncContainer.getAppFuncHelper();

		// Registers the cache-clearing listener. release removes point 10000 again, so a helper
		// built after release registers a new one.
		MessageCenter.getInstance().registerPoint(10000,
				new CacheClearListener(this));
	}
	/*
	 * 构造实例
	 */
	public static AppFuncHelper getInstance(final Context context) {
		// Only the first caller's context is kept. Later calls return the existing instance and
		// ignore their argument.
		if (instance == null) {
			instance = new AppFuncHelper(context);
		}
		return instance;
	}

	/*
	 * 释放实例并注销消息中心的监听
	 */
	public static void release() {
		if (instance != null) {
			instance.removeListener();
			instance = null;
		}
	}

	private void removeListener() {
		MessageCenter.getInstance().removePoint(10000);
	}

	// 初始化直接从主题加载的图片ID
	private void initReservedDrawables() {
		// Used as a set: loadDrawable and loadCachedDrawable check only the keys, and the values
		// stay null.
		reservedDrawableIds = new HashMap();
		reservedDrawableIds.put(R.drawable.scrollh, null);
		reservedDrawableIds.put(R.drawable.scrollv, null);
		reservedDrawableIds.put(R.drawable.minus, null);
	}

	public boolean isPortrait() {
		// A square screen counts as portrait, because equal width and height pass the <= test.
		return displayMetrics.widthPixels <= displayMetrics.heightPixels;
	}

	public float getDensity() {
		return displayMetrics.density;
	}
	// 短边
	public int getShortSide() {
		return displayMetrics.widthPixels <= displayMetrics.heightPixels
				? displayMetrics.widthPixels
				: displayMetrics.heightPixels;
	}
	// 长边
	public int getLongSide() {
		return displayMetrics.widthPixels > displayMetrics.heightPixels
				? displayMetrics.widthPixels
				: displayMetrics.heightPixels;
	}
	// 得到屏幕的宽度
	public int getScreenWidth() {
		// On devices that NetworkUtils flags as special, the size comes from ActivityUtils instead
		// of from the display metrics read in the constructor.
		if (NetworkUtils.isSpecialDevice(context)) {
			return ActivityUtils.getScreenWidth(context);
		} else {
			return displayMetrics.widthPixels;
			}
	}

	// 导航栏高度
	public int getNavBarHeight() {

		return GoLauncher.getNavBarHeight();

	}

	public int getScreenHeight() {
		if (NetworkUtils.isSpecialDevice(context)) {
			return ActivityUtils.getScreenHeight(context);
		} else {
			return displayMetrics.heightPixels;
		}
	}


	/*
	 * 方向键处理
	 */
	public void initDpadKeys() {
		// The array is reused rather than replaced, so a reference already returned by getDpadKeys
		// sees the new codes after a later call.
		if (dpadKeys == null) // 横竖问题
			dpadKeys = new int[4];
		if (this.isPortrait()) {
			dpadKeys[0] = KeyEvent.KEYCODE_DPAD_UP;
			dpadKeys[1] = KeyEvent.KEYCODE_DPAD_DOWN;
			dpadKeys[2] = KeyEvent.KEYCODE_DPAD_LEFT;
			dpadKeys[3] = KeyEvent.KEYCODE_DPAD_RIGHT;
		} else {
			// In landscape the slots are rotated: slot 0 gets LEFT, slot 1 RIGHT, slot 2 DOWN and
			// slot 3 UP, so callers indexing by slot get the rotated mapping.
			dpadKeys[0] = KeyEvent.KEYCODE_DPAD_LEFT;
			dpadKeys[1] = KeyEvent.KEYCODE_DPAD_RIGHT;
			dpadKeys[2] = KeyEvent.KEYCODE_DPAD_DOWN;
			dpadKeys[3] = KeyEvent.KEYCODE_DPAD_UP;
		}
	}

	public int[] getDpadKeys() {
		return dpadKeys;
	}

	public BitmapDrawable getAppIconDrawable() {
		try {
			// Loaded once and kept until CacheClearListener clears the field. The theme bitmap is
			// copied into a mutable ARGB_8888 bitmap, so the cached drawable holds its own pixels.
			if (appIconDrawable == null) {
				BitmapDrawable tmpdrawable = (BitmapDrawable) appManager.getDrawable(appManager
						.getThemeBean().mAppIconBean.mAppIcon);

				if (tmpdrawable != null) {
					Bitmap tmpbitmap = tmpdrawable.getBitmap();
					Bitmap newb = tmpbitmap.copy(Bitmap.Config.ARGB_8888, true);
					if (newb != null) {
						appIconDrawable = new BitmapDrawable(context.getResources(), newb);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			// On out-of-memory, the native heap monitor is asked to free memory and the field is
			// returned as it stands, which is null if this was the first load. The folder, overlay
			// and thumb getters follow the same pattern.
			e.printStackTrace();
			NativeHeapMonitor.releaseMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appIconDrawable;
	}

	public BitmapDrawable getFolderDrawable() {
		try {
			if (folderDrawable == null) {
				BitmapDrawable tmpdrawable = (BitmapDrawable) appManager.getDrawable(appManager
						.getThemeBean().mAppIconBean.mFolderIcon);

				if (tmpdrawable != null) {
					Bitmap tmpbitmap = tmpdrawable.getBitmap();
					Bitmap newb = tmpbitmap.copy(Bitmap.Config.ARGB_8888, true);
					if (newb != null) {
						folderDrawable = new BitmapDrawable(context.getResources(), newb);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			NativeHeapMonitor.releaseMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return folderDrawable;
	}

	public BitmapDrawable getOverlayDrawable() {
		try {
			if (overlayDrawable == null) {
				BitmapDrawable tmpdrawable = (BitmapDrawable) appManager.getDrawable(appManager
						.getThemeBean().mAppIconBean.mOverlayIcon);

				if (tmpdrawable != null) {
					Bitmap tmpbitmap = tmpdrawable.getBitmap();
					Bitmap newb = tmpbitmap.copy(Bitmap.Config.ARGB_8888, true);
					if (newb != null) {
						overlayDrawable = new BitmapDrawable(context.getResources(), newb);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			NativeHeapMonitor.releaseMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return overlayDrawable;
	}

	public BitmapDrawable getThumbDrawable() {
		try {
			if (thumbDrawable == null) {
				BitmapDrawable tmpdrawable = (BitmapDrawable) appManager.getDrawable(appManager
						.getThemeBean().mAppIconBean.mThumbIcon);

				if (tmpdrawable != null) {
					Bitmap tmpbitmap = tmpdrawable.getBitmap();
					Bitmap newb = tmpbitmap.copy(Bitmap.Config.ARGB_8888, true);
					if (newb != null) {
						thumbDrawable = new BitmapDrawable(context.getResources(), newb);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			NativeHeapMonitor.releaseMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return thumbDrawable;
	}

	/*
	 * 获取已经缓存的图片
	 */
	public Drawable getCachedDrawable(final int id) {
		return drawableCache.getCached(id);
	}

	/*
	 * 加载图片，cache为true时放入缓存
	 */
	public Drawable loadDrawable(final int id, final boolean cache) {
		Drawable drawable = null;
		try {
			// Reserved IDs skip DrawableCache and are fetched from the theme on each call,
			// whatever the cache flag says.
			if (reservedDrawableIds.containsKey(id)) {
				drawable = this.loadThemeDrawable(id);
			} else {
				drawable = drawableCache.load(id, cache);
			}
		} catch (OutOfMemoryError e) {
			Log.d("XViewFrame", "Hoops! Out of Memeory");
			e.printStackTrace();
			NativeHeapMonitor.releaseMemory();
		}
		return drawable;
	}

	public Drawable loadCachedDrawable(final int id) {
		Drawable drawable = null;
		try {
			if (reservedDrawableIds.containsKey(id)) {
				drawable = this.loadThemeDrawable(id);
			} else {
				// DrawableCache.loadCached loads with caching on, so a miss is stored for later
				// calls.
				drawable = drawableCache.loadCached(id);
			}
		} catch (OutOfMemoryError e) {
			Log.d("XViewFrame", "Hoops! Out of Memeory");
			e.printStackTrace();
			NativeHeapMonitor.releaseMemory();
		}
		return drawable;
	}

	/*
	 * 加载主题
	 */
	public Drawable loadThemeDrawable(final int id) {
		Drawable drawable = null;
		try {
			// Uses the theme drawable first and app resources only when the theme has none. A
			// missing resource is logged by its hex ID, and null is returned.
			drawable = ThemeDrawableLoader.getInstance(context).getDrawable(id);
			if (drawable == null) {
				drawable = context.getResources().getDrawable(id);
			}
		} catch (Resources.NotFoundException e) {
			Log.e("NotFoundException", Integer.toHexString(id));
		}
		return drawable;
	}

	/*
	 * 图片缓存
	 */
	public void cacheDrawable(final int id, final Drawable drawable) {
		drawableCache.put(id, drawable);
	}

	/*
	 * 栅格布局
	 */
	public boolean applyLayout(final int style, final AppFuncLayout layout, final long status) {
		// Returns true only when the layout's preferred counts differed and were replaced, or for
		// style 5. When the counts already match, or the layout is null, they are still passed to
		// startLayoutThread (except in the default style) and false is returned, as it is after a
		// caught NullPointerException.
		int columns, rows;
		try {
			boolean isPortrait = this.isPortrait();
			int shortSide = getShortSide();
			FuncAppSettings settings = GOLauncherApp.getSettingsManager()
					.getFuncAppSettings();
			switch (style) {
				case 1 :
					columns = 4; // 四列
					rows = 3;
					if (isPortrait) {
						// Example: style 1 in portrait on a 320-pixel short side gives 4 columns
						// and 4 rows; at 240 or less it stays at 3 rows.
						rows = shortSide <= 240 ? 3 : 4;
						if (layout != null) {
							if (layout.getColumnCountPref() != columns
									|| layout.getRowCountPref() != rows) {
								layout.setColumnCount(columns);
								layout.setRowCount(rows);
								this.startLayoutThread(columns, rows, status);
								return true;
							}
						}
					} else {
						// In landscape the counts reach the layout swapped: rows (3) becomes its
						// column count and columns (4 or 5) becomes its row count. The preference
						// check compares them the same swapped way.
						columns = shortSide <= 240 ? 4 : 5;
						rows = 3;
						if (layout != null) {
							if (layout.getColumnCountPref() != rows
									|| layout.getRowCountPref() != columns) {
								layout.setColumnCount(rows);
								layout.setRowCount(columns);
								this.startLayoutThread(columns, rows, status);
								return true;
							}
						}
					}
					this.startLayoutThread(columns, rows, status);
					break;
				case 2 :
					columns = 4;
					rows = 3;
					if (isPortrait) {
						if (shortSide <= 240) {
							// Status 2 adds a row on small screens, giving 4 columns by 4 rows
							// instead of 4 by 3.
							if (status == 2) {
								rows = 4;
							}
						} else {
							columns = 5;
							rows = 4;
						}
						if (layout != null) {
							if (layout.getColumnCountPref() != columns
									|| layout.getRowCountPref() != rows) {
								layout.setColumnCount(columns);
								layout.setRowCount(rows);
								this.startLayoutThread(columns, rows, status);
								return true;
							}
						}
						this.startLayoutThread(columns, rows, status);
					} else {
						// In landscape the thread call takes rows first. Example: a 480-pixel
						// short side with status 2 gives the layout 3 columns and 6 rows, and
						// calls startLayoutThread(6, 3, 2).
						columns = 3;
						rows = 4;
						if (shortSide <= 240) {
							if (status == 2) {
								rows = 5;
							}
						} else {
							if (status == 2) {
								rows = 6;
							} else {
								rows = 5;
							}
						}
						if (layout != null) {
							if (layout.getColumnCountPref() != columns
									|| layout.getRowCountPref() != rows) {
								layout.setColumnCount(columns);
								layout.setRowCount(rows);
								this.startLayoutThread(rows, columns, status);
								return true;
							}
						}
						this.startLayoutThread(rows, columns, status);
					}
					break;
				case 3 :
					// Example: portrait on a 480-pixel short side gives 5 columns by 5 rows with
					// status 2, and keeps 5 by 4 for any other status.
					columns = 5;
					rows = 4;
					if (isPortrait) {
						if (shortSide <= 240) {
							if (status != 2) {
								rows = 3;
							}
						} else {
							if (status == 2) {
								rows = 5;
							}
						}
						if (layout != null) {
							if (layout.getColumnCountPref() != columns
									|| layout.getRowCountPref() != rows) {
								layout.setColumnCount(columns);
								layout.setRowCount(rows);
								this.startLayoutThread(columns, rows, status);
								return true;
							}
						}
						this.startLayoutThread(columns, rows, status);
					} else {
						columns = 4;
						rows = 5;
						if (shortSide <= 240) {
							if (status != 2) {
								rows = 4;
							}
						} else {
							if (status == 2) {
								rows = 6;
							}
						}
						if (layout != null) {
							if (layout.getColumnCountPref() != columns
									|| layout.getRowCountPref() != rows) {
								layout.setColumnCount(columns);
								layout.setRowCount(rows);
								this.startLayoutThread(rows, columns, status);
								return true;
							}
						}
						this.startLayoutThread(rows, columns, status);
					}
					break;
				case 4 :
					columns = 4;
					rows = 3;
					if (isPortrait) {
						if (shortSide <= 240) {
							if (status == 2) {
								rows = 4;
							}
						} else {
							rows = 5;
						}
						if (layout != null) {
							if (layout.getColumnCountPref() != columns
									|| layout.getRowCountPref() != rows) {
								layout.setColumnCount(columns);
								layout.setRowCount(rows);
								this.startLayoutThread(columns, rows, status);
								return true;
							}
						}
						this.startLayoutThread(columns, rows, status);
					} else {
						columns = 3;
						rows = 4;
						if (shortSide <= 240) {
							if (status == 2) {
								rows = 5;
							}
						} else {
							if (status == 2) {
								rows = 6;
							} else {
								rows = 5;
							}
						}
						if (layout != null) {
							if (layout.getColumnCountPref() != columns
									|| layout.getRowCountPref() != rows) {
								layout.setColumnCount(columns);
								layout.setRowCount(rows);
								this.startLayoutThread(rows, columns, status);
								return true;
							}
						}
						this.startLayoutThread(rows, columns, status);
					}
					break;
				case 5 :
					// Style 5 copies the user's saved column and row counts, swapped outside
					// portrait. It always reports true without starting the layout thread.
					if (isPortrait && layout != null) {
						layout.setColumnCount(settings.getColumnCount());
						layout.setRowCount(settings.getRowCount());
					} else {
						layout.setColumnCount(settings.getRowCount());
						layout.setRowCount(settings.getColumnCount());
					}
					return true;
				default :
					// Unlike the numbered styles, the default style starts the layout thread only
					// when the counts changed.
					if (isPortrait()) {
						columns = 4;
						rows = shortSide <= 240 ? 3 : 4;
						if (layout != null) {
							if (layout.getColumnCountPref() != columns
									|| layout.getRowCountPref() != rows) {
								layout.setColumnCount(columns);
								layout.setRowCount(rows);
								this.startLayoutThread(columns, rows, status);
								return true;
							}
						}
					} else {
						columns = 3;
						rows = shortSide <= 240 ? 4 : 5;
						if (layout != null) {
							if (layout.getColumnCountPref() != columns
									|| layout.getRowCountPref() != rows) {
								layout.setColumnCount(columns);
								layout.setRowCount(rows);
								this.startLayoutThread(rows, columns, status);
								return true;
							}
						}
					}
					break;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return false;
	}

	public int getCellSize(final int style) {
		// The default of 4 is returned for unlisted portrait styles and when a
		// NullPointerException is caught.
		int size = 4;
		try {
			boolean isPortrait = this.isPortrait();
			int shortSide = getShortSide();
			if (isPortrait) {
				switch (style) {
					case 2 :
						size = shortSide <= 240 ? 4 : 5;
						break;
					case 3 :
						// Both branches give 5, so style 3 yields 5 whatever the screen size.
						size = shortSide <= 240 ? 5 : 5;
						break;
					case 5 :
						FuncAppSettings settings = GOLauncherApp.getSettingsManager()
								.getFuncAppSettings();
						size = settings.getColumnCount();
						break;
					default :
						break;
				}
			} else {
				// In landscape the style divides the usable long side. For example, 800 pixels
				// with a 48-pixel navigation bar and style 4 gives (800 - 48) / 4 = 188.
				size = (getLongSide() - getNavBarHeight()) / style;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return size;
	}

	/*
	 * 按宽度截断文字
	 */
	public String truncateText(final String text, final int width, final Paint paint) {
		// Grows the prefix one character at a time and returns the longest prefix that still fits,
		// measuring once per character up to the cut. If even the first character is wider than
		// width, the empty string is returned. Null text is returned as is, without touching
		// paint.
		if (text != null && paint.measureText(text) > width) {
			for (int i = 1; i <= text.length(); i++) {
				if (paint.measureText((String) text.subSequence(0, i)) > width) {
					return (String) text.subSequence(0, i - 1);
				}
			}
		}
		return text;
	}

	public void clearCache() {
		// Recycles every bitmap held in DrawableCache, so drawables handed out from it earlier
		// hold recycled bitmaps afterwards. The themed icon fields are left untouched.
		drawableCache.recycleAll();
		System.gc();
	}

	/*
	 * 震动
	 */
	public void vibrate(final long[] pattern, final int repeat) {
		try {
			// Any exception from the vibrator, including one thrown because the vibrator service
			// is missing, is swallowed.
			vibrator.vibrate(pattern, repeat);
		} catch (Exception e) {
		}
	}

	public int getDimension(final int id) {
		return GOLauncherApp.getAppContext().getResources()
				.getDimensionPixelSize(id);
	}

	public int getScreenDpi() {
		return GOLauncherApp.getAppContext().getResources().getDisplayMetrics().densityDpi;
	}

	public int scaleToScreen(final int value) {
		// Scales against a 480-pixel short side: value 10 on a 720-pixel short side gives
		// round(15.0) = 15.
		return Math.round(this.getShortSide() / 480f * value);
	}

	public int scaleByDensity(final float size) {
		// Scales against density 1.5: size 12 at density 3.0 gives round(24.0) = 24.
		return Math.round(size * this.getDensity() / 1.5f);
	}

	/*
	 * 特殊设备返回0；只连接移动网络返回1，只连接Wi-Fi返回2，两者都连接返回3，都没连返回4 用于判断联网时使用
	 */
	public int getNetworkState() {
		if (NetworkUtils.isSpecialDevice(context)) {
			return 0;
		}
		int result;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing NetworkInfo for either type counts as disconnected.
		NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs_Sstate = gprsInfo != null
				? gprsInfo.getState()
				: NetworkInfo.State.DISCONNECTED;
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi_state = wifiInfo != null
				? wifiInfo.getState()
				: NetworkInfo.State.DISCONNECTED;
		if (wifi_state != NetworkInfo.State.CONNECTED
				&& gprs_Sstate == NetworkInfo.State.CONNECTED) {
			result = 1;
		} else if (wifi_state == NetworkInfo.State.CONNECTED
				&& gprs_Sstate != NetworkInfo.State.CONNECTED) {
			result = 2;
		} else if (wifi_state == NetworkInfo.State.CONNECTED
				&& gprs_Sstate == NetworkInfo.State.CONNECTED) {
			result = 3;
		} else if (wifi_state != NetworkInfo.State.CONNECTED
				&& gprs_Sstate != NetworkInfo.State.CONNECTED) {
			result = 4;
		} else {
			result = 0;
		}

		return result;
	}

	/*
	 * 摆放网格布局
	 */
	private void startLayoutThread(final int columns, final int rows, final long status) {
		// Only status 2 starts work, and only one task runs at a time. loadThread stays set until
		// GridLayoutTask finishes and clears it, so calls made in between do nothing.
		if (status == 2) {
			if (loadThread == null) {
				loadThread = new Thread(new GridLayoutTask(this, columns, rows));
				loadThread.start();
			}
		}
	}

	/**
	 * GridLayoutTask waits on this monitor while app data is not loaded, so it continues only
	 * after something calls notify on it.
	 */
	public Object getLock() {
		return loadLock;
	}
	/*
	 * 获取语言信息
	 */
	public String getLocaleString() {
		Locale locale;
		locale = Locale.getDefault();
		StringBuilder base = new StringBuilder();
		// Example: a default locale with language en and country US gives en-US, while an empty
		// country leaves a trailing dash.
		base.append(String.format("%s-%s", locale.getLanguage(), locale.getCountry()));
		return base.toString();
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

}
