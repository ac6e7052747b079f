/*
 * Lays out child widgets in a single bar and draws theme dividers between them. In portrait the
 * leading list fills from the left and the trailing list from the right. In landscape the trailing
 * list fills from the top and the leading list from the bottom. Every placement happens in
 * setBounds, which dispatches on layoutMode. Mode 0 stacks children edge to edge and gives the one
 * optional stretch component whatever length is left. Modes 1 and 2 spread children with an even
 * gap. onDraw reads the resulting positions, gap and allComponents, so dividers only match the
 * latest setBounds. applyTheme must load the dividers before they take up any space.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.go.util.graphics.DrawUtils;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import java.util.ArrayList;

/**
 * 定位一系列组件的布局
 */
public class AppFuncBarLayout extends AppFuncPanel {
	protected Drawable horizontalDivider; // 水平分隔线(竖屏)
	protected Drawable verticalDivider; // 垂直分隔线(横屏)
	/**
	 * Pixel thickness of a divider, set by applyTheme to 2 dp scaled by density and reset to 0 by
	 * releaseResources. Layout only counts it when showDivider is on and the drawable for the
	 * current orientation is non-null.
	 */
	protected int dividerSize;
	// 布局模式：0 堆叠布局，1 分散布局(两端贴边)，2 分散布局(两端留空)
	private int layoutMode = 0;

	protected Paint dividerPaint = new Paint(); // 水平、垂直分隔线的画笔

	/**
	 * There is at most one stretch component. It is also held in leadingComponents or
	 * trailingComponents, and stacked layout sizes it to the leftover length.
	 */
	private Widget stretchComponent; // 伸缩组件

	private ArrayList leadingComponents = new ArrayList(); // leading分布区
	private ArrayList trailingComponents = new ArrayList(); // trailing分布区

	/**
	 * Filled only by distributeSpacing, with leading entries first and then trailing ones.
	 * setBounds clears it, and onDraw in modes 1 and 2 walks it to place dividers.
	 */
	private ArrayList allComponents = new ArrayList(); // leading分布区+trailing分布区的总分布区

	/**
	 * Written only by distributeSpacing. It stays 0 in stacked mode, so dividers there sit
	 * directly against the components.
	 */
	private int gap; // gap的宽(竖屏)、高(横屏)

	private boolean showDivider; // 是否显示divider

	public AppFuncBarLayout(Context context, int x, int y, int w, int h,
			int haveMultipticon) {
		super(context, x, y, w, h, haveMultipticon);
		setLayoutListener(null);
	}

	public AppFuncBarLayout(Context context, int x, int y, int w, int h,
			int haveMultipticon, int layoutMode) {
		this(context, x, y, w, h, haveMultipticon);
		this.layoutMode = layoutMode;
		setLayoutListener(null);
	}

	@Override
	public void releaseResources() {
		dividerSize = 0;
		horizontalDivider = null;
		verticalDivider = null;
	}

	@Override
	public void applyTheme(String pkgName) {
		dividerSize = helper.scaleByDensity(2.0F);
		horizontalDivider = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mHomeBean.lineHIcon, pkgName);
		verticalDivider = appFuncData.loadThemeDrawable(appFuncData.getThemeBean().mHomeBean.lineIcon, pkgName);
	}

	@Override
	public synchronized void addComponent(Widget c)
			throws IllegalArgumentException {
		// Without a position the widget joins the leading list.
		addComponent(c, 0);
	}

	/**
	 * position：0 leading，1 trailing，2 伸缩组件(leading)，3 伸缩组件(trailing)
	 */
	public synchronized void addComponent(Widget c, int position)
			throws IllegalArgumentException {
		// A widget that is already a child is ignored without error, so adding the same widget
		// twice never duplicates list entries.
		if (indexOfComponent(c) < 0) {
			if (position == 2 || position == 3) { // 伸缩组件
				// The check runs before super.addComponent, so a rejected second stretch widget is
				// not added to the panel either.
				if (stretchComponent != null) {
					throw new IllegalArgumentException(
							"Only one stretch component can be in action bar");
				}
				stretchComponent = c;
				super.addComponent(c);
				if (position == 2) {
					leadingComponents.add(c);
				} else if (position == 3) {
					trailingComponents.add(c);
				}
			} else {
				super.addComponent(c);
				// A position outside 0 to 3 still adds the widget to the panel, but it joins
				// neither list and no layout mode will move it.
				if (position == 0) {
					leadingComponents.add(c);
				} else if (position == 1) {
					trailingComponents.add(c);
				}
			}

		}

	}

	@Override
	public synchronized void removeComponent(Widget c)
			throws IllegalArgumentException {
		super.removeComponent(c);
		// A widget sits in only one of the two lists, so removing it from the first list that
		// holds it is enough.
		if (leadingComponents.contains(c)) {
			leadingComponents.remove(c);
		} else if (trailingComponents.contains(c)) {
			trailingComponents.remove(c);
		}
		if (stretchComponent == c) {
			stretchComponent = null;
		}
	}

	@Override
	public synchronized void removeAllComponents()
			throws IllegalArgumentException {
		super.removeAllComponents();
		leadingComponents.clear();
		trailingComponents.clear();
		allComponents.clear();
		stretchComponent = null;
		gap = 0;
	}

	public void onSizeChanged(int w, int h) {
	}

	@Override
	public void setBounds(int l, int t, int r, int b) {
		super.setBounds(l, t, r, b);

		// Each call recomputes the whole layout from current child sizes. A layoutMode outside 0
		// to 2 leaves the children where they were.
		gap = 0;
		allComponents.clear();

		switch (layoutMode) {
			case 0: {
				layoutStacked();
				break;
			}
			case 1:
			case 2: {
				distributeSpacing();
				break;
			}
			default :
				break;
		}
	}

	/**
	 * Gives the length left for the stretch component along the bar axis: the inner length minus
	 * the other components and the dividers between all components. Example (portrait): width 480
	 * with offsetX and offsetY both 10, two 60 px widgets plus the stretch one, and 3 px dividers
	 * leave 460 - 120 - 2*3 = 334.
	 */
	private int computeRemainingSpace() {
		int viewSize;
		int compentSize = 0;
		int dividerNum = (leadingComponents.size() + trailingComponents.size()) - 1;
		int dividerSize = 0;
		if (showDivider && (GoLauncher.isPortrait() ? horizontalDivider : verticalDivider) != null) {
			dividerSize = this.dividerSize;
		}
		if (GoLauncher.isPortrait()) {
			viewSize = width - offsetX - offsetY;
		} else {
			viewSize = height - dirtyFlag - revision;
		}

		for (int i = 0; i < leadingComponents.size(); i++) {
			Widget c = (Widget) leadingComponents.get(i);
			int curCompentSize = GoLauncher.isPortrait() ? c.getWidth() : c.getHeight();
			if (c != stretchComponent) {
				compentSize += curCompentSize;
			}
		}
		for (int i = 0; i < trailingComponents.size(); i++) {
			Widget c = (Widget) trailingComponents.get(i);
			int curCompentSize = GoLauncher.isPortrait() ? c.getWidth() : c.getHeight();
			if (c != stretchComponent) {
				compentSize += curCompentSize;
			}
		}

		return viewSize - compentSize - dividerNum * dividerSize;
	}

	/**
	 * Packs components edge to edge, advancing by each length plus the divider thickness, and
	 * centres them across the bar. The stretch component is first resized to
	 * computeRemainingSpace, which assumes the other children already have their sizes.
	 */
	private void layoutStacked() {
		if (GoLauncher.isPortrait()) {
			int dividerSize = 0;
			if (showDivider && horizontalDivider != null) {
				dividerSize = this.dividerSize;
			}

			int current = this.offsetX;
			int stretchH = height;

			for (int i = 0; i < leadingComponents.size(); i++) {
				Widget c = (Widget) leadingComponents.get(i);
				int ch = 0;
				if (c != stretchComponent) {
					ch = c.getWidth();
				} else {
					ch = computeRemainingSpace();
					// A stretch widget with zero height takes the full bar height, so it is never
					// collapsed on the cross axis.
					int hu = c.getHeight() == 0 ? stretchH : c.getHeight();
					c.setSize(ch, hu);
				}
				int y = centerVertically(c);
				c.setPosition(current, y);
				if (c == stretchComponent) {
					// Commits the new size and position as the widget's bounds, so the stretch
					// widget can lay out its own content.
					onPanelClicked(c);
				}
				current += ch + dividerSize;
			}

			// Trailing widgets fill from the right inner edge leftwards, so the first one in the
			// list ends up rightmost.
			current = width - offsetY;
			for (int i = 0; i < trailingComponents.size(); i++) {
				Widget c = (Widget) trailingComponents.get(i);

				int ch = 0;
				if (c != stretchComponent) {
					ch = c.getWidth();
				} else {
					ch = computeRemainingSpace();
					int hu = c.getHeight() == 0 ? stretchH : c.getHeight();
					c.setSize(ch, hu);
				}
				int y = centerVertically(c);
				c.setPosition(current - ch, y);
				if (c == stretchComponent) {
					onPanelClicked(c);
				}
				current -= ch + dividerSize;
			}
		} else {
			int dividerSize = 0;
			if (showDivider && verticalDivider != null) {
				dividerSize = this.dividerSize;
			}

			// In landscape the roles flip: trailing widgets stack downward from the top inner edge
			// and leading widgets stack upward from the bottom inner edge.
			int current = this.dirtyFlag;
			int stretchH = width;

			for (int i = 0; i < trailingComponents.size(); i++) {
				Widget c = (Widget) trailingComponents.get(i);
				int ch = 0;
				int x = 0;
				if (c != stretchComponent) {
					ch = c.getHeight();
					x = centerHorizontally(c);
				} else {
					ch = computeRemainingSpace();
					int hu = c.getWidth() == 0 ? stretchH : c.getWidth();
					c.setSize(hu, ch);
					x = centerHorizontally(c);
				}

				c.setPosition(x, current);
				if (c == stretchComponent) {
					onPanelClicked(c);
				}
				current += ch + dividerSize;
			}

			current = height - revision;
			for (int i = 0; i < leadingComponents.size(); i++) {
				Widget c = (Widget) leadingComponents.get(i);
				int ch = 0;
				int x = 0;
				if (c != stretchComponent) {
					ch = c.getHeight();
					x = centerHorizontally(c);
				} else {
					ch = computeRemainingSpace();
					int hu = c.getWidth() == 0 ? stretchH : c.getWidth();
					c.setSize(hu, ch);
					x = centerHorizontally(c);
				}

				c.setPosition(x, current - ch);
				if (c == stretchComponent) {
					onPanelClicked(c);
				}
				current -= ch + dividerSize;
			}
		}
	}

	/**
	 * 按组件当前的位置和大小更新其边界区域
	 */
	private void onPanelClicked(Widget whichPanel) {
		// Turns the widget's current position and size into its bounds rectangle. Stacked layout
		// uses it only for the stretch widget, and distributed layout uses it for every child.
		whichPanel.setBounds(whichPanel.posX, whichPanel.posY, whichPanel.posX
				+ whichPanel.getWidth(), whichPanel.posY + whichPanel.getHeight());
	}

	/**
	 * X轴居中
	 */
	private int centerHorizontally(Widget whichPanel) {
		// Example: width 100 with offsetX 10, offsetY 10 and a 40 px child gives 10 + (80 - 40) /
		// 2 = 30.
		return Math.round(offsetX
				+ (width - offsetX - offsetY - whichPanel.getWidth()) / 2f);
	}

	/**
	 * Y轴居中
	 */
	private int centerVertically(Widget whichPanel) {
		return Math.round(dirtyFlag
				+ (height - dirtyFlag - revision - whichPanel.getHeight()) / 2f);
	}

	/**
	 * 分散布局
	 */
	private void distributeSpacing() {
		// Shares the free length evenly as gap, after subtracting all component lengths and one
		// divider between each neighbouring pair.
		allComponents = new ArrayList();
		allComponents.addAll(leadingComponents);
		allComponents.addAll(trailingComponents);
		int num = allComponents.size();
		if (GoLauncher.isPortrait()) {
			int dividerSize = 0;
			if (showDivider && horizontalDivider != null) {
				dividerSize = this.dividerSize;
			}
			int leftPosition;
			int rightPosition;
			int remainingWidth = this.width - this.offsetX - offsetY;
			for (int i = 0; i < num; i++) {
				Widget c = (Widget) allComponents.get(i);
				remainingWidth -= c.getWidth();
			}
			int separateDivider = (num - 1) * dividerSize;
			remainingWidth = remainingWidth - separateDivider;

			if (layoutMode == 1) {
				// Mode 1 puts the outer components flush against the ends. Example: 480 px inner
				// width with three 60 px widgets and no dividers gives gap 300 / 2 = 150. The
				// divisor is kept at least 1 for a single component.
				gap = remainingWidth / ((num - 1) < 1 ? 1 : (num - 1));
				leftPosition = this.offsetX;
				rightPosition = this.width - offsetY;
			} else {
				// Mode 2 also leaves a gap before the first and after the last component. In the
				// same example this gives gap 300 / 4 = 75, so the first leading widget starts at
				// offsetX + 75.
				gap = remainingWidth / (num + 1);
				leftPosition = this.offsetX + gap;
				rightPosition = (this.width - offsetY - gap);
			}

			for (int i = 0; i < num; i++) {
				Widget c = (Widget) allComponents.get(i);
				int w = c.getWidth();
				int y = centerVertically(c);
				// Leading widgets advance from the left and trailing widgets retreat from the
				// right, each in list order, exactly as in stacked layout but with gap added.
				if (leadingComponents.contains(c)) {
					c.setPosition(leftPosition, y);
					leftPosition += w + gap + dividerSize;
				} else if (trailingComponents.contains(c)) {
					c.setPosition(rightPosition - w, y);
					rightPosition -= (w + gap + dividerSize);
				}
				onPanelClicked(c);
			}
		} else {
			int dividerSize = 0;
			if (showDivider && verticalDivider != null) {
				dividerSize = this.dividerSize;
			}

			int topPosition;
			int bottomPosition;
			int remainingHeight = this.height - this.dirtyFlag - revision;
			for (int i = 0; i < num; i++) {
				Widget c = (Widget) allComponents.get(i);
				remainingHeight -= c.getHeight();
			}
			remainingHeight -= (num - 1) * dividerSize;

			if (layoutMode == 1) {
				gap = remainingHeight / ((num - 1) >= 1 ? (num - 1) : 1);
				topPosition = this.dirtyFlag;
				bottomPosition = this.height - revision;
			} else {
				gap = remainingHeight / (num + 1);
				topPosition = this.dirtyFlag + gap;
				bottomPosition = (this.height - revision - gap);
			}

			for (int i = 0; i < num; i++) {
				Widget c = (Widget) allComponents.get(i);
				int h = c.getHeight();
				int x = centerHorizontally(c);
				// The landscape branch mirrors the portrait one along the vertical axis: trailing
				// widgets go downward from the top and leading widgets go upward from the bottom.
				if (trailingComponents.contains(c)) {
					c.setPosition(x, topPosition);
					topPosition += h + gap + dividerSize;
				} else if (leadingComponents.contains(c)) {
					c.setPosition(x, bottomPosition - h);
					bottomPosition -= (h + gap + dividerSize);
				}
				onPanelClicked(c);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Dividers use the positions left by the last setBounds. Stacked mode draws one at the
		// inner end of each component, and distributed modes draw one inside each gap.
		if (showDivider) {
			if (GoLauncher.isPortrait() && horizontalDivider != null) {
				if (layoutMode == 0) {
					for (int i = 0; i < leadingComponents.size(); i++) {
						Widget c = (Widget) leadingComponents.get(i);
						int right = c.posX + c.getWidth();
						// 最后一个组件只在为伸缩组件且另一侧有组件时画分隔线
						if (i == leadingComponents.size() - 1) {
							if (c == stretchComponent && !trailingComponents.isEmpty()) {
								DrawUtils.drawDrawable(canvas, horizontalDivider, 2, right,
										dirtyFlag, right + dividerSize, height - revision,
										dividerPaint);
							}
						} else {
							DrawUtils.drawDrawable(canvas, horizontalDivider, 2, right,
									dirtyFlag, right + dividerSize, height - revision,
									dividerPaint);
						}
					}
					for (int i = 0; i < trailingComponents.size(); i++) {
						Widget c = (Widget) trailingComponents.get(i);
						// A trailing widget's divider sits immediately to its left, the side
						// facing the leading group.
						int left = c.posX - dividerSize;
						if (i == trailingComponents.size() - 1) {
							if (c == stretchComponent && !leadingComponents.isEmpty()) {
								DrawUtils.drawDrawable(canvas, horizontalDivider, 2, left, dirtyFlag,
										left + dividerSize, height - revision, dividerPaint);
							}
						} else {
							DrawUtils.drawDrawable(canvas, horizontalDivider, 2, left, dirtyFlag,
									left + dividerSize, height - revision, dividerPaint);
						}
					}
				} else if (layoutMode == 1
						|| layoutMode == 2) {
					int compentSize = allComponents.size();
					for (int i = 1; i < compentSize; i++) {
						Widget c = (Widget) allComponents.get(leadingComponents.isEmpty() ? i - 1 : i);
						// Each divider is drawn half a gap before the left edge of a component
						// that is not the leftmost one.
						int left = c.posX - gap / 2 - dividerSize;
						DrawUtils.drawDrawable(canvas, horizontalDivider, 2, left, dirtyFlag,
								left + dividerSize, height - revision, dividerPaint);
					}
				}
			} else if (!GoLauncher.isPortrait() && verticalDivider != null) {
				if (layoutMode == 0) {
					for (int i = 0; i < trailingComponents.size(); i++) {
						Widget c = (Widget) trailingComponents.get(i);
						int bottom = c.posY + c.getHeight();
						// 最后一个组件只在为伸缩组件且另一侧有组件时画分隔线
						if (i == trailingComponents.size() - 1) {
							if (c == stretchComponent && !leadingComponents.isEmpty()) {
								DrawUtils
										.drawDrawable(canvas, verticalDivider, 2, offsetX, bottom, width
												- offsetY, bottom + dividerSize, dividerPaint);
							}
						} else {
							DrawUtils.drawDrawable(canvas, verticalDivider, 2, offsetX, bottom, width
									- offsetY, bottom + dividerSize, dividerPaint);
						}
					}
					for (int i = 0; i < leadingComponents.size(); i++) {
						Widget c = (Widget) leadingComponents.get(i);
						// A leading widget in landscape stacks upward, so its divider sits just
						// above it, facing the trailing group at the top.
						int top = c.posY - dividerSize;
						if (i == leadingComponents.size() - 1) {
							if (c == stretchComponent && !trailingComponents.isEmpty()) {
								DrawUtils.drawDrawable(canvas, verticalDivider, 2, offsetX, top, width
										- offsetY, top + dividerSize, dividerPaint);
							}
						} else {
							DrawUtils.drawDrawable(canvas, verticalDivider, 2, offsetX, top, width
									- offsetY, top + dividerSize, dividerPaint);
						}
					}
				} else if (layoutMode == 1
						|| layoutMode == 2) {
					int compentSize = allComponents.size();
					for (int i = 1; i < compentSize; i++) {
						Widget c = (Widget) allComponents.get(leadingComponents.isEmpty() ? i - 1 : i);
						// The divider is placed half a gap below the component, in the middle of
						// the space before the next one.
						int bottom = c.posY + c.getHeight() + gap / 2;
						DrawUtils.drawDrawable(canvas, verticalDivider, 2, offsetX, bottom, width
								- offsetY, bottom + dividerSize, dividerPaint);
					}
				}
			}
		}

	}

	/**
	 * The new mode takes effect only at the next setBounds, because that is where layout runs.
	 */
	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	/**
	 * This also changes spacing, since divider thickness is only counted when dividers are shown,
	 * but only after the next setBounds.
	 */
	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

}
