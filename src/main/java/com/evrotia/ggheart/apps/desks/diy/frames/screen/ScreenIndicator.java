/*
 * Row of page dots for the desktop. It keeps one ScreenIndicatorItem child per page and paints the
 * current page's dot with the focus drawable and every other dot with the unfocus drawable. It
 * lays the dots out in one of two modes and turns touches on the row into progress and page calls
 * on pageListener. Drawables come from the desk theme or from bundled resources through loadTheme
 * and applyIndicatorTheme. The static indicatorStyle, written here, also decides whether the items
 * draw page numbers. Call onPageScrolled with the page count before onPageSelected, as
 * setPagesAndIndex does.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.ggheart.apps.desks.diy.MemoryUtils;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.ThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.data.theme.bean.DeskTwoStateBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import app.res.styleable.attrs.AttrsStyleable;

import go.launcher.theme.KissMe.R;

public class ScreenIndicator extends Indicator {
	/**
	 * Shared by every instance and read by ScreenIndicatorItem; it is set from the icon settings
	 * in the constructor and again on each loadTheme.
	 */
	public static  String indicatorStyle ;
	public static final String defaultStyle = ThemeManager.DEFAULT_STYLE;

	private Drawable focusDrawable;
	private Drawable unfocusDrawable;

	private int leftEdge;
	private int rightEdge;

	/**
	 * With 1 the dots are laid out in dotSize slots; with 2 they are packed at the unfocused
	 * drawable's width; any other value lays nothing out.
	 */
	private int layoutMode = 1;
	private int itemMode = 1;
	private int normalBarResId = R.drawable.normalbar;
	private int lightBarResId = R.drawable.lightbar;

	/**
	 * Side of each dot's square slot in pixels, read from attribute index 2, or 32 when that
	 * attribute is absent.
	 */
	private int dotSize;

	public ScreenIndicator(Context context) {
		this(context, null);
	}

	public ScreenIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScreenIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AttrsStyleable.indicatorAttrs);
		dotSize = typedArray.getDimensionPixelSize(2, 32);
		typedArray.recycle();
		
		
		indicatorStyle=DataManager2.getInstance(context).getIconInfo2().getSlotFour();
		loadTheme();
	}

	/**
	 * Bounds are set to the intrinsic size so each drawable draws at its natural size; then every
	 * existing item gets the new images and padding.
	 */
	private void setDrawables(Drawable focus, Drawable unFocus) {
		focusDrawable = focus;
		unfocusDrawable = unFocus;
		if (focusDrawable != null) {
			focusDrawable.setBounds(0, 0, focusDrawable.getIntrinsicWidth(),
					focusDrawable.getIntrinsicHeight());

		}
		if (unfocusDrawable != null) {
			unfocusDrawable.setBounds(0, 0, unfocusDrawable.getIntrinsicWidth(),
					unfocusDrawable.getIntrinsicHeight());

		}
		updateItemDrawables();
		updatePadding();
	}

	public void setDrawableResources(int currentResId, int defaultResId) {
		try {
			setDrawables(loadThemeDrawable(currentResId), loadThemeDrawable(defaultResId));
		} catch (OutOfMemoryError e) {
			// On running out of memory both drawables become null, which makes onLayout return
			// early, so the dots are not laid out.
			MemoryUtils.releaseMemory();
			setDrawables((Drawable)null, (Drawable)null);
		}
	}

	public void setBarResources(int barOnResId, int barOffResId) {
		normalBarResId = barOffResId;
		lightBarResId = barOnResId;
	}

	private void updateItemDrawables() {
		int num = getChildCount();
		for (int i = 0; i < num; i++) {
			ScreenIndicatorItem item = (ScreenIndicatorItem) getChildAt(i);
			// Only the child at currentIndex gets the focus drawable.
			if (i != currentIndex) {
				item.setImageDrawable(unfocusDrawable);
			} else {
				item.setImageDrawable(focusDrawable);
			}
		}
	}

	public void setDotSize(int size) {
		dotSize = size;
	}

	@Override
	public void onPageScrolled(int number) {
		// The argument is the page count, not a position; negative counts are ignored.
		if (number < 0) {
			return;
		}

		itemCount = number;
		// number becomes the difference from the current child count: 3 children and 5 pages give
		// 2 items to add, and 5 children and 3 pages give -2, so two are removed.
		number = number - getChildCount();
		if (number == 0) {
			return;
		}
		if (number > 0) {
			for (int i = 0; i < number; i++) {
				ScreenIndicatorItem item = new ScreenIndicatorItem(getContext());
				// A new item is focused only when its position equals currentIndex; its index is
				// that position, which is also the page it reports on click.
				item.setImageDrawable((currentIndex == getChildCount()) ? focusDrawable
						: unfocusDrawable);
				item.index = getChildCount();
				item.setOnClickListener(new IndicatorClickListener(this));
				item.setShowNumber(itemMode);
				addView(item);
			}
		}

		// Padding runs before the surplus is removed; the loop below then drops -number items from
		// the end.
		updatePadding();

		if (number < 0) {
			for (int i = 0; i > number; i--) {
				removeViewAt(getChildCount() - 1);
			}
		}
	}

	private void updatePadding() {
		int iconWidth = 0;
		// The icon width comes from the focus drawable only when currentIndex equals the child
		// count, otherwise from the unfocus drawable; the cast requires a BitmapDrawable.
		Drawable d = (currentIndex == getChildCount()) ? focusDrawable
				: unfocusDrawable;

		if (d != null) {
			iconWidth = ((BitmapDrawable) d).getIntrinsicWidth();
		}
		int num = getChildCount();
		for (int i = 0; i < num; i++) {
			// Each side gets half the gap between slot and icon: dotSize 32 and a 20 px icon give
			// 6 px all round.
			int leftPadding = (dotSize - iconWidth) >> 1;
			int topPadding = (dotSize - iconWidth) >> 1;
			int rightPadding = (dotSize - iconWidth) >> 1;
			int bottomPadding = (dotSize - iconWidth) >> 1;

			getChildAt(i).setPadding(leftPadding, topPadding, rightPadding,
					bottomPadding);
		}
	}

	@Override
	public void onPageSelected(int which) {
		final int count = getChildCount();
		// Each index is changed only when it is in range; an out-of-range which leaves
		// currentIndex as it was.
		if (currentIndex >= 0 && currentIndex < count) {
			ImageView old = (ImageView) getChildAt(currentIndex);
			old.setImageDrawable(unfocusDrawable);
		}

		if (which >= 0 && which < count) {
			ImageView image = (ImageView) getChildAt(which);
			image.setImageDrawable(focusDrawable);
			currentIndex = which;
		}
	}

	public void setPagesAndIndex(int index, int size) {
		// Runs only for a positive page count with index below it; a negative index still updates
		// the count, and onPageSelected then ignores it.
		if (index < size && size > 0) {
			onPageScrolled(size);
			onPageSelected(index);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Without both drawables nothing is laid out.
		if ((focusDrawable == null) || (unfocusDrawable == null)) {
			return;
		}

		// With a single page, or none, no dots are shown: the children are removed.
		if (itemCount <= 1) {
			removeAllViews();
		} else {
			if (layoutMode == 1) {
				layoutDotsCentered(changed, l, t, r, b);
			} else if (layoutMode == 2) {
				layoutDotsEqual(changed, l, t, r, b);
			}
		}
	}

	private void layoutDotsCentered(boolean changed, int l, int t, int r, int b) {

		// The dots are centred in the width: width 480, dotSize 32 and 5 pages give left 160.
		int left = (r - l - dotSize * itemCount) / 2;

		int focusedWidth = unfocusDrawable.getIntrinsicWidth();

		int painterLeft = left;

		// The row is shifted by half the spare slot space, never by a negative amount: a 20 px
		// unfocused width in a 32 px slot adds 6, giving 166.
		painterLeft += (dotSize - focusedWidth) >> 1 < 0 ? 0
				: (dotSize - focusedWidth) >> 1;
		int num = getChildCount();
		for (int i = 0; i < num; i++) {
			View child = getChildAt(i);
			child.layout(painterLeft, 0, painterLeft + dotSize, b - t);
			
			painterLeft += dotSize;
			
			// The text position needs the child's final size, so it is computed right after the
			// child is laid out.
			if (indicatorStyle.equals("Numeric Style")) {
				//必须在此切换到 numeric 主题时，调用txet位置计算
				((ScreenIndicatorItem)child).computeTextPosition();
			}
		}
	}

	private void layoutDotsEqual(boolean changed, int l, int t, int r, int b) {
		int focusedWidth = unfocusDrawable.getIntrinsicWidth();
		// Here each dot is exactly the unfocused drawable's width, with padding cleared, and the
		// row is centred on that total.
		int painterLeft = (r - l - itemCount * focusedWidth) / 2;
		int num = getChildCount();
		for (int i = 0; i < num; i++) {
			View child = getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			child.layout(painterLeft, 0, painterLeft + focusedWidth, b - t);
			
			painterLeft += focusedWidth;
		
			if (indicatorStyle.equals("Numeric Style")) {
				//必须在此切换到 numeric 主题时，调用txet位置计算
				((ScreenIndicatorItem)child).computeTextPosition();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Bounds are reset to the intrinsic size on every measure.
		if (focusDrawable != null) {
			focusDrawable.setBounds(0, 0, focusDrawable.getIntrinsicWidth(),
					focusDrawable.getIntrinsicHeight());

		}
		if (unfocusDrawable != null) {
			unfocusDrawable.setBounds(0, 0, unfocusDrawable.getIntrinsicWidth(),
					unfocusDrawable.getIntrinsicHeight());

		}
	}

	/**
	 * 加载当前主题的状态
	 */
	public void loadTheme() {
		DataManager manager = DataManager.getInstance();
		if (manager != null) {

			DeskThemeBean.IndicatorBean indicatorBean = null;
			DeskThemeManager deskTheme = manager.getDeskThemeManager();
			indicatorStyle = GOLauncherApp.getSettingsManager().getIconInfo2().getSlotFour();
			// The default and numeric styles use bundled drawables, so the desk theme is consulted
			// only for other styles.
			boolean isSystemTheme = indicatorStyle.equals(ScreenIndicator.defaultStyle)
					||indicatorStyle.equals("Numeric Style");
			
			
			if (deskTheme != null && !isSystemTheme) {
				//非数字风格，才加载系统主题包
				DeskThemeBean deskThemeBean = deskTheme.getDeskTheme();
				if (deskThemeBean != null) {
					indicatorBean = deskThemeBean.mIndicator;
				}
			}

			// Theme dots are used only when the theme supplies them; otherwise the null path of
			// applyIndicatorTheme loads resources.
			if (indicatorBean != null && indicatorBean.mDots != null) {
				applyIndicatorTheme(indicatorBean.mDots, deskTheme);
			} else {
				applyIndicatorTheme((DeskTwoStateBean) null, (DeskThemeManager) null);
			}
		}
	}

	/**
	 * 应用主题
	 * */
	public void applyIndicatorTheme(DeskTwoStateBean indicatorBean, DeskThemeManager deskTheme) {

		Drawable indicatorOnDrawable = null;
		Drawable indicatorOffDrawable = null;
		// The theme path needs both a dot bean and a theme manager.
		if (indicatorBean != null && deskTheme != null) {
			if (!indicatorStyle.equals("Numeric Style")) {
				// The package comes from the current desk theme's indicator, not from
				// indicatorBean; when it is null, the current theme package is used instead.
				String pkgName = deskTheme.getDeskTheme().mIndicator.getPackageName();
				if (pkgName == null) {
					pkgName = GOLauncherApp.getThemeBridge().getCurrentThemePackage();
				}
				if (indicatorBean.firstStyle != null) {
					// Each state uses the theme's named drawable with the bar resource as fallback
					// id, or the bar resource alone when that style is missing.
					indicatorOnDrawable = deskTheme.getThemeDrawable(
							indicatorBean.firstStyle.text, lightBarResId, pkgName);
				} else {
					indicatorOnDrawable = loadThemeDrawable(lightBarResId);
				}
				if (indicatorBean.secondStyle != null) {
					indicatorOffDrawable = deskTheme.getThemeDrawable(
							indicatorBean.secondStyle.text, normalBarResId, pkgName);
				} else {
					indicatorOffDrawable = loadThemeDrawable(normalBarResId);
				}
			} else if (indicatorStyle.equals("Numeric Style")) {
				indicatorOnDrawable = loadThemeDrawable(R.drawable.focus_indicator_numeric);
				indicatorOffDrawable = loadThemeDrawable(R.drawable.unfocus_indicator_numeric);
			}

			setDrawables(indicatorOnDrawable, indicatorOffDrawable);
			// The theme's x replaces dotSize only when it is at least the current size; otherwise
			// the dimension resource is used.
			if (indicatorBean.x >= dotSize) {
				setDotSize(indicatorBean.x);
			} else {
				setDotSize(getResources().getDimensionPixelSize(
						R.dimen.dots_indicator_width));
			}
		} else {
			// dotSize is set before setDrawableResources so the padding it computes uses the new
			// size.
			dotSize = getResources().getDimensionPixelSize(R.dimen.dots_indicator_width);
			if (indicatorStyle.equals("Numeric Style")) {
				setDrawableResources(R.drawable.focus_indicator_numeric,
						R.drawable.unfocus_indicator_numeric);
			} else {
				setDrawableResources(lightBarResId, normalBarResId);
			}
		}
		requestLayout();// 重新布局
	}

	@Override
	public void refresh() {
		loadTheme();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The parent's decision is returned unchanged; the cases below only report to
		// pageListener.
		boolean state = super.onInterceptTouchEvent(ev);

		if (pageListener == null) {
			return state;
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			if (swipeState != STATE_IDLE) {
				float x = ev.getRawX();
				int num = getChildCount();
				if (num > 0) {
					View child1 = getChildAt(0);
					View child2 = getChildAt(num - 1);
					int left = child1.getLeft();
					int right = child2.getRight();
					int width = right - left;

					if (left < x && x < right) {
						// Progress is the percentage of the row's span under the finger, reported
						// only strictly inside it: a span of 100 to 400 and x 250 give 50.
						pagePosition = ((x - left) * 100) / width;
						pageListener.onProgressChanged(pagePosition);
					}
				}
			}
		}
			break;

		case MotionEvent.ACTION_DOWN: {
			// The edges are captured on down and used by the up case, so a layout that changes
			// during the gesture is not seen.
			pagePosition = 0;
			leftEdge = 0;
			rightEdge = 0;
			int num = getChildCount();
			if (num > 0) {
				View child1 = getChildAt(0);
				View child2 = getChildAt(num - 1);
				leftEdge = child1.getLeft();
				rightEdge = child2.getRight();
			}
		}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			int num = getChildCount();
			if (num > 0) {
				// x maps to a page: at or left of the row gives 0, at or right of it gives the
				// last page, and inside it gives floor(num × fraction); a span of 100 to 400, 5
				// dots and x 250 give 2.
				int x = (int) ev.getRawX();
				if (x <= leftEdge) {
					pageListener.onPositionChanged(0);
				} else if (leftEdge < x && x < rightEdge) {
					int width = rightEdge - leftEdge;
					float factor = (float) (x - leftEdge) / (float) width;
					int i = (int) (num * factor);
					pageListener.onPositionChanged(i);
				} else if (rightEdge <= x) {
					pageListener.onPositionChanged(num - 1);
				}
			}
		}
			break;
		}

		return state;
	}

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	public void setItemMode(int mode) {
		// The mode is stored for items added later by onPageScrolled and pushed to the existing
		// ones.
		itemMode = mode;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			ScreenIndicatorItem child = (ScreenIndicatorItem) getChildAt(i);
			child.setShowNumber(mode);
		}
	}

	/**
	 * 使用Theme包里面的Drawable;pkgName使用默认
	 */
	private Drawable loadThemeDrawable(int id) {
		// The theme loader's drawable wins; app resources are the fallback when the loader is
		// absent or returns null.
		Drawable dl = null;
		if (ThemeDrawableLoader.getInstance(getContext()) != null) {
			dl = ThemeDrawableLoader.getInstance(getContext()).getDrawable(id);
		}

		if (dl == null) {
			dl = getResources().getDrawable(id);
		}
		return dl;
	}
}
