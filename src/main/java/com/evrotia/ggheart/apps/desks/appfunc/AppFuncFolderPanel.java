/*
 * Hosts three tab pages in a tab host and overlays an opened folder on them with a split-open
 * animation. Messages from MessageCenter, key events and touch events arrive here and go either to
 * the tab host or, while a folder is open, to the folder according to its status. Opening a folder
 * renders the current screen into a snapshot bitmap, works out where the folder sits below its
 * icon, and then each onDraw call advances a 200 ms animation that slides the upper and lower
 * slices of the snapshot apart. Closing runs the same animation backwards and detaches the folder
 * when it ends; folderOpen, animating, the snapshot and the folder bitmap are the state these
 * steps share.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.go.util.scroll.PageScroller;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.EventHandler;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.gamecenter.component.GameCenterActivity;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBaseComponent;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFolder;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncFrame;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncTabSingleTitle;
import com.evrotia.ggheart.apps.appfunc.component.ProcessManagementPanel;
import com.evrotia.ggheart.apps.appfunc.component.RecentAppsPanel;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.appfunc.manager.AppOrderUtils;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.appfunc.scheduler.TaskScheduler;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaManagementView;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.ThumbnailLoader;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.settings.FunAppUISetting;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.HashMap;

/**
 * 应用功能表的主容器分页
 * ClassName	AppFuncFolderPanel
 * @Introduce应用功能表的主容器分页
 */
public class AppFuncFolderPanel extends ComponentContainer implements EventHandler, MessageListener {
	/**
	 * Tab indices 0, 1 and 2 match the tags and positions given to the three tabs in initTabs, and
	 * the key and message handlers compare focusedIndex and the selected index against them.
	 */
	private final int		firstTab		= 0;

	/** 最近应用 */
	private final int		secondTab		= 1;

	/** 进程管理 */
	private final int		thirdTab		= 2;

	/** 最后一个标签的index */
	private int lastTab;

	/**
	 * Static, so it is shared by every instance; performAction sets it to true before starting
	 * another screen and nothing in this class resets it.
	 */
	public static boolean launchingFromFunc = false;

	/**
	 * Focus value meaning no tab is highlighted but the direction keys can still bring focus back
	 * to the tab bar, unlike noneIndex, which sends keys straight to the apps view.
	 */
	private int noFocusIndex = -2;

	/** 当前焦点index */
	int focusedIndex = noFocusIndex;

	/** 不需要焦点的时候指针无处安放 */
	private int noneIndex = -1;

	/**
	 * Holds the three tab pages; slot 0 normally shows appsTab but onMessage case 59 can put
	 * mediaPanel there instead.
	 */
	AppFuncTabContainer tabHost;
	private AppFuncFrame appsTab;
	private RecentAppsPanel recentTab;
	private ProcessManagementPanel processTab;

	/**
	 * Starts at 0, so setSortType ignores a first value of 0; the value -2 makes openFolder and
	 * initTabs load an order array from the settings.
	 */
	private int sortType;

	/** 判断文件夹是否打开 */
	private boolean folderOpen;

	/** 打开的文件夹 */
	AppFuncFolder openFolder;
	/**
	 * Icon of the open folder in the apps layout, found by intent in setFolderOpen; it may be
	 * null, in which case the folder is placed at the top instead of under the icon.
	 */
	private AppFuncIconElement folderIcon;
	/**
	 * Must be set before setFolderOpen runs, since that method removes it from the scroller, sends
	 * it in the open message and uses it to look up folderIcon.
	 */
	private Intent folderIntent;
	private Activity activity;
	/**
	 * Tracks the resume and pause messages (28 and 29) and is handed to each new folder so it
	 * starts in the matching state.
	 */
	boolean resumed;
	/**
	 * Full-panel bitmap of the screen behind the folder, recycled and rebuilt whenever the folder
	 * opens, closes or the bounds change.
	 */
	private Bitmap snapshot;

	/**
	 * Set when the opening fade reaches its end, so the first closing frame skips raising the
	 * alpha once.
	 */
	private boolean fadeDone;
	/**
	 * Alpha applied to the snapshot paint; the opening animation lowers it by alphaStep per frame
	 * down to 50, and closing raises it again.
	 */
	private int snapshotAlpha = 255;
	private int alphaStep = 18;
	private int bgColor;
	private Paint snapshotPaint, animPaint;

	/** 文件夹上移距离 */
	private int folderTop, overflowTop, overflowBottom;

	/** 是否正在播放文件夹动画 */
	private boolean animating;
	/**
	 * 1 means opening and 2 means closing; stepAnimation treats any value other than 1 as closing.
	 */
	private int animMode = 2;
	/**
	 * Animation position from 0 to animMax; 0 means fully closed and animMax means the snapshot
	 * slices are fully moved apart.
	 */
	private int animProgress;
	private int animMax = 1;
	/**
	 * Pixels per animation step, derived in computeFolderPosition so that animMax comes out near
	 * 200 / 15, about 13 steps.
	 */
	private int animStep = 30;

	/**
	 * Horizontal span of the folder, set by computeLayout; the snapshot slices are clipped to it.
	 */
	private int folderLeft, folderWidth;
	private int reservedHeight;
	/**
	 * Cleared while createSnapshot draws, so the snapshot is never drawn in the opening state.
	 */
	private boolean opening;
	/**
	 * Scroll offset of the apps layout, subtracted from the folder icon's x when drawing and from
	 * its y in vertical mode.
	 */
	private int scrollOffset;
	/**
	 * Pre-rendered image of the folder drawn during the animation instead of redrawing the folder
	 * on every frame.
	 */
	private Bitmap folderBitmap;
	/**
	 * 0 means the current animation has not recorded its start yet; stepAnimation sets it on the
	 * first frame and resets it to 0 when done.
	 */
	private long animStartTime;
	/**
	 * Theme source read by message 10001 to get the folder background color.
	 */
	private AppFuncThemeProvider appFuncManager;

	/**
	 * Set from outside the shown methods; when true, the closing animation refreshes the apps
	 * layout, turns on edit mode and drops dragItem at the last touch point.
	 */
	boolean pendingFolderAction;
	FunAppItemInfo dragItem;

	/**
	 * Last touch point recorded by handleOpenFolderTouch, read again by isTapCandidate and by the
	 * drop at the end of closing.
	 */
	private int pressX, pressY;
	/**
	 * True while a dragged folder item is held outside both the folder and the apps content.
	 */
	private boolean moved;
	/**
	 * Set by an ACTION_UP that arrives while the folder is leaving, and passed to dropItem when
	 * the close finishes.
	 */
	private boolean wasDragged;
	/**
	 * Switched by messages 56 and 57; while true onDraw paints crossoverDrawable at the bounds
	 * given by message 56.
	 */
	private boolean showCrossover;
	private Drawable crossoverDrawable;
	private AppFuncHelper helper;

	/**
	 * Optional widget drawn last in onDraw, above the tabs or the folder.
	 */
	private Widget overlay;
	/**
	 * Index carried by the last message 59; it starts at 0, and getTabIndex returns it.
	 */
	private int pendingTab;
	/**
	 * True while the media manager has been created through startMediaLoading and not yet
	 * released.
	 */
	private boolean mediaMode;
	private MediaManagementView mediaPanel;

	/**
	 * The controller is initialised before the tabs are built, and the panel registers for message
	 * types 5 and 42 and point 10001 so onMessage receives them.
	 */
	public AppFuncFolderPanel(Activity activity, int x, int y, int w, int h, int type) {
		super(x, y, w, 0, 0);
		this.activity = activity;

		AppFuncController.getInstance().init(this, this.activity);

		initTabs(activity);

		setLayoutListener(null);
		appFuncManager = AppFuncContainer.getAppFuncHelper();
		helper = AppFuncHelper.getInstance(this.activity);

		MessageCenter.getInstance().register(5L, this);
		MessageCenter.getInstance().register(42L, this);
		MessageCenter.getInstance().registerPoint(10001, this);

		focusedIndex = noFocusIndex;
		folderOpen = false;
		snapshotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		animPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		crossoverDrawable = this.activity.getResources().getDrawable(
				R.drawable.appfunc_allapp_crossover);
	}

	/**
	 * 当屏幕方向切换时，重新调整其中的小组件位置关系
	 * 即讲单、双等涉及到成员摆放位置的逻辑关系
	 * @param width  新的宽
	 * @param height 新的高
	 */
	@Override
	public void setBounds(int left, int top, int width, int height) {
		// When the tab bar's first title has the wrong tag for the orientation (0 expected in
		// portrait, 2 in landscape), the tab order is rotated and focus is swapped between 0 and
		// lastTab so it stays on the same tab.
		updateBounds(left, top, width, height);
		if (tabHost != null) {
			boolean needAdjust = false;
			if (helper.isPortrait()) {
				needAdjust = ((AppFuncTabSingleTitle) tabHost.getTabBarContent()).tag != 0L;
			} else {
				needAdjust = ((AppFuncTabSingleTitle) tabHost.getTabBarContent()).tag != 2L;
			}
			if (needAdjust) {
				tabHost.rotateTabOrder();
				if (focusedIndex == 0) {
					focusedIndex = lastTab;
				} else if (focusedIndex == lastTab) {
					focusedIndex = 0;
				}
			}

			tabHost.setBounds(left, top, width, height);
		}

		// With a folder open, the layout and folder position are computed again for the new size
		// and the folder is added back at its resting place without animation.
		if (isFolderOpen()) {
			computeLayout();

			setFolderOpen(true);
			openFolder.setColumnCount(folderWidth);
			openFolder.updateContentLayout(false);
			computeFolderPosition();
			openFolder.setLocked(true);
			if (folderIcon != null) {
				openFolder.setPosition(folderLeft, folderTop - overflowTop);
			} else {
				openFolder.setPosition(folderLeft, 0);
			}

			if (snapshot != null && !snapshot.isRecycled()) {
				snapshot.recycle();
				snapshot = null;
			}
			// folderOpen is cleared just while the snapshot is taken, because createSnapshot
			// renders through onDraw and would otherwise paint the folder instead of the tab host.
			boolean __bkp = folderOpen;
			folderOpen = false;
			snapshot = createSnapshot();
			folderOpen = __bkp;
			addComponent(openFolder);
		}
	}

	/**
	 * Each frame first advances the animation. In edit mode the snapshot slices are drawn under
	 * the folder and the page switcher on top; otherwise the slices are drawn over the folder so
	 * they hide it as they slide.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		stepAnimation();
		if (!isFolderOpen() || openFolder == null) {
			tabHost.drawAt(canvas, tabHost.posX, tabHost.posY);
		} else {
			canvas.drawColor(bgColor);
			if (openFolder.getContentView().isEditMode()) {
				drawSnapshots(canvas);
				drawFolderContent(canvas);

				appsTab.getPageSwitcher().drawAt(canvas, appsTab.getPageSwitcher().getX(), appsTab.getPageSwitcher().getY());
			} else {
				drawFolderContent(canvas);
				drawSnapshots(canvas);
			}
		}

		if (crossoverDrawable != null && showCrossover) {
			crossoverDrawable.draw(canvas);
		}

		if (null != overlay) {
			overlay.drawAt(canvas, overlay.getX(), overlay.getY());
		}
	}

	/**
	 * While animating, the clip reveals only the gap between the two slices; for example with
	 * folderTop 700, overflowTop 240 and half progress the visible area starts at y 580.
	 */
	private void drawFolderContent(Canvas canvas) {
		final int __tmp = canvas.save();
		if (isFolderOpen() && openFolder != null) {
			if (!animating) {
				openFolder.drawAt(canvas, openFolder.posX, openFolder.posY);
			} else {
				canvas.clipRect(folderLeft, folderTop - overflowTop
						* ((float) animProgress / animMax),
						folderLeft + folderWidth,
						folderTop + overflowBottom * ((float) animProgress / animMax));
				// The folder is rendered once into folderBitmap and that bitmap is drawn on later
				// frames; if the allocation fails the folder is drawn directly.
				if (folderBitmap == null || folderBitmap.isRecycled()) {
					try {
						folderBitmap = Bitmap.createBitmap(openFolder.getWidth(),
								openFolder.getHeight(), Bitmap.Config.ARGB_8888);
						final Canvas c = new Canvas(folderBitmap);
						openFolder.drawAt(c, 0, 0);
					} catch (OutOfMemoryError e) {
					} catch (StackOverflowError e) {
					}
				}

				if (folderBitmap != null && !folderBitmap.isRecycled()) {
					canvas.drawBitmap(folderBitmap, openFolder.posX, openFolder.posY, animPaint);
				} else {
					openFolder.drawAt(canvas, openFolder.posX, openFolder.posY);
				}
			}
		}
		canvas.restoreToCount(__tmp);
	}

	private void drawSnapshots(Canvas canvas) {
		if (snapshot == null || snapshot.isRecycled()) {
			return;
		}

		// 竖屏时不绘制文件夹两侧的截图
		if (!helper.isPortrait()) {
			// The left strip beside the folder is always drawn here; the right strip is skipped in
			// edit mode.
			int __tmp = canvas.save();
			canvas.clipRect(0, 0, folderLeft, height);
			canvas.drawBitmap(snapshot, 0, 0, snapshotPaint);
			canvas.restoreToCount(__tmp);

			if (!openFolder.getContentView().isEditMode()) {
				__tmp = canvas.save();
				canvas.clipRect(folderLeft + folderWidth, 0, width, height);
				canvas.drawBitmap(snapshot, 0, 0, snapshotPaint);
				canvas.restoreToCount(__tmp);
			}
		}

		drawFolderPanel(canvas);
		drawLowerPart(canvas);
	}

	/**
	 * Draws the part of the snapshot above folderTop, moved up by overflowTop times the progress
	 * fraction, together with the folder icon, so the icon rises with it.
	 */
	private void drawFolderPanel(Canvas canvas){
		// animProgress is clamped to 0..animMax before it becomes the fraction used to move the
		// slice.
		if (animProgress < 0) {
			animProgress = 0;
		} else if (animProgress > animMax) {
			animProgress = animMax;
		}

		int __tmp = canvas.save();

		canvas.translate(0,	-overflowTop * ((float) animProgress / animMax));
		canvas.clipRect(folderLeft, 0, folderLeft + folderWidth, folderTop);
		canvas.drawBitmap(snapshot, 0, 0, snapshotPaint);

		if (folderIcon != null) {
			folderIcon.drawAt(canvas, folderIcon.getX() - scrollOffset, folderIcon.getY());
		}

		canvas.restoreToCount(__tmp);
	}

	/**
	 * Draws the part of the snapshot below folderTop, moved down by overflowBottom times the
	 * progress fraction.
	 */
	private void drawLowerPart(Canvas canvas){
		if (animProgress < 0) {
			animProgress = 0;
		} else if (animProgress > animMax) {
			animProgress = animMax;
		}

		// In edit mode the lower slice is drawn only when it moves at least the apps content
		// height.
		if (!openFolder.getContentView().isEditMode() || overflowBottom >= appsTab.getContentHeight()) {
			int __tmp = canvas.save();

			canvas.translate(0, overflowBottom * ((float) animProgress / animMax));
			canvas.clipRect(folderLeft, folderTop, folderLeft + folderWidth, height);
			canvas.drawBitmap(snapshot, 0, 0, snapshotPaint);

			canvas.restoreToCount(__tmp);
		}
	}

	/**
	 * Action 7 from the folder starts the animated close; action 9 removes it at once, first
	 * copying the folder's expanded state into the layout's edit mode. Always returns false.
	 */
	@Override
	public boolean handleEvent(Widget widget, byte action, Object data, int xxx, Object yyy) {
		if (widget == openFolder) {
			if (action == 7) {
				leaveFolder();
			} else if (action == 9) {
				AppFuncLayout appFunc = ((AppFuncBaseComponent) tabHost.dispose()).getScroller();
				if (appFunc != null) {
					if (appFunc.isEditMode() != openFolder.isExpanded()) {
						appFunc.setEditMode(openFolder.isExpanded());
					}
					appFunc.setPagingEnabled(true);
				}

				this.removeComponent(openFolder);
				folderOpen = false;

				appsTab.setAppFuncShown(false);
				openFolder.unregisterObserver();
				openFolder.clearFolderInfo();
				this.needsRedraw = true;
			}
		}
		return false;
	}

	/**
	 * Runs the closing animation (mode 2); the folder is removed when stepAnimation reaches
	 * progress 0.
	 */
	final void leaveFolder() {
		startAnimation(2);
	}

	/**
	 * Set by any change that needs a repaint; onTick reports it once and clears it.
	 */
	private boolean		needsRedraw;

	@Override
	protected boolean onTick() {
		boolean changed = false;
		if (this.needsRedraw) {
			this.needsRedraw = false;
			changed = true;
		}
		return changed;
	}

	/**
	 * Disposes the media panel if one exists, clears the thumbnail cache and releases the media
	 * manager.
	 */
	private void releaseMediaResources(){
		if (null != mediaPanel) {
			mediaPanel.dispose();
		}
		ThumbnailLoader.clearCache();
		AppFuncManager2 manager = AppFuncContainer.getAppFuncManager();
		manager.releaseMediaManager();
	}
	private void startMediaLoading(){
		AppFuncManager2 manager = AppFuncContainer.getAppFuncManager();
		manager.createMediaManager();
	}

	@Override
	public void onMessage(final int type, final Object object) {
		// Index of the selected tab, or -1 without a tab host.
		int scroller = getScroller();
		switch (type) {
			case 9 :
				if (scroller == thirdTab && processTab != null) {
					processTab.refreshModel();
				}
				break;

			// The payload is an Object[] whose first element is the new index; nothing is done if
			// it equals pendingTab.
			case 59 : {
				final int tab = (Integer) ((Object[]) object)[0];
				if (pendingTab != tab) {
					// Index 0 puts appsTab back in slot 0; in horizontal mode the page number is
					// saved before refresh and restored after it so the user stays on the same
					// page.
					if (tab == 0) {
						tabHost.setTabContent(0, appsTab);
						Widget wgt = tabHost.dispose();
						if (wgt != null && wgt instanceof AppFuncBaseComponent) {
							final AppFuncLayout layout = ((AppFuncBaseComponent) wgt).getScroller();
							if (layout != null && !layout.isVerticalMode()) {
								final PageScroller sc = layout.getPageScroller();
								final int currentPageIndex = sc.getScrollPosition();
								refresh();
								sc.setScrollPosition(currentPageIndex);
							} else {
								refresh();
							}
						} else {
							refresh();
						}

						if (mediaMode) {
							releaseMediaResources();
							this.mediaMode = false;
						}
					} else {
						// Any other index starts media loading once, creates the media panel if
						// needed and moves it into slot 0 when leaving index 0, then passes the
						// whole payload to setMode.
						if (!mediaMode) {
							startMediaLoading();
							this.mediaMode = true;
						}

						if (pendingTab == 0) {
							if (null == mediaPanel) {
								createMediaPanel();
							}
							tabHost.setTabContent(0, mediaPanel);
						}

						if (null != mediaPanel) {
							mediaPanel.setMode((Object[]) object);
							refresh();
						}
					}

					pendingTab = tab;
					needsRedraw = true;
				}
				break;
			}

			// In portrait the first tab is selected and its layout returned to screen 0; in
			// landscape the third tab is selected.
			case 67 :
				if (AppFuncHelper.getInstance(activity).isPortrait()) {
					if (tabHost.selectedIndex != firstTab) {
						tabHost.moveIndicatorTo(firstTab);
						restoreTouchTargetPosition();
					}
				} else {
					if (tabHost.selectedIndex != thirdTab) {
						tabHost.moveIndicatorTo(thirdTab);
					}
				}
				break;

			case 151 :
				tabHost.moveIndicatorTo(firstTab);
				break;

			case 10005 : {
				AppFuncLayout sc = ((AppFuncBaseComponent) tabHost.dispose()).getScroller();
				if (sc != null) {
					sc.refresh();
				}
				break;
			}

			case 27 : {
				AppFuncLayout appsLayout = getAppsView().getScroller();
				if (appsLayout != null)
					appsLayout.refresh();
				break;
			}

			// The message is forwarded to id 8 while a folder is open, otherwise to the current
			// layout's own id.
			case 10 :
				if (isFolderOpen()) {
					MessageCenter.getInstance().send(8L, type, null);
				} else {
					AppFuncLayout appsLayout = getAppsView().getScroller();
					if (appsLayout != null)
						MessageCenter.getInstance().send(appsLayout.layoutId, type, null);
				}
				break;

			// Resumes the current tab's layout and, if a folder is open, its content view.
			case 28 : {
				resumed = true;
				AppFuncLayout first = ((AppFuncBaseComponent) tabHost.dispose()).getScroller();
				if (first != null) {
					first.onResume();
				}
				if (isFolderOpen()) {
					openFolder.getContentView().onResume();
				}
				break;
			}

			case 29 : {
				resumed = false;
				AppFuncLayout first = getAppsView().getScroller();
				if (first != null) {
					first.onPause();
				}
				if (isFolderOpen()) {
					openFolder.getContentView().onPause();
				}
				break;
			}
			// The payload is the Integer index to select; it is ignored when getTabBarHeight
			// returns 0.
			case 45 :
				if(tabHost != null && tabHost.getTabBarHeight() > 0) {
					tabHost.moveIndicatorTo(((Integer)object));
				}
				break;

			// The payload Rect positions crossoverDrawable and turns on its drawing; a null
			// payload changes nothing.
			case 56 :
				if (object != null) {
					Rect rect = (Rect) object;
					if (crossoverDrawable != null) {
						crossoverDrawable.setBounds(rect);
					}
					showCrossover = true;
				}
				break;

			case 57 :
				showCrossover = false;
				break;

			case 49 :
				closeFolder();
				break;

			case 10001 :
				bgColor = appFuncManager.getThemeBean().mFolderBean.color;
				break;
		}
	}

	/**
	 * While a folder is open its status decides the routing; otherwise the direction keys move
	 * focus around the tab bar, and keys not used there go to the current tab.
	 */
	@Override
	public synchronized boolean onKeyEvent(KeyEvent event) {
		if (isFolderOpen()) {
			switch (openFolder.getStatus()) {
				// While the folder is still opening every key is consumed; a released back key
				// removes it at once without the closing animation.
				case INITIALIZED :
				case ENTERING :
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						openFolder.finishAnimation();
						AppFuncLayout appfunc = getAppsView().getScroller();
						if (appfunc != null) {
							appfunc.resetPendingMoves();
						}
						this.removeComponent(openFolder);
						folderOpen = false;
						appsTab.setAppFuncShown(false);
					}
					return true;

				case ENTERED :
					return openFolder.onKeyEvent(event);

				// While leaving, the back key is consumed and on release removes the folder at
				// once; other keys fall through to tab handling.
				case LEAVING :
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						if (event.getAction() == KeyEvent.ACTION_UP) {
							openFolder.finishAnimation();
							AppFuncLayout appfunc = getAppsView().getScroller();
							if (appfunc != null) {
								appfunc.resetPendingMoves();
							}
							this.removeComponent(openFolder);
							folderOpen = false;
							appsTab.setAppFuncShown(false);
						}
						return true;
					}
					break;

				default :
					break;
			}
		}

		boolean handled = false;
		// Tab focus is handled only when focusedIndex is not noneIndex; back and search always go
		// to the page view.
		if (focusedIndex != noneIndex && event.getKeyCode() != KeyEvent.KEYCODE_BACK
				&& event.getKeyCode() != KeyEvent.KEYCODE_SEARCH) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				final int[] keys = AppFuncHelper.getInstance(activity).getDpadKeys();
				// The first key returned by getDpadKeys clears tab focus.
				if (event.getKeyCode() == keys[0]) {
					if (focusedIndex >= firstTab && focusedIndex <= lastTab) {
						tabHost.setTabVisible(focusedIndex, false);
						focusedIndex = noFocusIndex;
					}
					return true;
				} else if (event.getKeyCode() == keys[1]) {
					if (focusedIndex == noFocusIndex) {
						focusedIndex = tabHost.getCurrentIndex();
						tabHost.setTabVisible(focusedIndex, true);
					} else {
						if (isFolderOpen()) {
							tabHost.setTabVisible(focusedIndex, false);
							focusedIndex = noneIndex;
							getAppsView().setSelected(true);
						}
					}
					return true;
				} else if (event.getKeyCode() == keys[2]) {
					// The third and fourth keys step focus with wrap-around, in opposite
					// directions for portrait and landscape; for example with lastTab 2 and focus
					// on 0, the third key in portrait moves focus to 2.
					if (helper.isPortrait()) {
						if (focusedIndex != noFocusIndex) {
							if (focusedIndex == firstTab) {
								tabHost.setTabVisible(focusedIndex, false);
								focusedIndex = lastTab;
							} else {
								tabHost.setTabVisible(focusedIndex, false);
								focusedIndex -= 1;
							}
							tabHost.setTabVisible(focusedIndex, true);
						}
					} else {
						if (focusedIndex == noFocusIndex) {
							focusedIndex = tabHost.getCurrentIndex();
							tabHost.setTabVisible(focusedIndex, true);
						} else {
							if (focusedIndex == lastTab) {
								tabHost.setTabVisible(focusedIndex, false);
								focusedIndex = firstTab;
							} else {
								tabHost.setTabVisible(focusedIndex, false);
								focusedIndex += 1;
							}
							tabHost.setTabVisible(focusedIndex, true);
						}
					}
					return true;
				} else if (event.getKeyCode() == keys[3]) {
					if (helper.isPortrait()) {
						if (focusedIndex == noFocusIndex) {
							focusedIndex = tabHost.getCurrentIndex();
							tabHost.setTabVisible(focusedIndex, true);
						} else {
							if (focusedIndex == lastTab) {
								tabHost.setTabVisible(focusedIndex, false);
								focusedIndex = firstTab;
							} else {
								tabHost.setTabVisible(focusedIndex, false);
								focusedIndex += 1;
							}
							tabHost.setTabVisible(focusedIndex, true);
						}
					} else if (focusedIndex != noFocusIndex) {
						if (focusedIndex == firstTab) {
							tabHost.setTabVisible(focusedIndex, false);
							focusedIndex = lastTab;
						} else {
							tabHost.setTabVisible(focusedIndex, false);
							focusedIndex -= 1;
						}
						tabHost.setTabVisible(focusedIndex, true);
					}
					return true;
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				// Releasing enter or centre on the focused tab selects it, unless it is already
				// the selected one.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
					// 判断是否选中同一个
					if (tabHost.getScroller() == focusedIndex) {
						return true;
					}

					if (focusedIndex >= firstTab && focusedIndex <= lastTab) {
						tabHost.moveIndicatorTo(focusedIndex);
						return true;
					}
				}
			}
			// Keys that reach here without a return above go to the current tab page, except back
			// and search, which return false.
			return event.getKeyCode() != KeyEvent.KEYCODE_BACK && event.getKeyCode() != KeyEvent.KEYCODE_SEARCH
					? getAppsView().onKeyEvent(event) : false;
		} else {
			handled = getAppsView().onKeyEvent(event);
		}
		return handled;
	}

	/**
	 * The open message 51 goes to id 2 with the intent; when opening, one with isopen false is
	 * sent before the one with isopen true. Both bitmaps are dropped, and on open the folder icon
	 * is looked up and set as the folder's callback.
	 */
	private void setFolderOpen(boolean flag) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		if (folderIntent != null) {
			appsTab.getScroller().removeFolderIntent(folderIntent);
		}

		if (flag) {
			appsTab.getPageSwitcher().setFolderMode(true);
			opening = true;
			map.put("isopen", false);
			map.put("target", folderIntent);
			MessageCenter.getInstance().send(2L, 51, map);
		} else {
			appsTab.getPageSwitcher().setFolderMode(false);
			opening = false;
		}

		map.put("isopen", flag);
		map.put("target", folderIntent);
		MessageCenter.getInstance().send(2L, 51, map);
		if (snapshot != null && !snapshot.isRecycled()) {
			snapshot.recycle();
			snapshot = null;
		}
		snapshot = null;
		recycleFolderBitmap();
		if (flag) {
			folderIcon = appsTab.getScroller().findComponentByIntent(folderIntent);
			if (openFolder != null) {
				openFolder.setCallback(folderIcon);
			}
		}
	}

	/**
	 * 打开指定的文件夹并播放展开动画
	 */
	public void openFolder(FunFolderItemInfo folderInfo, boolean allowSelect) {
		// Order matters: the layout gives folderWidth, setFolderOpen finds folderIcon, and the
		// snapshot is taken while folderOpen is still false so it shows the tab host.
		computeLayout();

		this.folderIntent = folderInfo.getIntent();
		this.setFolderOpen(true);
		snapshot = createSnapshot();

		openFolder = AppFuncFolder.create
		(activity, 1, folderInfo, allowSelect, resumed, folderIcon, appsTab.getScroller(), this.folderWidth);
		if (sortType == -2) {
			DataManager2 settingsManager = GOLauncherApp.getSettingsManager();
			if (settingsManager != null) {
				FuncAppSettings settings = settingsManager.getAppFuncManager();
				if (settings != null) {
					setPadding(settings.getHiddenAppOrder());
				}
			}
		}

		openFolder.setSelection(sortType);
		openFolder.setListener(this);
		// The folder starts above the top edge, one folder height plus the nav bar height up, and
		// its own animation moves it to its resting y.
		openFolder.setPosition(folderLeft, -(openFolder.getHeight() + helper.getNavBarHeight()));
		openFolder.setColumnCount(this.folderWidth);
		this.addComponent(openFolder);
		folderOpen = true;
		if (folderIcon != null) {
			folderIcon.hideIcon();
		}
		appsTab.setAppFuncShown(true);

		// computeFolderPosition needs the folder's height and the icon, so it runs only after both
		// exist and before either animation starts.
		computeFolderPosition();
		openFolder.setLocked(true);
		if (folderIcon != null) {
			openFolder.startAnimation(openFolder.posX, folderTop - overflowTop);
		} else {
			openFolder.startAnimation(openFolder.posX, 0);
		}
		startAnimation(1);
	}

	/**
	 * Computes and sets {@link #folderLeft}, {@link #folderWidth} and {@link #scrollOffset}.
	 */
	private void computeLayout() {
		int tabSize = tabHost.getTabBarOffset();
		int contentSize = appsTab.getContentHeight();
		AppFuncLayout layout = appsTab.getScroller();

		// In landscape the folder starts at the layout's left padding and is as wide as the panel
		// minus the tab bar offset and the content height; in portrait it spans the full width.
		if (!helper.isPortrait()) {
			if (layout.isVerticalMode()) {
				folderLeft = layout.getPaddingLeft();
				folderWidth = this.width - tabSize - contentSize;
			} else {
				folderLeft = layout.getPaddingLeft();
				folderWidth = this.width - tabSize - contentSize;
			}
		} else {
			folderLeft = 0;
			folderWidth = this.width;
		}
		scrollOffset = layout.getScrollOffset();
	}

	/**
	 * Menu ids 0 to 7 each trigger one action; every handled id returns true, and any other id
	 * returns false.
	 */
	public boolean performAction(int menuId) {
		boolean ret = false;
		switch (menuId) {
			case 0 :
				if (appsTab != null) {
					appsTab.showSortDialog();
				}
				ret = true;
				break;

			case 1 :  {
				launchingFromFunc = true;
				AppFuncFolder folder = AppFuncFolder.getScroller();
				if (folder != null) {
					folder.clearFolderInfo();
				}
				Intent intent = new Intent(activity, AppFuncModifyFolderActivity.class);
				intent.putExtra("CREATE_FOLDER", true);
				if (intent != null) {
					activity.startActivity(intent);
				}
				ret = true;
				break;
			}

			case 2 : {
				launchingFromFunc = true;
				Intent intent = new Intent(activity, HideAppActivity.class);
				if (intent != null) {
					activity.startActivity(intent);
				}
				ret = true;
				break;
			}

			case 3 :
				launchingFromFunc = true;

				AppStatisticsManager appStatisticsManger = AppStatisticsManager.getInstance();
				appStatisticsManger.recordEnter(activity, 1);

				AppsManagementActivity.launch(activity, 2);
				ret = true;
				break;

			case 4 : {
				launchingFromFunc = true;
				StatisticsRecorder.getInstance().setEnterState(activity, 1);
				GameCenterActivity.launch(activity, 2);
				ret = true;
				break;
			}

			case 5 : {
				GoLauncher.postMessage(this, GoLauncher.ID, 200, 4001, null, null);
				ret = true;
				break;
			}

			case 6 : {
				launchingFromFunc = true;
				Intent intent = new Intent(activity, FunAppUISetting.class);
				intent.putExtra("entrance", 1);
				if (intent != null) {
					activity.startActivity(intent);
				}

				ret = true;
				break;
			}

			case 7 : {
				launchingFromFunc = true;
				DataManager manager = DataManager.getInstance();
				manager.getAppManager().sendMessage(4000, 0);
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		// While animating, every event except ACTION_UP is dropped.
		if (animating && event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		if (isFolderOpen()) {
			switch (openFolder.getStatus()) {
				case ENTERED :
					// With the folder open, events go to the folder handler; while animating only
					// an ACTION_UP with a drop folder in progress gets through.
					if (animating && (MotionEvent.ACTION_UP != event.getAction()
							|| null == appsTab.getScroller().getDropFolder())) {
						return true;
					}
					return handleOpenFolderTouch(event);
				case INITIALIZED :
				case ENTERING :
					return true;
				case LEAVING :
					// An ACTION_UP while leaving finishes a drag onto a drop folder, or else
					// records wasDragged for the drop done at the end of closing.
					if (MotionEvent.ACTION_UP == event.getAction()) {
						if (null != appsTab.getScroller().getDropFolder()) {
							appsTab.getScroller().finishDragging(true);
							return true;
						}
						wasDragged = true;
						return true;
					}
					break;
				default :
					break;
			}
		}

		// The tab host gets the event when no animation runs, or on ACTION_UP while a drop folder
		// is set.
		if ((!animating || MotionEvent.ACTION_UP == event.getAction()
				&& null != appsTab.getScroller().getDropFolder()) && tabHost != null) {
			return tabHost.onTouchEvent(event);
		}
		return false;
	}

	private boolean handleOpenFolderTouch(MotionEvent event) {
		switch (event.getAction()) {
			// ACTION_DOWN goes to the folder first and to the page switcher only if the folder
			// does not take it.
			case MotionEvent.ACTION_DOWN :
				if (!openFolder.onTouchEvent(event)) {
					getAppsView().getPageSwitcher().onTouchEvent(event);
				}
				break;

			// While an item is dragged outside both the folder and the apps content, task 101 is
			// scheduled after 12 ticks and repeats every 12 with the touch point.
			case MotionEvent.ACTION_MOVE :
				openFolder.onTouchEvent(event);
				if (openFolder.getTouchedView() != null) {
					pressX = (int) event.getX();
					pressY = (int) event.getY();
					if (!openFolder.contains(pressX, pressY)
							&& !getAppsView().isPointInContent(pressX, pressY)) {
						moved = true;
						TaskScheduler scheduler = TaskScheduler.getInstance();
						scheduler.submit(101, scheduler.getClock().getValue() + 12, 12, 12,
								new FolderChangeListener(this), new int[] { pressX, pressY });
					}
					else {
						moved = false;
					}
				}
				break;

			case MotionEvent.ACTION_UP : {
				moved = false;
				pressX = (int) event.getX();
				pressY = (int) event.getY();
				// A release above or below the folder closes it unless the page switcher takes the
				// event; with an item held outside the apps content the item is moved out instead.
				if (pressY < openFolder.getY()
						|| pressY > openFolder.getY() + openFolder.getHeight()) {
					if (openFolder.getTouchedView() == null) {
						if (!getAppsView().getPageSwitcher().onTouchEvent(event)) {
							leaveFolder();
						}
					} else if (appsTab == getAppsView() && !appsTab.isPointInContent(pressX, pressY)) {
						// move item out of the folder
						AppFuncManager2 manager = AppFuncContainer.getAppFuncManager();
						try {
							// The move runs in one transaction: the item is inserted at the
							// position AppOrderUtils picks, and on DatabaseException the folder is
							// closed and the error handed on.
							manager.getModel().beginTransaction();
							FunAppItemInfo info = openFolder.getSelectedAppInfo();
							FunFolderItemInfo fInfo = openFolder.getFolderInfo();
							fInfo.setMfolderchange(true);
							if (info != null) {
								int insertPos = AppOrderUtils.getInsertPosition(activity, manager.getAppItems(), true, info);
								manager.insertItem(insertPos, info, true, true);
								AppFuncController.getInstance().scrollToItem(info);
								refresh();
							}
							manager.getModel().markTransactionSuccessful();
						} catch (DatabaseException e) {
							leaveFolder();
							openFolder.finishAnimation();
							openFolder.updateContentLayout(false);
							this.needsRedraw = true;
							AppFuncExceptionHandler.handleException(e);
						} finally {
							manager.getModel().endTransaction();
						}

						// A folder left with one item or none to show is closed.
						if (openFolder.getFolderInfo().getFunAppItemInfosForShow().size() <= 1) {
							leaveFolder();
						}
						openFolder.finishAnimation();
						openFolder.updateContentLayout(false);
						this.needsRedraw = true;
					}
				}
				openFolder.onTouchEvent(event);
				openFolder.clearTouchedView();
				break;
			}
		}
		return true;
	}

	/**
	 * True only while a dragged item is held outside the apps content and the point lies within 5
	 * px of the last recorded press on both axes.
	 */
	final boolean isTapCandidate(int x, int y) {
		return moved
				&& openFolder.getTouchedView() != null
				&& !getAppsView().isPointInContent(x, y)
				&& Math.abs(x - pressX) <= 5 && Math.abs(y - pressY) <= 5;
	}

	/**
	 * Selected tab index, or -1 without a tab host.
	 */
	public int getScroller() {
		return tabHost != null ? tabHost.getScroller() : -1;
	}

	public Widget getCurrentPage() {
		return tabHost != null ? tabHost.dispose() : null;
	}

	/**
	 * The three titles carry tags 0, 1 and 2, which setBounds reads to spot a rotated order. Sort
	 * type, padding and label mode are applied to the pages before they join the tab host.
	 */
	private void initTabs(Activity activity) {
		AppFuncTabSingleTitle allAppInd = new AppFuncTabSingleTitle(activity, 1,
				0, 0, 0, 0, this.activity.getResources()
						.getString(R.string.tabs_allApps), 0);
		AppFuncTabSingleTitle recentAppInd = new AppFuncTabSingleTitle(activity, 1,
				0, 0, 0, 0, this.activity.getResources()
						.getString(R.string.tabs_recentApps), 1);
		AppFuncTabSingleTitle processManagementInd = new AppFuncTabSingleTitle(activity, 1,
				0, 0, 0, 0, this.activity.getResources().getString(R.string.tabs_processManagement),
				2);

		appsTab = new AppFuncFrame(activity, 1, 0, 0, 0, 0, 2);
		recentTab = new RecentAppsPanel(activity, 1, 0, 0, 0, 0, 3);
		processTab = new ProcessManagementPanel(activity, 1, 0, 0, 0, 0, 4);

		int behavior = AppFuncContainer.getRecentAppHelper().getBlurBackground();
		if (behavior == -2) {
			DataManager2 settingsManager = GOLauncherApp.getSettingsManager();
			if (settingsManager != null) {
				FuncAppSettings settings = settingsManager.getAppFuncManager();
				if (settings != null) {
					setPadding(settings.getHiddenAppOrder());
				}
			}
		}
		setSortType(behavior);
		setLabelVisible(AppFuncContainer.getRecentAppHelper().getRowNumber() == 1);
		tabHost = new AppFuncTabContainer(activity, 1, 0, 0, 0, 0);
		tabHost.addTab(allAppInd, appsTab, 0);
		tabHost.addTab(recentAppInd, recentTab, 1);
		tabHost.addTab(processManagementInd, processTab, 2);
		tabHost.setTabSelectListener(new TabSelectionListener(this));
		tabHost.setParent(new FolderStatusHandler(this));
		this.addComponent(tabHost);
		// lastTab is one less than getTabBarHeight, the value switchToNextTab also uses as the tab
		// count.
		lastTab = tabHost.getTabBarHeight() - 1;
	}

	public AppFuncBaseComponent getAppsView() {
		return (AppFuncBaseComponent) tabHost.dispose();
	}

	public boolean isFolderOpen() {
		return this.folderOpen;
	}

	/**
	 * Closes the folder at once without animation and enables paging again; does nothing if no
	 * folder is open.
	 */
	public void closeFolder() {
		if (!isFolderOpen()) {
			return;
		}
		setFolderOpen(false);
		this.removeComponent(openFolder);
		folderOpen = false;
		appsTab.setAppFuncShown(false);
		openFolder.unregisterObserver();

		AppFuncLayout first = getAppsView().getScroller();
		if (first != null) {
			first.setPagingEnabled(true);
		}

		this.needsRedraw = true;
	}

	/**
	 * The current tab gets focus unless a folder is fully open.
	 */
	public void focusCurrentTab() {
		final boolean focus = openFolder != null ? openFolder.getStatus() != AppFuncFolder.STATUS.ENTERED : true;
		if (tabHost != null && focus) {
			focusedIndex = tabHost.getCurrentIndex();
			tabHost.setTabVisible(focusedIndex, true);
		}
	}

	/**
	 * Hiding resets tab focus and the process tab's state.
	 */
	@Override
	protected void onHide() {
		super.onHide();
		focusedIndex = noFocusIndex;
		processTab.resetState();
	}

	/**
	 * Applies the layout settings again before refreshing, whereas refreshLayout only refreshes.
	 */
	public void refreshApps() {
		if (appsTab != null) {
			appsTab.getScroller().applyLayoutConfig();
			appsTab.getScroller().refresh();
		}
	}

	public void refreshLayout() {
		if (appsTab != null) {
			appsTab.getScroller().refresh();
		}
	}

	/**
	 * Passes the value on to the three pages, the open folder and the media panel; an equal value
	 * returns early.
	 */
	public void setSortType(int type) {
		if (sortType == type) {
			return;
		}

		sortType = type;
		appsTab.getScroller().scrollHelperTo(type);
		recentTab.getScroller().scrollHelperTo(type);
		processTab.getScroller().scrollHelperTo(type);
		if (openFolder != null) {
			openFolder.setSelection(type);
		}

		if (mediaPanel != null) {
			mediaPanel.setTransparency(type);
		}
	}

	/**
	 * Passes the array to the three pages, the open folder and the media panel; createMediaPanel
	 * applies the same array to a panel created later.
	 */
	public void setPadding(int[] padding) {
		appsTab.getScroller().setScrollPositions(padding);
		recentTab.getScroller().setScrollPositions(padding);
		processTab.getScroller().setScrollPositions(padding);
		if (openFolder != null) {
			openFolder.setItemOrder(padding);
		}

		if (mediaPanel != null) {
			mediaPanel.setPadding(padding);
		}
	}

	/**
	 * The same flag goes to the three pages, the open folder and the media panel.
	 */
	public void setLabelVisible(boolean showLabel) {
		appsTab.getScroller().updateLayoutMode(showLabel);
		recentTab.getScroller().updateLayoutMode(showLabel);
		processTab.getScroller().updateLayoutMode(showLabel);
		if (openFolder != null) {
			openFolder.setShowBackground(showLabel);
		}
		if (mediaPanel != null) {
			mediaPanel.setScrollEnabled(showLabel);
		}
	}

	/**
	 * Wraps around; with 3 tabs and tab 2 selected the next is 0.
	 */
	public void switchToNextTab() {
		int tabCount = tabHost.getTabBarHeight();
		if (tabCount > 0) {
			tabHost.moveIndicatorTo((tabHost.getCurrentIndex() + 1) % tabCount);
		}
	}

	/**
	 * folderTop is 8 scaled px below the icon, and overflowTop is how far the folder's bottom
	 * passes a limit above the bottom edge. Example: iconY 600, spacing 100, folder height 400,
	 * panel height 1000 and compensation 135 give bottom 1100, limit 865, overflowTop 235 and
	 * overflowBottom 165.
	 */
	public void computeFolderPosition() {
		if (folderIcon != null && openFolder != null) {
			int iconY = folderIcon.getY();
			if (appsTab.getScroller().isVerticalMode()) {
				iconY = folderIcon.getY() - scrollOffset;
			}
			final int iconHeight = folderIcon.getSpacing();
			final int folderHeight = openFolder.getHeight();
			final int folderBottom = iconY + iconHeight + folderHeight;
			this.folderTop = iconY + iconHeight + helper.scaleToScreen(8);
			if (helper.isPortrait()) {
				final int compensation = helper.scaleByDensity(90);
				final int min = AppFuncFolderPanel.this.height - compensation;
				if (folderBottom > min) {
					overflowTop = folderBottom - min;
				} else {
					overflowTop = 0;
				}

			} else {
				final int max = helper.scaleByDensity(60);
				final int min = AppFuncFolderPanel.this.height - max;
				if (folderBottom > AppFuncFolderPanel.this.height - max) {
					overflowTop = folderBottom - (AppFuncFolderPanel.this.height - max);
				} else {
					overflowTop = 0;
				}
			}
			overflowBottom = Math.abs(folderHeight - overflowTop);
		}

		// Always recomputed from the current overflows, even with no icon; for example a largest
		// overflow of 400 gives a step of 30.
		animStep = (Math.max(this.overflowTop, overflowBottom) * 15) / 200;
	}

	/**
	 * Renders the panel through onDraw into a new bitmap of the panel's size, with opening cleared
	 * during the draw. Returns null if allocation fails. onDraw also advances the animation.
	 */
	public Bitmap createSnapshot() {
		Bitmap result = null;
		final int width = this.width;
		final int height = this.height;
		if (result == null || result.getWidth() != width || result.getHeight() != height) {
			final Bitmap.Config config = Bitmap.Config.ARGB_8888;
			try {
				result = Bitmap.createBitmap(width, height, config);
				if (result != null && context != null) {
					result.setDensity(context.getResources().getDisplayMetrics().densityDpi);
				}
			} catch (OutOfMemoryError e) {
				return result;
			} catch (StackOverflowError e) {
				return result;
			}
		}
		if (result != null) {
			final Canvas canvas = new Canvas(result);
			final int __bkp = canvas.save();
			final boolean __bkp1 = this.opening;
			this.opening = false;
			onDraw(canvas);
			this.opening = __bkp1;
			canvas.restoreToCount(__bkp);
		}
		return result;
	}

	/**
	 * animMax is the larger overflow divided by animStep, for example 400 / 30 = 13, with
	 * alphaStep 255 / 13 = 19. Closing starts at animMax and marks the folder LEAVING, and both
	 * bitmaps are made ready before the first frame.
	 */
	public int startAnimation(int mode) {
		animMode = mode;
		animating = true;
		animProgress = 0;
		int maxOverflow = Math.max(this.overflowBottom, this.overflowTop);
		animMax = maxOverflow / animStep;
		alphaStep = 255 / animMax;

		if (animMode == 2) {
			animProgress = animMax;
			if (openFolder != null) {
				openFolder.setStatus(AppFuncFolder.STATUS.LEAVING);
			}
		} else {
			snapshotAlpha = tabHost.getAlpha();
		}
		ensureSnapshot();
		captureFolderBitmap();
		needsRedraw = true;
		return animMax;
	}

	/**
	 * Progress is elapsed time capped at 200 ms over 200, so after 100 ms with animMax 13 opening
	 * reaches round(6.5) = 7, and closing reaches 13 - 7 = 6.
	 */
	private void stepAnimation() {
		final int duration = 200;
		if (animating) {
			if (animStartTime == 0) {
				animStartTime = SystemClock.uptimeMillis();
			}

			long timePassed = SystemClock.uptimeMillis() - animStartTime;
			float progress = (timePassed > duration) ? duration : timePassed;
			progress /= duration;

			if (animMode == 1) {
				if (animProgress < animMax) {
					animProgress = Math.round(progress * animMax);
					needsRedraw = true;

					// The snapshot alpha drops by alphaStep each frame but never below 50, the
					// value it keeps once opening ends.
					if (snapshotAlpha < 50) {
						snapshotAlpha = 50;
					}
					snapshotPaint.setAlpha(snapshotAlpha);
					snapshotAlpha -= alphaStep;
				} else {
					snapshotAlpha = 50;
					snapshotPaint.setAlpha(snapshotAlpha);
					animating = false;
					animStartTime = 0;
					fadeDone = true;
					needsRedraw = true;
					recycleFolderBitmap();
				}
			} else {
				// While closing, alpha rises by alphaStep each frame; if it passes 255 it is set
				// to the tab host's alpha.
				if (animProgress > 0) {
					if (!fadeDone) {
						snapshotAlpha += alphaStep;
						if (snapshotAlpha > 255) {
							snapshotAlpha = tabHost.getAlpha();
						}
						snapshotPaint.setAlpha(snapshotAlpha);
					}
					fadeDone = false;
					animProgress = animMax - Math.round(progress * animMax);
					needsRedraw = true;
				} else {
					// At progress 0 the close is completed here: edit mode is synced, the folder
					// is detached, and any pending drop is done before the folder is removed.
					AppFuncLayout first = ((AppFuncBaseComponent) tabHost.dispose()).getScroller();
					if (first != null) {
						if (first.isEditMode() != openFolder.isExpanded()) {
							first.setEditMode(openFolder.isExpanded());
						}
						first.setPagingEnabled(true);
					}
					appsTab.setAppFuncShown(false);
					openFolder.unregisterObserver();
					openFolder.clearFolderInfo();
					this.needsRedraw = true;

					setFolderOpen(false);
					if(first != null)
						first.resetPendingMoves();
					if (pendingFolderAction) {
						if(first != null) {
							first.refresh();
							first.setEditMode(true);
							if (dragItem != null) {
								// pressX and pressY hold the last touch point recorded in
								// handleOpenFolderTouch. wasDragged is set when an ACTION_UP arrives while
								// the folder is leaving.
								first.dropItem(dragItem, pressX, pressY, wasDragged);
								wasDragged = false;
							}
						}
						pendingFolderAction = false;
						tabHost.restoreTouchTarget();
					}
					removeComponent(openFolder);
					folderOpen = false;
					if (folderIcon != null) {
						folderIcon.hideIcon();
					}
					// A NullPointerException while recording the opened folder is printed and does
					// not stop the close.
					try {
						AppFuncContainer.getRecentAppHelper().recordOpenedFolder(openFolder.getFolderModel());
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					animStartTime = 0;
					animating = false;
					needsRedraw = true;
				}
			}
		}
	}

	public void setOverlay(Widget overlay) {
		this.overlay = overlay;
	}

	/**
	 * The reference is cleared in both branches, so the next animation frame or
	 * captureFolderBitmap renders a new bitmap.
	 */
	public void recycleFolderBitmap() {
		if (folderBitmap != null && !folderBitmap.isRecycled()) {
			folderBitmap.recycle();
			folderBitmap = null;
		} else
			folderBitmap = null;
	}

	/**
	 * A snapshot is built only when there is none or it has been recycled.
	 */
	public void ensureSnapshot() {
		if (snapshot == null || snapshot.isRecycled()) {
			snapshot = createSnapshot();
		}
	}

	/**
	 * Renders the open folder into a new bitmap of its size; on allocation failure the folder is
	 * drawn directly instead.
	 */
	public void captureFolderBitmap() {
		if (openFolder != null) {
			try {
				folderBitmap = Bitmap.createBitmap(openFolder.getWidth(), openFolder.getHeight(),
						Bitmap.Config.ARGB_8888);
				final Canvas c = new Canvas(folderBitmap);
				openFolder.drawAt(c, 0, 0);
			} catch (OutOfMemoryError e) {
			} catch (StackOverflowError e) {
			}
		}
	}

	public int getTabIndex() {
		return pendingTab;
	}

	public MediaManagementView getMediaPanel() {
		return mediaPanel;
	}

	/**
	 * New panels get the same sort type, padding and scroll setting as the tab pages, since
	 * setSortType, setPadding and setLabelVisible skip the panel while it is null.
	 */
	private void createMediaPanel() {
		mediaPanel = new MediaManagementView(activity, 1, 0, 0, 0, 0, 64);
		if (sortType == -2) {
			DataManager2 settingsManager = GOLauncherApp.getSettingsManager();
			if (settingsManager != null) {
				FuncAppSettings settings = settingsManager.getAppFuncManager();
				if (settings != null) {
					int[] padding = settings.getHiddenAppOrder();
					mediaPanel.setPadding(padding);
				}
			}
		}
		mediaPanel.setTransparency(sortType);
		int behavior = AppFuncContainer.getRecentAppHelper().getRowNumber();
		mediaPanel.setScrollEnabled(behavior == 1);
	}

	/**
	 * Unless the sort mode is 1, the current page's layout is sent back to screen 0.
	 */
	public void restoreTouchTargetPosition() {
		if (AppFuncContainer.getRecentAppHelper().getSortMode() != 1) {
			Widget wgt = tabHost.dispose();
			if (wgt != null && wgt instanceof AppFuncBaseComponent) {
				AppFuncLayout layout = ((AppFuncBaseComponent) wgt).getScroller();
				if (layout != null) {
					layout.gotoScreen(0);
				}
			}
		}
	}

	public void releaseTabs() {
		if (tabHost != null) {
			tabHost.openTabBar();
		}
	}

	public void pauseTabs() {
		if (tabHost != null) {
			tabHost.pause();
		}
	}

	/**
	 * Shows the current tab page, which slot 0 may hold as the media panel.
	 */
	public void onAppsShown() {
		AppFuncBaseComponent view = getAppsView();
		if (view != null) {
			view.show();
		}
	}

	/**
	 * Clears the cache of the current tab page when it is hidden.
	 */
	public void onAppsHidden() {
		AppFuncBaseComponent view = getAppsView();
		if (view != null) {
			view.clearAppFuncCache();
		}
	}

}
