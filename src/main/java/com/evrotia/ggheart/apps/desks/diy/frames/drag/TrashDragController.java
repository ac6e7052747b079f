/*
 * Controls the delete/trash target and drop handling while an item is dragged over the drag
 * overlay. The constructor loads the trash drawables (theme first, then built-in resources) and
 * slides the trash area in. onDragMove and onDragAreaChanged track the pointer and set mDragState:
 * 0 is normal drag, 1 is over the trash, 3 is a menu drop, and 4 is a forced drop. onDrop then
 * sends a GoLauncher command chosen by that state and the drag source. The edge callbacks add or
 * remove a FadeView strip and forward edge hovers. mDragPoint is shared by these callbacks; it is
 * set on each area change and reset to (-1, -1) after each drop.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.desks.diy.FullScreenController;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Workspace;
import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.AppFeatureFlags;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskButtonBean;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.go.util.animation.ScreenAnimations;
import com.go.util.device.ActivityUtils;
import com.go.util.orientation.ScreenUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 卸载拖拽控制
 * 
 */
public class TrashDragController extends AbsDragItem implements Animation.AnimationListener {

	protected RelativeLayout mTrashArea;
	private ImageView mTrashCan;
	private Drawable mTrashBgNormal;
	private Drawable mTrashBgHover;
	private Drawable mDeleteIcon;
	private Drawable mDeleteOpenIcon;

	/**
	 * Shortcut rectangle held for command 2073; each path that sends it clears it, except
	 * onEdgeHover.
	 */
	private Rect mSavedShortcutRect;

	// 0 普通模式 1 删除模式 2悬停卸载 3 菜单操作
	int mDragState = 0;
	/**
	 * True while the 1500 ms hover message is queued, so it is posted only once per stay in the
	 * trash area.
	 */
	private boolean mHoverTimerPending = false;

	private int mFilterColor;
	// 半透明状态下背景颜色的Color值
	private int mFadeColor = 0xA112FF00;
	/**
	 * Translucent edge strip; at most one exists, and any previous one is removed and its animator
	 * released first.
	 */
	private FadeView mFadeView;
	private int mHideState;

	/**
	 * 当前拖拽的所有对象数据
	 */
	private List<Object> mDragItems = new ArrayList<Object>();

	private boolean mDragMultiWarned = false;

	/**
	 * Cleared at the start of every drop path.
	 */
	private int[] mDropBounds = null;

	/**
	 * When true, a normal drop skips sendDragRect and dispatchDropAction's source-3 step;
	 * queryDropDisabled resets it on each down action.
	 */
	private boolean mDropDisabled = false;
	/**
	 * Last pointer position from onDragAreaChanged; (-1, -1) means no position is stored.
	 */
	private Point mDragPoint = new Point(-1, -1);

	protected TrashDragController(int viewType, DragFrame dragController, FrameManager frameManager,
			View coverView) {
		super(viewType, dragController, frameManager, coverView);
		// mDragType is the target sendDragRect addresses its drop command to.
		mDragType = 1000;
		mTrashArea = (RelativeLayout) mDragController.createView().findViewById(
				R.id.trash_area_stub);
		if (mTrashArea != null) {
			mTrashCan = (ImageView) mTrashArea.findViewById(R.id.trash_can);
		}
		// Runs after mTrashCan is looked up, because it puts the loaded drawables on that view.
		loadResources();

		// Drag sources 1 and 3 start with drops disabled until queryDropDisabled or
		// setDropDisabled changes it.
		if (dragController.getDragSource() == 1
				|| dragController.getDragSource() == 3) {
			mDropDisabled = true;
		}
	}

	public void setDropDisabled(boolean disable) {
		mDropDisabled = disable;
	}

	@Override
	public void release() {
		super.release();
		mTrashCan = null;
		mTrashBgNormal = null;
		mTrashBgHover = null;
		mDeleteIcon = null;
		mDeleteOpenIcon = null;
		mTrashArea = null;
		mSavedShortcutRect = null;
		mDragItems.clear();
		mDragItems = null;
		// The pending hover message is removed before the handler is dropped, so it cannot fire on
		// a released object. Nothing here may be called after this, since mDragItems and the
		// handler are null.
		mMessageHandler.removeMessages(1);
		mMessageHandler = null;
	}

	/**
	 * The theme's drawables are used when it provides them, and built-in resources fill any that
	 * are still null. Each load retries after NativeHeapMonitor.releaseMemory() on
	 * OutOfMemoryError and loops until it succeeds.
	 */
	private void loadResources() {
		// Set drawable
		mFilterColor = mDragController.getActivity().getResources()
				.getColor(R.color.delete_color_filter);
		boolean loadOk = false;
		DeskThemeManager themeChanger = DataManager.getInstance().getDeskThemeManager();
		if (themeChanger != null && themeChanger.isThemeAvailable()) {
			DeskThemeBean themBean = themeChanger.getDeskTheme();
			if (themBean != null && themBean.mScreen != null && themBean.mScreen.mTrashStyle != null) {
				int color = themBean.mScreen.mTrashStyle.color;
				// A theme color of 0 keeps the resource filter color.
				if (color != 0) {
					mFilterColor = color;
				}
				DeskButtonBean btnBean = themBean.mScreen.mTrashStyle.normalStyle;
				if (btnBean != null) {
					mDeleteIcon = themeChanger.getDrawableOrDefault(btnBean.label,
							R.drawable.del);
					// The normal background comes from the theme only when firstStyle.text is set;
					// otherwise the fallback below loads it.
					if (btnBean.firstStyle.text != null) {
						while (!loadOk) {
							try {
								mTrashBgNormal = themeChanger.getDrawableOrDefault(
										btnBean.firstStyle.text,
										R.drawable.trash_bg_normal);
								loadOk = true;
							} catch (OutOfMemoryError oom) {
								NativeHeapMonitor.releaseMemory();
							}
						}
					}
				}
				btnBean = themBean.mScreen.mTrashStyle.hoverStyle;
				if (btnBean != null) {
					loadOk = false;
					// The hover icon and hover background share one try, so an OutOfMemoryError on
					// the background also reloads the icon.
					while (!loadOk) {
						try {
							mDeleteOpenIcon = themeChanger.getDrawableOrDefault(btnBean.label,
									R.drawable.del_open);
							if (btnBean.firstStyle.text != null) {
								mTrashBgHover = themeChanger.getDrawableOrDefault(
										btnBean.firstStyle.text,
										R.drawable.trash_bg_hover);
							}
							loadOk = true;
						} catch (OutOfMemoryError oom) {
							NativeHeapMonitor.releaseMemory();
						}
					}
				}
			}
		}
		loadOk = false;
		if (mTrashBgNormal == null) {

			while (!loadOk) {
				try {
					mTrashBgNormal = mDragController.getActivity().getResources()
							.getDrawable(R.drawable.trash_bg_normal);
					loadOk = true;
				} catch (OutOfMemoryError oom) {
					NativeHeapMonitor.releaseMemory();
					mTrashBgNormal = null;
				}
			}
		}
		loadOk = false;
		if (mTrashBgHover == null) {

			while (!loadOk) {
				try {
					mTrashBgHover = mDragController.getActivity().getResources()
							.getDrawable(R.drawable.trash_bg_hover);
					loadOk = true;
				} catch (OutOfMemoryError oom) {
					NativeHeapMonitor.releaseMemory();
					mTrashBgHover = null;
				}
			}
		}
		loadOk = false;
		if (mDeleteIcon == null) {

			while (!loadOk) {
				try {
					mDeleteIcon = mDragController.getActivity().getResources()
							.getDrawable(R.drawable.del);
					loadOk = true;
				} catch (OutOfMemoryError oom) {
					NativeHeapMonitor.releaseMemory();
					mDeleteIcon = null;
				}
			}
		}
		loadOk = false;
		if (mDeleteOpenIcon == null) {

			while (!loadOk) {
				try {
					mDeleteOpenIcon = mDragController.getActivity().getResources()
							.getDrawable(R.drawable.del_open);
					loadOk = true;
				} catch (OutOfMemoryError oom) {
					NativeHeapMonitor.releaseMemory();
					mDeleteOpenIcon = null;
				}
			}
		}
		// Starts the trash can in its normal look before the slide-in animation.
		if (mTrashCan != null) {
			mTrashCan.setImageDrawable(mDeleteIcon);
			mTrashCan.setBackgroundDrawable(mTrashBgNormal);
		}
		startTrashAnimation();
	}

	private void startTrashAnimation() {
		if (mTrashArea != null) {
			Animation animation = ScreenAnimations.createSlideAnimation(5, -1);
			if (animation != null) {
				mTrashArea.startAnimation(animation);
			}
		}
	}

	/**
	 * Swaps in the open-lid icon and hover background and tints the overlay with mFilterColor.
	 */
	public void highlightTrash(DragOverlay layer) {
		if (mTrashCan != null) {
			mTrashCan.setBackgroundDrawable(mTrashBgHover);
			mTrashCan.setImageDrawable(mDeleteOpenIcon);
		}
		if (layer != null) {
			layer.setColorFilter(mFilterColor, PorterDuff.Mode.SRC_ATOP);
		}
	}

	// 震动
	private void vibrate() {
		if (mDragView != null) {
			mDragView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, 1);
		}
	}

	private void resetTrashState(DragOverlay layer) {
		if (mTrashCan != null) {
			mTrashCan.setBackgroundDrawable(mTrashBgNormal);
			mTrashCan.setImageDrawable(mDeleteIcon);
		}
		if (layer != null) {
			// A color of 0 passed to setColorFilter removes the tint set by highlightTrash.
			layer.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
		}
	}

	private boolean isInTrashArea(int x, int y) {
		// A can with zero width and height has not been laid out, so it counts as outside.
		if (mTrashCan == null || (mTrashCan.getWidth() == 0 && mTrashCan.getHeight() == 0)) {
			return false;
		}
		boolean res = false;
		// When the status bar is shown, the can's rect is shifted down by its height to match
		// screen coordinates.
		int panelTop = 0;

		if (!ScreenUtils.isFullScreen(mDragController.getActivity())) {
			panelTop = FullScreenController.getStatusBarHeight();
		}
		Rect trashRect = new Rect(mTrashCan.getLeft(), mTrashCan.getTop() + panelTop,
				mTrashCan.getRight(), mTrashCan.getBottom() + panelTop);
		// Only the vertical position counts in portrait. Example: can bottom 100 plus a 25 px
		// status bar gives 125, so any y below 87.5 is a hit.
		if (CellLayout.isPortraitLayout) {
			if (y < trashRect.bottom * 0.7) {
				return true;
			}
		} else {
			int dockBgHeight = 0;
			if (AppFeatureFlags.isDockEnabled) {
				dockBgHeight = DockUtils.getDockBgHeight();
			}
			// In landscape, x must also stay left of ActivityUtils.screenWidth minus the dock
			// background height.
			if (y < trashRect.bottom * 0.7 && x < ActivityUtils.screenWidth - dockBgHeight) {
				return true;
			}
		}
		return res;
	}

	/**
	 * 检测是否需要执行拖拽之外的动作
	 * */
	private boolean checkDropAction(int x, int y) {
		// Works only when a point has been stored or the view is a DockIconView. Command 3120 goes
		// out only for a shortcut or folder at workspace scale 1.0, and the result of sendMessage
		// becomes the menu-drop flag.
		boolean res = false;

		if ((mDragPoint.x != -1 && mDragPoint.y != -1) || mDragView instanceof DockIconView) {
			mDropBounds = null;
			ArrayList<Object> parms = new ArrayList<Object>();
			Object tag = mDragView.getTag();
			parms.add(mDragView);

			if ((tag instanceof ShortCutInfo || tag instanceof UserFolderInfo)
					&& Workspace.getScreenScale() == 1.0f) {
				res = GoLauncher.sendMessage(this, 6000,
						3120, mDragController.getDragSource(),
						new Point(x, y), parms);
			}
		}
		return res;
	}

	/**
	 * For drag sources 1 and 3, asks command 9022 to fill bounds with drawer top, drawer bottom
	 * and screen height. It acts only when all three are positive.
	 */
	private void adjustDragPosition(DragOverlay layer) {
		if (layer != null || mDragController == null || mDragPoint == null) {
			// 拖动源
			switch (mDragController.getDragSource()) {
				case 1 :
				case 3 : {
					int[] bounds = new int[]{-1, -1, -1};
					GoLauncher.sendMessage(this, 16000,
							9022, -1, bounds, null);
					if (bounds[0] > 0 && bounds[1] > 0 && bounds[2] > 0) {
						int drawerTop = bounds[0];
						int drawerBottom = bounds[1];
						int screenHeight = bounds[2];
						// Point above the drawer: the overlay moves down by screenHeight -
						// drawerTop. Example: top 300, height 800 gives offset 500, so a layer at
						// y 100 with height 80 moves to 600..680 and the point y becomes 640.
						if (mDragPoint.y < drawerTop && drawerTop <= screenHeight) {
							int offset = screenHeight - drawerTop;
							int left = layer.getX();
							int top = layer.getY() + offset;
							int right = layer.getRight();
							int bottom = top + layer.getHeight();
							layer.moveTo(left, top, right, bottom);
							int centerY = (top + bottom) / 2;
							mDragPoint.y = centerY;
						} else if (mDragPoint.y > drawerBottom
								&& drawerBottom >= screenHeight) {
							int offset = drawerBottom - screenHeight;
							int bottom = layer.getBottom() - offset;
							int top = bottom - layer.getHeight();
							layer.moveTo(layer.getX(), top, layer.getRight(), bottom);
							int centerY = (bottom + top) / 2;
							mDragPoint.y = centerY;
						}
					}
					break;
				}
				default :
					break;
			}
		}
	}

	/**
	 * Chooses the drop work by mDragState. enableDropAction stays true unless a rect send returns
	 * false, and dispatchDropAction then adds the follow-up for states 0 and 3.
	 */
	private void handleDrop(DragOverlay layer) {
		boolean enableDropAction = true;
		switch (mDragState) {
			case 0 :
				// With drops disabled, the overlay stays visible and no rect is sent, but
				// dispatchDropAction still runs with true.
				if (!mDropDisabled) {
					layer.setVisible(false);
					enableDropAction = sendDragRect(layer);
				}
				break;
			case 1 :
			case 4 :
				// launchDefaultAction's result is ignored here; states 1 and 4 get no follow-up
				// from dispatchDropAction anyway.
				launchDefaultAction();
				break;
			case 2 :
				handleDragCancel();
				break;
			case 3 :
				enableDropAction = sendDropRect(layer);
				break;
			default :
				sendDragRect(layer);
				break;

		}

		dispatchDropAction(enableDropAction);
	}

	/**
	 * Runs only for state 0 (normal drag) and state 3 (menu drop); each other state ends with
	 * handleDrop's own action.
	 */
	private void dispatchDropAction(boolean enableDropAction) {
		if (enableDropAction) {
			switch (mDragState) {
				case 0 : { // 普通拖拽
					// Source 2 reports screenId with command 3129; source 3 sends 3124 with the
					// drag view and screenId, unless drops are disabled.
					switch (mDragController.getDragSource()) {
						case 2 : {
							GoLauncher
									.sendMessage(
											this,
											6000,
											3129,
											-1, screenId, null);
							break;
						}
						case 3 :
							if (!mDropDisabled) {
								List<Object> parms = new ArrayList<Object>();
								parms.add(screenId);
								GoLauncher.sendMessage(mDragController,
										6000,
										3124, -1, mDragView, parms);
								parms.clear();
							}
							break;
						default :
							break;
					}

					break;
				}
				case 3 : { // 菜单
					// Source 1 sends 9011 with the item's tag, then 2086 with the view. Source
					// 1000 sends 2113 for a shortcut and 2112 for anything else.
					switch (mDragController.getDragSource()) {
						case 1 :
							GoLauncher.sendMessage(this, 16000,
									9011, -1, mDragView.getTag(), null);
							GoLauncher.sendMessage(this, 1000,
									2086, -1, mDragView, null);
							break;
						case 1000 : {
							Object tag = mDragView.getTag();
							if (tag instanceof ShortCutInfo) {
								GoLauncher.sendMessage(this, 1000,
										2113, -1, mDragView, null);
							} else {
								GoLauncher.sendMessage(this, 1000,
										2112, -1, mDragView,
										null);
							}
							break;
						}
						default :
							break;
					}
					break;
				}
				default :
					break;
			}
		}
	}

	// 普通拖拽
	private boolean sendDragRect(DragOverlay layer) {
		mDropBounds = null;
		// A saved shortcut rect is sent before the drop rect and then cleared, so it goes out only
		// once.
		if (mSavedShortcutRect != null && mDragView.getTag() instanceof ShortCutInfo) {
			GoLauncher.sendMessage(mDragController, 1000,
					2073, 1, mSavedShortcutRect, null);
			mSavedShortcutRect = null;
		}
		Rect rect = new Rect();
		rect.left = layer.getX();
		rect.top = layer.getY();
		rect.right = layer.getRight();
		rect.bottom = layer.getBottom();
		List<Object> parms = new ArrayList<Object>();
		parms.add(rect);
		// Sends the overlay's bounds with command 6003 to mDragType, and the send's result decides
		// whether the follow-up runs.
		return GoLauncher.sendMessage(mDragController, mDragType,
				6003, -1, mDragView, parms);
	}

	// 菜单选择
	private boolean sendDropRect(DragOverlay layer) {
		if (mSavedShortcutRect != null && mDragView.getTag() instanceof ShortCutInfo) {
			GoLauncher.sendMessage(mDragController, 1000,
					2073, 1, mSavedShortcutRect, null);
			mSavedShortcutRect = null;
		}
		List<Object> parms = new ArrayList<Object>();
		parms.add(new Rect(layer.getX(), layer.getY(), layer.getRight(), layer.getBottom()));
		// Unlike sendDragRect, this targets 6000 and passes the drag source as the argument.
		boolean enableDropAction = GoLauncher.sendMessage(mDragController,
				6000, 6003,
				mDragController.getDragSource(), mDragView, parms);
		parms.clear();
		mDropBounds = null;
		// On API 11 and above, command 2098 follows, the same as in onDragAreaChanged().
		if (Build.VERSION.SDK_INT >= 11) {
			GoLauncher.sendMessage(this, 1000,
					2098, -1, null, null);
		}
		return enableDropAction;
	}

	// 默认行为
	private boolean launchDefaultAction() {
		mDropBounds = null;
		boolean enableDropAction = false;
		if (!DockUtils.isShortcutViewActive(mDragView)) {
			switch (mDragController.getDragSource()) {
				case 2 :
					if (mDragView != null && mDragView.getTag() != null
							&& mDragView.getTag() instanceof ItemInfo) {
						ItemInfo info = (ItemInfo) mDragView.getTag();
						// Items of type 4 get command 3136 first; command 3129 follows for every
						// source-2 drop.
						if (info.mItemType == 4) {
							GoLauncher.sendMessage(this, 6000,
									3136, -1, screenId,
									null);
						}
					}
					GoLauncher.sendMessage(this, 6000,
							3129, -1, screenId, null);
					break;
				case 3 :
					GoLauncher.sendMessage(mDragController,
							6000,
							3124, -1,
							mDragView, null);
					break;
				default :
					GoLauncher.sendMessage(mDragController,
							1000,
							1050, 103, mDragView, null);
					break;
			}
		}
		return enableDropAction;
	}

	/**
	 * Source 2 cancels with command 3131; every other source sends 1050 with argument 104.
	 */
	private void handleDragCancel() {
		mDropBounds = null;
		if (mDragController.getDragSource() == 2) {
			GoLauncher.sendMessage(mDragController, 6000,
					3131, -1, mDragView, null);
		} else {
			GoLauncher.sendMessage(mDragController, 1000,
					1050, 104, mDragView, null);
		}
	}

	@Override
	public void onDragEnd() {
		dispatchDragEnd();
	}

	public void setDragItems(List<Object> items) {
		// The old list is cleared in place before the reference is replaced, so a list passed
		// earlier is emptied too. A null argument keeps the now empty list.
		mDragItems.clear();
		if (items != null) {
			mDragItems = items;
		}
	}

	final void showUninstallTip() {
		vibrate();
		Toast toast = ToastMaker.makeText(mDragController.getActivity(), R.string.drag_uninstall_tip,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * A field initializer, so the handler exists before the constructor body runs.
	 */
	private Handler mMessageHandler = new DragMessageHandler(this);

	/**
	 * 查询禁用状态
	 * */
	private void queryDropDisabled() {
		mDropDisabled = GoLauncher.sendMessage(this, 16000,
				9009, -1, mDragPoint, null);
	}

	private void sendTouchPoint(float x, float y) {
		ArrayList<Object> parms = new ArrayList<Object>();
		parms.add(new Point((int) x, (int) y));
		GoLauncher.sendMessage(this, 1000,
				6016, -1, mDragView, parms);
		parms.clear();
		// Lets onDragItemSelected warn about a multi-item selection again after each touch.
		mDragMultiWarned = false;
	}

	/**
	 * The parms list is checked after command 3120 returns, so entries added by the receiver
	 * count. More than one entry sends the 2093 warning only once until sendTouchPoint resets the
	 * flag.
	 */
	private void onDragItemSelected() {
		Object tag = mDragView.getTag();
		if (!mDropDisabled) {
			if ((tag instanceof ShortCutInfo || tag instanceof UserFolderInfo)) {
				ArrayList<Object> parms = new ArrayList<Object>();
				parms.add(mDragView);

				GoLauncher.sendMessage(this, 6000,
						3120, mDragController.getDragSource(),
						mDragPoint, parms);
				if (mDragController.getDragSource() == 3) {
					parms.clear();
				} else {
					if (parms.size() > 1) {
						if (!mDragMultiWarned) {
							GoLauncher.sendMessage(this,
									1000,
									2093, -1, null, null);
						}
						mDragMultiWarned = true;
					} else {
						mDropBounds = null;
					}
					parms.clear();
				}
			}
		}
	}

	@Override
	public void onDragAreaChanged(DragOverlay layer, float x, float y, int action) {
		// Stored before the switch, so queryDropDisabled and onDragItemSelected see the new point.
		mDragPoint.set((int) x, (int) y);
		boolean invalidate = true;
		switch (action) {
			case 0 : {
				queryDropDisabled();
				// A down action (0) only queries the disabled state and sends no 2098 refresh.
				invalidate = false;
				break;
			}
			case 1 : {
				sendTouchPoint(x, y);
				break;
			}
			case 2 : {
				onDragItemSelected();
				break;
			}
			default :
				break;
		}

		if (Build.VERSION.SDK_INT >= 11) {
			if (invalidate) {
				GoLauncher.sendMessage(this, 1000,
						2098, -1, null, null);
			}
		}
	}

	private boolean isFolderIcon(View dragView) {
		if (dragView != null) {
			Object object = dragView.getTag();
			return object instanceof UserFolderInfo;
		} else {
			return false;
		}
	}

	@Override
	public void onDrop(DragOverlay layer, float cx, float cy) {
		if (mDragController != null) {
			adjustDragPosition(layer);

			float x = cx;
			float y = cy;
			// A positive x means the point stored by onDragAreaChanged() and adjusted above is used
			// instead of the raw coordinates.
			if (mDragPoint.x > 0) {
				x = mDragPoint.x;
				y = mDragPoint.y;
			}

			Object dragViewTag = mDragView.getTag();
			// 菜单操作
			if (dragViewTag instanceof ShortCutInfo || dragViewTag instanceof UserFolderInfo) {
				if (checkDropAction((int) x, (int) y)) {
					mDragState = 3; // 菜单操作的状态
				}
			}
			handleDrop(layer);
			onDragEnd();
		}

		// Reset even when the controller is null, so checkDropAction sees no point until the next
		// area change.
		mDragPoint.set(-1, -1);
	}

	/**
	 * 显示半透明状态条
	 * 
	 * @param layer
	 *            拖拽浮层
	 */
	@Override
	public void onEdgeEnter(DragOverlay layer, int border) {
		// The strip is 10 px thick, and its length and parent-edge rule depend on border. Border 1
		// gets a full-height strip at the default top-left position, 4 the right edge, and 2 a
		// full-width strip. Any unlisted value gets the bottom edge.
		if (mDragState == 0 && layer != null) {
			int alignment = 0;
			layer.setColorFilter(mFadeColor, PorterDuff.Mode.SRC_ATOP);
			if (mFadeView != null) {
				mDragController.removeDragView(mFadeView);
				mFadeView.releaseAnimator();
				mFadeView = null;
			}
			mFadeView = new FadeView(mDragView.getContext());
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(0, 0);
			if (1 == border) {
				lps.width = 10;
				lps.height = mDragController.createView().getHeight();
			} else if (4 == border) {
				alignment = 2;
				lps.width = 10;
				lps.height = mDragController.createView().getHeight();
				lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			} else if (2 == border) {
				lps.width = mDragController.createView().getWidth();
				lps.height = 10;
				alignment = 1;
			} else if (16 == border) {
				// Borders 16 and 32 use the screen_long_end_padding_port dimension as length. In
				// portrait the strip is vertical; in landscape it is horizontal.
				if (GoLauncher.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					lps.width = 10;
					lps.height = mDragController.createView().getResources()
							.getDimensionPixelSize(R.dimen.screen_long_end_padding_port);
					lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				} else {
					lps.width = mDragController.createView().getResources()
							.getDimensionPixelSize(R.dimen.screen_long_end_padding_port);
					lps.height = 10;
					lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					alignment = 1;
				}
			} else if (32 == border) {
				if (GoLauncher.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
					alignment = 2;
					lps.width = 10;
					lps.height = mDragController.createView().getResources()
							.getDimensionPixelSize(R.dimen.screen_long_end_padding_port);
					lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				} else {
					alignment = 3;
					lps.width = mDragController.createView().getResources()
							.getDimensionPixelSize(R.dimen.screen_long_end_padding_port);
					lps.height = 10;
					lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				}
			} else {
				alignment = 3;
				lps.width = mDragController.createView().getWidth();
				lps.height = 10;
				lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			}
			// alignment takes 0 to 3 from the branches above and is passed with mFadeColor to the
			// strip.
			mFadeView.setAlphaRange(alignment, mFadeColor);
			mDragController.createView().addView(mFadeView, lps);
		}
	}

	@Override
	public void onEdgeLeave(DragOverlay layer, int border) {
		// Undoes onEdgeEnter, but only in normal drag state.
		if (mDragState == 0 && layer != null) {
			layer.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
			if (mFadeView != null) {
				mDragController.removeDragView(mFadeView);
				mFadeView.releaseAnimator();
				mFadeView = null;
			}
		}
	}

	@Override
	public void onEdgeHover(DragOverlay layer, int direction) {
		if (mDragState == 0) {
			if (layer != null) {
				layer.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
				if (mFadeView != null) {
					mDragController.removeDragView(mFadeView);
					mFadeView.releaseAnimator();
					mFadeView = null;
				}
			}
			// Directions 16 and 32 are forwarded with command 3130. Any other hover hides the
			// trash, resends any saved shortcut rect without clearing it, and switches to preview.
			if (direction == 16
					|| direction == 32) {
				GoLauncher.sendMessage(this, 6000,
						3130, direction, null, null);
			} else {
				if (mTrashArea != null) {
					mTrashArea.setVisibility(View.INVISIBLE);
				}
				if (mSavedShortcutRect != null) {
					GoLauncher.sendMessage(mDragController, 1000,
							2073, 1, mSavedShortcutRect, null);
				}
				mDragController.switchToPreview();
			}
		}
	}

	@Override
	public void onDragMove(DragOverlay layer, float x, float y) {
		// Entering the trash from state 0 highlights it. Leaving from any non-zero state resets
		// the look and sets state 0.
		if (isInTrashArea((int) x, (int) y)) {
			if (mDragState == 0) {
				highlightTrash(layer);
				mDragState = 1;
			}
			// Folders never arm the hover timer. Others queue message 1 after 1500 ms, and it is
			// removed again on leaving.
			if (!mHoverTimerPending && !isFolderIcon(mDragView)) {
				mHoverTimerPending = true;
				mMessageHandler.sendEmptyMessageDelayed(1, 1500);
			}
		} else {
			if (mDragState != 0) {
				resetTrashState(layer);
				mDragState = 0;
			}
			if (mHoverTimerPending) {
				mHoverTimerPending = false;
				mMessageHandler.removeMessages(1);
			}
		}
	}

	@Override
	public void onDragStart(DragOverlay layer, float x, float y) {

	}

	@Override
	public void onDragStart() {
		// mTrashArea is used without a null check, so this must run before release.
		mTrashArea.setVisibility(View.GONE);
		mTrashArea.clearAnimation();
	}

	void dispatchDragEnd() {
		if (mDragController != null) {
			// Command 6003 to 4000 is sent only when the controller is a DragFrame; the 201
			// message with the controller id is always sent.
			if (mDragController instanceof DragFrame) {
				GoLauncher.sendMessage(mDragController, 4000,
						6003, -1, null, null);
			}
			GoLauncher.sendMessage(mDragController, GoLauncher.ID,
					201, mDragController.getId(),
					null, null);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Acts only when mHideState is 1, resetting it first so a later animation end does
		// nothing.
		if (mHideState == 1) {
			mHideState = 0;
			if (mDragController != null) {
				mDragController.createView().setVisibility(View.INVISIBLE);
				GoLauncher.sendMessage(mDragController, GoLauncher.ID,
						201,
						mDragController.getId(), null, null);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	public boolean isTrashVisible() {
		return mTrashArea != null && mTrashArea.getVisibility() == View.VISIBLE;
	}

	/**
	 * Makes the trash visible again and replays the slide-in animation that onDragStart cleared.
	 */
	public void showTrash() {
		mTrashArea.setVisibility(View.VISIBLE);
		startTrashAnimation();
	}

	/**
	 * 强制执行拖拽处理
	 * 
	 * @param layer
	 */
	public void forceDrop(DragOverlay layer) {
		// State 4 makes handleDrop run launchDefaultAction. Unlike onDrop, there is no position
		// adjustment, menu check or onDragEnd.
		mDragState = 4;
		handleDrop(layer);
		mDragPoint.set(-1, -1);
	}

}
