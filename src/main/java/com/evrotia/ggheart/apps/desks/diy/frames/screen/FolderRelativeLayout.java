/*
 * Draws a folder's open and close animation by splitting icon snapshots at the horizontal line
 * folderTop. The upper and lower bands slide apart or back while the folder content shows inside a
 * clip rectangle that grows or shrinks around that line, and the snapshot alpha fades. setOverlay
 * works out folderTop, topOffset and layoutBottom from the folder icon bounds and the screen
 * height, then builds cacheBitmap. onLayout, and setAnimationState with STATE_CLOSE, paint the
 * child views into that cache. dispatchDraw measures progress from uptime and invalidates until
 * progress reaches 1, then finishAnimation either enters the open state or sends the close
 * message.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.go.util.graphics.DrawUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class FolderRelativeLayout extends RelativeLayout {
	private static final int STATE_OPEN = 1;
	private static final int STATE_ANIMATE = 2;
	private static final int STATE_CLOSE = 3;

	/**
	 * Shared by every instance because it is static; both the opening and closing progress are
	 * time divided by this many milliseconds.
	 */
	private static int animationDuration = 225;

	private int topOffset;
	private int layoutBottom;//添加布局的底部
	/**
	 * Index 0 and index 1 are subtracted as x and y before folderBackground is drawn; the
	 * background is skipped while this is null.
	 */
	private int[] offset;
	/**
	 * Y of the split line in this view's coordinates; snapshots above it form the upper band and
	 * those below form the lower band.
	 */
	private int folderTop;
	/**
	 * The value 1 puts the split at the bottom of the icon bounds in setOverlay; any other value
	 * puts it at their top.
	 */
	private int anchorEdge;
	/**
	 * Together with touchRegionBottomRight this bounds an inclusive area where onTouchEvent
	 * declines the event; nothing in this class assigns either point.
	 */
	private Point touchRegionTopLeft;
	private Point touchRegionBottomRight;
	private Drawable cachedBackground;
	private Drawable folderBackground;
	private Bitmap overlayBitmap;
	/**
	 * Makes sure the children are painted into the cache only on the first layout that has
	 * children.
	 */
	private boolean needsCacheDraw = true;
	private boolean hasGrankBackground = false;	//加背景
	private Bitmap cacheBitmap;
	/**
	 * Starts at STATE_ANIMATE, so the first draw after attaching begins the opening animation.
	 */
	private int animationState = STATE_ANIMATE;
	/**
	 * Zero means the opening animation has not started; the first STATE_ANIMATE frame sets it.
	 */
	private long animStartTime;
	private long closeStartTime;
	/**
	 * During opening this makes finishAnimation wait one more frame after progress reaches 1: the
	 * first such frame sets it and invalidates, and the next frame finishes.
	 */
	private boolean closeRequested = false;
	private Rect overlayRect;
	private ScreenCallback callback;
	private Paint paint;
	private ArrayList icons; 
	private Rect clipRect;
	
	public void setOffset(int[] offset) {
		this.offset = offset;
	}
	
	/**
	 * 设置文件夹背景
	 * @param folderBackground
	 */
	public void setFolderBackground(Drawable folderBackground) {
		this.folderBackground = folderBackground;
	}
	
	/**
	 * 设置回调器
	 * @param callback
	 */
	public void setCallback(ScreenCallback callback) {
		this.callback = callback;
	}
	
	public FolderRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FolderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//为特效主题加的背景
		int type = GOLauncherApp.getThemeBridge().getThemeType();
		if (ThemeManager.isGrankTheme(type)) {
			hasGrankBackground = true;
		}
		
		icons = new ArrayList();
		
		clipRect = new Rect();
		
		paint = new Paint();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getChildCount() < 1) {
			return;
		}
		//画缓存图片
		if(needsCacheDraw){
			if (cacheBitmap != null) {
				Canvas cacheCanvas = new Canvas(cacheBitmap);
				cacheCanvas.save();
				cacheCanvas.translate(0, -topOffset);
				super.dispatchDraw(cacheCanvas);
				cacheCanvas.restore();
			}
			needsCacheDraw = false;
		}
	}
		
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// 画背景
		int saveCount = canvas.save();
		
		if (folderBackground != null && offset != null) {
			canvas.translate(-offset[0], -offset[1]);
			folderBackground.draw(canvas);
			
			canvas.restoreToCount(saveCount);
		}
		
		int topClip = 0;
		int bottomClip = 0;
		
		float alphaProgress = 1.0f;
		switch (animationState) {
			case STATE_OPEN:
				// When open, the upper band stays moved by topOffset - folderTop (zero or
				// negative) and the lower band by the content height below folderTop; clipRect
				// keeps its last animated value.
				topClip = topOffset - folderTop;
				bottomClip = getHeight() - getPaddingBottom() - folderTop;
				paint.setAlpha(50);
				alphaProgress = 1.0f;
				break;
				
			case STATE_ANIMATE:
				int time;
				if (animStartTime == 0) {
					// The first frame is backdated by 25 ms so progress starts above zero; 25 /
					// 225 gives about 0.11.
					animStartTime = SystemClock.uptimeMillis() - 25;
					time = 25;
				} else {
					time = (int) (SystemClock.uptimeMillis() - animStartTime);
				}
								
				if (time >= animationDuration) {
					alphaProgress = 1.0f;
				} else {
					alphaProgress = (float) time / (float) animationDuration;
				}
				// Example: folderTop 400, topOffset 300, height 600, no padding, progress 0.5
				// gives topClip -50 and bottomClip 100, so the clip runs from 350 to 500.
				topClip = (int) ((topOffset - folderTop) * alphaProgress);
				bottomClip = (int) ((getHeight() - getPaddingBottom() - folderTop) * alphaProgress);
				// Alpha falls from 255 to 50 as progress rises; at 0.5 it is 255 - 102 = 153.
				int alpha = 255 - (int) (alphaProgress * 205);
				paint.setAlpha(alpha);
				int top = folderTop + topClip;
				int bottom = folderTop + bottomClip;
				clipRect.set(0, top, getWidth(), bottom);
				break;
				
			case STATE_CLOSE:
				time = (int) (SystemClock.uptimeMillis() - closeStartTime);
				if (time >= animationDuration) {
					alphaProgress = 1.0f;
				} else {
					alphaProgress = (float) time / (float) animationDuration;
				}
				// Closing mirrors opening by using 1 - progress, so the bands move back toward
				// folderTop and alpha rises from 50 to 255.
				topClip = (int) ((topOffset - folderTop) * (1 - alphaProgress));
				bottomClip = (int) (((getHeight() - getPaddingBottom() - folderTop) * (1 - alphaProgress)));

				paint.setAlpha((int) (alphaProgress * 205) + 50);
				int t = folderTop + topClip;
				int b = folderTop + bottomClip;
				clipRect.set(0, t, getWidth(), b);
				break;
				
			default:
				break;
		}
		
		// The upper band holds the snapshots meeting [0, folderTop] shifted by topClip; the lower
		// band holds those meeting [folderTop, getBottom()] shifted by bottomClip.
		drawSection(canvas, topClip, 0, 0, getWidth(), folderTop);
		
		drawSection(canvas, bottomClip, 0, folderTop, getWidth(), getBottom());
		
		// While animating, the cached picture of the background and children stands in for the
		// live children inside the moving clip.
		if (animationState != STATE_OPEN && cacheBitmap != null) {
			canvas.clipRect(clipRect);
			
			canvas.drawBitmap(cacheBitmap, 0, topOffset, null);
		} else {
			canvas.clipRect(clipRect);
			
			drawContent(canvas);		
		}
		canvas.restoreToCount(saveCount);
		
		// Progress of 1 ends a close at once; an opening needs one extra frame, set up through
		// closeRequested.
		if (alphaProgress >= 1) {
			if (animationState == STATE_CLOSE) {
				finishAnimation();
			} else if (animationState == STATE_ANIMATE) {
				if (closeRequested) {
					finishAnimation();
				} else {
					invalidate();
					closeRequested = true;
				}
			}
		} else {
			invalidate();
		}
	}
	
	/**
	 * The clip is applied after the translate, so the band's clip moves together with its
	 * snapshots. A snapshot is drawn when its top or its bottom lies inside [t, b]. The overlay is
	 * drawn at full opacity only when it lies wholly inside the band.
	 */
	private void drawSection(Canvas canvas, int changeHeight, int l, int t, int r, int b) {
		 int saveCount = canvas.save();
		 
		 canvas.translate(0, changeHeight);
		 canvas.clipRect(l, t, r, b);
		 
		 int count = icons.size();
		 for (int i = 0; i < count; i++) {
			 FolderSnapshot info = (FolderSnapshot) icons.get(i);
			 int y = info.bounds.top;
			 int hBottom = info.bounds.bottom; 
			 if (t <= y && y <= b || t <= hBottom && hBottom <= b) {
				if (info.snapshot != null) {
					 canvas.drawBitmap(info.snapshot, info.bounds.left, info.bounds.top, paint);
				}
			 }
		 }
		 
		 if (overlayBitmap != null && t <= overlayRect.top && overlayRect.bottom <= b ) {
			canvas.drawBitmap(overlayBitmap, overlayRect.left, overlayRect.top, null);
		 }
		 
		 canvas.restoreToCount(saveCount);
	}
	
	/**
	 * Without a cache, an opaque dark fill sits behind the live children.
	 */
	private void drawContent(Canvas canvas) {
		if (cacheBitmap != null) {
			canvas.drawBitmap(cacheBitmap, 0, topOffset, null);
		} else {			
			canvas.drawColor(0xff282828);
		}
		super.dispatchDraw(canvas);
	}
	
	/**
	 * Opening ends in STATE_OPEN and calls the callback, so callback must be set by then. Closing
	 * ends by sending message 201 to GoLauncher.
	 */
	private void finishAnimation() {
		switch (animationState) {
			case STATE_ANIMATE:
				animationState = STATE_OPEN;
				callback.onScreenUpdated();
				break;
			case STATE_CLOSE:
				GoLauncher.sendMessage(this, GoLauncher.ID, 201, 16000, null, null);
				break;
			default:
				break;
		}
		
		// The cache is rebuilt before cachedBackground is cleared, so the new one still uses it;
		// later createCacheBitmap calls return null until a background is set again.
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
			cacheBitmap = createCacheBitmap();
			cachedBackground = null;
		}
		
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 触摸点在有效区域内时不消费事件
		boolean result = true;
		if (touchRegionTopLeft != null && touchRegionBottomRight != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			result =  !((x >= touchRegionTopLeft.x && x <= touchRegionBottomRight.x) &&
			        (y >= touchRegionTopLeft.y && y <= touchRegionBottomRight.y));
		}
		return result;
	}
	
	public void setCachedBackground(Drawable drawable) {
		cachedBackground = drawable;
	}
	
	/**
	 * 设置动画状态
	 * @param state
	 */
	public void setAnimationState(int state) {
		this.animationState = state;
		
		// Closing repaints the children into the cache first, so the closing animation shows the
		// folder's current content.
		switch (animationState) {
			case STATE_CLOSE:
				if (cacheBitmap != null) {
					Canvas cacheCanvas = new Canvas(cacheBitmap);
					cacheCanvas.save();
					cacheCanvas.translate(0, -topOffset);
					super.dispatchDraw(cacheCanvas);
					cacheCanvas.restore();
				}
				closeStartTime = SystemClock.uptimeMillis();
				break;
			default:
				break;
		}
		
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
	}
	
	public int getAnimationState() {
		return animationState;
	}
	
	/**
	 * Uses getMeasuredHeight, so it needs a measured view, and anchorEdge and cachedBackground
	 * should already be set.
	 */
	public void setOverlay(Bitmap overlayBitmap, Rect bounds) {
		this.overlayBitmap = overlayBitmap;
		
		// 添加在文件夹图标下
		int height = getMeasuredHeight();
		int margin = this.getContext().getResources()
		        .getDimensionPixelSize(R.dimen.folder_margin_botton);

		folderTop = anchorEdge == 1 ? bounds.bottom : bounds.top;
		
		// 容错处理
		if (folderTop < 0) {
			folderTop = 0;
		}
		
		topOffset = folderTop;
        layoutBottom = topOffset + height;
        int screenHeight = GoLauncher.getScreenHeight();

        // Example: bounds.bottom 700, height 500, screen 1000, margin 50 gives layoutBottom 1200,
        // which is clamped to 950 and moves topOffset to 450; folderTop stays at 700.
        if (layoutBottom > screenHeight - margin) {
            // 中断底部
            layoutBottom = screenHeight - margin;
            // 即小于图标顶部的位置
            topOffset = layoutBottom - height;
            // 确保文件夹图标有部分露在外面
            if (folderTop > layoutBottom) {
                folderTop = layoutBottom;
            }
        }

		overlayRect = bounds;
		
		cacheBitmap = createCacheBitmap();
	}
	
	public void setOverlayBitmap(Bitmap overlayBitmap) {
		this.overlayBitmap = overlayBitmap;
	}
	
	public void setOverlayRect(Rect overlayRect) {
		this.overlayRect = overlayRect;
	}
	
	public void setAnchorEdge(int anchorEdge) {
		this.anchorEdge = anchorEdge;
	}
	
	public int getScrollOffset() {
		return topOffset;
	}
	
	public int getLayoutBottom() {
		return layoutBottom;
	}
	
	public int getFolderTop(){
		return this.folderTop;
	}
	
	/**
	 * The bitmap is screen width by layoutBottom - topOffset, the measured height. It is null when
	 * there is no cachedBackground or when allocation runs out of memory.
	 */
	private Bitmap createCacheBitmap() {
		Bitmap cache = null;	
		if (cachedBackground != null) {
			int width = GoLauncher.getScreenWidth();
			int height = layoutBottom - topOffset;
			try {
				cache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
                return cache;
            }
			Canvas canvas = new Canvas(cache);
			DrawUtils.drawDrawable(canvas, cachedBackground, 1, 0, 0, width, height, null);

			if (hasGrankBackground) {
				//为特效主题加的背景				
				DrawUtils.drawDrawable(canvas, getContext().getResources().getDrawable(R.drawable.folder_bg_grank), 0, 0, 1, width, height - 1, new Paint());
			}
		}
		
		return cache;
	}
	
	/**
	 * Recycles the overlay and every snapshot, so none of them may be drawn afterwards.
	 */
	public void releaseResources() {
		if (overlayBitmap != null) {
			overlayBitmap.recycle();
			overlayBitmap = null;
		}
		
		/* bitmap快照 释放管理 */
		clearIcons();
		
		this.setDrawingCacheEnabled(false);
	}
	
	/* 
	 * 文件夹动画本地快照
	 */
	public void addIcon(Bitmap snapshot, Rect bounds) {
		FolderSnapshot item = new FolderSnapshot(this, snapshot, bounds);
		icons.add(item);
	}
	
	public void clearIcons() {
		if (icons != null) {
			// Removes from the front until empty, recycling each bitmap unless it is already
			// recycled.
			while (!icons.isEmpty()) { 
				FolderSnapshot i = (FolderSnapshot) icons.remove(0);
				Bitmap bmp = i.snapshot;
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}
	}
}
