/*
 * Runs a drag gesture on the launcher's drag layer. handleCommand receives numbered messages that
 * start a drag from a desktop view, an app entry, a folder entry or the workspace, or that shrink,
 * restore, query or end it. Each start path records draggedView and dragSource, builds a
 * DragOverlay (a DragImageSprite over a captured bitmap, or a DragViewSprite wrapping a built
 * view) and hands it to the DragController with a rect and a touch point; all but the workspace
 * path then call switchState to install an AbsDragItem listener. State 1 is a TrashDragController
 * and state 2 a PreviewDragFrame; switchToPreview and restoreDrag swap between them, saving and
 * restoring dragSource. Touch and key events go through the controller, and release clears the
 * state, sprite and bitmap when the frame detaches.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.go.util.orientation.OrientationHelper;
import com.go.util.orientation.ScreenUtils;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppEntry;
import com.evrotia.ggheart.apps.desks.appfunc.model.FolderEntry;
import com.evrotia.ggheart.apps.desks.diy.FullScreenController;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.preview.PreviewFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Workspace;
import com.evrotia.ggheart.components.BubbleTextView;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.LauncherImageSaver;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>类描述:
 *      Dock栏或者小部件长按拖动转换 Trash SwitchIcon 预览框
 * <br>功能详细描述:
 */
public class DragFrame extends BaseFrame implements DragCallback {
	/**
	 * 拖动容器
	 */
	private DragLayout dragLayout;
	/**
	 * 拖动精灵
	 */
	private DragOverlay dragSprite;
	/** drag bitmap */
	private Bitmap dragBitmap;
	/**
	 * 拖动控制器
	 */
	private DragController dragController;
	/**
	 * 拖动view
	 */
	private View draggedView;
	/** 拖动来源 */
	private int dragSource;
	/** 进入预览前的拖动来源 */
	private int savedDragSource;
	/**
	 * 拖动view携带的一些参数
	 */
	private Object dragTag;
	/**
	 * 可以根据不同模式情况切换状态， Trash, switch, prepreview
	 */
	private AbsDragItem dragState;

	/**
	 * 缩放的缩放值
	 */
	public static float dragScale;
	/**
	 * 拖动开始时的Rect
	 */
	private Rect originalRect = null;
	
	/**
	 * initViews runs first, so the controller already holds the layout and this frame as its
	 * callback when frame 1000's visibility is set and message 2084 is sent.
	 */
	public DragFrame(Activity activity, FrameManager frameManager, int id) {
		super(activity, frameManager, id);
		initViews();
		manager.setFrameVisibility(1000, 0);
		GoLauncher.sendMessage(this, 1000, 2084, -1, null, null);
	}

	public void initViews() {
		// Inflated without a parent; the controller keeps it, and createView hands it back to the
		// frame manager and to every sprite as its host.
		dragLayout = (DragLayout) activity.getLayoutInflater().inflate(R.layout.drag_frame, null);
		dragController = new DragController(activity);
		dragController.setDragLayout(dragLayout);
		// Registers this frame as the DragCallback the controller reports to.
		dragController.setCallback(this);
	}

	/**
	 * <br>功能简述:释放
	 * <br>功能详细描述:
	 * <br>注意:
	 */
	public void release() {
		// The state is removed from the controller's listeners before its own release, so the
		// controller stops delivering drag events to a released state.
		if (dragState != null) {
			dragController.removeDragListener(dragState);
			dragState.release();
			dragState = null;
		}

		// 拖动结束，需要清空拖动状态
		dragController.release();
		dragLayout.clearDragPainter();

		// The two sprite kinds are freed differently: a DragViewSprite is cleared, and a
		// DragImageSprite drops its host, bitmap, paints and matrix in releaseResources.
		if (dragSprite != null) {
			if (dragSprite instanceof DragViewSprite) {
				((DragViewSprite) dragSprite).clear();
			} else if (dragSprite instanceof DragImageSprite) {
				((DragImageSprite) dragSprite).releaseResources();
			}
			dragSprite = null;
		}
		// The captured bitmap is held here; the isRecycled check keeps a second release from
		// recycling it again, and the field is nulled either way.
		if (dragBitmap != null && !dragBitmap.isRecycled()) {
			dragBitmap.recycle();
		}
		dragBitmap = null;
		draggedView = null;
		dragTag = null;
	}

	@Override
	public void attach() {
		super.attach();
		// Registers with the manager while attached and unregisters in detach, so the two calls
		// stay paired.
		manager.addListener(this);
	}

	@Override
	public void detach() {
		super.detach();
		manager.removeListener(this);
	}

	@Override
	public boolean handleCommand(Object sender, int messageId, int msg, int param, Object object,
			List objList) {
		super.handleCommand(sender, messageId, msg, param, object, objList);

		// Messages not listed, and listed cases that break, fall through to the final return
		// false.
		switch (msg) {
			// All five messages end the current drag the same way and always report the message as
			// handled; a dragged DockIconView first has message 6004 sent to frame 6000 with the
			// view.
			case 103 :
			case 108 :
			case 109 :
			case 1015 :
			case 1054 : {
				if (dragState != null) {
					if (draggedView instanceof DockIconView) {
						GoLauncher.sendMessage(this, 6000, 6004, -1, draggedView, null);
					}

					dragState.onDragEnd();
				}
				return true;
			}
			// Passes the message's object list to the trash state; in any other state it is
			// ignored.
			case 2072 : {
				if (dragState != null && dragState instanceof TrashDragController) {
					((TrashDragController) dragState).setDragItems(objList);
				}
				break;
			}

			case 5010 : { // 刷新拖动的参数
				refreshRects();
				break;
			}
			case 6022 : // 激活拖动效果
				// The controller's state is updated before the listener's onDragStart, the same
				// order used at the end of case 6025.
				dragController.updateState();
				if (dragState != null) {
					dragState.onDragStart();
				}
				break;
			case 6001 : { // 桌面icon长按
				if (dragState != null && dragState.position == 1) {
					// 已处于拖动状态，不执行长按event
					return false;
				}

				if (object == null || !(object instanceof View)) {
					return false;
				}
				// param becomes the drag source; startDragFromView later treats sources 6 and 8
				// specially when the scale is below 1.
				dragSource = param;
				View view = (View) object;
				float scale = 1.05f;
				// 设置scale才启用下面的参数
				int offsetX = 0;
				int offsetY = 0;
				// Callers may supply scale, x offset and y offset as the first three list items.
				// Otherwise icons grow by 15% and widgets by 5%, and only offsetX is set, to half
				// the extra width: a 100 px wide icon at 1.15 gives offsetX = (int)(100 * 0.15 /
				// 2) = 7, and offsetY stays 0.
				if (objList != null && objList.size() >= 3) {
					scale = (Float) objList.get(0);
					offsetX = (Integer) objList.get(1);
					offsetY = (Integer) objList.get(2);
				} else {
					if (view instanceof BubbleTextView || view instanceof DockIconView) {
						// icon
						scale = 1.15f;
					} else {
						// widget
						scale = 1.05f;
					}
					offsetX = (int) (view.getWidth() * (scale - 1) / 2);
				}
				return startDragFromView(view, scale, offsetX, offsetY);
			}
			case 6005 : { // app or folder
				// Position 2 is the preview state, so long presses from the app list are refused
				// while previewing.
				if (dragState != null && dragState.position == 2) {
					// 如果处在预览模式，不执行app icon长按event
					return false;
				}
				// app or folder
				if (messageId == 0 && object != null && object instanceof AppEntry) {
					// Only messages with messageId 0 are accepted. Sources 4 and 5 are set before
					// the start methods run, and true is returned even when those methods return
					// false.
					dragSource = 4;
					startDragFromApp(param, (AppEntry) object);
					return true;
				} else if (messageId == 0 && object != null && object instanceof FolderEntry) {
					dragSource = 5;
					startDragFromItem(param, (FolderEntry) object);
					return true;
				} 
				return false;
			}
			case 6025 : { // 桌面拖动
				boolean started = false;
				if (object != null && object instanceof View) {
					// pause is called before the workspace start; updateState and onDragStart run
					// afterwards even when no drag started, and only the start result is returned.
					dragController.pause();

					dragSource = param;
					// The list must be an ArrayList of exactly two Integers, which become the
					// offsets handed to the drag helper.
					if (objList instanceof ArrayList && objList.size() == 2) {
						started = startDragFromWorkspace((View) object,
								new int[] {((Integer) objList.get(0)).intValue(),
									((Integer) objList.get(1)).intValue()}, param);
					}
				}
				dragController.updateState();
				if (dragState != null) {
					dragState.onDragStart();
				}
				return started;
			}
			case 6026 : {
				// Always reports the message as unhandled after disposing the controller.
				dragController.dispose();
				return false;
			}
			case 6021 : {
				if (dragState != null && dragState.position == 1) {
					// The cast holds because createState builds position 1 only as a
					// TrashDragController.
					return ((TrashDragController) dragState).isTrashVisible();
				}
				return false;
			}
			case 6013 : {
				// Out-parameter: the caller's int[2] receives the sprite's left and top, and stays
				// untouched when there is no sprite; false is returned either way.
				if (object != null && object instanceof int[]) {
					if (dragSprite != null) {
						int[] point = (int[]) object;
						point[0] = dragSprite.getX();
						point[1] = dragSprite.getY();
					}	
				}
				return false;
			}
			case 9015 : { // 拖动icon效果缩小
				if (dragSprite != null) {
					shrinkDrag();
				}
				return false;
			}
			case 9016 : { // 拖动icon效果恢复原状
				if (dragSprite != null) {
					restoreDragScale();
				}
				return false;
			}
			case 6023 : 
				// Reports whether the controller's drag is active as the handled flag.
				return isDragging();
			case 6024 : {
				// The trash state force-drops the current sprite before the drag ends; any other
				// state just ends.
				if (dragState instanceof TrashDragController) {
					((TrashDragController) dragState).forceDrop(dragSprite);
				}
				if (dragState != null) {
					dragState.onDragEnd();
				}
				break;
			}
			case 9014 : {
				if (dragState != null && dragState instanceof TrashDragController) {
					((TrashDragController) dragState).showTrash();
				}
				break;
			}
			case 6014 : {
				if (dragState != null) {
					dragState.hideTips();
				}
				return false;
			}
			case 6020: {
				// The list needs at least two Integer items, read as x and y for the controller's
				// drag rect.
				if (objList != null && dragController != null) {
					int x = ((Integer)objList.get(0)).intValue();
					int y = ((Integer)objList.get(1)).intValue();
					dragController.moveDragRect(x, y);
				}
				break;
			}
		}
		return false;
	}

	/**
	 * 更新rects
	 */
	private void refreshRects() {
		// An empty list goes to frame 3000 with message 5004 and is read back as cell rects. Only
		// the preview state uses them, and the first rect drives adjustDragRect.
		List<Rect> result = new ArrayList<Rect>();
		GoLauncher.sendMessage(this, 3000, 5004, -1, null, result);
		if (dragState != null && dragState instanceof PreviewDragFrame) {
			// With no rects the sprite keeps its size, but the empty list still reaches the
			// preview state.
			if (result.size() > 0) {
				adjustDragRect(result.get(0));
			}
			((PreviewDragFrame) dragState).setCellRects(result);
		}
	}

	/**
	 * 调整头部位置
	 * 
	 * @param targetRect
	 *            目标位置
	 */
	private void adjustDragRect(Rect targetRect) {
		// Shrinks an oversized sprite to fit a preview cell, centred on the current drag point,
		// and saves its old bounds in originalRect so restoreDrag can undo it.
		DragOverlay dragSprite = dragController.getDragOverlay();
		Point point = dragController.getDragPoint();
		if (dragSprite == null || point == null) {
			return;
		}

		Rect screenRect = new Rect(targetRect);
		View dragView = createView();
		// 计算shape屏幕坐标
		if (!dragView.getGlobalVisibleRect(screenRect)) {
			return;
		}

		int maxTargetWidth, maxTargetHeight;
		// A target taller than it is wide selects the portrait cell dimensions; otherwise the
		// landscape ones are used.
		if (targetRect.width() < targetRect.height()) {
			maxTargetWidth = activity.getResources().getDimensionPixelSize(R.dimen.cell_width_port);
			maxTargetHeight = activity.getResources().getDimensionPixelSize(R.dimen.cell_height_port);
		} else {
			maxTargetWidth = activity.getResources().getDimensionPixelSize(R.dimen.cell_width_land);
			maxTargetHeight = activity.getResources().getDimensionPixelSize(R.dimen.cell_height_land);
		}

		// 如果Drag小于target，就不变了
		if (dragSprite.getWidth() <= maxTargetWidth * 3 / 2
				&& dragSprite.getHeight() <= maxTargetHeight * 3 / 2) {
			// Sprites within 1.5 cells on both axes keep their size: with an 80 px cell, any
			// sprite up to 120 px wide returns here if its height also fits.
			return;
		}

		// 计算drag满足最大条件的缩放比例
		int targetRatio = targetRect.width() * 1000 / screenRect.width();
		// Ratios are per-mille integers. Per axis, the ratio is the larger of cell size over
		// sprite size and target size over visible layout size. The smaller axis result wins, so
		// the sprite keeps its aspect. Example: an 80 px cell and a 200 px sprite give 400, and a
		// 100 px target in a 720 px layout gives 138, so width keeps 400.
		int maxTargetRatio = maxTargetWidth * 1000 / dragSprite.getWidth();
		if (targetRatio > maxTargetRatio) {
			maxTargetRatio = targetRatio;
		}
		targetRatio = targetRect.height() * 1000 / screenRect.height();
		int maxTargetHRatio = maxTargetHeight * 1000 / dragSprite.getHeight();
		if (targetRatio > maxTargetHRatio) {
			maxTargetHRatio = targetRatio;
		}
		if (maxTargetRatio >= maxTargetHRatio) {
			maxTargetRatio = maxTargetHRatio;
		}

		// A ratio of 400 on a 200x240 sprite gives 80x96, centred on the drag point; top also
		// subtracts screenRect.top, the layout's top on screen.
		int dragWidth = dragSprite.getWidth() * maxTargetRatio / 1000;
		int dragHeight = dragSprite.getHeight() * maxTargetRatio / 1000;
		int left = point.x - dragWidth / 2;
		int top = point.y - dragHeight / 2 - screenRect.top;

		int right = left + dragWidth;
		int bottom = top + dragHeight;
		// Per mille back to a float, e.g. 400 becomes 0.4.
		float scale = (float) (maxTargetRatio * 1.0 / 1000);

		// 记录缩放前的位置
		originalRect = new Rect(dragSprite.getX(), dragSprite.getY(),
				dragSprite.getRight(), dragSprite.getBottom());
		dragSprite.setScale(scale, scale);
		dragSprite.moveTo(left, top, right, bottom);

		// The controller's drag rect takes the new bounds, so later moves start from the shrunk
		// size.
		dragController.setDragRect(new Rect(left, top, right, bottom));
	}

	@Override
	public ViewGroup createView() {
		// The frame's view is the controller's drag layout, which the sprites use as their host
		// for invalidation.
		return (ViewGroup) dragController.getDragLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every touch carries dragSource, which is -1 while previewing (see switchToPreview).
		boolean result = dragController.onTouchEvent(ev, dragSource);
		return result;
	}

	public DisplayMetrics getDisplayMetrics() {
		// A new DisplayMetrics is filled from the default display on each call.
		DisplayMetrics metrics = new android.util.DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// A back key-down during an active drag is consumed without ending it. Otherwise message
		// 6004 goes to frame 1000 and the current state ends the drag. A back key-down is consumed
		// in both cases, and other keys are not.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (dragController.dragActive) {
				result = true;
			} else {
				GoLauncher.sendMessage(this, 1000, 6004, -1, null, null);
				if (dragState != null) {
					dragState.onDragEnd();
				}
				result = true;
			}
		}
		return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// only swallow keyUp if its the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && dragController.dragActive) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * <br>功能简述:Start Draging
	 * <br>功能详细描述:开始从App中拖动view
	 * <br>注意:
	 * @param dragset 当前View对应的应用列表中位置
	 * @param appinfo 被拖动app对应的应用信息
	 */
	private boolean startDragFromApp(int dragset, AppEntry appinfo) {
		// A negative list position or a null entry stops the start before any view is built.
		if (dragset <= -1 || appinfo == null) {
			return false;
		}

		// 构建用于拖动的view
		draggedView = DragViewFactory.createAppView(activity, appinfo);
		if (draggedView == null) {
			return false;
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.leftMargin = 0;
		param.topMargin = 0;

		// Both messages are posted rather than sent; the second carries the list position and -101
		// to frame 1000.
		GoLauncher.postMessage(this, GoLauncher.ID, 200, 1000, null, null);
		GoLauncher.postMessage(this, 1000, 2052, dragset, Integer.valueOf(-101), null);

		dragSprite = new DragViewSprite(this.createView(), draggedView);
		
		// The rect and touch point come from the entry's own x, y, width and height. The touch
		// point is the entry's centre, moved down by the status bar height when the activity is
		// not full screen: an entry at (40,300) sized 80x100 gives (80,350) plus the bar.
		int x = appinfo.x;
		int y = appinfo.y;
		// 计算Rect
		Rect dragRect = new Rect(x, y, x + appinfo.width, y + appinfo.height);

		Point touchPoint = new Point();
		touchPoint.x = x + appinfo.width / 2;
		touchPoint.y = y + appinfo.height / 2;
		if (!ScreenUtils.isFullScreen(activity)) {
			touchPoint.y += FullScreenController.getStatusBarHeight();
		}
		dragController.init(dragSprite, dragRect, touchPoint);

		// Enters the trash state; createState reuses the current state if it is already at
		// position 1.
		switchState(1);

		return true;
	}

	/**
	 * 
	 * <br>功能简述:Start Draging
	 * <br>功能详细描述:开始从文件夹中拖动view
	 * <br>注意:
	 * @param dragset 当前View对应的应用列表中位置
	 * @param folderinfo 被拖动文件夹对应的信息
	 */
	private boolean startDragFromItem(int dragset, FolderEntry folderinfo) {
		// Same flow as startDragFromApp, with the dragged view built from the folder entry.
		if (dragset <= -1 || folderinfo == null) {
			return false;
		}

		// 构建用于拖动的view
		draggedView = DragViewFactory.createFolderView(activity, folderinfo);
		if (draggedView == null) {
			return false;
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.leftMargin = 0;
		param.topMargin = 0;
		draggedView.setLayoutParams(param);

		GoLauncher.postMessage(this, GoLauncher.ID, 200, 1000, null, null);
		GoLauncher.postMessage(this, 1000, 2052, dragset, Integer.valueOf(-101), null);

		dragSprite = new DragViewSprite(this.createView(), draggedView);
		int x = folderinfo.count;
		int y = folderinfo.x;
		// 计算Rect
		Rect dragRect = new Rect(x, y, x + folderinfo.width, y + folderinfo.height);

		Point touchPoint = new Point();
		touchPoint.x = x + folderinfo.width / 2;
		touchPoint.y = y + folderinfo.height / 2;
		if (!ScreenUtils.isFullScreen(activity)) {
			touchPoint.y += FullScreenController.getStatusBarHeight();
		}
		dragController.init(dragSprite, dragRect, touchPoint);

		switchState(1);

		return true;
	}

	/**
	 * 
	 * <br>功能简述:删除拖动view
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param dragView
	 */
	public void removeDragView(View dragView) {
		ViewGroup dragLayout = createView();
		// Takes the view off the drag layout that hosts the sprites.
		dragLayout.removeView(dragView);
	}

	/**
	 * <br>功能简述:执行动画
	 * <br>功能详细描述:预览后续动画
	 * <br>注意:
	 */
	public void endPreview() {
		// Notifies frame 1000 with draggedView, marks the preview as exiting and sends 2010 before
		// asking frame 3000 for the scroll duration through a Bundle.
		GoLauncher.sendMessage(this, 1000, 5033, -1, draggedView, null);

		// 设置正在退出
		PreviewFrame.setExiting(true);

		GoLauncher.sendMessage(this, 1000, 2010, 0, null, null);
		// 设置drag的可不可以dragdrop的delay
		int delay = 0;
		Bundle bundle = new Bundle();
		GoLauncher.sendMessage(this, 3000, 5023, -1, bundle, null);
		// The hover delay is the reported scroll_duration plus 500, or 500 when the key is
		// missing: a 300 scroll duration gives 800.
		delay = bundle.getInt("scroll_duration", 0);
		dragController.setHoverDelay(delay + 500);
		
		// 设置dragFrame层级最顶端
		int size = manager.getFrameCount();
		// Moving frame 9000 to the last index puts it on the top layer, as the comment above says.
		manager.moveFrameById(9000, size - 1);

		GoLauncher.sendMessage(this, 3000, 5009, getId(), null, null);
	}

	/**
	 * 
	 * <br>功能简述:Start Draging
	 * <br>功能详细描述:桌面点击icon后开始drag
	 * <br>注意:
	 * @param dragView
	 */
	private boolean startDragFromView(View dragView, float scale, int offsetXInView, int offsetYInView) {
		
		draggedView = dragView;
		// heightOffset is the status bar height unless the activity is full screen and full screen
		// is enabled. It shifts the touch point and, for shrunk or already active drags, the
		// sprite top.
		int heightOffset = 0;
		if (!(ScreenUtils.isFullScreen(activity) && FullScreenController.isFullScreenEnabled())) {
			heightOffset += FullScreenController.getStatusBarHeight();
		}

		//设置截图缩放
		dragScale = 1.0f;
		
		// The capture already includes scale, so the sprite's size equals the scaled view.
		dragBitmap = LauncherImageSaver.capture(dragView, dragScale * scale);
		dragSprite = new DragImageSprite(this.createView(), dragBitmap);
		
		// Shortcut icons are drawn at full opacity.
		if ((dragView.getTag() != null) && (dragView.getTag() instanceof ShortCutInfo)) {
			((DragImageSprite)dragSprite).resetAlpha();
		}
		
		int[] location = new int[2];
		dragView.getLocationOnScreen(location);// 屏幕坐标
		
		int dragTop = 0;
		int dragLeft = 0;
		// The top is raised by a fixed 7 px and the origin shifted back by the in-view offsets, so
		// an enlarged icon grows around the view: a view at (100,500) with offsets (7,0) gives
		// left 93 and top 493.
		int dragOffset = 7;
		dragTop = location[1] - dragOffset;
		dragLeft = location[0];
		
		dragTop = dragTop - offsetYInView;
		dragLeft = dragLeft - offsetXInView;
		
		// 如果处在预览状态或者是从预览状态恢复，就需要减去statu bar的高度
		if (scale < 1.0f || dragController.isDragActive()) {
			dragTop -= heightOffset;
		}
		
		//把icon按照缩放值拉大或者缩小
		if (scale < 1.0f && dragSource != 6 && dragSource != 8) {
			float[] resultCoord = new float[] { dragLeft * scale, dragTop * scale };
			dragLeft = (int) (resultCoord[0] + offsetXInView);
			dragTop = (int) (resultCoord[1] + offsetYInView);
		}
		//把缩小后的icon居中处理
		if (scale < 1.0f && (dragSource == 6 || dragSource == 8)) {
			dragLeft += (int) (dragView.getWidth() * (1 - scale) / 2);
			dragTop += (int) (dragView.getHeight() * (1 - scale) / 2);
		}
		
		int right = dragLeft + dragSprite.getWidth();
		int bottom = dragTop + dragSprite.getHeight();
		// 计算Rect
		Rect dragRect = new Rect(dragLeft, dragTop, right, bottom);

		Bundle data = new Bundle();
		// The last touch position is read from a Bundle filled for message 1012; missing keys give
		// 0.
		GoLauncher.sendMessage(this, GoLauncher.ID, 1012, -1, data, null);

		final int touchX = (int) data.getFloat("lastMotionX", 0);
		final int touchY = (int) data.getFloat("lastMotionY", 0);

		// 计算坐标
		Point touchPoint = new Point(touchX, touchY + heightOffset);
		
		// The scaled flag (edges turn the screen) is set before init so the controller sees it when starting.
		dragController.setDockMode(scale < 1.0f);

		dragController.init(dragSprite, dragRect, touchPoint);

		switchState(1);
		// onDragStart is called here only if the drag was already made active. Otherwise
		// 6022 or 6025 starts it later.
		if(dragController.isDragActive()) {
			dragState.onDragStart();
		}

		return true;
	}
	
	private boolean startDragFromWorkspace(View dragView, int[] offset, int cellSet) {
		draggedView = dragView;
		// The capture uses the workspace screen scale, and the shift below centres it horizontally
		// only; the rect top stays at the view's top on screen.
		dragBitmap = LauncherImageSaver.capture(dragView, Workspace.getScreenScale());
		dragSprite = new DragImageSprite(this.createView(), dragBitmap);
		
		if ((dragView.getTag() != null) && (dragView.getTag() instanceof ShortCutInfo)) {
			((DragImageSprite)dragSprite).resetAlpha();
		}
		
		int[] location = new int[2];
		dragView.getLocationOnScreen(location);// 屏幕坐标
		
		// Half the width lost to scaling: a 200 px view at scale 0.5 moves right by 50.
		location[0] += (int) (draggedView.getWidth() * (1 - Workspace.getScreenScale()) / 2);
		// 计算Rect
		Rect dragRect = new Rect(location[0], location[1], location[0] + dragSprite.getWidth(), location[1]
				+ dragSprite.getHeight());

		// No touch point is given to init. The drag helper gets the location, offsets and cellSet
		// instead, and no state is switched here.
		dragController.init(dragSprite, dragRect, null);
		dragController.dragHelper.start(location, offset, -1L, dragView, cellSet);
		return true;
	}

	/**
	 * 
	 * <br>功能简述:Change Drag State
	 * <br>功能详细描述:切换拖动状态
	 * <br>注意:
	 * @param newState
	 */
	private void switchState(int newState) {
		// When the requested state is already current, createState returns the same object. An
		// unknown value yields null, which is then set as the listener.
		dragState = createState(newState, manager);
		dragController.setDragListener(dragState);
	}

	/**
	 * 
	 * <br>功能简述:browse from trash to preview 
	 * <br>功能详细描述:拖动状态切换为预览
	 * <br>注意:
	 */
	void switchToPreview() {
		// Order matters: notify frame 1000 and run endPreview, then save dragSource and set it to
		// -1 so touches during preview carry no source. The trash state is released and cleared
		// before the preview state is built.
		GoLauncher.sendMessage(this, 1000, 5044, -1, null, null);
		
		// 设置预览
		endPreview();

		savedDragSource = dragSource;
		dragSource = -1;

		if (dragState != null) {
			dragState.release();
			dragState = null;
		}
		switchState(2);
	}

	/**
	 * <br>功能简述:Clear Preview
	 * <br>功能详细描述:取消桌面预览效果，恢复拖动效果
	 * <br>注意:
	 * @param dragShape 当前被拖动的icon view
	 */
	void restoreDrag(View dragShape) {
		// Reverses switchToPreview: restores the saved source and, if adjustDragRect shrank the
		// sprite, returns it to its original size centred on the current drag point.
		GoLauncher.sendMessage(this, 1000, 5061, -1, null, null);

		// 显示dragview
		setDragView(dragShape);
		dragSource = savedDragSource;
		
		//取消预览的缩放
		if (originalRect != null) {
			DragOverlay dragSprite = dragController.getDragOverlay();
			Point point = dragController.getDragPoint();
			if (dragSprite != null && point != null) {
				// An original 200x240 sprite at point (400,600) gets left 300 and top 480.
				int dragWidth = originalRect.width();
				int dragHeight = originalRect.height();
				int left = point.x - dragWidth / 2;
				int top = point.y - dragHeight / 2;

				int right = left + dragWidth;
				int bottom = top + dragHeight;
				dragSprite.setScale(1, 1);
				dragSprite.moveTo(left, top, right, bottom);
				dragController.setDragRect(new Rect(left, top, right, bottom));
				// Cleared only after the sprite is restored, so a missing sprite or point keeps
				// the saved bounds for a later call.
				originalRect = null;
			}
		}
		

		// 状态处理
		if (dragState != null) {
			dragState.release();
			dragState = null;
		}

		// 显示Trash
		switchState(1);
	}

	/**
	 * 
	 * <br>功能简述:功能-------Drop
	 * <br>功能详细描述:设置不可以Drop(释放)dragview
	 * <br>注意:
	 * @param canDrop 是否可以
	 */
	void setCanDrop(boolean canDrop) {
		if (dragState instanceof TrashDragController) {
			((TrashDragController) dragState).setDropDisabled(canDrop);
		}
	}

	/**
	 * <br>功能简述:create DragStates
	 * <br>功能详细描述:构建拖动状态对象
	 * <br>注意:
	 * @param state 所要构建的状态
	 * @param frameManager FrameManager
	 * @return 抽象拖动状态对抽象
	 */
	private AbsDragItem createState(int state, FrameManager frameManager) {
		// Returning the live state avoids building a second listener for the position already
		// active.
		if (dragState != null && dragState.position == state) {
			return dragState;
		}

		switch (state) {
			case 1 :
				return new TrashDragController(1, this, frameManager, draggedView);
			case 2 :
				return new PreviewDragFrame(2, this, frameManager, draggedView);
			default :
				return null;
		}
	}

	@Override
	public void onDetach() {
		// Drag resources are released first; then frame 1000 receives 6004 and 2101 with 1, and
		// command 6019 is queued asynchronously.
		super.onDetach();
		release();
		
		GoLauncher.sendMessage(this, 1000, 6004, -1, null, null);
		GoLauncher.sendMessage(this, 1000, 2101, 1, null, null);
		GoLauncher.sendCommandAsync(this, 6019, -1, null, null);
	}

	// ========================================内部get set
	// 方法=================================================
	public Activity getActivity() {
		return activity;
	}

	/**
	 * <br>功能简述:state mode
	 * <br>功能详细描述:当前拖动状态，无状态时返回-1
	 * <br>注意:
	 * @return
	 */
	public int getStateMode() {
		return dragState != null ? dragState.position : -1;
	}

	public int getDragSource() {
		return dragSource;
	}

	@Override
	public View getTargetView() {
		return draggedView;
	}

	/**
	 * <br>功能简述:拖动View
	 * <br>功能详细描述:设置拖动的view
	 * <br>注意:
	 * @param dragShape
	 */
	public void setDragView(View dragShape) {
		draggedView = dragShape;
	}
	
	
	/**
	 * 
	 * <br>功能简述:拖动处于正在状态
	 * <br>功能详细描述:执行隐藏动作，用dragBitmap代替显示
	 * <br>注意:
	 */
	private void shrinkDrag() {
		// The controller's shrunk flag makes repeated calls do nothing until restoreDragScale
		// clears it.
		if (dragController.isShrunk()) {
			return;
		}
		// 判断是否启用缩放位图
		if (GOLauncherApp.getSettingsManager().getScreenEffectInfo().enabled
				&& dragSprite instanceof DragImageSprite) {
			// 重新设置图标截图
			if (draggedView instanceof BubbleTextView) {
				((BubbleTextView) draggedView).setTitle((CharSequence) null);
			}
			// With the screen effect setting on and an image sprite, an icon's title is removed
			// and the view recaptured, so the shrunk sprite shows only the icon.
			draggedView.postInvalidate();
			
			dragBitmap = LauncherImageSaver.capture(draggedView, dragScale);
			((DragImageSprite) dragSprite).setBitmap(dragBitmap);
		}
		
		DragOverlay dragSprite = dragController.getDragOverlay();
		// This dragSprite is the controller's overlay. Forced portrait uses the workspace screen
		// scale; otherwise 0.8 is used.
		float scale = OrientationHelper.getForcePortrait() ? Workspace.getScreenScale() : 0.8f;
		dragSprite.setScale(scale, scale);
		
		dragController.setShrunk(true);
	}
	
	/**
	 * 
	 * <br>功能简述:恢复正常拖动状态
	 * <br>功能详细描述:恢复隐藏的图标
	 * <br>注意:
	 */
	private void restoreDragScale() {
		if (!dragController.isShrunk()) {
			return;
		}
		
		if (GOLauncherApp.getSettingsManager().getScreenEffectInfo().enabled) {
			// Reverse of shrinkDrag: the title comes back from the ShortCutInfo tag and the view
			// is recaptured, but only for shortcut tags on an image sprite.
			Object tag = draggedView.getTag();
			if (tag instanceof ShortCutInfo && dragSprite instanceof DragImageSprite) {
				// 重新设置图标截图
				if (draggedView instanceof BubbleTextView) {
					((BubbleTextView) draggedView)
							.setTitle(((ShortCutInfo) tag).mTitle);
				}

				draggedView.postInvalidate();
				
				dragBitmap = LauncherImageSaver.capture(draggedView, dragScale);
				((DragImageSprite) dragSprite).setBitmap(dragBitmap);
			}
		}
		
		DragOverlay dragSprite = dragController.getDragOverlay();
		// Forced portrait keeps the workspace screen scale; otherwise the sprite returns to full
		// size.
		float scale = OrientationHelper.getForcePortrait() ? Workspace.getScreenScale() : 1f;
		dragSprite.setScale(scale, scale);
		
		dragController.setShrunk(false);
	}
	
	/**
	 * 
	 * <br>功能简述:判断当前的是否处于正在拖动的状态
	 * <br>功能详细描述:
	 * <br>注意:
	 * @return
	 */
	protected boolean isDragging() {
		return dragController.isDragActive();
	}
}
