/*
 * Turns a drag gesture's touch events into movement of a floating DragOverlay and into calls on a
 * DragListener. init must first supply a non-null overlay and rectangle. After that, onTouchEvent
 * records the down point and passes each move to handleMove. handleMove shifts the rectangle with
 * the finger, reports the current target area and checks the screen edges through getDropArea.
 * When the finger stays at an edge, delayed messages posted to a DragMessageHandler fire after
 * hoverDelay and call back into stopEdgeTimer. On up or cancel, a fast upward swipe flings the
 * overlay and any other release calls onDrop. Once dropped or disposed, the controller ignores
 * further touches.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.go.util.device.ActivityUtils;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Workspace;
import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.data.info.AppFeatureFlags;

import go.launcher.theme.KissMe.R;

/**
 * 代理类，然后再交给拖动层
 */
public class DragController {

	/**拖拽管理类对象 */	
	protected DragOverlay dragOverlay;
	/**拖动到 区域的监听器. */
	protected DragListener dragListener;
	/**需要被拖动view的边框 */
	protected Rect dragRect;
	/**需要拖动view的鼠标事件点 */
	protected Point dragPoint;
	/**
	 * Supplies the dragged view that handleMove tests against the dock area; with no callback the
	 * target stays 1 unless frame 16000 is visible.
	 */
	private DragCallback callback;

	/**
	 * Milliseconds an edge message waits before firing; startEdgeTimer reads it when posting, so a
	 * change affects only later timers.
	 */
	private long hoverDelay = 500;
	/**
	 * Bitmask from getDropArea: 1 left, 2 top, 4 right, 8 bottom, 0 for no edge.
	 * DragMessageHandler reads it when reporting onEdgeHover.
	 */
	int dragArea = 0;
	/**
	 * Allows only one pending edge message at a time. It is cleared when the message fires, so the
	 * next move can arm another, which makes the hover repeat every hoverDelay while the finger
	 * stays at the edge.
	 */
	private boolean edgeTimerActive = false;
	/**
	 * Last touch position; -1 means no down was seen, so the next move only records a position.
	 */
	private float downX = -1;
	private float downY = -1;
	/**
	 * Set once the finger passes the touch slop. Edge timers start only after that, and message
	 * 6002 is sent once.
	 */
	private boolean hasMoved = false;

	private int firstX = -1; // 手指触及DragFrame，最初触及的X坐标
	private int firstY = -1; // 手指触及DragFrame，最初触及的Y坐标
	private int maxDeltaX = -1; // 一次拖动过程中，手指触及DragFrame后移动的最大距离
	private int maxDeltaY = -1;
	private int screenHeight = 0; // 屏幕高度
	private int screenWidth = 0; // 屏幕宽度
	/**
	 * Recomputed by each getDropArea call; zero unless the dock feature flag is on.
	 */
	private int dockHeight = 0;
	private boolean canDrop = false;
	/**
	 * When true, the left edge alone (area 1) and the right edge alone (area 4) start screen-turn
	 * timers 1 and 2, and corner combinations such as 3 start nothing. onEdgeEnter is not called
	 * in this mode.
	 */
	private boolean dockMode = false;
	/**
	 * Target reported on the previous move (0, 1 or 2), or -1 after down or release so the first
	 * move can report a change.
	 */
	private int lastTarget = -1;
	private boolean paused = false;
	/**
	 * release cancels its pending messages and then drops it.
	 */
	private Handler handler = new DragMessageHandler(this);
	private DragLayout dragLayout;
	/**
	 * True while the layout is the one made by the constructor; release clears the drag painter
	 * only on a layout supplied through setDragLayout.
	 */
	private boolean ownsLayout;
	/**
	 * Reused buffer for getLocationOnScreen, so no array is allocated on each move.
	 */
	private int[] location;

	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * Copy of the second pointer's down event, kept so the swipe distance can be measured when
	 * that pointer lifts.
	 */
	private MotionEvent pointerDownEvent;
	/**
	 * Set on release when a listener exists; after that onTouchEvent returns false, so one
	 * controller serves one gesture.
	 */
	private boolean dropped;
	public boolean disposed; // true : 该图标已从屏幕中消失;
	/** 拖动已激活（6022、6025）：返回键不再结束拖动，回收站隐藏 */
	public boolean dragActive;
	/** 拖动图标是否已缩小（9015/9016） */
	private boolean shrunk;
	/** 桌面拖动（6025）的起点 */
	final DragHelper dragHelper = new DragHelper();


	/**
	 * Creates its own full-size layout. The screen size and the density-scaled fling limits are
	 * read once here.
	 */
	public DragController(Context context) {
		dragLayout = new DragLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		dragLayout.setLayoutParams(params);
		this.ownsLayout = true;
		location = new int[2];

		screenHeight = GoLauncher.getScreenHeight();
		screenWidth = GoLauncher.getScreenWidth();
		// 飞滑初始化
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void release() {
		dragOverlay = null;
		dragRect = null;
		dragPoint = null;
		dragListener = null;
		// Must run before handler is cleared, because it removes messages through the handler.
		cancelEdgeTimers();
		handler = null;
		if (dragLayout != null) {
			if (!ownsLayout) {
				dragLayout.clearDragPainter();
			}
			dragLayout = null;
		}
		location = null;
		releaseVelocityTracker();
		if (pointerDownEvent != null) {
			pointerDownEvent.recycle();
			pointerDownEvent = null;
		}
	}

	/**
	 * 拖拽初始化,此函数必须有调用,否则无法进行拖拽
	 */
	public void init(DragOverlay overlay, Rect rect, Point point) {
		// Returning early leaves the previous overlay, rectangle and point in place.
		if (overlay == null) {
			Log.i("MyDragFrame", "init function param object is null");
			return;
		}
		if (rect == null) {
			Log.i("MyDragFrame", "init function param object rect is null");
			return;
		}
		this.dragOverlay = overlay;
		this.dragRect = rect;
		this.dragPoint = point;
		// A zero coordinate makes handleMove skip the shift on the first move and only record the
		// finger point.
		if (this.dragPoint == null) {
			this.dragPoint = new Point(0, 0);
		}

		// Clears the layout's children but puts the trash area stub back. It then places the
		// sprite at the rectangle and registers it as the drop painter.
		if (overlay instanceof DragViewSprite) {
			View sprite = ((DragViewSprite) overlay).getView();
			if (sprite != null) {
				View trashView = dragLayout.findViewById(R.id.trash_area_stub);
				dragLayout.removeAllViews();
				if (trashView != null) {
					dragLayout.addView(trashView);
				}
				this.dragOverlay.moveTo(dragRect.left, dragRect.top, dragRect.right,
						dragRect.bottom);
				dragLayout.setDropPainter((DragViewSprite) dragOverlay);
			}
		} else if (overlay instanceof DragImageSprite) {
			// For any other overlay type, the fields above are already assigned even though init
			// logs and returns.
			this.dragOverlay.moveTo(dragRect.left, dragRect.top, dragRect.right, dragRect.bottom);
			dragLayout.setDragPainter((DragImageSprite) dragOverlay);
		} else {
			Log.i("MyDragFrame", "init function param object is illegal");
			return;
		}
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	public void removeDragListener(DragListener listener) {
		dragListener = null;
	}

	public void setDragLayout(DragLayout layout) {
		if (layout != null) {
			dragLayout = layout;
			ownsLayout = false;
		}
	}

	public View getDragLayout() {
		return dragLayout;
	}

	public DragOverlay getDragOverlay() {
		return dragOverlay;
	}

	public void setDragRect(Rect rect) {
		dragRect = rect;
	}

	public Rect getDragRect() {
		return dragRect;
	}

	public Point getDragPoint() {
		return dragPoint;
	}

	public void setHoverDelay(long delay) {
		hoverDelay = delay;
	}

	/**
	 * 拖拽边界检测
	 * 
	 * @param x
	 *            触摸点x坐标
	 * @param y
	 *            触摸点y坐标
	 */
	private boolean handleMove(float x, float y, float dx, float dy) {
		// 位置调整，改变鼠标时间和实际拖动View的关系
		if (dragOverlay != null) {
			// Visibility follows size: an overlay with zero width and height is hidden, and any
			// other is shown.
			boolean visible = dragOverlay.isVisible();
			if ((dragOverlay.getWidth() == 0) && (dragOverlay.getHeight() == 0)) {
				if (visible) {
					visible = false;
				}
			} else {
				if (!visible) {
					visible = true;
				}
			}
			dragOverlay.setVisible(visible);

			if (visible) {
				int sx = (int) dx;
				int sy = (int) dy;

				// Shift = previous point minus current point, and the rectangle moves by its
				// negative. Example: point (100,200), finger at (110,195) gives sx=-10 and sy=5,
				// so the rectangle moves 10 right and 5 up.
				if ((dragPoint.x == 0) || (dragPoint.y == 0)) {
					sx = 0;
					sy = 0;
				} else {
					sx = dragPoint.x - (int) x;
					sy = dragPoint.y - (int) y;
				}
				dragPoint.set((int) x, (int) y);
				dragRect.offset(-sx, -sy);

				// 拖动就即时响应
				dragOverlay.moveTo(dragRect.left, dragRect.top, dragRect.right, dragRect.bottom);
			}
		}

		// 移动监听回调
		if (dragListener != null) {
			dragListener.onDragMove(dragOverlay, x, y);

			if (null != dragRect) {
				// 通知拖动的具体区域
				int target = 1;
				// Target 0 when frame 16000 is visible, 2 when the rectangle's centre lies in the
				// dock area of the callback's view, otherwise 1.
				BaseFrame deliverBox = GoLauncher.getFrame(16000);
				boolean dockVis = (deliverBox != null && deliverBox.getVisibility() == View.VISIBLE);
				View dragView = null;
				if (dockVis) {
					target = 0;
				} else if (callback != null) {
					dragView = callback.getTargetView();
					if (dragView != null
							&& Workspace.isInDockArea(dragView, new Point(dragRect.centerX(),
									dragRect.centerY()))) {
						target = 2;
					}
				}

				// Runs on a target change, or on the first move of a drag whose source is a
				// DockIconView. Leaving target 1 sends launcher message 2093; any other case
				// reports area 2 before the new target is reported.
				if (lastTarget == -1 && dragView != null && dragView instanceof DockIconView
						|| lastTarget != target) {
					if (lastTarget == 1) {
						GoLauncher.sendMessage(this, 1000, 2093, -1, null, null);
					} else {
						dragListener.onDragAreaChanged(dragOverlay, dragRect.centerX(),
								dragRect.centerY(), 2);
					}
				}
				lastTarget = target;

				dragListener.onDragAreaChanged(dragOverlay, dragRect.centerX(), dragRect.centerY(),
						target);
			}
		}
		// 监听缘边的移动
		int oldDragArea = dragArea;
		// Edge handling runs even without a listener, so timers still start and are cancelled.
		dragArea = getDropArea(x, y);
		// In landscape, an area of exactly 8 counts as no edge.
		if (dragArea != 0 && (!CellLayout.isLandscape || dragArea != 8)) {
			if (dockMode) {
				if (dragArea == 1) {
					if (hasMoved) {
						startEdgeTimer(1);
					}
				} else if (dragArea == 4 && hasMoved) {
					startEdgeTimer(2);
				}
			} else {
				if (hasMoved) {
					startEdgeTimer(0);
				}
				// onEdgeEnter fires only on entering from no edge; moving between edge areas does
				// not repeat it.
				if (dragListener != null && oldDragArea == 0) {
					dragListener.onEdgeEnter(dragOverlay, dragArea);
				}
			}
		} else {
			// The edge just left is reported once, with its old bitmask.
			cancelEdgeTimers();
			if (dragListener != null && oldDragArea != 0) {
				dragListener.onEdgeLeave(dragOverlay, oldDragArea);
			}
		}
		return true;
	}

	public boolean onTouchEvent(MotionEvent event, int pointerId) {
		// 容错性处理
		if (dropped || disposed) {
			return false;
		}

		boolean handled = false;
		VelocityTracker tracker = null;

		// Velocity is tracked only for a valid pointer id; with an invalid id the release velocity
		// stays zero and the swipe test cannot fling.
		if (pointerId != MotionEvent.INVALID_POINTER_ID) {
			trackVelocity(event);
			tracker = velocityTracker;
		}

		float x = event.getX();
		float y = event.getY();
		float dx = -1;
		float dy = -1;

		// Latched at the first event this controller sees and not reset here, so maxDeltaX and
		// maxDeltaY measure from that point.
		if (firstX < 0 || firstY < 0) {
			firstX = (int) x;
			firstY = (int) y;
		}

		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN :
				downX = x;
				downY = y;
				lastTarget = -1;
				handled = true;
				break;
			case MotionEvent.ACTION_MOVE :
				if (downX < 0 || downY < 0) {
					downX = x;
					downY = y;
					break;
				}
				dx = x - downX;
				dy = y - downY;
				handleMove(x, y, dx, dy);
				downX = x;
				downY = y;

				// Largest distance from the first point during the gesture; it never shrinks, so
				// coming back near the start does not undo the slop test.
				int deltaX = Math.abs(firstX - (int) x);
				if (deltaX > maxDeltaX) {
					maxDeltaX = deltaX;
				}

				int deltaY = Math.abs(firstY - (int) y);
				if (deltaY > maxDeltaY) {
					maxDeltaY = deltaY;
				}

				// Once past the slop, onDragStart is called on every later move, while message
				// 6002 is sent only the first time.
				if ((maxDeltaX > ActivityUtils.touchSlop || maxDeltaY > ActivityUtils.touchSlop)) {

					if (dragListener != null) {
						dragListener.onDragStart(dragOverlay, event.getX(), event.getY());
					}

					if (!hasMoved) {
						GoLauncher.sendMessage(this, 1000, 6002, -1, null, null);
						hasMoved = true;
					}

				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN :
				// The upper action bits hold the pointer index; only the second pointer (index 1)
				// is recorded. MotionEvent.obtain copies the event so it outlives this call.
				if ((event.getAction() >> 8) == 1) {
					if (pointerDownEvent != null) {
						pointerDownEvent.recycle();
					}
					pointerDownEvent = MotionEvent.obtain(event);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP :
				int index = event.getAction() >> 8;
				if (index == 1) {
					if (pointerDownEvent == null) {
						break;
					}
					float downX = pointerDownEvent.getX(index);
					float downY = pointerDownEvent.getY(index);
					dx = event.getX(index) - downX;
					dy = event.getY(index) - downY;
					// The second pointer's horizontal travel in pixels is compared with
					// minFlingVelocity.
					if (Math.abs(dx) > minFlingVelocity) {
						onPointerSwipe(pointerDownEvent, event, dx, dy);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP :
				// Timers and the saved pointer event are cleared on every release, even when no
				// listener exists.
				cancelEdgeTimers();
				if (pointerDownEvent != null) {
					pointerDownEvent.recycle();
					pointerDownEvent = null;
				}
				if (dragListener != null) {
					dropped = true;
					// 当一次touch时间结束手指离开屏幕时，判断滑动事件
					// 因为手指在一次touch事件中是连续滑动的，所以如果需要处理飞滑事件的话，可以写在handleMove()中
					lastTarget = -1;
					float xv = 0;
					float yv = 0;
					if (pointerId != MotionEvent.INVALID_POINTER_ID) {
						// Units of 1 give pixels per millisecond, capped at maxFlingVelocity.
						tracker.computeCurrentVelocity(1, maxFlingVelocity);
						xv = tracker.getXVelocity();
						yv = tracker.getYVelocity();
					}
					boolean flag = true; // 是否还需要处理drop事件
					// Flings when the slope of the upward velocity falls outside the two slopes
					// from the rectangle's top-left to the bottom corners. Example: left=100,
					// top=400, width 480 gives v1≈-4.0 and v2≈1.05; xv=0.5, yv=-2 gives v≈3.92, so
					// it flings.
					if (yv < -0.8f) { // 快速向上滑动
						float v = -yv / (xv + 0.01f);
						// 先确定速度(v)和屏幕左下角(0,0)，屏幕右下角(screenWidth,0)连线的斜率
						// 再确定拖动物体的中心到上面两点的斜率
						float v1 = (dragRect.top + 0.01f) / (0.001f - dragRect.left);
						float v2 = (dragRect.top + 0.01f)
								/ (ActivityUtils.screenWidth - dragRect.left + 0.001f);
						if (v <= v1 || v >= v2) { // 检测速度v的斜率在拖动物体是否处于屏幕中心了
							if (pointerId == MotionEvent.ACTION_UP
									|| pointerId == MotionEvent.ACTION_CANCEL) {
								GoLauncher.sendMessage(this, 16000, 3121, -1, null, null);
								GoLauncher.sendMessage(this, 16000, 1015, -1, null, null);
							}

							// A fling replaces the drop: the overlay animates away and onDrop is
							// not called.
							GoLauncher.sendMessage(this, 1000, 2123, 0, null, null);
							dragOverlay.startFling(new float[] { xv, yv }, -1);
							flag = false;
						}
					}

					if (flag) {
						dragListener.onDrop(dragOverlay, event.getX(), event.getY());
					}
					if (pointerId != MotionEvent.INVALID_POINTER_ID) {
						releaseVelocityTracker();
					}
				}
				// Also frees the tracker when no listener exists; releasing twice has no effect.
				releaseVelocityTracker();
				handled = true;
				break;
		}
		return handled;
	}

	/**
	 * Returns 0 when frame 16000 is visible. Otherwise the finger is converted to layout
	 * coordinates and tested against 20dp margins (5dp on the right in portrait).
	 */
	private int getDropArea(float x, float y) {
		int result = 0;
		BaseFrame deliverBox = GoLauncher.getFrame(16000);
		boolean docVis = (deliverBox != null && deliverBox.getVisibility() == View.VISIBLE);
		if (!docVis) {
			int offset = ActivityUtils.dipToPx(20);
			int offset5 = ActivityUtils.dipToPx(5);
			getDragLayout().getLocationOnScreen(location);
			if (location != null) {
				x -= location[0];
				y -= location[1];
			}

			dockHeight = 0;
			if (AppFeatureFlags.dockEnabled) {
				dockHeight = DockUtils.getDockBgHeight();
			}
			// In landscape, left and right count only above the dock height, and bottom is never
			// set. In portrait, top and bottom count only where x is left of screenWidth minus
			// dockHeight.
			if (CellLayout.isLandscape) {
				if (x <= getDragLayout().getLeft() + offset
						&& y <= screenHeight - dockHeight) {
					result |= 1;
				}

				if (y <= getDragLayout().getTop() + offset) {
					result |= 2;
				}

				if (x >= getDragLayout().getRight() - offset
						&& y <= screenHeight - dockHeight) {
					result |= 4;
				}
			} else {
				// Example in portrait: with the layout at the screen origin, x=10 and y=300 give
				// 1, and adding y at the bottom margin gives 9.
				if (x <= getDragLayout().getLeft() + offset) {
					result |= 1;
				}

				if (y <= getDragLayout().getTop() + offset
						&& x <= screenWidth - dockHeight) {
					result |= 2;
				}

				if (x >= getDragLayout().getRight() - offset5) {
					result |= 4;
				}

				if (y >= getDragLayout().getBottom() - offset
						&& x <= screenWidth - dockHeight) {
					result |= 8;
				}
			}
		}
		return result;
	}

	private void startEdgeTimer(int delayId) {
		// A second call while a message is pending is ignored, even with a different id.
		if (!edgeTimerActive) {
			edgeTimerActive = true;
			handler.sendEmptyMessageDelayed(delayId, hoverDelay);
		}
	}

	/**
	 * Called by DragMessageHandler when a message fires; it removes only that id.
	 */
	void stopEdgeTimer(int delayId) {
		if (edgeTimerActive) {
			edgeTimerActive = false;
			handler.removeMessages(delayId);
		}
	}

	/**
	 * Removes all three timer ids, because the pending id is not stored.
	 */
	private void cancelEdgeTimers() {
		if (edgeTimerActive) {
			edgeTimerActive = false;

			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
	}

	/**
	 * 这个函数相应用户手指在不同两次触屏响应事件之间的滑动响应。每个不同的触屏响应事件之间会调用一次这个函数。
	 * 单点滑动事件不会触发这个函数。如果只需要响应单点的滑动，可以再函数handleMove()中写。
	 * 
	 * @param event1
	 *            第一个触屏响应事件
	 * @param event2
	 *            第二个触屏响应事件
	 * @param dx
	 *            x方向上的位移
	 * @param dy
	 *            y方向上的位移
	 * @return 是否已经处理了这个触屏响应序列。即后面的触屏响应序列是否不再处理？
	 */
	public boolean onPointerSwipe(MotionEvent event1, MotionEvent event2, float dx, float dy) {
		// Turns the screen one step: 2055 for rightward travel, 2056 otherwise, the same messages
		// edge timers 1 and 2 send. It returns false in every case.
		GoLauncher.sendMessage(this, 1000, 6002, -1, null, null);
		if ((int) dx > 0) {
			GoLauncher.sendMessage(this, 1000, 2055, 1, null, null);
		} else {
			GoLauncher.sendMessage(this, 1000, 2056, 1, null, null);
		}
		return false;
	}

	/**
	 * 设置是否可丢下 canDrop = true 可丢下 主要用于应用文件夹内部拖拽
	 */
	public void setCanDrop(boolean canDrop) {
		this.canDrop = canDrop;
	}

	public boolean isCanDrop() {
		return canDrop;
	}

	public void setDockMode(boolean dockMode) {
		this.dockMode = dockMode;
	}

	public void setCallback(DragCallback c) {
		this.callback = c;
	}

	/**
	 * 
	 * @param x
	 *            往左移正数，
	 * @param y
	 */
	protected void moveDragRect(int x, int y) {
		// Keeps the rectangle and the overlay in step; positive values move left and up.
		dragRect.offset(-x, -y);
		dragOverlay.moveTo(dragRect.left, dragRect.top, dragRect.right, dragRect.bottom);
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		paused = true;
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public void resume() {
		paused = false;
	}

	/** 激活拖动，并恢复pause()挂起的拖动 */
	public void updateState() {
		dragActive = true;
		resume();
	}

	public boolean isDragActive() {
		return dragActive;
	}

	public boolean isShrunk() {
		return shrunk;
	}

	public void setShrunk(boolean shrunk) {
		this.shrunk = shrunk;
	}

	/** 桌面拖动：触点为被拖view的屏幕位置加上手指在格子里的偏移 */
	class DragHelper {
		void start(int[] location, int[] offset, long screenId, View view, int source) {
			if (dragPoint != null) {
				// Skipped while dragPoint is null, before init.
				dragPoint.set(location[0] + offset[0], location[1] + offset[1]);
			}
		}
	}

	public void dispose() {
		pause();

		// Hides the trash area stub; setting disposed makes onTouchEvent ignore later events.
		View trashView = dragLayout.findViewById(R.id.trash_area_stub);
		if (trashView != null) {
			trashView.setVisibility(View.GONE);
		}
		disposed = true;
	}
}
