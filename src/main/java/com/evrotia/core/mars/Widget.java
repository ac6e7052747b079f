package com.evrotia.core.mars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.ref.SoftReference;

/**
 * <strong>Widget</strong> extends the capabilities of its ancestor by adding
 * bounds, drawing and event listener support for touch, keyboard and
 * selection events.
 * 
 */

public abstract class Widget extends Animator {
	/** Context reference (shared accross widgets). */
	public static Context context = null;

	/**
	 * Indicates that this instance is visible or not.
	 */
	protected volatile boolean visible = false;

	/**
	 * Indicates whether this instance is shown. This variable is used
	 * internally by <code>show()</code> and <code>hide()</code>.
	 */
	protected boolean shown = false;

	/**
	 * Indicates whether this instance is enabled or not. Only enabled instances
	 * are advanced in <code>advance()</code>.
	 */
	protected boolean enabled = true;

	/**
	 * Indicates whether this instance is selected or not.
	 */
	protected boolean selected = false;

	/**
	 * Indicates that the instance is currently in a "pressed" state, e.g. that
	 * the pen-pad is currently pressed on this instance.
	 */
	protected volatile boolean pressed;

	/**
	 * <code>eventHandler</code> receives the events triggered by this instance.
	 */
	protected EventHandler eventHandler;

	public volatile int revision = 0;
	public volatile int dirtyFlag;

	protected ComponentContainer parent;
	protected int zOrder;
	/**
	 * A number the owner gives this widget: the row or cell position in a list or grid, the tab
	 * position of a tab title, or the MessageCenter key of an app drawer grid.
	 */
	public long tag;

	/**
	 * Background color; <code>0xffffffff</code> means no background is drawn.
	 * 
	 */
	private int backgroundColor = 0xffffffff;

	/**
	 * @return true if this component doesn't need the background to be drawn to
	 *         be opaque
	 */
	boolean isOpaque() {
		// Because this returns false, buildCache() treats the cache as opaque only when clearColor
		// is nonzero.
		return false;
	}

	/**
	 * @return the context used for the drawing cache
	 */
	Context getCacheContext() {
		// Returns the static context that all widgets share, which may still be null.
		return context;
	}

	/**
	 * Overall alpha value
	 * 
	 */
	int alpha = 255;

	/** The position of the Widget within its container, in logical units. */
	public volatile int posX;
	public volatile int posY;

	/** The dimensions (width and height) of the Widget, in logical units. */
	public volatile int width;
	public volatile int height;

	private Rect bounds;
	private Paint paint;

	public volatile int offsetX;

	public volatile int offsetY;

	/**
	 * We use this object to animate the Widget move to a new position. It is
	 * attached to this instance while it runs.
	 */
	private Transition motion;

	public Widget(int tickCount, int x, int y, int w, int h) {
		super(tickCount);

		posX = x;
		posY = y;
		width = w;
		height = h;
		// Rect right and bottom are exclusive. A widget at x 10 with width 100 covers x 10 to 109.
		bounds = new Rect(posX, posY, posX + width, posY + height);
		paint = new Paint();
	}

	/**
	 * Sets the dimensions of this instance, in logical units.
	 * 
	 * @param w
	 *            width of the Widget, in logical units.
	 * @param h
	 *            height of the Widget, in logical units.
	 */
	public void setSize(int w, int h) {
		// Bounds are rebuilt from the current position so they never disagree with the new size.
		width = w;
		height = h;
		bounds.left = posX;
		bounds.top = posY;
		bounds.right = posX + w;
		bounds.bottom = posY + h;
	}

	/**
	 * Retuns the width of this widget, in logical units.
	 * 
	 * @return the width this widget, in logical units.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Retuns the height of this widget, in logical units.
	 * 
	 * @return the height this widget, in logical units.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Set the position of this Widget. This positioning is relative to the
	 * parent of this instance. These values are logical units.
	 * 
	 * @param x
	 *            x-position of this Widget, in logical units.
	 * @param y
	 *            y-position of this Widget, in logical units.
	 */
	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
		bounds.left = x;
		bounds.top = y;
		bounds.right = x + width;
		bounds.bottom = y + height;
	}

	/**
	 * Checks whether the given point lies within the bounds of this instance,
	 * relative to its parent.
	 * 
	 * @param x
	 *            x-position to check.
	 * @param y
	 *            y-position to check.
	 * 
	 * @return <code>true</code> if the point lies within the bounds, and
	 *         <code>false</code> otherwise.
	 */
	public boolean contains(int x, int y) {
		// posX, posY, width and height are public and dispose() writes them directly, so bounds
		// can be stale. They are resynced before every read.
		syncBounds();
		return bounds.contains(x, y);
	}

	public int getCenterX() {
		syncBounds();
		return bounds.centerX();
	}

	public int getCenterY() {
		syncBounds();
		return bounds.centerY();
	}

	/**
	 * Copies into the caller's rect and returns it. outBounds must not be null.
	 */
	public Rect getBounds(Rect outBounds) {
		syncBounds();
		outBounds.left = bounds.left;
		outBounds.right = bounds.right;
		outBounds.top = bounds.top;
		outBounds.bottom = bounds.bottom;
		return outBounds;
	}

	private void syncBounds() {
		bounds.left = posX;
		bounds.right = posX + width;
		bounds.top = posY;
		bounds.bottom = posY + height;
	}

	/**
	 * Attach an EventHandler to this widget, this handler will receive all
	 * events triggered by this instance. An EventHandler is useful to get
	 * notified by notifications within a set of Widgets.
	 * 
	 * @param handler
	 *            the target EventHandler for this instance, note that only one
	 *            listener can be attached at a time.
	 */
	public void setListener(EventHandler handler) {
		eventHandler = handler;
	}

	public EventHandler getListener() {
		return eventHandler;
	}

	public void setBounds(int l, int t, int r, int b) {
		updateBounds(l, t, r, b);
	}

	/**
	 * Width and height come from the edges. (10, 20, 110, 70) gives width 100 and height 50. If
	 * right is less than x, the width is negative.
	 */
	protected final void updateBounds(int x, int y, int right, int bottom) {
		posX = x;
		posY = y;
		width = right - x;
		height = bottom - y;
		bounds.left = x;
		bounds.top = y;
		bounds.right = right;
		bounds.bottom = bottom;
	}

	/**
	 * Draws this instance onto the given canvas at the given offset. This
	 * method calls <code>draw(Canvas)</code> that performs the actual
	 * rendering.
	 * 
	 * @param canvas
	 *            the target canvas where this view must be rendered into.
	 * @param x
	 *            horizontal offset.
	 * @param y
	 *            vertical offset.
	 */
	public void drawAt(Canvas canvas, float x, float y) {
		// The translation is undone afterwards so the canvas origin is the same as before the
		// call.
		canvas.translate(x, y);
		draw(canvas);
		canvas.translate(-x, -y);
	}

	public final void draw(Canvas canvas) {
		if (backgroundColor != 0xffffffff) {
			canvas.drawRect(new Rect(0, 0, width, height), paint);
		}
		onDraw(canvas);
	}

	protected abstract void onDraw(Canvas graphics);

	/**
	 * Default implementation of <code>advance()</code> advances this instance
	 * and its attached animators if it is enabled, then updates its position
	 * from the attached motion.
	 * 
	 * @return <code>true</code> if some rendering was performed in the divce
	 *         coordinates space by this method, and <code>false</code>
	 *         otherwise.
	 */
	@Override
	protected boolean advance() {
		// When disabled, onTick, the attached animators and the motion all stay still. tick() has
		// still used up its step counter.
		boolean onPaint = false;

		// Cannot animate components that are not enabled
		if (!enabled) {
			return false;
		}

		// Call this instance 'update' method.
		onPaint = super.advance();

		// This runs after super.advance() so the position follows the value the motion just
		// computed.
		dispose();

		return onPaint;
	}

	public int getX() {
		// Returns an absolute position by adding posX up the parent chain. A widget at 5 inside a
		// parent at 20 under a root at 100 returns 125.
		return (parent != null) ? parent.getX() + posX : posX;
	}

	public int getY() {
		return (parent != null) ? parent.getY() + posY : posY;
	}

	/**
	 * Enables or disbales this component. Only enabled components are
	 * animated.
	 */
	public void setEnabled(boolean b) {
		enabled = b;
	}

	/**
	 * Return the parent object for this widget.
	 * 
	 * @return the parent object for this widget.
	 */
	public ComponentContainer getParent() {
		return parent;
	}

	/**
	 * Sets the parent object for this Widget.
	 */
	public void setParent(ComponentContainer parent) {
		this.parent = parent;
	}

	/**
	 * The widget follows the motion only while it is still attached. After it is detached, posX
	 * and posY keep the last position.
	 */
	private void dispose() {
		// ANIMATION CALLBACK
		// If we have a motion attached, follow its position and
		// drop it once it has finished without repeating.
		if (motion != null && indexOf(motion) >= 0) {
			// Update our position.
			posX = motion.getCurrentX();
			posY = motion.getCurrentY();
			// Repeating motions are never finished, so they stay attached. Finished ones are
			// dropped after their last position has been copied.
			if (motion.isFinished() && motion.isRepeat() == false) {
				detach(motion);
			}
		}
	}

	/**
	 * Indicates whether this instance is currently enabled, and thus will be
	 * updated at update time.
	 * 
	 * @return <code>true</code> if this instance is currently enabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Add an motion to the widget, widget will change the position of its own
	 * according to <code>m</code>.
	 * 
	 * @param m
	 *            the motion to add.
	 */
	public void setMotion(Transition m) {
		// Existing motion will be detached.
		if (motion != null) {
			// Only one motion can be attached at a time. The previous one is detached before the
			// new one is attached.
			detach(motion);
			motion = null;
		}
		// Accept new motion.
		if (m != null) {
			attach(m);
			motion = m;
			motion.reset();
			// The widget jumps to the start point at once instead of waiting for the first step.
			posX = motion.getStartX();
			posY = motion.getStartY();
		}
	}

	/**
	 * Handles touch screen events by delegating to
	 * <code>handleTouch()</code>.
	 * 
	 * @param event
	 *            the touch-screen event to handle.
	 * 
	 * @return <code>true</code> if the event must be consumed, and
	 *         <code>false</code> otherwise.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return handleTouch(event);
	}

	protected final boolean handleTouch(MotionEvent event) {
		boolean consumed = false;

		// Down and up are consumed wherever they land. Move and cancel are not consumed and leave
		// pressed unchanged.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pressed = true;
			consumed = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			pressed = false;

			// hitTest compares against the absolute position from getX() and getY(), so event
			// coordinates must be in that same space.
			if (hitTest((int) event.getX(), (int) event.getY())) {
				// forward this event to the listener for this instance
				if (eventHandler != null) {
					// Event 5 fires only when the release lands inside the widget.
					eventHandler.handleEvent(this, (byte) 5, event, 0, 0);
				}
			}
			consumed = true;
		}

		return consumed;
	}

	/**
	 * Handles key events for this instance. The default implementation returns
	 * <code>false</code>, i.e. it doesn't have any effect at all.
	 * 
	 * @param event
	 *            the key event.
	 * @return <code>true</code> if the event was consumed by this callback, and
	 *         <code>false</code> if it still needs to be processed.
	 */
	public boolean onKeyEvent(KeyEvent event) {
		return false;
	}

	/**
	 * <code>isSelected()</code> checks whether a widget is currently selected.
	 * 
	 * @return <code>true</code> if this instance is selected.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// Listeners are told only about real changes, so calling hide() on an unselected widget
		// sends no event.
		if (this.selected != selected) {
			this.selected = selected;
			if (eventHandler != null) {
				eventHandler.handleEvent(this, (byte) 3, selected, 0, null);
			}
		}
	}

	public boolean isChecked() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	/**
	 * Defines the drawing order. Index 0 (Zorder=0) represents the bottom of
	 * the widget stack.
	 * 
	 * @param zOrder
	 *            Zorder value to set on this instance.
	 * 
	 * @throws IllegalArgumentException
	 *             is Zorder is less than zero.
	 */
	public void setZOrder(int zOrder) {
		// Zero is allowed and means the bottom of the stack.
		if (zOrder < 0) {
			throw new IllegalArgumentException("mZorder must greater than -1");
		}
		this.zOrder = zOrder;
	}

	/** Starts a transition that changes this widget while it runs. */
	public void startTransition(Transition transition) {
		attach(transition);
	}

	public void stopTransition(Transition transition) {
		detach(transition);
	}

	/** Whether the widget still follows a motion that hasn't finished. */
	public boolean isAnimating() {
		return motion != null && indexOf(motion) >= 0 && !motion.isFinished();
	}

	/** Called when the widget is added to the frame that draws it. */
	public void onAdded() {
	}

	public void show() {
		// Repeated calls run onShow() once. hide() runs onHide() every time, even if the widget
		// was never shown.
		if (!shown) {
			shown = true;
			onShow();

		}
	}

	protected void onShow() {

	}

	public void hide() {
		shown = false;

		onHide();
	}

	protected void onHide() {
		setSelected(false);
	}

	public boolean hitTest(int x, int y) {
		int pickX = getX();
		int pickY = getY();
		// Both edges count as inside, unlike contains(), which uses Rect's exclusive right and
		// bottom and parent-relative coordinates. A point at x equal to pickX + width hits here.
		return x >= pickX && x <= pickX + width && y >= pickY && y <= pickY + height;
	}

	public void refresh() {
		setBounds(posX, posY, posX + width, posY + height);
	}

	public void moveHorizontally(int delta) {
		setPosition(posX + delta, posY);
	}

	public void moveVertically(int delta) {
		setPosition(posX, posY + delta);
	}

	// FADE EFFECT METHODS

	/**
	 * Sets the current alpha value for this instance, clamped to
	 * [0...255].
	 * 
	 * @param alpha
	 *            value between [0...255] for this instance.
	 */
	public void setAlpha(int alpha) {
		// 300 becomes 255 and -5 becomes 0.
		this.alpha = Math.max(0, Math.min(alpha, 255));
	}

	public int getAlpha() {
		return alpha;
	}

	int clearColor = 0;
	int flags;
	int cacheFlags;

	public void setCacheDirty(boolean layout) {
		// Only bit 0x8000 of flags is touched. Any change to it recycles the cached bitmap.
		updateFlags(layout ? 0x8000 : 0, 0x8000);
	}

	/**
	 * If the component bitmap cache is dirty
	 * 
	 */
	public boolean isCacheDirty() {
		return (flags & 0x8000) == 0x8000;
	}

	SoftReference bitmapCache;

	/**
	 * Return the drawing cache bitmap, rebuilding it first if the cache is
	 * dirty.
	 * 
	 */
	public Bitmap getBitmap() {
		// The result can still be null if the size is out of range, allocation fails, or the soft
		// reference has been cleared.
		if ((flags & 0x8000) == 0x8000) {
			buildCache();
		}
		return bitmapCache == null ? null : (Bitmap) bitmapCache.get();
	}

	public void recycleBitmap() {
		if (bitmapCache != null) {
			Bitmap bitmap = (Bitmap) bitmapCache.get();
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmapCache = null;
		}
	}

	public void buildCache() {
		// The cache is rebuilt when it is not marked valid or when the garbage collector has
		// cleared the bitmap.
		if ((cacheFlags & 0x8000) == 0 || bitmapCache == null || bitmapCache.get() == null) {
			Context context = getCacheContext();
			int width = getWidth();
			int height = getHeight();

			int cacheBitmapWidth = width;
			int cacheBitmapHeight = height;
			boolean clear = true;
			int color = clearColor;

			boolean opaque = color != 0 || isOpaque();

			// The limit assumes 4 bytes per ARGB_8888 pixel. 480 by 800 needs 1,536,000 bytes. A
			// zero or negative size also drops the cache.
			if (cacheBitmapWidth <= 0 || cacheBitmapHeight <= 0
					|| (cacheBitmapWidth * cacheBitmapHeight * 4 > ViewConfiguration
							.getMaximumDrawingCacheSize())) {
				recycleBitmap();
				return;
			}

			Bitmap bitmap = bitmapCache == null ? null : (Bitmap) bitmapCache.get();
			if (bitmap == null || bitmap.getWidth() != cacheBitmapWidth
					|| bitmap.getHeight() != cacheBitmapHeight) {
				Bitmap.Config quality;
				if (!opaque) {
					quality = Bitmap.Config.ARGB_8888;
				} else {
					quality = Bitmap.Config.ARGB_8888;
				}
				if (bitmap != null) {
					// The old bitmap is recycled before the new one is allocated, so only one is
					// held at a time.
					bitmap.recycle();
				}
				try {
					bitmap = Bitmap.createBitmap(cacheBitmapWidth, cacheBitmapHeight, quality);
					if (bitmap != null && context != null) {
						bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
					}
					bitmapCache = new SoftReference(bitmap);

					// A new bitmap starts transparent, so it needs erasing only when clearColor is
					// nonzero. A reused bitmap is always erased first.
					clear = color != 0;
				} catch (OutOfMemoryError e) {
					bitmapCache = null;
					return;
				}
			}

			if (bitmap != null) {
				Canvas canvas = new Canvas(bitmap);
				if (clear) {
					bitmap.eraseColor(color);
				}
				final int restoreCount = canvas.save();
				// 0x20 records that a cache was drawn, which invalidate() checks. 0x8000 marks the
				// cache as valid.
				cacheFlags |= 0x20;
				cacheFlags |= 0x8000;
				drawAt(canvas, 0, 0);
				canvas.restoreToCount(restoreCount);
			}
		}
	}

	void updateFlags(int newFlags, int mask) {
		final int old = this.flags;
		// Only bits inside mask change. flags 0x8001 with newFlags 0 and mask 0x8000 becomes
		// 0x0001.
		this.flags = (this.flags & ~mask) | (newFlags & mask);
		final int changed = old ^ this.flags;
		if (changed != 0) {
			if ((changed & 0x8000) != 0) {
				/* Clear DRAWING_CACHE_VALID */
				recycleBitmap();
				// Clearing the valid bit makes the next buildCache() redraw.
				cacheFlags &= ~0x8000;
			}
		}
	}

	public void invalidate() {
		if ((cacheFlags & 0x20) == 0x20) {
			// This clears the drawn and valid bits only if a cache was drawn. It leaves flags
			// alone, so getBitmap() will not rebuild, but an explicit buildCache() will.
			cacheFlags &= ~0x8020;
		}
	}

}
