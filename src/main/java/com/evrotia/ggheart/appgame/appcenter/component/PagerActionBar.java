/*
 * Draws a title strip for a ScrollerViewGroup pager: the current page's title is centred, its
 * neighbours are pinned to the inner padding edges, and during a page scroll titles slide and
 * cross-fade with the pager's offset. The pager drives it through setCurrentIndex, setScrollState
 * and onPageScrolled, which together set animating, movingLeft and targetIndex. getTitleBounds
 * turns that state into a rectangle for any index, and drawing, hit tests and selector placement
 * all read from it. Touches are forwarded to the pager, and a tap that was not a drag scrolls the
 * pager to the tapped title and notifies the listener. Nothing is drawn until both titles and a
 * pager with pages are set.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.go.util.DipUtil;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.views.ScrollerViewGroup;

import app.ui.res.attrs.AttrsStyleable;

import go.launcher.theme.KissMe.R;

import java.util.List;

public abstract class PagerActionBar extends View {
	/**
	 * Offsets used to place the update-count badge next to a title in drawTitle.
	 */
	private static final int DOT_SPACING = DipUtil.dipToPx(2.0F);
	private static final int TEXT_OFFSET = DipUtil.dipToPx(13.0F);
	private String tag = "PagerActionBar";
	private ScrollerViewGroup pager;
	private IndexSelectListener tabListener;

	private List titles;
	private int textColor;
	private int selectedTextColor;
	private int selectorColor;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Rect selectorRect = new Rect();

	private boolean pressed;
	private float lastTouchX;
	private float textSize;

	private float paddingHorizontal;
	private float topPadding;
	private float bottomPadding;

	protected boolean animating = false;
	protected boolean movingLeft = false;
	protected int currentIndex;
	protected int targetIndex;
	protected float positionOffset;
	protected int scrollState;
	protected int dragState;
	private boolean dragging;

	private int updateCount = 0;

	/**
	 * Built lazily at the view's size on the first draw, and rebuilt only when followTheme is on
	 * and the isDarkTheme result changes.
	 */
	private Bitmap backgroundBitmap = null;
	private boolean showBackground;
	private boolean useDarkTheme;
	
	private String updateText = null;
	private boolean followTheme = false;



	public void setTitles(List titles) {
		this.titles = titles;
	}

	public PagerActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Styled attribute indices are 1 text colour, 2 selected colour, 3 selector colour, 4 text
		// size, 5 top padding, 6 bottom padding and 7 horizontal padding; missing attributes fall
		// back to the defaults, e.g. a 15px text size.
		TypedArray array = context.obtainStyledAttributes(attrs,
				AttrsStyleable.PAGER_ACTION_BAR);
		textSize = array.getDimensionPixelSize(4, 15);
		textColor = array.getColor(1, Color.WHITE);
		selectedTextColor = array.getColor(2, Color.WHITE);
		selectorColor = array.getColor(3, Color.TRANSPARENT);
		paddingHorizontal = array.getDimensionPixelSize(7, 5);
		topPadding = array.getDimensionPixelSize(5, 10);
		bottomPadding = array.getDimensionPixelSize(6, 10);
		array.recycle();
		updateText = context.getResources().getString(R.string.apps_update);
		countPaint.setColor(Color.WHITE);
		countPaint.setTextSize(getContext().getResources().getDimension(R.dimen.recomm_apps_management_update_count_text_size));
	}

	public PagerActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (titles == null || titles.size() == 0 || pager == null
				|| pager.getChildCount() == 0) {
			return;
		}
		

		// Titles are drawn first, then the selector, then the background bitmap, so the background
		// is painted over the text.
		drawTitles(canvas);
		drawSelector(canvas);
		drawBackground(canvas);
	}

	/**
	 * 获得Title文字的矩形范围
	 */
	protected RectF getTitleBounds(int index) {
		// Out-of-range indices get an empty rect at the origin.
		RectF result = new RectF();
		result.setEmpty();
		int pageCount = 0;
		if (pager!= null) {
			pageCount = pager.getChildCount();
		}
		if (index < 0 || index >= pageCount) {
			return result;
		}

		String title = (String) titles.get(index);
		textPaint.setTextSize(textSize);

		float textWidth = textPaint.measureText(title);
		float textHeight = textPaint.descent() - textPaint.ascent();

		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		float paddingLeft = getPaddingLeft();
		float paddingRight = getWidth() - getPaddingRight();

		// Every title starts centred; e.g. a 480px view and 100px of text give left 190 and right
		// 290, and the branches below move titles from there.
		float left = (getWidth() - textWidth)/ 2;
		float right = left + textWidth;

		// At rest only the current title and its two neighbours get real positions, and every
		// other title is sent to Integer.MIN_VALUE, far off-canvas.
		if (!animating) {
			if (index == currentIndex) {
				// 当前选择的项目
			} else if (index == currentIndex - 1) {
				// 左边邻居
				left = paddingLeft - 0;
			} else if (index == currentIndex + 1) {
				// 右边邻居
				left = paddingRight - textWidth + 0;
			} else {
				// 隐藏这个Title
				left = Integer.MIN_VALUE;
			}
		} else {
			// -2 marks that there is no target page
			if (targetIndex == -2) {
				// While animating with no target, every index is placed at the left padding edge.
				left = paddingLeft - 0;
			} else {
				if (movingLeft) {
					// off is the negated offset, so titles slide left as positionOffset grows;
					// each case first sets where the title sits at offset zero and how far it
					// travels.
					final float off = -positionOffset;
					float distance;

					if (index < targetIndex) {
						// 即将被隐藏的Title
						if (index == targetIndex - 1) {
							// 接下来要被隐藏的项目
							distance = Math.abs(left + 0 - paddingLeft);
						} else {
							// 完全隐藏的项目
							left = paddingLeft - 0;
							// Titles already hidden travel a full screen width, which keeps them
							// off the left side.
							distance = screenWidth;
						}
					} else if (index == targetIndex) {
						// 即将显示的Title
						float target = paddingRight - textWidth + 0;
						// Example: a centred target at left 190 with 100px text and inner right
						// edge 470 starts at 370, distance 180; at offset 0.5 it is at 370 − 90 =
						// 280.
						distance = Math.abs(target - left);
						left = target;
					} else {
						// 还要很久才能见到的Title
						left = screenWidth / 2.0F + paddingRight;
						// Titles beyond the target start half a screen past the inner right edge;
						// e.g. screen 480 and edge 470 give 710, travelling 240 plus the text
						// width.
						distance = screenWidth / 2.0F + (textWidth - 0);
					}

					left += distance * off;
				} else {
					// 往右移动
					final float off = positionOffset;
					float distance;
					// The right-moving cases mirror the left-moving ones, with off equal to the
					// offset itself so titles slide right.
					if (index > targetIndex) {
						// 即将被隐藏的Title
						if (index == targetIndex + 1) {
							// 接下来要被隐藏的项目
							distance = Math.abs(paddingRight + 0 - right);
						} else {
							// 完全隐藏的项目
							left = paddingRight - textWidth + 0;
							distance = screenWidth;
						}
					} else if (index == targetIndex) {
						// 即将显示的Title
						distance = Math.abs(paddingLeft - left - 0);
						left = paddingLeft - 0;
					} else {
						// 还要很久才能见到的Title
						left = paddingLeft - textWidth - screenWidth / 2.0F;
						// Titles before the target start half a screen plus one text width left of
						// the left padding edge.
						distance = screenWidth / 2.0F + (textWidth - 0);
					}

					left += distance * off;
				}

			}
		}

		// Width is kept as measured and top depends only on padding, so every title shares one
		// baseline.
		right = left + textWidth;
		float top = getPaddingTop() + topPadding;
		float bottom = top + textHeight;
		result.set(left, top, right, bottom);
		return result;
	}

	/**
	 * 画标题
	 */
	private void drawTitles(Canvas canvas) {

		// 设置初始颜色，和字体尺寸
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);

		// 画当前项
		drawTitle(canvas, currentIndex);

		// 画左方的
		RectF rectLeft = drawTitle(canvas, currentIndex - 1);

		// 画右边的
		RectF rectRight = drawTitle(canvas, currentIndex + 1);

		// 如果处于动画状态时，显示与之相关的
		if (animating) {
			// While animating, a title two pages away is also drawn. Moving left, this happens
			// once the left neighbour reaches the left edge or there is none at index 0; moving
			// right, once the right neighbour reaches the right edge or falls out of range.
			int pageCount = pager.getChildCount();
			String title = null;
			if (movingLeft) {
				if (currentIndex == 0 || rectLeft != null && rectLeft.left <= 0) {
					if (currentIndex + 2 < pageCount) {
						title = (String) titles.get(currentIndex + 2);
					}

					if (title != null) {
						// 找到下下一个
						RectF rect = getTitleBounds(currentIndex + 2);
						float baseline = rect.bottom - textPaint.descent();
						canvas.drawText(title, rect.left, baseline, textPaint);
					}
				}
			} else {
				if (rectRight == null || rectRight != null
						&& rectRight.right >= getWidth()) {
					if (currentIndex - 2 >= 0) {
						title = (String) titles.get(currentIndex - 2);
					}

					if (title != null) {
						// 找到下下一个
						RectF rect = getTitleBounds(currentIndex - 2);
						float baseline = rect.bottom - textPaint.descent();

						canvas.drawText(title, rect.left, baseline, textPaint);
					}
				}
			}
		}

		// 画选定的项目,(在所有Title位置确定之后)
		drawSelectedTitle(canvas);		
	}

	/**
	 * Returns null for an index outside titles, which drawTitles treats as no neighbour. When the
	 * title equals the apps_update string and updateCount is positive, a badge bitmap is built
	 * from the nine-patch with the count centred horizontally at two-thirds height, then drawn
	 * just inside the title's right edge.
	 */
	private RectF drawTitle(Canvas canvas, int index) {
		RectF rect = null;
		if (index >= 0 && index < titles.size()) {
			rect = getTitleBounds(index);
			String title = (String) titles.get(index);
			//如果是仟应用标题，则绘出未读条目个数的提醒
			if(updateText != null && updateText.equals(title) && updateCount > 0) {
				float recW = rect.width();
				float recH = rect.height();
				int left = (int) (recW + rect.left) - DOT_SPACING;
				int top = (int) (recH/2) - TEXT_OFFSET + 8;
				
				NinePatchDrawable d = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.recomm_appsmanagement_update_count_notification_orange);
				int h = (int)(getContext().getResources().getDimension(R.dimen.recomm_message_notify_size));
				d.setBounds(new Rect(0, 0, h, h));
				
				Bitmap dst = Bitmap.createBitmap(d.getBounds().width(), d.getBounds().height(), 
						Bitmap.Config.ARGB_8888);
				Canvas dcv = new Canvas(dst);
				d.draw(dcv);
				 
				String str = String.valueOf(updateCount);				
				float textWidth = countPaint.measureText(str);
				dcv.drawText(str, (dst.getWidth() - textWidth) / 2, dst.getHeight() * 2 / 3, countPaint);
				
				canvas.drawBitmap(dst, left, top, countPaint);
			}
			float baseline = rect.bottom - textPaint.descent();

			canvas.drawText(title, rect.left, baseline, textPaint);
		}
		return rect;
	}

	/**
	 * Overdraws the current title in selectedTextColor, fading it as the scroll advances, and past
	 * the halfway point fades in the target title. abs is progress toward the target: the offset
	 * when moving left, 1 − offset when moving right.
	 */
	private void drawSelectedTitle(Canvas canvas) {
		textPaint.setTextSize(textSize);
		textPaint.setColor(selectedTextColor);

		int pageCount = pager.getChildCount();

		// 当前Title
		String title = null;
		if (currentIndex >= 0 && currentIndex < pageCount) {
			title = (String) titles.get(currentIndex);
		}

		float abs = 0;
		if (animating) {
			if (movingLeft) {
				abs = positionOffset;
			} else {
				abs = 1 - positionOffset;
			}
		}

		if (title != null) {
			// Alpha comes from the colour's top byte; with full alpha 255 and abs 0.25 the current
			// title gets 127, and from abs 0.5 onward it is 0.
			int alpha = Math.max((int) ((selectedTextColor >>> 24) * (1 - abs * 2)), 0);
			textPaint.setAlpha(alpha);

			RectF rect = getTitleBounds(currentIndex);

			float baseline = rect.bottom - textPaint.descent();
			canvas.drawText(title, rect.left, baseline, textPaint);
		}

		// Below the halfway mark the target title is not drawn at all.
		if (!animating || Math.abs(abs) <= 0.5f) {
			return;
		}

		// 目标Title
		title = null;
		if (targetIndex >= 0 && targetIndex < pageCount) {
			title = (String) titles.get(targetIndex);
		}

		if (title != null) {
			RectF rect = getTitleBounds(targetIndex);
			// Mirror of the fade-out: at abs 0.75 the target title gets 127, and at 1 it reaches
			// full alpha.
			int alpha = Math.max((int) (((abs - 0.5f) * 2) * (selectedTextColor >>> 24)),
					0);
			textPaint.setAlpha(alpha);

			float baseline = rect.bottom - textPaint.descent();
			canvas.drawText(title, rect.left, baseline, textPaint);
		}
	}

	private void drawSelector(Canvas canvas) {
		// Painted only when showBackground is true. It borrows textPaint in fill style and
		// restores the style, but leaves the colour at selectorColor until drawTitles resets it.
		if (!isBackgroundShown()) {
			return;
		}
		if (selectorRect != null && !selectorRect.isEmpty()) {
			Paint.Style s = textPaint.getStyle();
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(selectorColor);
			canvas.drawRect(selectorRect, textPaint);
			textPaint.setStyle(s);
		}
	}
	
	private void drawBackground(Canvas canvas) {
		if (backgroundBitmap == null) {
			createBackground();
		} else if (followTheme) {
			boolean isDarkTheme = isDarkTheme(getContext());
			if (useDarkTheme != isDarkTheme) {
				createBackground();
				useDarkTheme = isDarkTheme;
			}
		}
		if (backgroundBitmap != null) {
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		}
	}
	
	private void createBackground() {
		// Needs a laid-out size: with a zero width or height no bitmap is made, and drawBackground
		// tries again on the next draw.
		int background = R.drawable.recomm_apps_management_tab_alpha_bg;
		NinePatchDrawable d = (NinePatchDrawable) getContext().getResources().getDrawable(background);
		d.setBounds(new Rect(0, 0, getWidth(), getHeight()));
		int w = d.getBounds().width();
		int h = d.getBounds().height();
		if (w > 0 && h > 0) {
			backgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			d.draw(new Canvas(backgroundBitmap));
		}
	}

	/**
	 * Hit-tests title rects stretched to the full view height, so a touch anywhere in a title's
	 * column counts; the lowest matching index wins, and -2 means no match or no pager.
	 */
	private int getTitleIndexAt(float x, float y) {
		if (pager == null) {
			return -2;
		}
		RectF rect;
		int count = pager.getChildCount();
		for (int i = 0; i < count; i++) {
			// 获得每个Pager的Title矩形
			rect = getTitleBounds(i);
			rect.top = 0;
			rect.bottom = getHeight();
			if (rect != null && rect.contains(x, y)) {
				return i;
			}
		}
		return -2;
	}

	protected void setSelectorTo(int index) {
		// The selector spans the title horizontally and the full height vertically; an empty rect
		// leaves the previous selector in place.
		RectF rect = getTitleBounds(index);
		if (rect != null && !rect.isEmpty()) {
			selectorRect.set((int) rect.left, 0, (int) rect.right, getHeight());
			refreshDrawableState();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set our own dimensions.
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));

	}

	private int measureWidth(int measureSpec) {
		// Width always comes from the parent, and an UNSPECIFIED width throws.
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.UNSPECIFIED) {
			throw new IllegalStateException(
					"getClass().getSimpleName()" + " measureWidth cannot be UNSPECIFIED");
		}
		return specSize;
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// 竖方向
		float result = 0;

		// For any mode other than EXACTLY the spec size is ignored; e.g. paddings of 10 and a text
		// line measuring 18px give 38.
		if (specMode == MeasureSpec.EXACTLY) {
			// 系统已经给出弹性的高度
			result = specSize;
		} else {
			// 获取Title的尺寸
			textPaint.setTextSize(textSize);
			float textHeight = textPaint.descent() - textPaint.ascent();

			result = topPadding + textHeight + bottomPadding;

		}
		return (int) result;
	}

	public void setPager(ScrollerViewGroup pager) {
		this.pager = pager;
		// Titles stay hidden until a pager with at least one child is set.
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pager == null || pager.getChildCount() == 0) {
			return false;
		}

		int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		// Every event goes to the pager first; the strip then does its own handling, redraws, and
		// returns true so it keeps receiving the gesture.
		pager.onTouchEvent(event);

		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				// 记录用户按下的位置

				pressed = true;
				int index = getTitleIndexAt(x, y);
				if (index != -2) {
					// A press on a title moves the selector there at once.
					setSelectorTo(index);
				}
				lastTouchX = event.getX();

				break;
			}
			// CANCEL is handled like UP, except that it never selects a title.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				// UP or CANCEL without a recorded press is ignored.
				if (!pressed) {
					break;
				}
				pressed = false;

				// onClick
				if (dragging) {
					// After a drag this break skips the reset below, so dragging is cleared only
					// by setScrollState(0) while animating, or by onPageScrolled when the offset
					// returns to zero.
					break;
				}
				int index = action == MotionEvent.ACTION_CANCEL ? -2 : getTitleIndexAt(x, y);
				if (index != -2) {
					// 点击选择的跳转处理
					pager.smoothScrollTo(index);

					// A tapped title scrolls the pager and is reported to the listener;
					// setScrollState(0) then ends any running title animation.
					if (tabListener != null) {
						tabListener.onIndexSelected(index);
					}
				}

				setScrollState(0);
				dragging = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final float deltaX = x - lastTouchX;
				// Movement counts as a drag only after more than 5px horizontally from lastTouchX;
				// from then on lastTouchX follows each move and the scroll state is set to 1.
				if (!dragging && Math.abs(deltaX) > 5) {
					dragging = true;
				}

				if (dragging) {

					setScrollState(1);
					lastTouchX = x;
				}
				break;
			}
			default:
				break;
		}
		invalidate();
		return true;
	}

	/*
	 * Updates the title animation state while the pager scrolls.
	 */
	public void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {
		// The first non-zero offset while not animating starts the animation as a drag, with
		// dragState 1.
		if (!animating && positionOffsetPixels != 0) {
			animating = true;
			dragState = 1;
			if (animating && positionOffsetPixels == 0) {
				targetIndex = -2;
				animating = false;
				dragging = false;
			}
		}

		if (dragState != 0) {
			if (positionOffsetPixels != 0) {
				if (dragState == 1) {
					// During a drag the pager reports the left page of the visible pair. If it
					// equals currentIndex the strip moves left toward currentIndex + 1, otherwise
					// right toward position; e.g. with current 2, position 2 gives target 3 moving
					// left, and position 1 gives target 1 moving right.
					movingLeft = position == currentIndex;
					targetIndex = movingLeft ? position + 1 : position;
				} else if (!animating && dragState == 2) {
					// 点击后，Pager自动滚动到指定位置
					targetIndex = currentIndex;
					movingLeft = position != targetIndex;
				}
				animating = true;
			} else if (animating) {
				targetIndex = -2;
				animating = false;
				dragging = false;
				return;
			}
		}

		this.positionOffset = positionOffset;
		// scrollState holds the pixel offset, not the 0/1/2 state kept in dragState.
		this.scrollState = positionOffsetPixels;
		invalidate();
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
		invalidate();
	}

	/*
	 * 0: the pager is idle; 1: the pager is being dragged by the user;
	 * 2: the pager is settling to a final position.
	 */
	public void setScrollState(int state) {
		dragState = state;

		// Going idle ends any title animation and clears the target.
		if (animating && dragState == 0) {
			targetIndex = -2;
			animating = false;
			dragging = false;
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndexQuietly(int index) {
		// Like setCurrentIndex but without invalidate, so the change appears only on the next
		// redraw.
		currentIndex = index;
	}

	private boolean isBackgroundShown() {
		return this.showBackground;
	}
	
	public void setFollowTheme(boolean follow) {
		this.followTheme = follow;
	}
	
	private boolean isDarkTheme(Context context) {
        // True when the light size exceeds the dark size: on tablets when screen width is greater
        // than screen height, otherwise by comparing DipUtil's default width and height.
        return getLightSize(context) > getDarkSize(context);
    }
    
	private int getLightSize(Context context) {
        return NetworkUtils.isTablet(context) ?
                DipUtil.getScreenWidth(context) :
                    DipUtil.DEFAULT_WIDTH;
    }
    
    private int getDarkSize(Context context) {
        return NetworkUtils.isTablet(context) ?
                DipUtil.getScreenHeight(context) :
                    DipUtil.DEFAULT_HEIGHT;
    }
}
