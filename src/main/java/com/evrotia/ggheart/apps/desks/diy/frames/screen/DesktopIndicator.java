/*
 * Shows page position for a desktop using exactly one child indicator at a time: a dot-style
 * ScreenIndicator while the page count is at most dotsThreshold, and a SliderIndicator above it.
 * Callers pass the page total, scroll offset and selection through update or the setters. addView
 * swaps the single child and records it in indicator, which measuring, layout, drawing and page
 * calls all go through. While the view is hidden with auto-show on, a page change makes it visible
 * and posts hideRunnable 300 ms later. loadTheme takes slider drawables from the desk theme or
 * falls back to built-in ones.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.data.theme.bean.DeskTwoStateBean;

import go.launcher.theme.KissMe.R;

public class DesktopIndicator extends ViewGroup implements Animation.AnimationListener {
	
	private int dotsIndicatorHeight = 0;
	private int sliderIndicatorHeight = 0;
	private int initialCount = 1;
	/** 总屏数 */
	private int totalPages = 0;
	/** 当前所在屏 */
	private int currentPage = 0;
	private Handler handler = new Handler();
	private int normalRes = R.drawable.normalbar;
	private int lightRes = R.drawable.lightbar;
	
	/**
	 * Page count above which slider mode is used: with 10, eleven pages select the slider and ten
	 * keep the dots.
	 */
	private int dotsThreshold = 10;
	private int dotSpacing = 0;
	private int dotPadding = 0;
	
	Animation animation;
	private boolean hidden = false;
	/** 是否给屏幕指示器绘图*/
	private boolean drawEnabled = true;
	/** 开启自动显示 */
	private boolean autoShowEnabled = true;
	
	private ScreenIndicator screenIndicator;
	private SliderIndicator sliderIndicator;
	
	/**
	 * The child most recently accepted by addView; every page, measure and draw call goes to it
	 * rather than to a fixed indicator.
	 */
	private Indicator indicator;
	private DeskThemeBean.IndicatorShowMode showMode = DeskThemeBean.IndicatorShowMode.None; // 主题配置显示模式
	
	/**
	 * A single shared instance, so removeCallbacks before each postDelayed leaves at most one
	 * pending run.
	 */
	private Runnable hideRunnable = new IndicatorFadeRunnable(this);

	public DesktopIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public DesktopIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		dotsIndicatorHeight = getResources().getDimensionPixelSize(R.dimen.dots_indicator_height);
		sliderIndicatorHeight = getResources().getDimensionPixelSize(R.dimen.slider_indicator_height);
		screenIndicator = new ScreenIndicator(context);
		screenIndicator.setDrawableResources(lightRes, normalRes);
		screenIndicator.setPagesAndIndex(totalPages, currentPage);
		sliderIndicator = new SliderIndicator(context);
		sliderIndicator.setDrawableResources(R.drawable.indicator, R.drawable.indicator_bg);
		loadTheme();
		// totalPages is still 0 here, so the dot indicator is the first child; setTotalPages
		// switches to the slider later.
		if (isSliderMode()) {
			addView(sliderIndicator);
		} else {
			addView(screenIndicator);
		}
		
	}
	
	public void setDotsIndicatorHeight(int height) {
		this.dotsIndicatorHeight = height;
	}

	/** The dot slot is the dot's width, the padding on both sides and the spacing. */
	public void setIndicatorSpacing(int spacing) {
		dotSpacing = spacing;
		updateDotSize();
	}

	public void setIndicatorPadding(int padding) {
		dotPadding = padding;
		updateDotSize();
	}

	/**
	 * Slot width is the light drawable's intrinsic width plus padding on both sides plus spacing,
	 * e.g. 12 + 2*2 + 4 = 20. It reads lightRes at call time, so a later setDrawableResources does
	 * not recompute it.
	 */
	private void updateDotSize() {
		int dotWidth = getResources().getDrawable(lightRes).getIntrinsicWidth();
		screenIndicator.setDotSize(dotWidth + 2 * dotPadding + dotSpacing);
	}
	
	/**
	 * 设置处理传的Drawable ResId
	 */
	public void setDrawableResources(int lightId, int normalId) {
		// Both resource ids go to screenIndicator as bar resources and as drawable resources; the
		// slider's drawables are left unchanged.
		this.normalRes = normalId;
		this.lightRes = lightId;
		if (screenIndicator != null) {
			screenIndicator.setBarResources(this.lightRes,
					this.normalRes);
			screenIndicator.setDrawableResources(this.lightRes,
					this.normalRes);
		}
	}
	
	@Override
	public void addView(View child) {
		// A null child is ignored. Otherwise every existing child is removed first, so the group
		// always holds a single indicator.
		if (child != null) {
			if (child instanceof Indicator) {
				this.indicator = (Indicator)child;
			}
			removeAllViews();
			super.addView(child);
		}
		
	}
	
	/**
	 * 设置屏总数
	 * 
	 * @param totalPages
	 *            总屏数
	 */
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
		// The matching child is re-added on every call, even when the mode is unchanged. The new
		// child then gets the total through onPageScrolled.
		if (this.totalPages > dotsThreshold) {
			addView(sliderIndicator);
		} else {
			addView(screenIndicator);
		}
		if (indicator != null) {
			indicator.onPageScrolled(totalPages);
		}
	}
	
	public void update(int type, Bundle params) {
		// Type 0 reads "total", type 1 reads "offset" as the current page, and type 2 reads
		// "current" as the selection. Other types are ignored, and a missing key yields 0 from
		// Bundle.getInt.
		if (type == 0) {
			int totalPages = params.getInt("total");
			setTotalPages(totalPages);
		} else if (type == 1) {
			int currentPage = params.getInt("offset");
			setCurrentPage(currentPage);
		} else if (type == 2) {
			int current = params.getInt("current");
			onPageSelected(current);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		if (isSliderMode()) {
			height = sliderIndicatorHeight;
		} else {
			height = dotsIndicatorHeight;
		}
		indicator.measure(getWidth(), height);
		// Height is forced EXACTLY to the current mode's height, whatever the parent asked for,
		// while the width spec passes through.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The child fills the full width from the top with the mode's height; only the dot mode
		// asks for centered gravity.
		if (isSliderMode()) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			indicator.measure(getWidth(), sliderIndicatorHeight);
			indicator.setLayoutParams(lp);
			indicator.layout(0, 0, getWidth(), sliderIndicatorHeight);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			indicator.measure(getWidth(), dotsIndicatorHeight);
			indicator.setLayoutParams(lp);
			indicator.layout(0, 0, getWidth(), dotsIndicatorHeight);
		}

	}
	
	public void setLayoutMode(int mode) {
		if (screenIndicator != null) {
			screenIndicator.setLayoutMode(mode);
		}
	}
	
	public void setItemMode(int mode) {
		if (screenIndicator != null) {
			screenIndicator.setItemMode(mode);
		}
	}
	
	public void setCurrentPage(int currentPage) {
		// Skipping an unchanged page avoids redrawing and restarting the hide timer on every
		// scroll offset.
		if (indicator != null && currentPage != indicator.currentPage) {
			indicator.setCurrentPage(currentPage);
			indicator.postInvalidate();
			handler.removeCallbacks(hideRunnable);
			if (hidden && autoShowEnabled) {
	            setVisibility(VISIBLE);
	            handler.postDelayed(hideRunnable, 300L);
            } 
		}
		
	}

	public void onPageSelected(int currentIdx) {
		// Only the dot indicator gets selections, and only for non-negative indexes. The hide
		// timer is still reset for any index, while currentPage changes only for index 0 and up.
		if (null != indicator && totalPages <= dotsThreshold && currentIdx >= 0) {
			indicator.onPageSelected(currentIdx);
		}
		handler.removeCallbacks(hideRunnable);
		if (hidden && autoShowEnabled) {
            setVisibility(VISIBLE);
            handler.postDelayed(hideRunnable, 300L);
        }
		if (currentIdx >= 0) {
			this.currentPage = currentIdx;
			postInvalidate();
		}

	}
	
	public int getCurrentPage() {
		return this.currentPage;
	}
	
	public void setHidden(boolean status) {
		hidden = status;
		// Hidden uses INVISIBLE rather than GONE, so the view keeps its measured space.
		if (hidden) {
            setVisibility(INVISIBLE);
        }
        else {
            setVisibility(VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Whatever animation this listens to ends with the view invisible.
		setVisibility(INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	public void pauseAutoShow() {
		// Also hides the view right away; later page changes will not show it until
		// resumeAutoShow.
		autoShowEnabled = false;
		setVisibility(INVISIBLE);
	}
	
	public void resumeAutoShow() {
		autoShowEnabled = true;
		// The view is not shown while drawing is disabled, and an explicitly hidden view stays
		// invisible. Any pending hide is cancelled either way.
		if (drawEnabled) {
			if (!hidden) {
				setVisibility(VISIBLE);
			}
			handler.removeCallbacks(hideRunnable);
		}
	}
	
	public void setDrawEnabled(boolean enabled) {
		if (drawEnabled != enabled) {
			drawEnabled = enabled;
			invalidate();
		}
	}
	
	public boolean isDrawEnabled() {
		return drawEnabled;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		int vision = getVisibility();
		// Draws only the current indicator directly instead of calling super, and only when
		// drawing is enabled and the view is VISIBLE.
		if (drawEnabled && vision == View.VISIBLE && indicator != null) {
			indicator.draw(canvas);
		}
	}

	public void setShowMode(DeskThemeBean.IndicatorShowMode showMode) {
		if (this.showMode != showMode) {
			this.showMode = showMode;
			// Only an actual change triggers a relayout.
			requestLayout();
		}

	}
	
	private boolean isSliderMode() {
		return totalPages > dotsThreshold;
	}
	
	public void loadTheme() {
		DataManager dataManager = DataManager.getInstance();
		// Without a DataManager the theme is left as it is, including the slider drawables set in
		// init.
		if (null == dataManager) {
			return;
		}
		screenIndicator.loadTheme();
		DeskThemeManager manager = dataManager.getDeskThemeManager();
		String style = DataManager2.getInstance(GoLauncher.getContext()).getIconInfo2()
				.getSlotFour();
		DeskThemeBean bean = null;
		float version = 0.0f;
		DeskThemeBean.IndicatorBean indicatorStyle = null;
		// The theme applies only when the chosen style is neither the default nor "Numeric Style",
		// a theme bean exists, and its version is above 1.0. When a themed indicator has no slide
		// entry, the slider drawables are left unchanged.
		if (manager != null && !style.equals(ScreenIndicator.defaultStyle)
				&& !style.equals("Numeric Style")) {
			bean = manager.getDeskTheme();
			if (null != bean) {
				version = bean.mDeskVersion;
				indicatorStyle = bean.mIndicator;
			}
		}
		if (indicatorStyle != null && version > 1.0f) {
			if (indicatorStyle.mSlide != null) {
				applySliderTheme(indicatorStyle.mSlide, manager);
			}
		} else {
			// Without a usable theme, the threshold, show mode and slider drawables go back to
			// built-in defaults.
			dotsThreshold = 10;
			setShowMode(DeskThemeBean.IndicatorShowMode.None);
			applySliderTheme(null, null);
		}
	}
	
	private void applySliderTheme(DeskTwoStateBean style, DeskThemeManager theme) {
		Drawable track = null, background = null;
		// The track comes from firstStyle, falling back to the built-in image. The background
		// comes only when secondStyle exists, so without it setDrawables gets a null background.
		// With no firstStyle, both drawables fall back to the built-in resources.
		if (style != null && theme != null) {
			if (style.firstStyle != null) {
				track = theme.getDrawable(style.firstStyle.text);
				if (track == null) {
					track = getResources().getDrawable(R.drawable.indicator);
				}
			}
			if (track != null) {
				if (style.secondStyle != null) {
					background = theme.getDrawable(style.secondStyle.text);
					if (background == null) {
						background = getResources().getDrawable(R.drawable.indicator_bg);
					}
				}
				sliderIndicator.setDrawables(track, background);
				return;
			}
		}
		// Fall back to the built-in slider drawables
		sliderIndicator.setDrawableResources(R.drawable.indicator, R.drawable.indicator_bg);
	}

	public void setPageListener(ProgressListener listener) {
		// Both indicators get the listener, so it keeps working after addView swaps the child.
		if (screenIndicator != null) {
			screenIndicator.setPageListener(listener);
		}
		if (sliderIndicator != null) {
			sliderIndicator.setPageListener(listener);
		}
	}

	public void refresh() {
		if (screenIndicator != null) {
			screenIndicator.refresh();
		}
	}

	public void setScrollEnabled(boolean enabled) {
		// Only the current child is changed; the other indicator keeps its previous setting when
		// the mode switches.
		if (indicator != null) {
			indicator.scrollEnabled = enabled;
		}
	}
}
