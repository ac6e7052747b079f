/*
 * Draws a page indicator that is either a row of dots or a scroll thumb, and turns horizontal
 * drags and taps on it into progress and page callbacks on a ProgressListener. Orientation 2 is
 * horizontal and 1 is vertical. Horizontal switches from dots to a thumb above 10 pages, while
 * vertical always uses a thumb. setLayout must set the orientation before setPageCount, because
 * thumb size, dot spacing and page position all branch on it. Dot sprites come from getScroller
 * according to the indicator-style setting; message ids 10001 and 10003 from MessageCenter reload
 * them and 10000 drops them.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.evrotia.core.mars.BitmapSprite;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.theme.AppFuncThemeProvider;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.Indicator;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ProgressListener;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.ScreenIndicator;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

public class AppFuncIndicator extends Widget implements MessageListener {

	/**
	 * Sprites for the current page's dot and for the other dots; either stays null when the loaded
	 * drawable is not a BitmapDrawable, and onDraw then draws no dots.
	 */
	private BitmapSprite focusImage;
	private BitmapSprite unfocusImage;
	/**
	 * Dot mode only: x of the first dot's centre and the distance between dot centres, both
	 * computed in updateThumbSize and left unchanged in thumb mode.
	 */
	private int indicatorStart;
	private int itemSpacing;
	// 2 为横向，1 为纵向
	private byte orientation;
	private int pageCount;
	private int visibleCount;

	private int currentPage;

	/**
	 * Thumb mode: the thumb's position and its length along the track, which is never below 15
	 * once computed.
	 */
	private int barLeft;
	private int barTop;
	private int barLength;
	/**
	 * Pixels of scroll per item, read only by setScrollOffset to map a scroll offset onto the
	 * thumb track.
	 */
	private int unitSize;
	private float scrollPercent;

	private Drawable scrollBar;
	private ProgressListener indicatorListener;

	protected Point downPoint;
	protected int touchState;
	/**
	 * Right edge of the dot row, indicatorStart + itemSpacing * pageCount; getTouchEnd measures
	 * from it.
	 */
	private int endX;
	private AppFuncThemeProvider drawableLoader;
	Context context;

	public AppFuncIndicator(int left, int top, int width, int height, int z, Context context) {
		super(left, top, width, height, z);
		downPoint = new Point(-1, -1);
		touchState = Indicator.STATE_IDLE;
		this.context = context;

		// The provider must be set before getScroller, which reads the theme bean through it.
		drawableLoader = AppFuncContainer.getAppFuncHelper();
		getScroller();

		// On these ids onMessage clears or reloads the dot sprites.
		MessageCenter.getInstance().registerPoint(10000, this);
		MessageCenter.getInstance().registerPoint(10001, this);
		MessageCenter.getInstance().registerPoint(10003, this);

	}

	public void setLayout(byte orient, int allCount, int currentPage, int visibleCount) {
		// Orientation goes first because setOrientation picks the scroll-bar drawable and
		// setPageCount's size and position maths branch on the orientation.
		setOrientation(orient);
		setPageCount(currentPage, allCount, visibleCount);
	}

	public void setLayoutWithUnit(byte orient, int allCount, int currentPage, int visibleCount,
			int unitSize) {
		setOrientation(orient);
		setPageCount(currentPage, allCount, visibleCount);
		// unitSize is read only by setScrollOffset, so it can be set after the page count.
		this.unitSize = unitSize;
	}

	/**
	 * 设置纵向或横向，做资源准备
	 * @param orient
	 */
	public void setOrientation(byte orient) {
		// Values other than 1 and 2 are stored but leave scrollBar unchanged.
		orientation = orient;
		if (orient == 2) {
			scrollBar = AppFuncHelper.getInstance(context).loadCachedDrawable(
					R.drawable.scrollh);
		}
		else if (orient == 1) {
			scrollBar = AppFuncHelper.getInstance(context).loadCachedDrawable(
					R.drawable.scrollv);
		}
	}

	public void setPageCount(int current, int totalCount, int visibleCount) {
		pageCount = totalCount;
		// Clamping to at least 1 keeps the divisions by pageCount in updateThumbSize and
		// setScrollOffset away from zero.
		if (pageCount < 1) {
			pageCount = 1;
		}
		updateThumbSize(visibleCount);
		setCurrentPage(current);
		// Runs after updateThumbSize so it uses the fresh spacing. Example: width 480, 5 pages and
		// a 20 px focus sprite give itemSpacing 32, indicatorStart 176 and endX 336.
		endX = indicatorStart + itemSpacing * pageCount;
	}

	/**
	 * 根据可见数量计算滑块长度或指示点间距
	 * @param visibleCount
	 */
	public void updateThumbSize(int visibleCount) {
		this.visibleCount = visibleCount;
		// Orientations other than 1 and 2 fall through with the width as track length.
		int length = width;
		if (orientation == 1) {
			length = height;
		}
		else if (orientation == 2) {
			// Dot mode centres the row and returns with barLength unchanged. Example: 5 pages at
			// spacing 32 give half of the span between first and last centres as (4*32)>>1 = 64,
			// so on a 480 px width the first dot sits at 176. The 12 px gap is added to the focus
			// sprite's width when the sprite exists.
			if (!isManyPages()) {
				itemSpacing = 12;
				if (null != focusImage) {
					itemSpacing += focusImage.getWidth();
				}
				int halfSpace = (pageCount - 1) * itemSpacing >> 1;
				indicatorStart = (width >> 1) - halfSpace;
				return;
			}
		}
		// Thumb length is the visible share of the track: height 400 with 4 of 20 visible gives
		// 80. Smaller results are raised to 15 px.
		barLength = length * visibleCount / pageCount;
		if (barLength < 15) {
			barLength = 15;
		}
	}

	/**
	 * 根据滚动偏移量来设置指示器
	 * @param offset
	 */
	public void setScrollOffset(int offset) {
		barLeft = 0;
		if (orientation == 1) {
			// right is how far offset runs past the last scrollable position, (pageCount -
			// visibleCount) * unitSize.
			int right = offset - (pageCount - visibleCount) * unitSize;
			// Past the end, the thumb moves below its bottom stop by twice the overscroll scaled
			// by barLength/height. Example: height 400, barLength 80 and overscroll 50 put barTop
			// at 320 + 20 = 340.
			if (right > 0) {
				int top = height - barLength;
				right = 2 * right * barLength;
				barTop = top + right / getHeight();
			}
			else if (offset < 0) {
				// A negative offset is overscroll before the start; it gives a negative barTop by
				// the same rule, lifting the thumb above the top.
				barTop = 2 * offset * barLength / getHeight();
			}
			else {
				// In range the offset maps linearly. Example: 20 pages, 4 visible and unitSize 100
				// give a 1600 px range, and offset 800 puts barTop at 800*320/1600 = 160.
				barTop = offset * (height - barLength) / ((pageCount - visibleCount) * unitSize);
			}
			if (null == scrollBar) {
				return;
			}
			scrollBar.setBounds(barLeft, barTop, width - barLeft, barTop + barLength);
		}
		else {
			// Horizontally the offset is used directly as the thumb's left edge, and the thumb is
			// one page's share of the width.
			barLeft = offset;
			if (null == scrollBar) {
				return;
			}

			// pageCount is still its default 0 until setPageCount has run.
			if (pageCount == 0) {
				return;
			}

			scrollBar.setBounds(barLeft, 0, barLeft + getTotalWidth() / pageCount, barTop + getHeight());
		}
	}

	public void setCurrentPage(int pageNo) {
		this.setEnabled(true);
		currentPage = pageNo;
		if (orientation == 1) {
			barLeft = 0;
			// This test comes first, so every page at or past the last full window pins the thumb
			// to the bottom. The division below therefore runs only when pageCount - visibleCount
			// exceeds pageNo ≥ 0, so its divisor is positive. Example: height 400, barLength 80,
			// 20 pages, 4 visible and page 8 give barTop 320*8/16 = 160.
			if (pageNo >= pageCount - visibleCount) {
				barTop = height - barLength;
			}
			else if (pageNo < 0) {
				barTop = 0;
			}
			else {
				barTop = (height - barLength) * pageNo / (pageCount - visibleCount);
			}
			if (null == scrollBar) {
				return;
			}
			scrollBar.setBounds(barLeft, barTop, width - barLeft, barTop + barLength);
		}
		else if (orientation == 2) {
			// The thumb is inset by 1 px at top and bottom.
			barTop = 1;
			// 需要区别处理
			if (isManyPages()) {
				if (pageNo >= pageCount - visibleCount) {
					barLeft = width - barLength;
				}
				else if (pageNo < 0) {
					barLeft = 0;
				}
				else {
					barLeft = (width - barLength) * pageNo / (pageCount - visibleCount);
				}
				if (null == scrollBar) {
					return;
				}
				scrollBar.setBounds(barLeft, barTop, barLeft + barLength, height - barTop);
			}
			else {
				// In dot mode a page at or above pageCount is pulled back to the last page.
				if (pageNo >= pageCount) {
					// A negative page is kept as it is, so no dot matches it in onDraw and none is
					// drawn focused.
					currentPage = pageCount - 1;
				}
			}
		}
	}

	public boolean isManyPages() {
		// More than 10 pages switches the horizontal indicator from dots to the scroll bar.
		return pageCount > 10;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (orientation == 2) {
			// With many pages but no scrollBar loaded, control falls to the dot loop below.
			if (isManyPages() && null != scrollBar) {
				scrollBar.draw(canvas);
			}
			else {
				if (null == focusImage || null == unfocusImage) {
					return;
				}
				int start = indicatorStart;
				for (int i = 0; i < pageCount; i++) {
					if (i == currentPage) {
						// Each sprite is shifted left by half its scaleX so that the dot is
						// centred on start.
						focusImage.draw(canvas, start - 0.5f * focusImage.getScaleX(), 0);
					}
					else {
						unfocusImage.draw(canvas, start - 0.5f * unfocusImage.getScaleX(), 0);
					}
					// Numeric style overlays the page number, vertically centred on half the
					// unfocused sprite's height.
					if (ScreenIndicator.indicatorStyle.equals("Numeric Style")) {
						drawNumber(i, start, unfocusImage.getHeight() / 2, canvas);
					}
					start += itemSpacing;
				}
			}
		}
		else if (orientation == 1) {
			if (null != scrollBar) {
				scrollBar.draw(canvas);
			}
		}

	}

	@Override
	protected boolean onTick() {
		return false;
	}
	
	@Override
	public void onMessage(int msgId, Object object) {
		// 10000 drops both sprites, so onDraw skips the dots until they are reloaded; 10001 and
		// 10003 reload them from the current setting.
		switch (msgId) {
			case 10000 :
				unfocusImage = null;
				focusImage = null;
				break;
			case 10001 :
				getScroller();
				break;
			case 10003 :
				getScroller();
			default :
				break;
		}
	}
	
	/**
	 * Loads the focused and unfocused dot images for the indicator-style setting. A non-null style
	 * that differs from the current theme package takes one of three sources: the theme bean's
	 * icons for the default style, the bundled numeric images through getThemeDrawable for
	 * "Numeric Style", or otherwise the bar icons loaded from the package named by the style. A
	 * null style, or one equal to the current theme package, uses the theme bean's icons. Existing
	 * sprites get the new bitmap in place, and missing sprites are created.
	 */
	private void getScroller() {
		String indicatorStyle = GOLauncherApp.getSettingsManager().getScreenSetting()
				.getIndicatorStyle();
		if (indicatorStyle != null
				&& !GOLauncherApp.getThemeBridge().getCurrentThemePackage()
						.equals(indicatorStyle)) {
			if (indicatorStyle.equals(ScreenIndicator.defaultStyle) || indicatorStyle.equals("Numeric Style")) {
				if (focusImage == null) {
					Drawable focusDrawable = null;
					if (indicatorStyle.equals(ScreenIndicator.defaultStyle)) {
						focusDrawable = drawableLoader.getDrawable(
								drawableLoader.getThemeBean().mIndicatorBean.lightBarIcon);
					}
					else if (indicatorStyle.equals("Numeric Style")) {
						focusDrawable =  getThemeDrawable(R.drawable.focus_indicator_numeric);
					}
					// Only a BitmapDrawable can back a sprite; any other result leaves the sprite
					// as it was.
					if (focusDrawable != null && focusDrawable instanceof BitmapDrawable) {
						focusImage = new BitmapSprite((BitmapDrawable) focusDrawable);
					}
				} else {
					Drawable focusDrawable = null;
					if (indicatorStyle.equals(ScreenIndicator.defaultStyle)) {
						focusDrawable = drawableLoader
								.getDrawable(drawableLoader.getThemeBean().mIndicatorBean.lightBarIcon);
					}
					else if (indicatorStyle.equals("Numeric Style")) {
						focusDrawable =  getThemeDrawable(R.drawable.focus_indicator_numeric);
					}
					if (focusDrawable != null && focusDrawable instanceof BitmapDrawable) {
						focusImage.setBitmapFromDrawable((BitmapDrawable) focusDrawable);
					}
				}

				if (unfocusImage == null) {
					Drawable unfocusDrawable = null;
					if (indicatorStyle.equals(ScreenIndicator.defaultStyle)) {
						unfocusDrawable = drawableLoader.getDrawable(drawableLoader.getThemeBean().mIndicatorBean.normalBarIcon);
					}
					else if (indicatorStyle.equals("Numeric Style")) {
						unfocusDrawable =  getThemeDrawable(R.drawable.unfocus_indicator_numeric);
					}
					if (unfocusDrawable != null
							&& unfocusDrawable instanceof BitmapDrawable) {
						unfocusImage = new BitmapSprite(
								(BitmapDrawable) unfocusDrawable);
					}
				} else {
					Drawable unfocusDrawable = null;
					if (indicatorStyle.equals(ScreenIndicator.defaultStyle)) {
						unfocusDrawable = drawableLoader.getDrawable(drawableLoader.getThemeBean().mIndicatorBean.normalBarIcon);
					}
					else if (indicatorStyle.equals("Numeric Style")) {
						unfocusDrawable = getThemeDrawable(R.drawable.unfocus_indicator_numeric);
					}
					if (unfocusDrawable != null
							&& unfocusDrawable instanceof BitmapDrawable) {
						unfocusImage.setBitmapFromDrawable((BitmapDrawable) unfocusDrawable);
					}
				}

			} else {
				if (focusImage == null) {
					Drawable focusDrawable = drawableLoader.loadThemeDrawable(drawableLoader.getThemeBean().mIndicatorBean.lightBarIcon,
							indicatorStyle);
					if (focusDrawable != null && focusDrawable instanceof BitmapDrawable) {
						focusImage = new BitmapSprite((BitmapDrawable) focusDrawable);
					}
				} else {
					Drawable focusDrawable = drawableLoader.loadThemeDrawable(drawableLoader.getThemeBean().mIndicatorBean.lightBarIcon, indicatorStyle);
					if (focusDrawable != null && focusDrawable instanceof BitmapDrawable) {
						focusImage.setBitmapFromDrawable((BitmapDrawable) focusDrawable);
					}
				}

				if (unfocusImage == null) {
					Drawable unfocusDrawable = drawableLoader.loadThemeDrawable(drawableLoader.getThemeBean().mIndicatorBean.normalBarIcon,
							indicatorStyle);
					if (unfocusDrawable != null && unfocusDrawable instanceof BitmapDrawable) {
						unfocusImage = new BitmapSprite((BitmapDrawable) unfocusDrawable);
					}
				} else {
					Drawable unfocusDrawable = drawableLoader.loadThemeDrawable(drawableLoader.getThemeBean().mIndicatorBean.normalBarIcon,
							indicatorStyle);
					if (unfocusDrawable != null && unfocusDrawable instanceof BitmapDrawable) {
						unfocusImage.setBitmapFromDrawable((BitmapDrawable) unfocusDrawable);
					}
				}
			}
		} else {
			if (focusImage == null) {
				Drawable focusDrawable = drawableLoader.getDrawable(drawableLoader.getThemeBean().mIndicatorBean.lightBarIcon);
				if (focusDrawable != null && focusDrawable instanceof BitmapDrawable) {
					focusImage = new BitmapSprite((BitmapDrawable) focusDrawable);
				}
			} else {
				Drawable focusDrawable = drawableLoader.getDrawable(drawableLoader.getThemeBean().mIndicatorBean.lightBarIcon);
				if (focusDrawable != null && focusDrawable instanceof BitmapDrawable) {
					focusImage.setBitmapFromDrawable((BitmapDrawable) focusDrawable);
				}
			}

			if (unfocusImage == null) {
				Drawable unfocusDrawable = drawableLoader.getDrawable(drawableLoader.getThemeBean().mIndicatorBean.normalBarIcon);
				if (unfocusDrawable != null && unfocusDrawable instanceof BitmapDrawable) {
					unfocusImage = new BitmapSprite((BitmapDrawable) unfocusDrawable);
				}
			} else {
				Drawable unfocusDrawable = drawableLoader.getDrawable(drawableLoader.getThemeBean().mIndicatorBean.normalBarIcon);
				if (unfocusDrawable != null && unfocusDrawable instanceof BitmapDrawable) {
					unfocusImage.setBitmapFromDrawable((BitmapDrawable) unfocusDrawable);
				}
			}
		}
	}
	
	/**
	 * 优先从主题中取图，取不到时使用本地资源
	 */
	private Drawable getThemeDrawable(int resId) {
		Drawable drawable = null;
		// If there is no loader instance, or it has no drawable for resId, the application's own
		// resource is returned.
		if (ThemeDrawableLoader.getInstance(context) != null) {
			drawable = ThemeDrawableLoader.getInstance(context).getDrawable(resId);
		}
		if (drawable == null) {
			return  context.getResources().getDrawable(resId);
		} else {
			return drawable;
		}
	}

	/**
	 * 在指示点上绘制页码
	 */
	public void drawNumber(int i, float startPostionx, float startPositiony, Canvas canvas) {
		// number only sizes the text bounds: it is 2 for the first dot and i + 1 otherwise, while
		// the text drawn is always i + 1.
		int number = i == 0 ? 2 : i + 1;
		String tmp = new String(Integer.toString(number));
		Rect rect = new Rect();
		Resources res = context.getResources();
		Paint paint = new Paint();
		paint.setTextSize(res.getDimensionPixelSize(R.dimen.indicator_numeric_textsize));

		// Translucent black, alpha 0xb3.
		paint.setColor(0xb3000000);

		paint.setAntiAlias(true);

		paint.getTextBounds(tmp, 0, tmp.length(), rect);
		// Subtracting half the text width centres the label on the dot's x; adding half the text
		// height to the baseline centres it on y. Both halves use integer division.
		float valueX = startPostionx - (rect.right - rect.left) / 2;
		float valueY = startPositiony + (rect.bottom - rect.top) / 2;

		canvas.drawText(Integer.toString(i + 1), valueX, valueY, paint);
	}

	public void setIndicatorListener(ProgressListener indicatorListener) {
		this.indicatorListener = indicatorListener;
	}

	/**
	 * 指示器纵、横向属性
	 * @return
	 */
	public byte getOrientation() {
		return orientation;
	}

	/**
	 * 可触摸区域的起点偏移
	 * @return
	 */
	public int getTouchStart() {
		// In dot mode the touch band reaches half a spacing past the outer dots. Example:
		// indicatorStart 176 and spacing 32 give a band from 160 to endX - 16 = 320, one 32 px
		// slot per page.
		if (orientation == 2) {
			if (isManyPages()) {
				return 0;
			}
			else {
				return indicatorStart - itemSpacing / 2;
			}
		}
		else {
			// Vertically the start is height - width.
			return getTotalWidth() - width;
		}
	}

	/**
	 * 可触摸区域的终点偏移
	 * @return
	 */
	public int getTouchEnd() {
		if (orientation == 2) {
			if (isManyPages()) {
				return getTotalWidth();
			}
			else {
				return endX - itemSpacing / 2;
			}
		}
		else {
			return getTotalWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// Only a horizontal indicator with a listener handles touches, and it then consumes every
		// event.
		if (null != indicatorListener && orientation == 2) {
			result = true;
			int action = event.getAction();
			// Raw screen coordinates are compared with getX() plus the touch offsets.
			float eventX = event.getRawX();
			float eventY = event.getRawY();
			int x = getX();
			// 可触摸区间的起止横坐标
			int xNearStart = getX() + getTouchStart();
			int xNearEnd = getX() + getTouchEnd();
			int toScreen;
			switch (action) {
				case MotionEvent.ACTION_DOWN :
					downPoint.x = (int) eventX;
					downPoint.y = (int) eventY;
					// touchState is reset only here, so isTouching stays true after a swipe until
					// the next down.
					touchState = Indicator.STATE_IDLE;
					break;

				case MotionEvent.ACTION_MOVE :
					// Progress is reported only once the finger has moved SWIPE_THRESHOLD from the
					// down point in either direction; smaller moves are ignored.
					if (touchState == Indicator.STATE_IDLE) {
						if (Indicator.SWIPE_THRESHOLD <= eventX - downPoint.x) {
							touchState = Indicator.STATE_SWIPE_NEXT;
						}
						else if (Indicator.SWIPE_THRESHOLD <= downPoint.x - eventX) {
							touchState = Indicator.STATE_SWIPE_PREV;
						}
						else {
							// 未超过手势阈值
							break;
						}
					}
					if (!isManyPages()) {
						if (xNearStart <= eventX && eventX <= xNearEnd) {
							// Percent of the touch band. Example: a band of 160..320 and eventX
							// 240 give 50.
							scrollPercent = (eventX - xNearStart) * 100 / (xNearEnd - xNearStart);
							indicatorListener.onProgressChanged(scrollPercent);
						}
					} else {
						if (0 <= eventX && eventX <= getTotalWidth()) {
							// With many pages the percent is taken over the whole track, measured
							// from raw x 0.
							float tmp = (eventX * 100) / getTotalWidth();
							indicatorListener.onProgressChanged(tmp);
						}
					}
					break;

				case MotionEvent.ACTION_UP :
				case MotionEvent.ACTION_CANCEL :

					// A release jumps to a page whether or not a swipe happened, so a tap selects
					// the page under the finger.
					if (!isManyPages()) {
						if (eventX <= xNearStart) {
							indicatorListener.onPositionChanged(0);

						}
						else if (xNearStart < eventX && eventX < xNearEnd) {
							// Band position times pageCount, truncated. Example: eventX 250 in a
							// band of 160..320 with 5 pages gives (90/160)*5 = 2.81, which is page
							// 2.
							toScreen = (int) (((eventX - xNearStart) / (xNearEnd - xNearStart)) * pageCount);
							indicatorListener.onPositionChanged(toScreen);
						}
						else if (xNearEnd <= eventX) {
							indicatorListener.onPositionChanged(pageCount - 1);
						}
					} else {
						// In thumb mode, a release outside the track reports nothing.
						if ((x <= eventX && eventX <= x + getTotalWidth())) {
							toScreen = (int) (((eventX - x) / getTotalWidth()) * pageCount);
							indicatorListener.onPositionChanged(toScreen);
						}
					}
					break;

				default :
					break;
			}
		}
		return result;
	}

	public void setScrollBar(Drawable scrollBar) {
		this.scrollBar = scrollBar;
	}

	public boolean isTouching() {
		return touchState != Indicator.STATE_IDLE;
	}

	/** Length of the track along the indicator's orientation: the width when horizontal (2). */
	private int getTotalWidth() {
		return orientation == 2 ? width : height;
	}
}
