/*
 * Holds child widgets in two lists: componentList keeps their logical order for index operations
 * and key dispatch, while drawList sets paint order and, scanned backwards, touch hit-testing.
 * Adding, removing or replacing a child updates both lists and calls the inherited
 * attach/attachAt, detach or replace methods with it. Drawing walks drawList and, when bit 15 of
 * containerFlags is set, may paint a child's bitmap instead of calling its drawAt. Touch handling
 * keeps touchTarget and touchActive across a gesture, so move and up events reach the child that
 * consumed the down event; showing or hiding the container resets both.
 */
package com.evrotia.core.mars;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * <br>
 * 功能简述:全功能容器，实现对象分发管理 <br>
 * 功能详细描述: 该容器对象，绘制分成两种情况，如果是非cache绘制，那么直接调用子对象的drawAt函数即可<br>
 * 如果是cache绘制，则分别绘制其子对象的对应cache<br>
 * <br>
 */
public class ComponentContainer extends Widget {

	/**
	 * 子对象列表
	 */
	public ArrayList componentList = new ArrayList();

	/**
	 * 绘制子对象list
	 */
	protected ArrayList drawList = new ArrayList();

	/**
	 * 标志位
	 */
	protected int containerFlags = 1 << 15;

	/**
	 * 是否需要裁剪
	 */
	private boolean clipEnabled;

	/**
	 * 手势事件：用于匹配获取焦点组件
	 */
	protected boolean touchActive;

	/**
	 * 当前获取焦点的对象
	 */
	protected Widget touchTarget;

	/**
	 * 当前选择对象
	 */
	protected Widget selectedComponent;

	/**
	 * 布局监听器
	 */
	private ResultCallback layoutListener = new LinearArranger();

	/**
	 * 构造函数
	 * 
	 * @param posX
	 *            当前坐标X
	 * @param posY
	 *            当前坐标Y
	 * @param width
	 *            当前容器宽度
	 * @param height
	 *            当前容器高度
	 * @param clipEnabled
	 *            传给父类的第五个参数
	 */
	public ComponentContainer(int posX, int posY, int width, int height,
			int clipEnabled) {
		super(posX, posY, width, height, clipEnabled);
	}

	/**
	 * 
	 * <br>功能简述:获取绘制对象
	 * <br>功能详细描述:从绘制队列中获取对应序列的对象，越界时返回null<br>
	 * @param index 获取对应的序列
	 * @return 对应的绘制对象，越界时为null
	 */
	public Widget getDrawComponent(int index) {
		Widget component = null;
		try {
			// List.get throws for an index below 0 or at least size; the catch turns that into a
			// log line and a null result, so callers must null-check.
			component = (Widget) drawList.get(index);
		} catch (IndexOutOfBoundsException e) {
			Log.i("xpanel", "getDrawComponent IndexOutOfBoundsException, index = " + index);
		}
		return component;
	}

	@Override
	public void drawAt(Canvas canvas, float xt, float yt) {
		// The translation is applied before save(), so restore() drops only the clip; the matching
		// negative translate at the end is what returns the canvas to its earlier origin.
		canvas.translate(xt, yt);
		if (clipEnabled) {
			canvas.save();
			// The clip is in the translated space, so with width 200 and height 80 drawing is
			// limited to a 200 by 80 box starting at (xt, yt).
			canvas.clipRect(new Rect(0, 0, width, height));
		}
		draw(canvas);
		if (clipEnabled) {
			canvas.restore();
		}
		canvas.translate(-xt, -yt);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawChildren(canvas);
	}

	/**
	 * One Paint is shared by every container instance; its alpha is overwritten before each
	 * translucent bitmap draw, so no value carries over between draws.
	 */
	static final Paint alphaPaint = new Paint();

	/**
	 * 绘制容器
	 * 
	 * @param canvas
	 */
	protected final void drawChildren(Canvas canvas) {
		Bitmap backgroundBmp = null;
		final int size = drawList.size();
		// Read once per pass, so a flag change during the loop takes effect only on the next draw.
		boolean bitmapCacheEnabled = isBitmapCacheEnabled();
		for (int i = 0; i < size; i++) {
			// Reset on each iteration so a bitmap fetched for an earlier child is never drawn for
			// this one.
			backgroundBmp = null;
			Widget component = (Widget) drawList.get(i);
			if (component == null) {
				continue;
			}

			if (!component.isEnabled()) {
				continue;
			}
			component.show();
			if (bitmapCacheEnabled) {
				// 判断当前是否带缓存
				if (component.isCacheDirty()) {
					// A bitmap is fetched only when caching is on and isCacheDirty() returns true;
					// in every other case the child falls through to drawAt.
					backgroundBmp = component.getBitmap();
				}
			}

			// A recycled bitmap cannot be drawn, so it is handled the same as a missing one.
			if (backgroundBmp != null && !backgroundBmp.isRecycled()) {
				int alpha = component.getAlpha();
				// Alpha 0xff (255) is fully opaque, so the bitmap is drawn with a null paint; any
				// other value, such as 128, goes through alphaPaint at about half opacity.
				if (alpha == 0xff) {
					canvas.drawBitmap(backgroundBmp, component.posX, component.posY, null);
				} else {
					alphaPaint.setAlpha(alpha);
					canvas.drawBitmap(backgroundBmp, component.posX, component.posY, alphaPaint);
				}
			} else {
				// 没有可用的缓存图，在子对象当前位置直接绘制
				component.drawAt(canvas, component.posX, component.posY);
			}
		}
	}

	@Override
	protected boolean onTick() {
		return false;
	}

	/**
	 * 添加部件
	 * 
	 * @param component
	 *            需要添加的部件
	 * @throws IllegalArgumentException
	 *             if component is null
	 */
	public synchronized void addComponent(Widget component)
			throws IllegalArgumentException {
		if (component == null) {
			throw new IllegalArgumentException("component cannot be null");
		}
		// A component already in componentList is ignored without error, unlike addComponentAt,
		// which throws; a new one is appended to both lists, so it paints on top and is hit-tested
		// first.
		if (indexOfComponent(component) < 0) {
			attach(component);
			componentList.add(component);
			component.setParent(this);
			drawList.add(component);
		}
	}

	/**
	 * 获得特定组件在容器中的位置
	 * 
	 * @param component
	 *            需要查找的部件
	 */
	public int indexOfComponent(Widget component) throws IllegalArgumentException {
		if (component == null) {
			throw new IllegalArgumentException("component cannot be null");
		}
		return componentList.indexOf(component);
	}

	/**
	 * 
	 * <br>功能简述:移除对象
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param component
	 * @throws IllegalArgumentException
	 */
	public synchronized void removeComponent(Widget component) throws IllegalArgumentException {
		if (component == null) {
			throw new IllegalArgumentException("component cannot be null");
		}
		// The two lists are checked separately, so a component present in only one of them is
		// still removed from it; detach and hide run only for componentList members.
		if (componentList.indexOf(component) >= 0) {
			detach(component);
			componentList.remove(component);
			component.hide();
		}
		if (drawList.indexOf(component) >= 0) {
			drawList.remove(component);
		}
	}

	/**
	 * 移除特定下标的部件
	 * 
	 * @param index
	 *            部件在队列中的位置
	 * @throws IllegalArgumentException
	 *             if index is out of range
	 */
	public synchronized void removeComponentAt(int index) throws IllegalArgumentException {
		// Valid indexes are 0 to size-1; with 3 children, index 3 throws IllegalArgumentException
		// here rather than an index exception.
		if (index < 0 || index > componentList.size() - 1) {
			throw new IllegalArgumentException("component index illegal");
		}
		removeComponent((Widget) componentList.get(index));
	}

	/**
	 * 移除所有的部件
	 * 
	 * @throws IllegalArgumentException
	 *             if a component is null
	 */
	public synchronized void removeAllComponents() throws IllegalArgumentException {
		// A null entry throws partway through the loop, after earlier children were already
		// detached and hidden but before either list is cleared.
		for (Widget component : (ArrayList<Widget>) componentList) {
			if (component == null) {
				throw new IllegalArgumentException("component cannot be null");
			}
			detach(component);
			component.hide();
		}
		componentList.clear();
		drawList.clear();
	}

	/**
	 * 添加部件
	 * 
	 * @param index
	 *            部件在队列中的位置
	 * @param component
	 *            需要添加的部件
	 * @throws IllegalArgumentException
	 *             if component is null
	 * @throws ArrayIndexOutOfBoundsException
	 *             if index < 0 || index > componentCount
	 */
	public synchronized void addComponentAt(int index, Widget component)
			throws IllegalArgumentException, ArrayIndexOutOfBoundsException {
		if (component == null) {
			throw new IllegalArgumentException("component cannot be null");
		}
		// The index may equal size, which appends; with 3 children, 0 to 3 are accepted.
		if (index < 0 || index > componentList.size()) {
			throw new ArrayIndexOutOfBoundsException("index out of bounds");
		}
		if (componentList.indexOf(component) >= 0) {
			throw new IllegalArgumentException("component already exists");
		}
		// Only componentList honours the index; drawList always appends, so the new child paints
		// last and is hit-tested first whatever its index.
		componentList.add(index, component);
		component.setParent(this);
		attachAt(index, component);
		drawList.add(component);
	}

	/**
	 * 交换部件
	 * 
	 * @param component1
	 *            需要交换的部件一
	 * @param component2
	 *            需要交换的部件二
	 * @throws IllegalArgumentException
	 *             if one of the parameters is null
	 */
	public synchronized void swapComponents(Widget component1, Widget component2)
			throws IllegalArgumentException {
		if (component1 == null || component2 == null) {
			throw new IllegalArgumentException("component cannot be null");
		}
		int index1 = componentList.indexOf(component1);
		int index2 = componentList.indexOf(component2);
		if (index1 < 0 || index2 < 0) {
			throw new IllegalArgumentException("component does not exists in queue");
		}
		// Only componentList and the replace calls are swapped; drawList order, and with it paint
		// and touch order, stays unchanged.
		componentList.set(index1, component2);
		componentList.set(index2, component1);
		replace(index1, component2);
		replace(index2, component1);
	}

	/**
	 * 设置部件
	 * 
	 * @param index
	 *            部件在队列中的位置
	 * @param component
	 *            需要设置的部件
	 * @throws IllegalArgumentException
	 *             if component is null
	 */
	public synchronized void setComponentAt(int index, Widget component)
			throws IllegalArgumentException {
		if (component == null) {
			throw new IllegalArgumentException("component cannot be null");
		}
		// Out-of-range indexes are clamped rather than rejected: with 3 children, -4 becomes 0 and
		// 7 becomes 2.
		if (index < 0) {
			index = 0;
		} else if (index >= componentList.size()) {
			index = componentList.size() - 1;
		}
		Widget replaced = getComponentAt(index);
		componentList.set(index, component);
		component.setParent(this);
		replace(index, component);
		// The replaced child leaves drawList and the new one is appended, so the replacement moves
		// to the top of paint order.
		if (replaced != null) {
			drawList.remove(replaced);
		}
		drawList.add(component);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean back = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 1. 按下事件，查找命中的对象，消耗事件时记录为当前焦点
			touchTarget = null;
			touchActive = true;
			int tx = (int) event.getX();
			int ty = (int) event.getY();
			for (int i = drawList.size() - 1; i >= 0; i--) {
				// 逆序遍历，后添加的对象优先命中
				Widget comp = (Widget) drawList.get(i);
				if (comp.hitTest(tx, ty)) {
					back = comp.onTouchEvent(event);
					if (back) {
						touchTarget = comp;
					}
					// Only the topmost hit child gets the event; if it declines, no child below it
					// is tried and no target is kept.
					return back;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 2. 移动事件，判断当前焦点是否存在，如果存在，那么将事件分发至该对象，否则继续移动匹配
			if (touchTarget != null) {
				back = touchTarget.onTouchEvent(event);
			} else {
				// A move with no earlier down (touchActive false) gets one hit-test, after which
				// touchActive is set so later untargeted moves are dropped; after a down that no
				// child consumed, moves are dropped as well.
				if (!touchActive) {
					int tx = (int) event.getX();
					int ty = (int) event.getY();
					for (int i = drawList.size() - 1; i >= 0; i--) {
						Widget comp = (Widget) drawList.get(i);
						if (comp.hitTest(tx, ty)) {
							back = comp.onTouchEvent(event);
							if (back) {
								touchTarget = comp;
							}
							break;
						}
					}
					touchActive = true;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 3. 抬起事件，判断当前焦点是否存在，如果存在消耗当前事件，并且移除焦点
			if (touchTarget != null) {
				back = touchTarget.onTouchEvent(event);
			} else {
				// The same one-time hit-test applies to an up that arrives with no earlier down.
				if (!touchActive) {
					int tx = (int) event.getX();
					int ty = (int) event.getY();
					for (int i = drawList.size() - 1; i >= 0; i--) {
						Widget comp = (Widget) drawList.get(i);
						if (comp.hitTest(tx, ty)) {
							back = comp.onTouchEvent(event);
							if (back) {
								touchTarget = comp;
							}
							break;
						}
					}
				}
			}
			// An up always ends the gesture, clearing both fields whether or not any child
			// consumed it.
			touchActive = false;
			touchTarget = null;
		}
		return back;
	}

	@Override
	public synchronized boolean onKeyEvent(KeyEvent event) {
		// Key events go to children in componentList order, and the first child that returns true
		// stops the scan.
		for (int i = 0, size = componentList.size(); i < size; i++) {
			Widget component = (Widget) componentList.get(i);
			if (component.onKeyEvent(event)) {
				return true;
			}
		}
		return false;
	}

	public synchronized int getComponentCount() {
		return componentList.size();
	}

	public Widget getComponentAt(int index) {
		Widget component = null;
		try {
			// An out-of-range index prints the stack trace and yields null instead of throwing.
			component = (Widget) componentList.get(index);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return component;
	}

	@Override
	protected void onShow() {
		super.onShow();
		// Cleared so a gesture cut off by hiding or showing cannot send later events to a stale
		// target.
		touchTarget = null;
		touchActive = false;
	}

	@Override
	protected synchronized void onHide() {
		touchTarget = null;
		touchActive = false;
		setSelected(false);
		// Every child in componentList is hidden along with the container.
		for (Widget component : (ArrayList<Widget>) componentList) {
			component.hide();
		}
	}

	@Override
	public void setBounds(int x, int y, int right, int bottom) {
		super.setBounds(x, y, right, bottom);
		// After super.setBounds, the layout listener (a LinearArranger unless replaced) receives
		// this container; passing null to setLayoutListener skips this step.
		if (layoutListener != null) {
			layoutListener.onResult(this);
		}
	}

	/**
	 * 设置布局替换器
	 * 
	 * @param layoutListener
	 *            布局替换器
	 */
	public void setLayoutListener(ResultCallback layoutListener) {
		this.layoutListener = layoutListener;
	}

	/**
	 * 回收容器内部的对象图像消息
	 */
	@Override
	public synchronized void recycleBitmap() {
		// Recycles this container's own bitmap first, then that of each non-null child in
		// drawList.
		super.recycleBitmap();
		Widget component = null;
		for (int i = 0, size = drawList.size(); i < size; i++) {
			component = (Widget) drawList.get(i);
			if (component != null) {
				component.recycleBitmap();
			}
		}
	}

	protected boolean isBitmapCacheEnabled() {
		// 1 << 15 is 32768, which is 32 * 1024, so this is true when bit 15 is set. containerFlags starts
		// with that bit set, so caching is on by default.
		return (containerFlags & (1 << 15)) == 32 * 1024;
	}
}
