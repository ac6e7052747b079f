/*
 * The root view of the app drawer: it keeps an ordered list of top-level widgets, paints a
 * background behind them and routes input to them. A render loop calls render(), which ticks each
 * enabled widget, runs scheduled tasks, drains the static message queue and keeps posting
 * invalidations while anything animates or redrawTicks remains. onDraw paints the background
 * through drawContent, which rebuilds a cached background bitmap and a matching shader when flags
 * set by message handlers ask for it, then draws the widgets. Touch and key events go to widgets
 * from last-added to first; an unhandled Menu key toggles menus. create() must run before
 * getInstance() or enqueueMessage(), and destroy() releases the menus and clears the singleton.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.go.util.graphics.AlphaAnimator;
import com.go.util.graphics.BlurUtils;
import com.go.util.graphics.DrawUtils;
import com.evrotia.core.mars.Renderable;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.appfunc.component.IconClickTarget;
import com.evrotia.ggheart.apps.appfunc.scheduler.TaskScheduler;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants.MessageID;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaManagementView;
import com.evrotia.ggheart.apps.desks.appfunc.menu.AppFuncMenu;
import com.evrotia.ggheart.apps.desks.appfunc.menu.BaseMenu;
import com.evrotia.ggheart.apps.desks.appfunc.menu.ProManageListMenu;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageData;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageHandler;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.appfunc.search.AppFuncSearchFrame;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.components.QuickActionListener;
import com.evrotia.ggheart.components.QuickActionMenu;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.info.ObserverItemInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 抽屉应用的主view
 */
public class XViewFrame extends ViewGroup implements android.view.View.OnTouchListener, Renderable, MessageHandler,
		MessageListener, QuickActionListener {

	/**
	 * Set by create() and cleared by destroy(), so getInstance() returns null before the first
	 * create and after destroy.
	 */
	private static XViewFrame instance;

	/**
	 * Any thread can add to this queue through enqueueMessage without taking the view's lock;
	 * processMessageQueue drains it during render. It is created in the constructor, so it does
	 * not exist until create() has run.
	 */
	private static volatile ConcurrentLinkedQueue<MessageData> messageQueue;

	/**
	 * Top-level widgets in insertion order, used under this object's lock. Drawing walks first to
	 * last; key and touch dispatch walk last to first, so the most recently added widget sees
	 * input first.
	 */
	private List frames = new ArrayList();

	private Activity activity;

	/**
	 * Records a Menu key down that no widget consumed, so the menu action fires only on an up that
	 * follows such a down.
	 */
	private boolean menuKeyDown;

	private AppFuncFolderPanel workspace;

	private AppFuncMenu appMenu;

	private ProManageListMenu contextMenu;

	private QuickActionMenu shortcutMenu;

	/**
	 * ARGB tint painted over the background. Its alpha byte decides whether what lies beneath
	 * shows through. updateWallpaper resets it.
	 */
	private int backgroundColor = 0x8d000000;
	/**
	 * Background snapshot built by renderCache. recycleCache and setHighQuality recycle it;
	 * createCacheBitmap allocates it again on demand.
	 */
	private Bitmap cacheBitmap = null;

	private Canvas cacheCanvas = null;

	/**
	 * True only once renderCache has finished drawing into cacheBitmap. drawContent and
	 * updateShader read it to choose between the cache and the raw wallpaper.
	 */
	private boolean cacheValid = false;

	/**
	 * renderCache returns before drawing anything while this is null, so no cache exists until
	 * setPreviewDrawable supplies a drawable.
	 */
	private Drawable previewDrawable;

	/**
	 * Rotates the cache 90 degrees and shifts it right by the bitmap's height, so a cache with
	 * swapped dimensions is drawn upright in landscape.
	 */
	private Matrix cacheMatrix = null;

	private BitmapDrawable wallpaperDrawable = null;

	/**
	 * Forces drawContent to rebuild the cache and shader on the next draw; it is cleared once that
	 * rebuild is done.
	 */
	private boolean dirty = false;

	/**
	 * Whether the last renderCache drew content that blurring depends on. setBlurBackground
	 * schedules a rebuild only when this is true.
	 */
	private boolean cacheDrawn = false;

	private ProgressDialog progressDialog;

	/**
	 * Starts true so the first drawContent loads the wallpaper before it builds anything.
	 */
	private boolean wallpaperChanged = true;

	/**
	 * Lets onLayout lay the workspace out again even when the bounds did not change. onLayout
	 * clears it after one use.
	 */
	private boolean needLayout;

	private BitmapShader shader = null;

	/**
	 * Navigation bar height last used as the vertical offset in updateMatrix. drawContent compares
	 * it with the current value to see when the matrix must be rebuilt.
	 */
	private int pageSize;

	/**
	 * drawWithShader and drawWithBlur delegate to this; updateShader resets it each time the
	 * shader is rebuilt.
	 */
	private AlphaAnimator blurRenderer = null;

	private Matrix defaultMatrix = null;

	/**
	 * Matrix applied to the shader: cacheMatrix when the cache is drawn in landscape, null when it
	 * is drawn in portrait, and defaultMatrix when the wallpaper bitmap is drawn directly.
	 */
	private Matrix activeMatrix = null;

	private AppFuncHelper screenMetrics;

	private AppFuncThemeProvider wallpaperManager;

	private WindowManager windowManager;

	private BaseMenu optionsMenu;

	private View progressView;

	private View overlayView;

	// 记录图片宽度是否和屏幕宽度匹配
	private boolean bitmapMatchesWidth;

	/**
	 * Selects ARGB_8888 instead of RGB_565 for the cache bitmap.
	 */
	private boolean highQuality = false;

	private boolean blurBackground = false;

	/**
	 * When false, onDraw paints plain black and skips drawContent.
	 */
	private boolean drawWallpaper = true;

	private MessageCenter eventDispatcher;

	/**
	 * Number of extra frames to keep invalidating after input or a layout change. Touch, key and
	 * layout events and queued messages with arg1 11 set it to 2; render decrements it once per
	 * frame.
	 */
	private int redrawTicks;

	/**
	 * Only create() calls this constructor. The frames list is initialised before the body runs,
	 * so addChild works here. The workspace panel becomes the first child, which makes it the
	 * bottom layer when drawing and the last to receive input.
	 */
	private XViewFrame(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		MessageCenter.getInstance().register(9L, this);
		messageQueue = new ConcurrentLinkedQueue<MessageData>();
		this.activity = activity;

		screenMetrics = AppFuncHelper.getInstance(this.activity);
		wallpaperManager = AppFuncContainer.getAppFuncHelper();

		setOnTouchListener(this);
		workspace = new AppFuncFolderPanel(activity, 1,
				0, 0, 0, 0);
		addChild(workspace);
		workspace.setCacheDirty(true);

		setClickable(true);
		setFocusableInTouchMode(true);

		AppFuncContainer.getRecentAppHelper().attachFrame(this);

		MessageCenter.getInstance().registerPoint(10000, this);
		MessageCenter.getInstance().registerPoint(10001, this);

		redrawTicks = 0;
		eventDispatcher = MessageCenter.getInstance();

		blurRenderer = new AlphaAnimator();
		defaultMatrix = new Matrix();
		// Only the value 1 turns blurring on; any other value leaves it off.
		blurBackground = AppFuncContainer.getRecentAppHelper().getBlurBackground() == 1;
		windowManager = this.activity.getWindowManager();
	}

	/**
	 * A second call replaces the previous instance without releasing its menus.
	 */
	public static void create(Activity activity) {
		instance = new XViewFrame(activity, null);
	}

	public static XViewFrame getInstance() {
		return instance;
	}

	/**
	 * Allocates the cache with the screen's width and height in portrait and with them swapped in
	 * landscape. Returns false on a null bitmap, on any Exception, or on OutOfMemoryError, which
	 * triggers a native heap check and is not rethrown. The cache matrix maps an 800x480 bitmap
	 * through rotation, sending (x,y) to (-y,x), then shifts it right by 480, so the bitmap covers
	 * 480 wide by 800 tall.
	 */
	private boolean createCacheBitmap() {
		int width;
		int height;
		if (GoLauncher.isPortrait()) {
			width = screenMetrics.getScreenWidth();
			height = screenMetrics.getScreenHeight();
		} else {
			width = screenMetrics.getScreenHeight();
			height = screenMetrics.getScreenWidth();
		}
		try {
			cacheBitmap = Bitmap.createBitmap(width, height,
					highQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			// needsCacheRefresh later compares this flag with the current orientation to decide
			// whether the cache still fits the screen.
			bitmapMatchesWidth = width == screenMetrics.getScreenWidth() ? true
					: false;

			if (cacheBitmap != null) {
				cacheCanvas = new Canvas(cacheBitmap);
				cacheMatrix = new Matrix();
				cacheMatrix.postRotate(90);
				cacheMatrix.postTranslate(cacheBitmap.getHeight(), 0);
				activeMatrix = cacheMatrix;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} catch (java.lang.OutOfMemoryError e) {
			NativeHeapMonitor.checkNativeHeap();
			return false;
		}
		return true;
	}

	/**
	 * Does not call super, so Android child views are never drawn; everything on screen comes from
	 * the widget list drawn in onDraw.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		onDraw(canvas);
	}

	/**
	 * Draws nothing while the drawer is hidden. Widgets are drawn in list order at their own
	 * positions and are skipped entirely while the search frame is showing. show() runs on each
	 * enabled widget before every draw, so a widget hidden by destroyChildren shows again on the
	 * next frame.
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (!AppFuncContainer.appFuncShowing) {
			return;
		}
		if (drawWallpaper) {
			// draw background
			drawContent(canvas);
		}else {
			canvas.drawColor(Color.BLACK);
		}

		if (!AppFuncSearchFrame.isShowing()) {
			// draw Widgets
			int size = frames.size();
			for (int i = 0; i < size; ++i) {
				Widget widget = (Widget) frames.get(i);
				if (widget.isEnabled()) {
					widget.show();
					widget.drawAt(canvas, widget.posX, widget.posY);
				}
			}
		}
	}

	@Override
	public synchronized void render() {
		// Sampled before the widgets tick, so a widget that stops animating during its tick still
		// gets this frame invalidated.
		boolean animating = isAnimating();
		// each frame of the render loop steps the top-level widgets, their children step through
		// attach(); a step that changed something is drawn
		int count = frames.size();
		for (int i = 0; i < count; ++i) {
			Widget widget = (Widget) frames.get(i);
			if (widget.isEnabled() && widget.tick()) {
				animating = true;
			}
		}
		// Scheduled tasks and queued messages run after the widget ticks, while this object's lock
		// is still held.
		TaskScheduler.getInstance().dispatch();
		processMessageQueue();

		// keep invalidating while animating or while redraw ticks remain
		if (animating || 0 != redrawTicks) {
			// With redrawTicks at 2 and nothing animating, the next two frames decrement it to 1
			// and then 0 and each one invalidates; the third frame stops invalidating.
			if (redrawTicks > 0) {
				--redrawTicks;
			}
			try {
				if (getVisibility() == VISIBLE) {
					// postInvalidate queues the redraw on the UI thread, so render can run on
					// another thread.
					postInvalidate();
				}
			} catch (Exception e) {
				Log.e("XViewFrame",
						"System error. Ignore the tick this time.");
			}
		}
	}

	/**
	 * Polls until the queue is empty. A null poll, which can happen if another thread drains the
	 * queue between the check and the poll, is ignored. Messages with arg1 11 are consumed here
	 * and are not forwarded; all other messages are passed to MessageCenter with their what, arg1
	 * and obj.
	 */
	private void processMessageQueue() {
		while (messageQueue != null && !messageQueue.isEmpty()) {
			MessageData data = messageQueue.poll();
			if (data != null) {
				if (data.arg1 == 11) {
					// scroll messages only request extra redraws
					redrawTicks = 2;
				} else {
					eventDispatcher.send(data.what, data.arg1, data.obj);
				}
			}
		}
	}

	/**
	 * Scans every widget without stopping early and skips null entries; only widgets that are both
	 * enabled and animating count.
	 */
	protected boolean isAnimating() {
		int size = frames.size();
		boolean animating = false;
		for (int i = 0; i < size; ++i) {
			Widget widget = (Widget) frames.get(i);
			if (widget != null) {
				if (widget.isEnabled() && widget.isAnimating()) {
					animating = true;
				}
			}
		}
		return animating;
	}

	/**
	 * Ignores null and widgets already present, as tested by equals through indexOf, so onAdded
	 * runs once for each widget actually inserted.
	 */
	public synchronized void addChild(Widget w) {
		if (w != null && frames.indexOf(w) < 0) {
			frames.add(w);
			w.onAdded();
		}
	}

	/**
	 * Only hides the widgets. The list is kept, and onDraw shows enabled widgets again.
	 */
	public synchronized void destroyChildren() {
		for (Iterator it = frames.iterator(); it.hasNext();) {
			Widget w = (Widget) it.next();
			w.hide();
		}
	}

	/**
	 * Offers the event to widgets from last to first and stops at the first one that consumes it;
	 * exceptions are printed and treated as not handled. An unconsumed Menu key while no folder is
	 * open records the down, and the matching up acts on state 0 with tab 0 by toggling the app
	 * menu unless the apps scroller is dragging, on state 0 with another tab by putting the media
	 * panel into edit mode, and on state 2 by toggling the context menu. Menus are created lazily
	 * and reused.
	 */
	public synchronized boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
		boolean handled = false;
		try {
			redrawTicks = 2;
			int size = frames.size();
			for (int i = size - 1; i >= 0; --i) {
				if (((Widget) frames.get(i)).onKeyEvent(keyEvent)) {
					handled = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!handled && keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& !workspace.isFolderOpen()) {
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				menuKeyDown = true;
			} else if (KeyEvent.ACTION_UP == keyEvent.getAction()
					&& menuKeyDown) {
				menuKeyDown = false;
				if (getWorkspaceState() == 0) {
					if (workspace.getTabIndex() == 0) {
						// apps view
						if (appMenu != null && appMenu.isShowing()) {
							appMenu.dismiss();
						} else if (getWorkspace().getAppsView().getScroller() == null
								|| !getWorkspace().getAppsView().getScroller().isDragging()) {
							if (appMenu == null) {
								appMenu = new AppFuncMenu(activity);
							}
							appMenu.show(this);
						}
					} else {
						// media view
						MediaManagementView mediaView = workspace
								.getMediaPanel();
						if (mediaView != null) mediaView.setEditMode(true);
					}
				} else if (2 == getWorkspaceState()) {
					if (contextMenu != null && contextMenu.isShowing()) {
						contextMenu.dismiss();
					} else {
						if (contextMenu == null) {
							contextMenu = new ProManageListMenu(activity);
						}
						contextMenu.show(this);
					}
				}
				// The Menu key up is reported as handled even when no branch showed anything.
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * While the app menu is showing, every touch is intercepted here so children do not see it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (appMenu != null && appMenu.isShowing()) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Always returns true, so this view consumes every touch. While the app menu is showing,
	 * widgets receive nothing.
	 */
	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
		if (appMenu != null && appMenu.isShowing()) {
			return true;
		}

		try {
			int size = frames.size();
			redrawTicks = 2;
			for (int i = size - 1; i >= 0; --i) {
				if (((Widget) frames.get(i)).onTouchEvent(event)) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public int getWorkspaceState() {
		return workspace.getScroller();
	}

	public AppFuncFolderPanel getWorkspace() {
		return workspace;
	}

	/**
	 * Skipped while the drawer is hidden, and acts only when the bounds changed or needLayout was
	 * set. requestLayout alone, with unchanged bounds, therefore does not pass new bounds to the
	 * workspace.
	 */
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		if (!AppFuncContainer.appFuncShowing) {
			return;
		}
		if (changed || needLayout) {
			needLayout = false;

			AppFuncHelper.getInstance(activity).initDpadKeys();

			// Drops any open quick-action menu; message 33 builds a fresh one later.
			if (shortcutMenu != null) {
				shortcutMenu.dismissAndNotify();
				shortcutMenu = null;
			}

			if (workspace != null) {
				redrawTicks = 2;
				layoutWorkspace(left, top, right, bottom);
			}
		}
	}

	/**
	 * Gives the workspace the frame's full bounds in either orientation.
	 */
	private void layoutWorkspace(int left, int top, int right, int bottom) {
		if (!screenMetrics.isPortrait()) {
			workspace.setBounds(left, top, right, bottom);
		} else {
			workspace.setBounds(left, top, right, bottom);
		}
	}

	/**
	 * Returns false for IDs not listed so the caller knows the message was not handled here. A
	 * payload that is not an Integer counts as 0. The background messages only set flags; the
	 * actual reload happens on the next drawContent.
	 */
	@Override
	public boolean handleMessage(MessageID messageId, Object obj, Object obj2) {
		boolean ret = true;
		switch (messageId) {
		case BG_SHOWED:
			wallpaperChanged = true;
			dirty = true;
			break;
		case BG_CHANGED:
			wallpaperChanged = true;
			dirty = true;
			break;
		case ICONEFFECT_CHANGED: {
			int iconEffect = 0;
			if (obj instanceof Integer) {
				iconEffect = (Integer) obj;
			}

			// For -2, the hidden-app order from settings is handed to the workspace before the
			// sort type is applied.
			if (iconEffect == -2) {
				DataManager2 mgr = GOLauncherApp.getSettingsManager();
				if (mgr != null) {
					FuncAppSettings settings = mgr.getAppFuncManager();
					if (settings != null) {
						int [] order = settings.getHiddenAppOrder();
						workspace.setPadding(order);
					}
				}
			}
			workspace.setSortType(iconEffect);
			break;
		}
		case SCROLL_LOOP_CHANGED: {
			int data = obj instanceof Integer ? (Integer) obj : 0;
			boolean visible = data == 1 ? true : false;
			workspace.setLabelVisible(visible);
		}
			break;
		case BLUR_BACKGROUND_CHANGED: {
			int data = obj instanceof Integer ? ((Integer) obj) : 0;
			setBlurBackground(data == 1 ? true : false);
			break;
		}
		case SHOW_TAB_ROW_CHANGED: {
			requestLayout();
			break;
		}
		case VERTICAL_SCROLL_EFFECT_CHANGED:
			requestLayout();
			break;
		case SHOW_SEARCH:
			requestLayout();
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		dirty = true;
		dismissMenus();

		pageSize = screenMetrics.getNavBarHeight();
	}

	/**
	 * Asks each top-level widget to recycle its bitmap. Children are reached only through their
	 * own widgets.
	 */
	public void refreshChildren() {
		for (Iterator it = frames.iterator(); it.hasNext();) {
			Widget w = (Widget) it.next();
			w.recycleBitmap();
		}
	}

	/**
	 * Clears both flags first, so an early return or a failed allocation leaves the cache marked
	 * invalid and drawContent falls back to the wallpaper. With a non-opaque tint and no opaque
	 * wallpaper, the launcher draws its screen into the cache, which is optionally blurred, tinted
	 * and then covered with the wallpaper. Otherwise only the wallpaper is drawn, and blurring
	 * also tints it. The wallpaper is scaled to the screen width by the screen height minus the
	 * navigation bar height.
	 */
	private void renderCache() {
		cacheValid = false;
		cacheDrawn = false;
		int height = screenMetrics.getNavBarHeight();

		GoLauncher.sendMessage(this, 1000, 1024,
				4000, null, null);

		if (previewDrawable == null) {
			return;
		}

		// Keeps only the alpha byte: 0x8d000000 gives 0x8d000000, which is not opaque;
		// Color.TRANSPARENT gives 0.
		int alpha = backgroundColor & 0xff000000;
		boolean hasAlpha = wallpaperDrawable != null
				&& wallpaperDrawable.getBitmap().hasAlpha();

		// With a transparent tint and an opaque wallpaper, alpha is 0, which is not opaque, but
		// hasAlpha is false and the wallpaper is present, so the wallpaper-only branch runs.
		if (alpha != 0xff000000 && (hasAlpha || wallpaperDrawable == null)) {
			if (cacheBitmap!= null || createCacheBitmap()) {
				cacheCanvas.drawColor(Color.BLACK);
				// In landscape the canvas is rotated by -90 degrees and shifted by the screen
				// width, so drawing in screen coordinates lands inside the swapped-dimension
				// bitmap.
				if (!isPortrait()) {
					cacheCanvas.save();
					cacheCanvas.rotate(-90);
					cacheCanvas.translate(-screenMetrics.getScreenWidth(), 0);
				}

				// The launcher frame draws into cacheCanvas through this message; what it draws
				// comes from that frame.
				GoLauncher.sendMessage(GoLauncher
						.getFrame(4000), 1000,
						1025,
						0,
						cacheCanvas, null);
				cacheDrawn = true;

				// Blurs only the captured launcher content; the tint and the wallpaper are drawn
				// afterwards and stay sharp.
				if (blurBackground) {
					blurCache(false);
				}

				cacheCanvas.drawColor(backgroundColor);
				if (wallpaperDrawable != null && wallpaperDrawable.getBitmap() != null
						&& !wallpaperDrawable.getBitmap().isRecycled()) {
					DrawUtils.drawBitmap(cacheCanvas,
							wallpaperDrawable.getBitmap(), 0, 0,
							screenMetrics.getScreenWidth(),
							screenMetrics.getScreenHeight() - height, null);
				}

				if (!isPortrait()) {
					cacheCanvas.restore();
				}
				cacheValid = true;
			}
		} else if (wallpaperDrawable != null) {
			if(cacheBitmap!= null || createCacheBitmap()) {
				if (wallpaperDrawable.getBitmap() != null
						&& !wallpaperDrawable.getBitmap().isRecycled()) {
					if (!isPortrait()) {
						cacheCanvas.save();
						cacheCanvas.rotate(-90);
						cacheCanvas.translate(-screenMetrics.getScreenWidth(), 0);
					}
					// The wallpaper is drawn over black so transparent areas blur against a known
					// colour; blurCache(true) then adds the tint.
					if (blurBackground) {
						cacheCanvas.drawColor(Color.BLACK);

						DrawUtils.drawBitmap(cacheCanvas,
								wallpaperDrawable.getBitmap(), 0, 0,
								screenMetrics.getScreenWidth(),
								screenMetrics.getScreenHeight() - height, null);
						cacheDrawn = true;
						blurCache(true);
					} else {
						DrawUtils.drawBitmap(cacheCanvas,
								wallpaperDrawable.getBitmap(), 0, 0,
								screenMetrics.getScreenWidth(),
								screenMetrics.getScreenHeight() - height, null);
					}
					if (!isPortrait()) {
						cacheCanvas.restore();
					}
					cacheValid = true;
				}
			}
		}
	}

	/**
	 * Applies the same test renderCache uses to choose its see-through branch.
	 */
	public boolean hasVisibleBackground() {
		boolean hasAlpha = wallpaperDrawable == null ? false
				: wallpaperDrawable.getBitmap().hasAlpha();

		return ((backgroundColor & 0xff000000) != 0xff000000)
				&& (hasAlpha || wallpaperDrawable == null);
	}

	/**
	 * Prefers a valid cache, then the wallpaper bitmap, and otherwise leaves no shader. CLAMP
	 * repeats edge pixels outside the bitmap. updateMatrix points activeMatrix at defaultMatrix,
	 * but drawContent then overwrites activeMatrix when it draws the cache.
	 */
	private void updateShader() {
		Bitmap bitmap = null;

		if (cacheValid && cacheBitmap != null && !cacheBitmap.isRecycled()) {
			bitmap = cacheBitmap;
		} else if (wallpaperDrawable != null
				&& wallpaperDrawable.getBitmap() != null
				&& !wallpaperDrawable.getBitmap().isRecycled()) {
			bitmap = wallpaperDrawable.getBitmap();
		}

		blurRenderer.reset();

		if (bitmap != null) {
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			updateMatrix(pageSize, bitmap);
		} else {
			shader = null;
		}
	}

	public BitmapShader getShader() {
		return shader;
	}

	public void setPreviewDrawable(Drawable drawable) {
		previewDrawable = drawable;
	}

	/**
	 * Starts from the theme's shadow colour with no image. Mode 2 uses the default tint. Mode 3
	 * loads the theme's shadow image unless the default theme is in use, and a failed load leaves
	 * no image. Modes 4 and 5 load from the recent-app helper and use a transparent tint only when
	 * the bitmap is usable. Other modes keep the theme colour with no image.
	 */
	private void updateWallpaper() {
		wallpaperDrawable = null;
		backgroundColor = wallpaperManager.getThemeBean().mWallpaperBean.shadowColor;
		int wallpaper = AppFuncContainer.getRecentAppHelper().getWallpaperMode();
		switch (wallpaper) {
		case 2:
			backgroundColor = 0x8d000000;
			break;
		case 3:
			if (!wallpaperManager.isUsingDefault()) {
				try {
					wallpaperDrawable = (BitmapDrawable) wallpaperManager
							.getDrawable(wallpaperManager.getThemeBean().mWallpaperBean.shadowImage);
				} catch (Exception e) {

				}
			}
			break;
		case 4:
		case 5:
			wallpaperDrawable = AppFuncContainer.getRecentAppHelper().loadDrawable();
			if (wallpaperDrawable != null && wallpaperDrawable.getBitmap() != null
					&& !wallpaperDrawable.getBitmap().isRecycled()) {
				backgroundColor = Color.TRANSPARENT;

			} else {
				backgroundColor = 0x8d000000;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Can be called from any thread; the message is handled during the next render.
	 */
	public static void enqueueMessage(MessageData data) {
		messageQueue.add(data);
	}

	/**
	 * Message 24 shows a progress dialog: always when the payload is true, and otherwise,
	 * including a null payload, only while this view is shown. Message 25 dismisses it. Message 33
	 * replaces the quick-action menu for the clicked icon. Message 10000 schedules a wallpaper
	 * reload.
	 */
	@Override
	public synchronized void onMessage(int msgID, Object object) {
		switch (msgID) {
		case 24: {
			boolean refresh = false;
			if (object != null) {
				refresh = (Boolean)object;
			}
			if (refresh) {
				CharSequence title = activity.getResources().getText(
						R.string.dlg_promanageTitle);
				CharSequence message = activity.getResources().getText(
						R.string.sd_card_app_load);
				progressDialog = ProgressDialog.show(activity, title, message);
			} else {
				if (isShown()) {
					CharSequence title = activity.getResources().getText(
							R.string.dlg_promanageTitle);
					CharSequence message = activity.getResources().getText(
							R.string.sd_card_app_load);
					progressDialog = ProgressDialog.show(activity, title,
							message);
				}
			}

			break;
		}
		case 25: {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			break;
		}

		case 33: {
			if (shortcutMenu != null) {
				shortcutMenu.dismissAndNotify();
			}

			// The previous menu has already been dismissed, so a null target or a target without
			// appInfo leaves no menu open.
			IconClickTarget target = (IconClickTarget) object;
			if (target != null && target.appInfo != null) {
				shortcutMenu = new QuickActionMenu(activity, target.appInfo,
						target.bounds, this, this);
				// The item ids added here, from 107 to 111, are the actions that onActionSelected
				// handles; only one of 108 and 109 is added, depending on isLocked().
				shortcutMenu.addItem(110,
						R.drawable.gesture_menu_item_open, R.string.quickaction_open);
				shortcutMenu.addItem(111,
						R.drawable.info, R.string.infotext);
				if (target.appInfo.isLocked()) {
					shortcutMenu
							.addItem(109,
									R.drawable.lock, R.string.unlock2text);
				} else {
					shortcutMenu.addItem(108,
							R.drawable.unlock, R.string.lock2text);
				}
				shortcutMenu.addItem(107,
						R.drawable.appfunc_mediamanagement_button_remove, R.string.quickaction_remove_recent);
				shortcutMenu.show();
			}
			break;
		}

		case 10000:
			wallpaperChanged = true;
			dirty = true;
			// The old wallpaper bitmap is recycled at once, and wallpaperChanged makes the next
			// drawContent load a new one.
			if (wallpaperDrawable != null
					&& !wallpaperDrawable.getBitmap().isRecycled()) {
				wallpaperDrawable.getBitmap().recycle();
				wallpaperDrawable = null;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Releases the lazily created menus and removes the progress window before clearing the
	 * singleton; with no instance it only clears the field.
	 */
	public static void destroy() {
		if (instance != null) {
			if (instance.appMenu != null) {
				instance.appMenu.release();
			}
			if (instance.contextMenu != null) {
				instance.contextMenu.release();
			}
			if (instance.progressView != null) {
				instance.windowManager.removeView(instance.progressView);
				instance.progressView = null;
			}
		}
		instance = null;
	}

	public void setNeedLayout(boolean needLayout) {
		this.needLayout = needLayout;
	}

	/**
	 * A change in quality recycles the cache, so the rebuild triggered by dirty allocates it with
	 * the new bitmap config.
	 */
	public void refreshBackground() {
		dirty = true;
		setHighQuality(GoLauncher.isHighQualityDrawing());
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Removes the overlay window and drops the reference, so hasOverlay reports false afterwards.
	 */
	public void removeOverlayView() {
		if (overlayView != null) {
			windowManager.removeView(overlayView);
			overlayView = null;
		}
	}

	public void clearOverlayView() {
		if (overlayView != null) {
			windowManager.removeView(overlayView);
			overlayView = null;
		}
	}

	/**
	 * Leaves cacheValid untouched; drawContent checks for a null or recycled cache before drawing
	 * it, and renderCache resets the flag.
	 */
	public void recycleCache () {
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
	}

	/**
	 * Does nothing when updateShader found no bitmap to build a shader from.
	 */
	public void drawWithShader (Canvas canvas, Rect rect, int opacity) {
		BitmapShader bitmapShader = getShader();
		if (bitmapShader != null) {
			blurRenderer.draw(canvas, rect, opacity, bitmapShader);
		}
	}

	public void drawWithBlur(Canvas canvas, Rect rect, int blurRadius, int opacity) {
		blurRenderer.draw(canvas, rect, blurRadius, opacity);
	}

	/**
	 * A null bitmap clears activeMatrix. Otherwise defaultMatrix is filled from the bitmap size, a
	 * vertical offset of -top and a target of the screen width by the screen height minus top, and
	 * it becomes the active matrix.
	 */
	public void updateMatrix (int top, Bitmap bitmap) {
		if (bitmap == null) {
			activeMatrix = null;
			return;
		}

		DrawUtils.fillMatrix(defaultMatrix, bitmap.getWidth(), bitmap.getHeight(),
				0, -top, screenMetrics.getScreenWidth(), screenMetrics.getScreenHeight() - top);
		activeMatrix = defaultMatrix;
	}

	/**
	 * Acts only on a real change. If the cache never drew blur-dependent content, the new value
	 * simply applies at the next rebuild.
	 */
	private void setBlurBackground (boolean blurBackground) {
		if (this.blurBackground != blurBackground) {
			this.blurBackground = blurBackground;
			if (cacheDrawn) {
				wallpaperChanged = true;
				dirty = true;
			}
		}
	}

	/**
	 * Recycling on a change forces createCacheBitmap to allocate again with the new config.
	 */
	public void setHighQuality (boolean highQuality) {
		if (this.highQuality != highQuality) {
			this.highQuality = highQuality;

			if (cacheBitmap != null) {
				cacheBitmap.recycle();
				cacheBitmap = null;
			}
		}
	}

	/**
	 * The menu has closed, so the reference is cleared first. Targets that are not
	 * ObserverItemInfo are ignored. 107 removes the recent app, 108 adds the app to the ignored
	 * list, 109 removes it from that list, 110 sends a launch message for its intent, and 111
	 * sends a message and then opens the app's details.
	 */
	@Override
	public void onActionSelected(int action, Object target) {
		shortcutMenu = null;
		if (target != null && target instanceof ObserverItemInfo) {
			ObserverItemInfo info = (ObserverItemInfo) target;
			switch (action) {
			case 107:
				DataManager.getInstance().getRecentAppManager().removeRecentApp(info.getItemData().mIntent);
				break;
			case 108:
				DataManager.getInstance().getIgnoredAppManager().addIgnoredApp(info.getAppItemInfo().mIntent);
				break;
			case 109:
				DataManager.getInstance().getIgnoredAppManager().removeIgnoredApp(info.getAppItemInfo().mIntent);
				break;
			case 110:
				try {
					GoLauncher.sendMessage(this, GoLauncher.ID, 1010, -1,
							info.getAppItemInfo().mIntent, null);
					AppFuncIconElement.isTouching = true;
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case 111:
				AppFuncIconElement.isTouching = true;
				MessageCenter.getInstance().send(4L, 65, null);
				DataManager.getInstance().getIgnoredAppManager().openAppDetails(info.getAppItemInfo().mIntent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs in this order: reload the wallpaper if flagged, then rebuild the cache and shader when
	 * dirty or when the cache no longer fits, then draw the cache or fall back to the wallpaper
	 * plus tint. Finally the shader is pointed at the matrix of what was drawn.
	 */
	public void drawContent(Canvas canvas) {
		if (wallpaperChanged) {
			updateWallpaper();
			wallpaperChanged = false;
		}

		if (dirty) {
			recycleCache();
			renderCache();
			updateShader();
			dirty = false;
		} else if (needsCacheRefresh()) {
			recycleCache();
			renderCache();
			updateShader();
		}

		if (cacheValid && cacheBitmap != null && !cacheBitmap.isRecycled()) {
			if (!GoLauncher.isPortrait()) {
				canvas.drawBitmap(cacheBitmap, cacheMatrix, null);
				activeMatrix = cacheMatrix;
			} else {
				canvas.drawBitmap(cacheBitmap, 0, 0, null);
				activeMatrix = null;
			}
		} else {
			Bitmap bitmap = wallpaperDrawable == null ? null : wallpaperDrawable.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				int verticalGap = screenMetrics.getNavBarHeight();
				// The matrix is rebuilt only when the navigation bar height changed or another
				// matrix was active, for example after the cache was drawn.
				if (pageSize != verticalGap || activeMatrix != defaultMatrix) {
					pageSize = verticalGap;
					updateMatrix(verticalGap, bitmap);
				}

				canvas.drawBitmap(bitmap, defaultMatrix, null);
			}

			// Skipped for a fully transparent tint such as 0; 0x8d000000 is drawn.
			if ((backgroundColor & 0xff000000) != 0) {
				canvas.drawColor(backgroundColor);
			}
		}

		if (shader != null) {
			shader.setLocalMatrix(activeMatrix);
		}
	}

	/**
	 * Uses the measured size, so a square view, or one not yet measured, counts as landscape.
	 */
	public boolean isPortrait() {
		return getMeasuredWidth() < getMeasuredHeight();
	}

	/**
	 * Blurs a copy of the cache and, if blurring succeeds and the copy is a separate bitmap, draws
	 * it back over the cache and recycles the copy. A failed blur leaves the cache sharp. With
	 * draw set, the tint is then painted over it, using a fixed translucent black when
	 * backgroundColor is 0.
	 */
	private void blurCache (boolean draw) {
		Bitmap bitmap = BlurUtils.copyBitmap(cacheBitmap);
		if (bitmap != null) {
			if (BlurUtils.blur(bitmap, 2, 4.0F)) {
				Canvas canvas = new Canvas(bitmap);
				if (bitmap != cacheBitmap) {
					canvas.setBitmap(cacheBitmap);
					canvas.drawBitmap(bitmap, 0, 0, null);
				}
			}

			if (bitmap != cacheBitmap) {
				bitmap.recycle();
			}
		}

		if (draw) {
			int color;
			if (backgroundColor == 0) {
				color = 0x56000000;
			} else {
				color = backgroundColor;
			}
			cacheCanvas.drawColor(color);
		}
	}

	public boolean hasOverlay () {
		return overlayView != null;
	}

	/**
	 * Also hides the progress overlay, so a size change clears every transient layer.
	 */
	public void dismissMenus () {
		if (appMenu != null) {
			appMenu.dismiss();
		}

		if (contextMenu != null) {
			contextMenu.dismiss();
		}

		if (optionsMenu != null) {
			optionsMenu.dismiss();
		}

		hideProgress();
	}

	public void setOptionsMenu (BaseMenu optionsMenu) {
		this.optionsMenu = optionsMenu;
	}

	public boolean isCacheValid () {
		return cacheValid;
	}

	/**
	 * The first call inflates the progress layout into a full-screen, MATCH_PARENT sized window
	 * that is translucent and non-focusable; later calls only make it visible again. hideProgress
	 * only makes it invisible, and destroy removes the window.
	 */
	public void showProgress () {
		if (progressView == null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					-1, -1,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			progressView = activity.getLayoutInflater().inflate(
					R.layout.progressbar, null);
			windowManager.addView(progressView, params);
		}

		if (progressView.getVisibility() == View.INVISIBLE) {
			progressView.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress () {
		if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
			progressView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A missing or recycled cache always needs a rebuild. When the orientation recorded at
	 * allocation matches the current one, the rebuild happens only if the cache is smaller than
	 * the screen, so a 480x800 cache on a 480x800 portrait screen is kept. A mismatch between the
	 * two orientations always forces a rebuild.
	 */
	private boolean needsCacheRefresh () {
		if (cacheBitmap == null || cacheBitmap.isRecycled()) {
			return true;
		}

		if (bitmapMatchesWidth && GoLauncher.isPortrait()) {
			return cacheBitmap.getWidth() < screenMetrics.getScreenWidth() ||
					cacheBitmap.getHeight() < screenMetrics.getScreenHeight();
		} else if (!bitmapMatchesWidth && !GoLauncher.isPortrait()) {
			return cacheBitmap.getWidth() < screenMetrics.getScreenHeight() ||
					cacheBitmap.getHeight() < screenMetrics.getScreenWidth();
		} else {
			return true;
		}
	}
}
