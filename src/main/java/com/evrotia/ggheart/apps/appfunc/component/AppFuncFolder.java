/*
 * Shows one app-drawer folder as a panel with a title label, sort and modify buttons, and a paged
 * content grid bound to a FolderModel, all held in one shared instance. create() either builds
 * that instance or re-binds it to another folder, then recomputes sizes, reloads theme drawables
 * when flagged, and lays everything out through adjustSize. adjustSize runs initSizes,
 * computeBackgroundSize, layoutTitle, layoutButtons and updateContentLayout in that order, because
 * each step reads sizes or positions set by the step before it. startAnimation attaches a motion
 * that onTick steps and finishAnimation ends, moving the status between entering, entered and
 * leaving. Messages from MessageCenter change edit, lock and theme flags, and destroyInstance
 * undoes the registrations and drops the instance.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.go.util.device.ActivityUtils;
import com.go.util.graphics.DrawUtils;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.CurveMotion;
import com.evrotia.core.mars.EventHandler;
import com.evrotia.core.mars.Transition;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.settings.FuncAppSettings;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncExceptionHandler;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncFolderPanel;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncModifyFolderActivity;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncDataModel;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants.MessageID;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.FolderModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageHandler;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.components.ReflectiveDialogBuilder;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.components.renamewindow.RenameActivity;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.data.info.FunItemInfo;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序中的文件夹实体类
 */
public class AppFuncFolder extends ComponentContainer implements EventHandler, PanelClickListener, MessageHandler, MessageListener,
		BroadcastChangeListener {
	/**
	 * 文件夹状态枚举
	 */
	public enum STATUS {
		/**
		 * create resets to INITIALIZED; startAnimation sets ENTERING or LEAVING by direction;
		 * finishAnimation sets ENTERED for a downward motion and INITIALIZED otherwise.
		 */
		INITIALIZED, ENTERING, ENTERED, LEAVING,
	}

	/**
	 * create fills and reuses this until destroyInstance clears it, so at most one folder panel
	 * exists at a time.
	 */
	private static AppFuncFolder instance; // 单例

	private AppFuncThemeProvider themeManager;

	private AppFuncIconElement callback;

	private Activity activity; // 启动当前组件的Activity

	/**
	 * Edit-mode flag passed to contentView.setEditMode in adjustSize; taken from isWidget in
	 * create, cleared by message 8, set by message 20 and copied back from the content after a
	 * back key.
	 */
	private boolean isExpanded;

	/**
	 * Title width used by layoutTitle; initSizes computes both as the available width minus 144dp,
	 * so they hold the same value.
	 */
	private int portraitX;
	private int landscapeX;

	private AppFuncFolder.STATUS status;
	private AppFuncHelper screenHelper;

	private FunFolderItemInfo folderInfo;

	private AppFuncTextLabel titleView;

	private AppFuncIconButton modifyButton;

	private AppFuncIconButton sortButton;

	private AppFuncLayout container;

	/**
	 * initSizes and setColumnCount copy this value unchanged into contentWidth, which becomes the
	 * folder width in landscape and the background target width.
	 */
	private int columnCount = 0;

	/**
	 * 0 until the first layoutTitle, then 1 in portrait and 2 in landscape; layoutTitle reads it
	 * before updating it, so the first layout uses the 2dp top space.
	 */
	private int layoutMode;

	private AppFuncLayout contentView;

	/**
	 * Non-null only while a motion runs; onTick keeps returning true until finishAnimation clears
	 * it.
	 */
	private Transition currentAnimation;

	private FolderModel folderModel;

	/**
	 * onTick raises animationFrame up to animSteps and ends the motion on the next tick; with the
	 * one step set by startAnimation, tick one moves frame 0 to 1 and tick two finishes.
	 */
	private int animationFrame;
	private int animSteps;

	/**
	 * Set only by an ACTION_DOWN that hits this panel; MOVE and UP are forwarded to the children
	 * only while it is true.
	 */
	private boolean isTouching;

	/**
	 * True after construction or create and cleared by every ACTION_DOWN, so a lone UP with no
	 * DOWN since the folder opened is still consumed.
	 */
	private boolean touchEnabled;
	/**
	 * Item the content reports as touched during the last MOVE; getSelectedAppInfo removes this
	 * item from the folder.
	 */
	private Widget touchedView;

	// 预设尺寸信息
	private int drawableHeight = 0; // 背景图片高
	/**
	 * Pixel sizes filled by initSizes, either scaled by screen density or fixed when fixed pixels
	 * are used.
	 */
	private int drawableWidth = 0; // 背景图片宽
	private int headerHeight;
	private int contentWidth;
	private int bottomPadding;
	private int itemHeight;
	private int bottomMargin;

	private int paddingEnd;
	private int paddingStart;

	// 背景限定信息
	private int bottomSpacingDp = 0;
	/**
	 * Width reduction for the landscape content and the default top padding of the grid rows.
	 */
	private int padding;
	private int topOffset;

	private int titleHeight;
	private int leftMargin;
	private int iconSize;
	private byte bgStyle;
	private Boolean isNinePatch = false;
	private final int defaultSize = 70;
	protected Paint paint2;
	/**
	 * Paint reused for every frame-drawable draw in drawBackground.
	 */
	private Paint bgPaint;

	private boolean isLocked = false;

	/**
	 * Theme frame drawable drawn behind the panel; message 10000 drops it, and loadThemeResources
	 * sets it again only when the theme supplies one.
	 */
	private Drawable backgroundDrawable;
	/**
	 * True at start and after messages 10001 or 10006; create reloads the theme drawables once and
	 * clears it, so a theme change takes effect on the next create.
	 */
	private boolean needsRebuild = true;

	/**
	 * Chooses the wider 8dp button gap and the extra overlay in drawBackground.
	 */
	private boolean themeBackground = false;

	private FuncAppSettings appSettings;

	/**
	 * Built with zero bounds; the real size comes from adjustSize, which create calls after
	 * construction.
	 */
	private AppFuncFolder(Activity activity, int appId, FunFolderItemInfo folderInfo, boolean isWidget, boolean focus, int columnCount) {
		super(appId, 0, 0, 0, 0);

		themeManager = AppFuncContainer.getAppFuncHelper();
		this.activity = activity;
		isExpanded = isWidget;
		this.columnCount = columnCount;
		screenHelper = AppFuncHelper.getInstance(this.activity);
		paint2 = new Paint();
		this.folderInfo = folderInfo;

		// Must run before the title is set up because setTextSize reads iconSize, which initSizes
		// computes.
		initSizes(); // 初始化信息

		// 标题视图添加
		titleView = new AppFuncTextLabel(appId, 0, 0, 0, 0, activity);
		titleView.setListener(this); // 注册回调
		titleView.setTextSize(iconSize);
		// 文本可选中设置
		final boolean selectable = !GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal;
		titleView.setClickable(selectable);
		addComponent(titleView); // 添加标题栏

		// 设置按钮添加
		modifyButton = new AppFuncIconButton(this.activity, appId, 0, 0, 0, 0);
		sortButton = new AppFuncIconButton(this.activity, appId, 0, 0, 0, 0);
		// Both buttons get the same size here, which layoutButtons relies on when it centers both
		// with the modify button's height.
		if (NetworkUtils.useFixedPixels(this.activity)) {
			modifyButton.setSize(50, 50);
			sortButton.setSize(50, 50);
		} else {
			modifyButton.setSize(screenHelper.scaleByDensity(50), screenHelper.scaleByDensity(50));
			sortButton.setSize(screenHelper.scaleByDensity(50), screenHelper.scaleByDensity(50));
		}
		modifyButton.setClickListener(this); // 注册点击回调
		sortButton.setClickListener(this); // 注册点击回调

		addComponent(sortButton); // 添加排序按钮
		addComponent(modifyButton); // 添加修改按钮
		layoutMode = 0;

		// 文件夹模式设定
		setupModel(isWidget);

		// 文件夹内容显示页面构造
		contentView = new AppFuncLayout(this.activity, appId, 0, 0);
		// The model must already exist because setupModel runs just above and creates it on first
		// use.
		contentView.setDataModel(folderModel);
		contentView.setPagingEnabled(true);
		contentView.setEditEnabled(selectable);

		contentView.setDragArmed(false);
		// The tag doubles as the MessageCenter key below, and unregisterMessages unregisters the
		// content by the same tag, so both must stay in step.
		contentView.tag = 8L;
		contentView.setScrollMode(false, true);

		// 判断背景是否显示
		boolean isShowBackground = AppFuncContainer.getRecentAppHelper()
				.getBlurBackground() == 1;
		// The background is shown only when the blur setting equals exactly 1.
		setShowBackground(isShowBackground);

		if (focus) {
			contentView.requestItemFocus();
		}

		// 注册文件夹内容变化消息
		MessageCenter messageCenter = MessageCenter.getInstance();
		messageCenter.register(contentView.tag, contentView);
		addComponent(contentView); // 添加内容显示部件

		// The grid starts 2 pixels below the header; updateContentLayout sets the same position
		// again after every resize.
		contentView.setPosition(0, headerHeight + 2);

		// Initial step count only; startAnimation always replaces it with 1.
		animSteps = 8;
		touchEnabled = true;
		touchedView = null;
		bgPaint = new Paint();

		// 注册消息监听
		messageCenter.register(7L, this);
		// Each registration here is undone by unregisterMessages, which uses removePointListener
		// for 10002 and removePoint for the other points.
		messageCenter.registerPoint(10000, this);
		messageCenter.registerPoint(10001, this);
		messageCenter.registerPoint(10002, this);
		messageCenter.registerPoint(10006, this);
		setLayoutListener(null);

		// Read by adjustSize to decide whether the controller also enters edit mode.
		appSettings = GOLauncherApp.getSettingsManager().getFuncAppSettings();
	}

	/**
	 * 获取AppFuncFolder的实例
	 * @param activity
	 * @param appId
	 * @param folderInfo
	 * @param isWidget
	 * @param focus
	 * @param callback
	 * @param container
	 * @param columnCount
	 * @return
	 */
	public static AppFuncFolder create(Activity activity, int appId, FunFolderItemInfo folderInfo, boolean isWidget, boolean focus,
			AppFuncIconElement callback, AppFuncLayout container, int columnCount) {
		// The first call constructs the panel; later calls re-bind the existing one, so
		// constructor-only setup such as message registration happens once.
		if (instance == null) {
			instance = new AppFuncFolder(activity, appId, folderInfo, isWidget, focus, columnCount);
		} else {
			instance.isExpanded = isWidget;
			instance.touchEnabled = true;
			instance.touchedView = null;

			// The observer must come off the old folder before folderInfo is replaced, or that
			// folder keeps notifying this panel after re-binding.
			instance.unregisterObserver();
			instance.folderInfo = folderInfo;
			// Same text-size formula as computeIconSize, applied directly because the constructor
			// path is skipped here.
			instance.titleView.setTextSize((int) (GoLauncher.getTextScale() * ActivityUtils.density) + 5);
			instance.titleView.setLabel(folderInfo.getTitle());
			instance.setupModel(isWidget);

			if (focus) {
				instance.contentView.requestItemFocus();
			}
		}

		// This only sets the flag; it is cleared again only by message 10001, which re-checks the
		// current theme.
		if (ThemeManager.isGrankTheme(GOLauncherApp.getThemeBridge().getCurrentThemePackage())) {
			instance.themeBackground = true;
		}

		// Assigned before initSizes, which copies columnCount into contentWidth.
		instance.columnCount = columnCount;
		instance.container = container;
		instance.callback = callback;

		instance.initSizes();
		// Theme drawables are loaded on the first create and after theme messages, not on every
		// open.
		if (instance.needsRebuild) {
			instance.loadThemeResources();
			instance.needsRebuild = false;
		}

		// Layout runs before the observer is registered, so bound-folder change callbacks arrive
		// only after the panel has been sized.
		instance.contentView.resetState();
		instance.adjustSize();
		folderInfo.registerObserver(instance);

		// 初始化状态
		instance.status = STATUS.INITIALIZED;

		return instance;
	}

	/**
	 * 获取管理文件夹的类
	 * @return
	 */
	public static AppFuncFolder getScroller() {
		// Returns the shared panel, or null before the first create or after destroyInstance.
		return instance;
	}

	/**
	 * Mirrors the constructor registrations; it runs only from destroyInstance.
	 */
	private void unregisterMessages() {
		MessageCenter messageCenter = MessageCenter.getInstance();
		messageCenter.unregister(contentView.tag);
		messageCenter.unregister(7L);
		messageCenter.removePoint(10000);
		messageCenter.removePoint(10001);
		messageCenter.removePointListener(10002, this);
		messageCenter.removePoint(10006);
	}

	/**
	 * 初始化文件夹显示的样式
	 * @param isWidget
	 */
	private void setupModel(boolean isWidget) {
		// The running-apps flag is read only when the model is first built; later folders reuse
		// the same model, which is re-pointed and refreshed.
		if (folderModel == null) {
			boolean isRunning = AppFuncContainer.getRecentAppHelper().getShowRunningFlag() >= 1;
			folderModel = new FolderModel(activity, isRunning, folderInfo);
		} else {
			folderModel.setFolderInfo(folderInfo);
			folderModel.refresh();
		}
	}

	/**
	 * 调整文件夹的大小
	 */
	public void adjustSize() {
		// 调整文件夹大小
		if (screenHelper.isPortrait()) {
			if (callback != null) {
			}
			// 设置顶层的偏移大小
			topOffset = screenHelper.scaleByDensity(24);
		} else {
			topOffset = screenHelper.scaleByDensity(10);
		}

		// Order matters: layoutButtons places the buttons from the title's width and position, and
		// updateContentLayout(true) forces a resize even when the row count is unchanged.
		initSizes();
		computeBackgroundSize();
		layoutTitle();
		layoutButtons();
		updateContentLayout(true);
		// Ends any running motion so the panel is laid out at rest with a settled status.
		finishAnimation();
		contentView.applyLayoutConfig();
		contentView.refresh();
		contentView.setEditMode(isExpanded); // 编辑模式的设置
		// The controller enters edit mode only when the recommend flag is 1 and the folder is
		// expanded.
		if (appSettings.getRecommendFlag() == 1 && isExpanded) {
			AppFuncController.getInstance().setEditMode(isExpanded);
		}
	}

	/**
	 * 按钮布局
	 */
	private void layoutButtons() {
		if (modifyButton != null) {

			// The sort button sits right after the title plus a gap, and the modify button follows
			// it; at density 1 with a 200px title, sort is at 28+200+6=234 and modify at
			// 234+50=284.
			int baseX = leftMargin;

			// 设置排序按钮
			if (this.themeBackground) {
				modifyButton.posX = baseX + titleView.getWidth() + screenHelper.scaleByDensity(8) + sortButton.getWidth();
				sortButton.posX = baseX + titleView.getWidth() + screenHelper.scaleByDensity(8);
			} else {
				modifyButton.posX = baseX + titleView.getWidth() + screenHelper.scaleByDensity(6) + sortButton.getWidth();
				sortButton.posX = baseX + titleView.getWidth() + screenHelper.scaleByDensity(6);
			}
			// Centers both buttons vertically on the title line.
			modifyButton.posY = titleView.posY + (titleView.getHeight() - modifyButton.getHeight()) / 2;
			sortButton.posY = titleView.posY + (titleView.getHeight() - modifyButton.getHeight()) / 2;
		}
	}

	/**
	 * 标题布局的调整
	 */
	private void layoutTitle() {
		// The title is centered in the header; at density 1 in portrait it sits at 4+(60-40)/2=14
		// pixels.
		int topSpace = screenHelper.scaleByDensity(2);
		if (layoutMode == 1) {
			topSpace = screenHelper.scaleByDensity(4);
		}

		titleView.setPosition(leftMargin, topSpace + (headerHeight - titleHeight) / 2);
		if (GoLauncher.getOrientation() == 1) {
			titleView.setSize(portraitX, titleHeight);
		} else {
			titleView.setSize(landscapeX, titleHeight);
		}
		titleView.setAlignment(6);
		titleView.setLabel(folderInfo.getTitle());

		// 1: 竖屏布局, 2: 横屏布局
		if (layoutMode == 0) {
			// The mode is updated after positioning, so it affects only the top space of the next
			// call.
			layoutMode = screenHelper.isPortrait() ? 1 : 2;
		} else if (screenHelper.isPortrait()) {
			if (layoutMode != 1) {
				layoutMode = 1;
			}
		} else {
			if (layoutMode != 2) {
				layoutMode = 2;
			}
		}

	}

	@Override
	protected boolean onTick() {
		// Returns true while a motion exists; it does not read the motion's own progress.
		boolean ret = false;

		if (currentAnimation != null) {
			ret = true;
			if (animationFrame < animSteps) {
				animationFrame++;
			} else {
				finishAnimation();
			}
		}

		return ret;
	}

	/**
	 * 动画结束后调用
	 */
	public void finishAnimation() {
		if (currentAnimation != null) {
			detach(currentAnimation);
			// A motion whose end is at or above its start is treated as closing: event 9 goes to
			// the handler and touch tracking resets.
			if (currentAnimation.getStartY() >= currentAnimation.getEndY()) {
				if (eventHandler != null) {
					eventHandler.handleEvent(this, (byte) 9, null, 0, null);
				}
				isTouching = false;
				// 文件夹初始化完成
				status = STATUS.INITIALIZED;
			} else {
				// 当前文件夹页面已经进入
				status = STATUS.ENTERED;
			}

			currentAnimation = null;
			animationFrame = 0;
		}
	}

	/**
	 * 根据新内容更新窗口大小
	 * @param isInit
	 * @return 是否重新布局
	 */
	public boolean updateContentLayout(boolean isInit) {
		// Portrait sizes the grid to the screen width with 1, 2 or a capped number of rows. It
		// returns false early when the row count would not change and this is not the initial
		// layout, leaving the size as it is.
		if (screenHelper.isPortrait()) {
			AppFuncDataModel model = AppFuncContainer.getRecentAppHelper();
			int columnCount = screenHelper.getCellSize(model.getColumnNumber());
			contentView.setColumns(columnCount);
			int itemCount;
			if (folderModel != null) {
				folderModel.refresh();
				itemCount = folderModel.getCount();
				// At density 1 on a normal screen, 3 items give one row of height 24+120+14=158
				// pixels, and 6 items give two rows of 278.
				if (itemCount <= 4) {
					if (contentView.getRows() == 1 && !isInit) {
						return false;
					}
					contentView.setRows(1);
					contentView.setSize(screenHelper.getScreenWidth(), topOffset + itemHeight + bottomPadding);
				} else if (itemCount > 4 && itemCount <= 8) {
					if (contentView.getRows() == 2 && !isInit) {
						return false;
					}
					contentView.setRows(2);
					contentView.setSize(screenHelper.getScreenWidth(), topOffset + itemHeight * 2 + bottomPadding);
				} else {

					// Rows are the ceiling of items over columns, capped at 2 up to 240 dpi and at
					// 3 above; 13 items in 4 columns give 4 rows, cut to 2 or 3.
					int lines = itemCount / columnCount;
					if (itemCount % columnCount > 0) {
						lines++;
					}
					if (screenHelper.getScreenDpi() <= 240) {
						if (lines > 2) {
							lines = 2;
						}
					} else {
						if (lines > 3) {
							lines = 3;
						}
					}

					if (contentView.getRows() == lines && !isInit) {
						return false;
					}
					contentView.setRows(lines);
					contentView.setSize(screenHelper.getScreenWidth(), topOffset + itemHeight * lines + bottomPadding);

					// Extra top padding is applied only when the items need more than three rows.
					if (columnCount * 3 >= itemCount) {
						contentView.setPaddingTop(0);
					} else {
						contentView.setPaddingTop(topOffset);
					}
				}
			} else {
				if (contentView.getRows() == 1 && !isInit) {
					return false;
				}
				contentView.setRows(1);
				contentView.setSize(screenHelper.getScreenWidth(), topOffset + itemHeight + bottomPadding);
				itemCount = 0;
			}

			contentView.setCycleEnabled(false);
			contentView.setOrientation((byte) 1);

			if (columnCount * 3 >= itemCount) {
				contentView.setPaddingTop(0);
			} else {
				contentView.setPaddingTop(topOffset);
			}
			// Folder height is the header, the grid and the bottom margin stacked.
			setSize(screenHelper.getScreenWidth(), headerHeight + contentView.getHeight() + bottomMargin);

		} else {
			// Landscape uses one column of width contentWidth minus padding and the start padding;
			// the row count comes from getCellSize applied to itemHeight.
			int itemCount;
			if (folderModel != null) {
				folderModel.refresh();
				itemCount = folderModel.getCount();
				if (itemCount <= 5) {
					if (contentView.getColumns() == 1 && !isInit) {
						return false;
					}
					contentView.setColumns(1);
					contentView.setSize(contentWidth - padding - paddingStart, topOffset + itemHeight + bottomPadding);
				} else {
					if (contentView.getColumns() == 2 && !isInit) {
						return false;
					}
					contentView.setColumns(1);
					contentView.setSize(contentWidth - padding - paddingStart, topOffset + itemHeight + bottomPadding);
				}
			} else {
				if (contentView.getColumns() == 1 && !isInit) {
					return false;
				}
				contentView.setColumns(1);
				contentView.setSize(contentWidth - padding - paddingStart, topOffset + itemHeight + bottomPadding);
				itemCount = 0;
			}
			int rows = screenHelper.getCellSize(itemHeight);
			contentView.setRows(rows);
			contentView.setCycleEnabled(false);
			contentView.setOrientation((byte) 2);

			// The top padding is dropped when every item fits in the visible cells.
			if (itemCount <= contentView.getVisibleCount()) {
				contentView.setPaddingTop(0);
			} else {
				contentView.setPaddingTop(topOffset);
			}
			// 调整文件夹的大小
			setSize(contentWidth, headerHeight + contentView.getHeight() + bottomMargin);
		}

		// Shared tail for both orientations; reaching it means the grid was resized, and true is
		// returned.
		contentView.setPosition(0, headerHeight + 2);
		contentView.setPaddingLeft(paddingStart);
		contentView.setPaddingRight(paddingEnd);
		contentView.setPaddingBottom(bottomPadding);
		return true;
	}

	/**
	 * 消息处理
	 */
	@Override
	public void onMessage(int messageID, Object object) {
		switch (messageID) {
		case 8: {
			isExpanded = false;
			break;
		}
		case 17: {
			updateContentLayout(false);
			contentView.applyLayoutConfig();
			contentView.refresh();
			break;
		}
		case 19: {
			// The message object is a list whose first element is the new title.
			ArrayList<?> params = (ArrayList<?>) object;
			String newFolderTitle = (String) params.get(0);
			String oldFolderTitle = titleView.getScroller();
			// A null or whitespace-only title falls back to the default folder name resource.
			if (newFolderTitle == null
					|| (newFolderTitle != null && newFolderTitle.trim().length() == 0)) {
				newFolderTitle = GOLauncherApp.getAppContext().getResources().getString(R.string.folder_name);
			}
			// The comparison uses the raw title, then runs of whitespace are collapsed, so "My
			// Apps" becomes "My Apps" before saving.
			if (folderInfo != null && newFolderTitle.compareTo(oldFolderTitle) != 0) {
				// 如果名称修改过
				newFolderTitle = newFolderTitle.replaceAll("\\s+", " ");

				// If saving the title fails, the exception handler runs and no rename messages are
				// sent.
				try {
					folderInfo.setTitle(newFolderTitle);
				} catch (Exception e) {
					AppFuncExceptionHandler.handleException(e);
					break;
				}
				// Both receivers get the list with the new title first and the old title second,
				// keyed by the folder id.
				ArrayList<String> titles = new ArrayList<String>();
				titles.add(newFolderTitle);
				titles.add(oldFolderTitle);
				GoLauncher.sendMessage(this, 1000, 2076, 0,
						folderInfo.getFolderId(), titles); // 修改名称时发送消息
				GoLauncher.sendMessage(this, 6000,
						2076, 0, folderInfo.getFolderId(), titles); // 修改名称时发送消息
			}
			break;
		}
		case 20: {
			isExpanded = true;
			break;
		}
		// The cached drawables are dropped; they reload only on a create that runs while
		// needsRebuild is set.
		case 10000: {
			// 清除之前缓存的Drawable
			backgroundDrawable = null;
			titleView.setBackground(null);
			sortButton.setIconDrawable(null);
			sortButton.setBackgroundDrawable(null);
			modifyButton.setIconDrawable(null);
			modifyButton.setBackgroundDrawable(null);
			break;
		}
		case 10001: {
			needsRebuild = true;

			String themeName = GOLauncherApp.getThemeBridge().getCurrentThemePackage();
			// Null-checked so an unset theme package clears the flag instead of throwing.
			if (themeName != null && themeName.equals(ThemeManager.GRANK_THEME)) {
				themeBackground = true;
			} else {
				themeBackground = false;
			}
			break;
		}
		case 10002: {
			// The value is true when the lock setting is off, enabling grid editing and title
			// clicks.
			final boolean bLocked = !GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal;
			contentView.setEditEnabled(bLocked);
			titleView.setClickable(bLocked);
			break;
		}
		case 10006:
			needsRebuild = true;

			break;

		default:
			break;
		}

	}

	/**
	 * 绘制显示
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The background is drawn first so the children paint over it.
		drawBackground(canvas);
		drawChildren(canvas);
	}

	/**
	 * 消息广播处理
	 */
	@Override
	public boolean handleMessage(MessageID messageId, Object param1, Object param2) {
		boolean ret = false;

		switch (messageId) {
		case UPDATE_FOLDERTITLE: {
			// The label is refreshed from the folder info rather than from the message parameters.
			titleView.setLabel(folderInfo.getTitle());
			ret = true;
			break;
		}
		default:
			break;
		}

		return ret;
	}

	/**
	 * 事件处理
	 */
	@Override
	public boolean handleEvent(Widget widget, byte event, Object eventData, int key, Object extra) {
		boolean ret = false;
		// A click event on the title label carries the folder name; the rename screen opens with
		// handler id 4000 and request code 13, and the method still returns false.
		if (widget instanceof AppFuncTextLabel && event == 8) {
			// 启动重命名文件夹界面
			Intent intent = new Intent(activity, RenameActivity.class);
			String folderName = (String) eventData;
			intent.putExtra(RenameActivity.KEY_NAME, folderName.toString());
			intent.putExtra(RenameActivity.KEY_HANDLER_ID, 4000);
			intent.putExtra(RenameActivity.KEY_SHOW_RECOMMENDED_NAME, true);
			intent.putExtra(RenameActivity.KEY_FINISH_WHEN_CHANGE_ORIENTATION, true);
			activity.startActivityForResult(intent, 13);
		}
		return ret;
	}

	/**
	 * 修改文件夹
	 */
	private void openModifyFolder() {
		// The static flag is set before launch; the activity result comes back with request code
		// 12.
		AppFuncFolderPanel.launchingFromFunc = true;
		Intent intent = new Intent(activity, AppFuncModifyFolderActivity.class);
		intent.putExtra("Foder_Id", folderInfo.getFolderId());
		activity.startActivityForResult(intent, 12);
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		boolean ret = true;

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK: {
			// Back closes the folder on key-up when it is not editing, or when it is empty even
			// while editing; key-down of that case is consumed without reaching the content.
			boolean isEmpty = (folderModel != null && folderModel.getCount() == 0);
			if (!contentView.isEditMode() || isEmpty) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					// 隐藏文件夹
					contentView.setEditMode(false);
					eventHandler.handleEvent(this, (byte) 7, null, 0, null);
				}
			} else {
				// While editing a non-empty folder, back goes to the content on key-up, and
				// isExpanded copies whatever edit state results.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					ret = contentView.onKeyEvent(event);
					isExpanded = contentView.isEditMode();
					return ret;
				}
				break;
			}
			return ret;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_DOWN: {
			// On key-up the grid is first selected, then the case falls through so the content
			// still handles the key.
			if (event.getAction() == KeyEvent.ACTION_UP) {

				if (!contentView.isSelected()) {
					contentView.setSelected(true);
				}
			}
		}
		}

		ret = contentView.onKeyEvent(event);
		return ret;
	}

	/**
	 * @return the isExpanded
	 */
	public boolean isExpanded() {
		return isExpanded;
	}

	/**
	 * @return the contentView
	 */
	public AppFuncLayout getContentView() {
		return contentView;
	}

	/**
	 * 启动页面动画
	 * @param targetX
	 * @param targetY
	 * @return
	 */
	public int startAnimation(int targetX, int targetY) {
		// An unfinished earlier motion is paused and replaced, so only one motion is attached at a
		// time.
		if (currentAnimation != null && !currentAnimation.isFinished()) {
			currentAnimation.pause();
			currentAnimation = null;
		}
		animationFrame = 0;
		animSteps = 1;

		// The motion runs from the current position to the target over animSteps, which is 1 here.
		currentAnimation = new CurveMotion(1, 2, posX, posY, targetX,
				targetY, animSteps, 0.0F, 0.0F);

		setMotion(currentAnimation);

		// Moving upward counts as leaving: the grid prepares to hide and drops key selection.
		if (posY > targetY) {
			// 如果当前目标位置 小于 起始位置
			contentView.prepareHide();

			status = STATUS.LEAVING;
			if (contentView.isSelected()) {
				contentView.setSelected(false);
			}
		} else {

			status = STATUS.ENTERING;
		}
		return animSteps;
	}

	/**
	 * 文件夹中触摸事件的处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;

		switch (event.getAction()) {
		// Every DOWN disables the lone-UP rule, but tracking starts only when the point hits the
		// panel.
		case MotionEvent.ACTION_DOWN: {
			touchEnabled = false;
			if (hitTest((int) event.getX(), (int) event.getY())) {
				isTouching = true;
				ret = super.onTouchEvent(event);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (isTouching) {
				touchedView = contentView.getTouchedItem();
				ret = super.onTouchEvent(event);
			}
			break;
		}
		// On UP, the result is true when released inside the panel or when nothing was dragged,
		// and false when released outside after an item was touched.
		case MotionEvent.ACTION_UP: {
			if (isTouching) {
				isTouching = false;
				ret = super.onTouchEvent(event);
				if (ret) {
					if (!hitTest((int) event.getX(), (int) event.getY()) && touchedView != null) {
						ret = false;
					}
				} else {
					if (hitTest((int) event.getX(), (int) event.getY())) {
						ret = true;
					} else if (touchedView != null) {
						ret = false;
					} else {
						ret = true;
					}
				}
			} else {
				// No tracked gesture: consume the UP only if no DOWN has occurred since the folder
				// opened.
				if (touchEnabled) {
					ret = true;
				}
			}
		}
		}
		return ret;
	}

	/**
	 * 获取文件夹当前绑定的模型
	 * @return the folderModel
	 */
	public FolderModel getFolderModel() {
		return folderModel;
	}

	/**
	 * 获取当前文件夹的状态
	 * @return current status
	 */
	public AppFuncFolder.STATUS getStatus() {
		return status;
	}

	/**
	 * 设置文件夹的状态
	 * @param status
	 */
	public void setStatus(AppFuncFolder.STATUS status) {
		this.status = status;
	}

	/**
	 * 控制文件夹初始化大小信息
	 */
	private void initSizes() {
		// 根据当前页面控制文件夹的尺寸
		Widget frame = XViewFrame.getInstance().getWorkspace().getCurrentPage();
		int width = screenHelper.getScreenWidth(); // 获取当前宽度
		if (frame instanceof AppFuncFrame) {
			width = ((AppFuncFrame) frame).getScroller().getWidth();
		}

		landscapeX = width - screenHelper.scaleByDensity(144);
		portraitX = width - screenHelper.scaleByDensity(144);
		if (NetworkUtils.useFixedPixels(activity)) {
			headerHeight = 60;
			titleHeight = 40;
		} else {
			headerHeight = screenHelper.scaleByDensity(60);
			titleHeight = screenHelper.scaleByDensity(40);
		}
		leftMargin = screenHelper.scaleByDensity(28);
		computeIconSize();

		bottomMargin = screenHelper.scaleByDensity(34);

		// contentWidth is reset from columnCount on every call, and computeBackgroundSize later
		// overrides bottomMargin set here.
		contentWidth = columnCount;
		padding = screenHelper.scaleByDensity(7);
		topOffset = screenHelper.scaleByDensity(24);
		int sidePadding = 6;
		paddingStart = screenHelper.scaleByDensity(sidePadding);
		paddingEnd = screenHelper.scaleByDensity(sidePadding);
		bottomPadding = screenHelper.scaleByDensity(14);
		// Item height is 130dp on large screens and 120dp otherwise, and it drives every content
		// height computed in updateContentLayout.
		itemHeight = GoLauncher.isLargeScreen() ? screenHelper
				.scaleByDensity(130)
				: screenHelper.scaleByDensity(120);
	}

	@Override
	public void onBCChange(int msgId, int broadCasterId, Object object, List extra) {
		switch (msgId) {
		// Message 5 carries the new title string as its object.
		case 5: {

			if (titleView != null) {
				titleView.setLabel((String) object);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 注销文件夹信息的观察者
	 */
	public void unregisterObserver() {
		if (folderInfo != null) {
			folderInfo.unRegisterObserver(this);
		}
	}

	/**
	 * Get the selected app information and remove it from the folder model
	 * @return
	 */
	public FunAppItemInfo getSelectedAppInfo() throws DatabaseException {
		// Relies on touchedView recorded during the last MOVE; a non-app item or no touched item
		// returns null and changes nothing.
		if (contentView != null && (touchedView instanceof AppFuncIconElement)) {
			AppFuncIconElement icon = (AppFuncIconElement) touchedView;
			FunItemInfo appItemInfo = icon.getItemInfo();

			if (folderModel != null && appItemInfo instanceof FunAppItemInfo) {
				folderModel.removeAppItem((FunAppItemInfo) appItemInfo);

				// 文件夹中剩余的应用不超过1个时
				if (folderInfo.getFunAppItemInfosForShow().size() <= 1) {
					AppFuncContainer.getAppFuncManager()
							.deleteFolder(folderInfo);
				}
				return (FunAppItemInfo) appItemInfo;
			}
		}
		return null;
	}

	/**
	 * 获取最终触摸的组件
	 * @return
	 */
	public Widget getTouchedView() {
		return touchedView;
	}

	/**
	 * 清除触摸的组件
	 */
	public void clearTouchedView() {
		touchedView = null;
	}

	/**
	 * 手动触发单例销毁
	 */
	public static void destroyInstance() {
		// The observer and messages are released before the reference is dropped, so the next
		// create builds and registers a fresh panel.
		if (instance != null) {
			instance.unregisterObserver();
			instance.unregisterMessages();
			instance = null;
		}
	}

	/**
	 * 获取文件夹信息
	 * @return
	 */
	public FunFolderItemInfo getFolderInfo() {
		return folderInfo;
	}

	/**
	 * 计算背景的最终大小
	 */
	private void computeBackgroundSize() {

		// The intrinsic size is read only when a frame drawable exists; otherwise the scaled
		// values from the previous call serve as the aspect ratio.
		if (backgroundDrawable != null) {
			drawableWidth = backgroundDrawable.getIntrinsicWidth();
			drawableHeight = backgroundDrawable.getIntrinsicHeight();
		}

		int X = 0;
		int Y = 0;
		if (screenHelper.isPortrait()) {
			X = screenHelper.getScreenWidth();
		} else {
			X = contentWidth;
		}
		// Height keeps the drawable's aspect ratio at the target width; 400x200 at width 480 gives
		// 200*480/400=240, and a zero width gives 0.
		Y = drawableWidth == 0 ? 0 : drawableHeight * X / drawableWidth;

		// A non-zero theme padding replaces bottomMargin, capped at half the item height, for
		// example 60 pixels when items are 120.
		if (bottomSpacingDp != 0) {
			bottomMargin = screenHelper.scaleByDensity(bottomSpacingDp);
			if (bottomMargin > itemHeight / 2) {
				bottomMargin = itemHeight / 2;
			}
		}
		drawableWidth = X;
		drawableHeight = Y;

	}

	/**
	 * 加载主题中的文件夹资源
	 */
	private void loadThemeResources() {
		// Every drawable comes from the current theme package. Only the modify button falls back
		// to built-in icons; the frame, title and sort drawables are kept unchanged when the theme
		// lacks them.
		String themePackage = GOLauncherApp.getSettingsManager().getThemeSettings().getCurrentThemePackage();
		Drawable drawable = themeManager.getDrawable(themeManager.getThemeBean().mFolderBean.frameIcon, themePackage, false);
		if (drawable != null) {
			backgroundDrawable = drawable;
			if (backgroundDrawable instanceof NinePatchDrawable) {
				isNinePatch = true;
			} else {
				isNinePatch = false;
			}
		}
		Drawable titleBackground = themeManager.getDrawable(themeManager.getThemeBean().mFolderBean.renameIcon,
				themePackage, false);
		if (titleBackground != null) {
			titleView.setBackground(titleBackground);
		}
		titleView.setTextColor(themeManager.getThemeBean().mFolderBean.color);
		Drawable modifyIcon = themeManager.getDrawable(themeManager.getThemeBean().mFolderBean.upIcon,
				themePackage, false);
		if (modifyIcon == null) {
			modifyIcon = activity.getResources().getDrawable(R.drawable.appfunc_up);
		}
		if (modifyIcon != null) {
			modifyButton.setIconDrawable(modifyIcon);
		}
		Drawable modifyIconLight = themeManager.getDrawable(themeManager.getThemeBean().mFolderBean.upLightIcon,
				themePackage, false);
		if (modifyIconLight == null) {
			modifyIconLight = activity.getResources().getDrawable(R.drawable.appfunc_up_light);
		}
		if (modifyIconLight != null) {
			modifyButton.setBackgroundDrawable(modifyIconLight);
		}
		Drawable sortIcon = themeManager.getDrawable(themeManager.getThemeBean().mFolderBean.sortIcon,
				themePackage, false);
		if (sortIcon != null) {
			sortButton.setIconDrawable(sortIcon);
		}
		Drawable sortIconLight = themeManager.getDrawable(themeManager.getThemeBean().mFolderBean.sortLightIcon,
				themePackage, false);
		if (sortIconLight != null) {
			sortButton.setBackgroundDrawable(sortIconLight);
		}
		// Both values come from the theme's folder settings; the padding feeds
		// computeBackgroundSize on the next adjustSize.
		bgStyle = (byte) themeManager.getThemeBean().mFolderBean.sortMode;
		bottomSpacingDp = themeManager.getThemeBean().mFolderBean.padding;
	}

	/**
	 * 设置内容页面的选中位置
	 * @param index
	 */
	public void setSelection(int index) {
		contentView.setSelection(index);
	}

	/**
	 * 设置内容页面的图标顺序
	 * @param order
	 */
	public void setItemOrder(int[] order) {
		contentView.setItemOrder(order);
	}

	/**
	 * 设置是否显示背景
	 * @param show
	 */
	public void setShowBackground(boolean show) {
		contentView.setShowBackground(show);
	}

	/**
	 * 计算标题文字大小
	 */
	private void computeIconSize() {

		// Text size grows with the launcher text scale and density; a scale of 12 at density 1.5
		// gives 18+5=23.
		iconSize = (int) (GoLauncher.getTextScale() * ActivityUtils.density) + 5;
	}

	/**
	 * 调整列数目
	 * @param count
	 */
	public void setColumnCount(int count) {
		// Takes effect on the next adjustSize, because initSizes and computeBackgroundSize read
		// contentWidth there.
		columnCount = count;
		contentWidth = columnCount;
	}

	/**
	 * 设置回调类
	 * @param callback
	 */
	public void setCallback(AppFuncIconElement callback) {
		this.callback = callback;
	}

	/**
	 * 绘制背景
	 * @param canvas
	 */
	private void drawBackground(Canvas canvas) {
		// With the special theme, the frame is drawn first and the built-in overlay over it, one
		// pixel shorter than the panel.
		if (themeBackground) {
			if (backgroundDrawable != null) {
				DrawUtils.drawDrawable(canvas, backgroundDrawable,
						1, 0, 0, width, height, bgPaint);
			}
			Drawable grankOverlay = activity.getResources().getDrawable(
					R.drawable.folder_bg_grank);
			DrawUtils.drawDrawable(canvas, grankOverlay,
					0, 0, 0, width, height - 1,
					new Paint());
		} else {
			if (backgroundDrawable != null) {
				DrawUtils.drawDrawable(canvas, backgroundDrawable,
						1, 0, 0, width, height, bgPaint);
			}

		}
	}

	/**
	 * 加锁
	 * @param isLocked
	 */
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	/**
	 * 组件主动点击调用
	 */
	@Override
	public void onPanelClicked(Widget component) {
		// The sort dialog opens regardless of the lock setting, while the modify screen opens only
		// when the screen is unlocked.
		if (component == sortButton) {
			showSortDialog(); // 弹出排序对话框
		}

		if (component == modifyButton) {
			if (!(GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal)) {
				openModifyFolder();
			}
		}

	}

	/**
	 * Kept so onHide can dismiss a dialog that is still open.
	 */
	AlertDialog sortDialog = null;
	int lastSortMode = -1;

	/**
	 * 弹出排序对话框
	 */
	public void showSortDialog() {
		AlertDialog.Builder builder = new ReflectiveDialogBuilder(activity);
		builder.setTitle(activity.getString(R.string.dlg_sortChangeTitle));
		// 获取已选的排序样式
		SharedPreferences mSortPrefs = GoLauncher.getLauncher().getPreferences(
				Context.MODE_PRIVATE);
		// The saved sort choice is keyed by the folder id string; the default of -1 leaves no item
		// preselected.
		int mSortStyle = mSortPrefs.getInt(String.valueOf(folderInfo.getFolderId()), -1);

		CharSequence[] show_items = activity.getResources().getTextArray(R.array.folder_select_sort_style);
		if (show_items != null && show_items.length > 0) {
			ArrayAdapter<CharSequence> itemAdapter = new ArrayAdapter<CharSequence>(activity, R.layout.desk_select_dialog_singlechoice, R.id.radio_textview, show_items);
			builder.setAdapter(itemAdapter, null);
		}
		// Both listeners receive this panel, and the chosen id reaches sortItems through them.
		builder.setPositiveButton(R.string.ok, new FolderConfirmListener(this));
		builder.setSingleChoiceItems(R.array.select_sort_style, mSortStyle, new FolderSelectListener(this));
		// If the dialog cannot be shown, a toast reports the error; an out-of-memory error while
		// building the toast triggers a native memory release instead.
		try {
			sortDialog = builder.show();
		} catch (Exception e) {
			try {
				ToastMaker.makeText(context, R.string.alerDialog_error, Toast.LENGTH_SHORT).show();
			} catch (OutOfMemoryError er) {
				NativeHeapMonitor.releaseMemory();
			}
		}
	}

	/**
	 * 根据排序样式进行排序
	 * @param id
	 */
	void sortItems(int id) {
		// The choice is saved before sorting, so it is remembered even if the sort throws. Ids 0
		// to 3 sort by letter ascending, by time descending, by time ascending and by frequency
		// descending; any other id only saves the choice.
		ProgressDialog mProgress = ProgressDialog.show(activity, null, activity.getString(R.string.sort_processing), true);
		mProgress.show();
		// 改变排序的状态
		SharedPreferences mSortPrefs = activity.getPreferences(Context.MODE_PRIVATE);
		mSortPrefs.edit().putInt(String.valueOf(folderInfo.getFolderId()), id).commit();
		try {
			switch (id) {
			case 0:
				folderInfo.sortByLetterAndSave("ASC");
				break;
			case 1:
				folderInfo.sortByTimeAndSave(context, "DESC");
				break;
			case 2:
				folderInfo.sortByTimeAndSave(context, "ASC");
				break;
			case 3:
				folderInfo.sortByFrequencyAndSave(context, "DESC");
				break;
			default:
				break;
			}
			// Both the folder grid and the workspace are refreshed, and the progress dialog is
			// dismissed on success and on failure.
			contentView.refresh();
			XViewFrame.getInstance().getWorkspace().refresh();
			mProgress.dismiss();
		} catch (Exception ex) {
			AppFuncExceptionHandler.handleException(ex);
			mProgress.dismiss();
		}
	}

	@Override
	protected void onHide() {
		// The sort dialog is dismissed and forgotten when the panel hides, so it never outlives
		// the folder.
		if (sortDialog != null) {
			if (sortDialog.isShowing()) {
				sortDialog.dismiss();
			}
			sortDialog = null;
		}
		super.onHide();
	}

	/**
	 * 删除节点
	 */
	public void clearFolderInfo() {
		// Only the reference is cleared; unregisterObserver skips a null folder info afterwards.
		folderInfo = null;
	}
}
