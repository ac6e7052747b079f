package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import java.util.HashMap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One screen of the desktop: a grid of sColumnCount x sRowCount cells holding icons, folders and
 * widgets, each placed by its LayoutParams (cellX, cellY, spanX, spanY). The grid sizes and
 * margins are shared by all screens. It finds free cells for a drop, shows where a dragged item
 * would land, and draws a frame around itself in edit mode.
 */
public class CellLayout extends ViewGroup {
	static int sCellWidth;
	static int sCellHeight;
	static int sColumnCount = 4;
	static int sRowCount = 4;
	public static int sCellSize;
	public static boolean sPortrait = true;
	public static boolean portrait = true;
	public static boolean isPortraitLayout = true;
	public static boolean isLandscape;
	public static int currentCellWidth;
	public static int currentCellHeight;
	public static int widePadding;
	public static int narrowPadding;
	private static int sMarginLeft;
	private static int sMarginTop;
	private static int sMarginRight;
	private static int sMarginBottom;
	private static boolean sDragEnabled = true;

	/** 0: an ordinary screen that takes drops; 1: a screen that stays in place. */
	public int mode;
	/** Alpha (0 to 255) of the frame drawn in edit mode. */
	public int alpha = 0xff;
	public float scale = 1.0f;
	final int stateNormal = 0;
	final int statePressed = 1;
	int touchState = stateNormal;
	boolean touchInside;
	final int[] tempPoint = new int[2];
	/** How far a neighbour is nudged when the dragged item would push it. */
	float animDistance;
	final HashMap moveAnimators = new HashMap();
	final HashMap reorderAnimators = new HashMap();

	private int state;
	private int index;
	private int order;
	private boolean editMode;
	private boolean editing;
	private boolean highlighted;
	private boolean drawBackground = true;
	private View dragChild;
	private final int[] dropCell = { -1, -1 };
	private int dropSpanX = 1;
	private int dropSpanY = 1;
	private FolderIconAnimator folderAnimator;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF frame = new RectF();
	private final Rect rect = new Rect();

	public CellLayout(Context context) {
		this(context, null);
	}

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setOnTouchListener(new CellLayoutTouchListener(this));
		animDistance = 8 * context.getResources().getDisplayMetrics().density;
	}

	// ---- shared grid settings

	public static void setRowCount(int rows) {
		sRowCount = Math.max(rows, 1);
	}

	public static void setColumnCount(int columns) {
		sColumnCount = Math.max(columns, 1);
	}

	public static int getRowCount() {
		return sRowCount;
	}

	public static int getColumnCount() {
		return sColumnCount;
	}

	public static void setDragEnabled(boolean enabled) {
		sDragEnabled = enabled;
	}

	public static void setMarginLeft(int margin) {
		sMarginLeft = margin;
	}

	public static void setMarginTop(int margin) {
		sMarginTop = margin;
	}

	public static void setMarginRight(int margin) {
		sMarginRight = margin;
	}

	public static int getOffsetX() {
		return sMarginLeft;
	}

	public static int getOffsetY() {
		return sMarginTop;
	}

	public static int getTopPadding() {
		return sMarginTop;
	}

	public static int getRightPadding() {
		return sMarginRight;
	}

	public static int getBottomPadding() {
		return sMarginBottom;
	}

	public static int getDefaultCellWidth() {
		return sCellWidth;
	}

	public static int getDefaultCellHeight() {
		return sCellHeight;
	}

	/** Cell size from the screen's size: the grid fills the screen inside the margins. */
	private static void updateCellSize(int width, int height) {
		sCellWidth = Math.max((width - sMarginLeft - sMarginRight) / sColumnCount, 1);
		sCellHeight = Math.max((height - sMarginTop - sMarginBottom) / sRowCount, 1);
		currentCellWidth = sCellWidth;
		currentCellHeight = sCellHeight;
		sCellSize = Math.min(sCellWidth, sCellHeight);
		sPortrait = portrait = isPortraitLayout = height >= width;
		isLandscape = !sPortrait;
	}

	// ---- layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		updateCellSize(width, height);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.layoutCell(sCellWidth, sCellHeight, 0, 0, sMarginLeft, sMarginTop, false);
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(lp.width, 0), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(lp.height, 0), MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				child.layout(lp.pixelX, lp.pixelY, lp.pixelX + lp.width, lp.pixelY + lp.height);
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0, 1, 1);
	}

	public void initLayout() {
		updateCellSize(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels,
				getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels);
		resetState();
	}

	public void refreshLayout() {
		requestLayout();
		invalidate();
	}

	// ---- cells

	/** Marks the cells the children cover, leaving out the given view. */
	boolean[][] findOccupiedCells(View ignore) {
		boolean[][] occupied = new boolean[sColumnCount][sRowCount];
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == ignore || child == dragChild && ignore == null) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			for (int x = lp.cellX; x < lp.cellX + lp.spanX && x < sColumnCount; x++) {
				for (int y = lp.cellY; y < lp.cellY + lp.spanY && y < sRowCount; y++) {
					if (x >= 0 && y >= 0) {
						occupied[x][y] = true;
					}
				}
			}
		}
		return occupied;
	}

	private static boolean isVacant(boolean[][] occupied, int x, int y, int spanX, int spanY) {
		if (x < 0 || y < 0 || x + spanX > sColumnCount || y + spanY > sRowCount) {
			return false;
		}
		for (int i = x; i < x + spanX; i++) {
			for (int j = y; j < y + spanY; j++) {
				if (occupied[i][j]) {
					return false;
				}
			}
		}
		return true;
	}

	/** The cell under a point; false when the point lies outside the grid. */
	public boolean getCellAt(int x, int y, int[] cell) {
		int cx = (x - sMarginLeft) / Math.max(sCellWidth, 1);
		int cy = (y - sMarginTop) / Math.max(sCellHeight, 1);
		cell[0] = Math.max(0, Math.min(cx, sColumnCount - 1));
		cell[1] = Math.max(0, Math.min(cy, sRowCount - 1));
		return x >= sMarginLeft && y >= sMarginTop && cx < sColumnCount && cy < sRowCount;
	}

	/** The child covering the cell, or null. */
	public View getViewAt(int[] cell) {
		if (cell == null) {
			return null;
		}
		int count = getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (cell[0] >= lp.cellX && cell[0] < lp.cellX + lp.spanX && cell[1] >= lp.cellY
					&& cell[1] < lp.cellY + lp.spanY) {
				return child;
			}
		}
		return null;
	}

	/** Top-left pixel of the cell. */
	public void getCellPosition(int cellX, int cellY, int[] location) {
		location[0] = sMarginLeft + cellX * sCellWidth;
		location[1] = sMarginTop + cellY * sCellHeight;
	}

	/** Centre pixel of the area of the given span at the cell. */
	void cellToPoint(int cellX, int cellY, int spanX, int spanY, int[] point) {
		getCellPosition(cellX, cellY, point);
		point[0] += spanX * sCellWidth / 2;
		point[1] += spanY * sCellHeight / 2;
	}

	/**
	 * The cell where an item of the given span would stand with its centre at the point,
	 * occupied or not.
	 */
	public int[] findCell(int x, int y, int spanX, int spanY, int[] result) {
		if (result == null) {
			result = new int[2];
		}
		int cx = Math.round((x - sMarginLeft) / (float) Math.max(sCellWidth, 1) - spanX / 2f);
		int cy = Math.round((y - sMarginTop) / (float) Math.max(sCellHeight, 1) - spanY / 2f);
		result[0] = Math.max(0, Math.min(cx, sColumnCount - spanX));
		result[1] = Math.max(0, Math.min(cy, sRowCount - spanY));
		return result;
	}

	/** Distance from the point to the cell's centre, in cell widths. */
	public float getCellDistance(int x, int y, int[] cell) {
		cellToPoint(cell[0], cell[1], 1, 1, tempPoint);
		double d = Math.hypot(x - tempPoint[0], y - tempPoint[1]);
		return (float) (d / Math.max(sCellWidth, 1));
	}

	/** Whether the item (not counting itself) fits at the cell found for the point. */
	public boolean canPlaceAt(int x, int y, int spanX, int spanY, View view, int[] cell) {
		int[] target = cell != null ? cell : findCell(x, y, spanX, spanY, null);
		return isVacant(findOccupiedCells(view), target[0], target[1], spanX, spanY);
	}

	/**
	 * The vacant area of the span nearest to the point, leaving out the given view; {-1, -1} when
	 * there is none.
	 */
	public int[] findNearestArea(int x, int y, int spanX, int spanY, int[] result) {
		return findNearestVacant(x, y, spanX, spanY, findOccupiedCells(dragChild), result);
	}

	private int[] findNearestVacant(int x, int y, int spanX, int spanY, boolean[][] occupied,
			int[] result) {
		if (result == null) {
			result = new int[2];
		}
		result[0] = result[1] = -1;
		double best = Double.MAX_VALUE;
		for (int cy = 0; cy + spanY <= sRowCount; cy++) {
			for (int cx = 0; cx + spanX <= sColumnCount; cx++) {
				if (!isVacant(occupied, cx, cy, spanX, spanY)) {
					continue;
				}
				cellToPoint(cx, cy, spanX, spanY, tempPoint);
				double d = Math.hypot(x - tempPoint[0], y - tempPoint[1]);
				if (d < best) {
					best = d;
					result[0] = cx;
					result[1] = cy;
				}
			}
		}
		return result;
	}

	/**
	 * The free cell nearest to the point for the dragged view (minSpanX/Y at least, spanX/Y if
	 * it fits); resultSpan gets the span found. {-1, -1} when the screen is full.
	 */
	public int[] findFreeCell(int x, int y, int minSpanX, int minSpanY, int spanX, int spanY,
			View view, int[] result, int[] resultSpan, int mode) {
		boolean[][] occupied = findOccupiedCells(view);
		result = findNearestVacant(x, y, spanX, spanY, occupied, result);
		int sx = spanX;
		int sy = spanY;
		if (result[0] < 0 && (minSpanX < spanX || minSpanY < spanY)) {
			sx = minSpanX;
			sy = minSpanY;
			result = findNearestVacant(x, y, sx, sy, occupied, result);
		}
		if (resultSpan != null) {
			resultSpan[0] = result[0] < 0 ? -1 : sx;
			resultSpan[1] = result[0] < 0 ? -1 : sy;
		}
		return result;
	}

	/** The vacant cells of the screen, leaving out the given view (and the cells marked taken). */
	public CellInfo createDragRegion(boolean[] occupiedCells, View ignore) {
		boolean[][] occupied = findOccupiedCells(ignore);
		if (occupiedCells != null) {
			for (int i = 0; i < occupiedCells.length && i < sColumnCount * sRowCount; i++) {
				occupied[i % sColumnCount][i / sColumnCount] |= occupiedCells[i];
			}
		}
		CellInfo info = new CellInfo();
		for (int y = 0; y < sRowCount; y++) {
			for (int x = 0; x < sColumnCount; x++) {
				if (!occupied[x][y]) {
					VacantCell cell = VacantCell.obtain();
					cell.cellX = x;
					cell.cellY = y;
					cell.spanX = 1;
					cell.spanY = 1;
					info.vacantCells.add(cell);
				}
			}
		}
		return info;
	}

	/** The vacant cell of the region nearest to the point where the span fits. */
	public int[] findNearestCell(int x, int y, int spanX, int spanY, CellInfo region, int[] result) {
		boolean[][] occupied = new boolean[sColumnCount][sRowCount];
		for (boolean[] column : occupied) {
			java.util.Arrays.fill(column, true);
		}
		for (Object o : region.vacantCells) {
			VacantCell cell = (VacantCell) o;
			occupied[cell.cellX][cell.cellY] = false;
		}
		result = findNearestVacant(x, y, spanX, spanY, occupied, result);
		return result[0] < 0 ? null : result;
	}

	public boolean isEmpty() {
		return getChildCount() == 0;
	}

	// ---- drag and drop

	/** The view being dragged stays in place, hidden, until it is dropped. */
	public void setDragChild(View child) {
		dragChild = child;
	}

	/** Where the dragged view now stands, or null when none is dragged from here. */
	public CellInfo getDropCell() {
		if (dragChild == null || dragChild.getParent() != this) {
			return null;
		}
		LayoutParams lp = (LayoutParams) dragChild.getLayoutParams();
		CellInfo info = new CellInfo();
		info.view = dragChild;
		info.cellX = lp.cellX;
		info.cellY = lp.cellY;
		info.spanX = lp.spanX;
		info.spanY = lp.spanY;
		info.occupied = true;
		return info;
	}

	/** Follows the drag: the cell it would go to is outlined while it fits there. */
	public void moveDragView(View view, int[] cell, int x, int y) {
		int spanX = 1;
		int spanY = 1;
		if (view != null && view.getLayoutParams() instanceof LayoutParams) {
			spanX = ((LayoutParams) view.getLayoutParams()).spanX;
			spanY = ((LayoutParams) view.getLayoutParams()).spanY;
		}
		if (cell != null && isVacant(findOccupiedCells(view), cell[0], cell[1], spanX, spanY)) {
			placeHighlight(cell, spanX, spanY);
		} else {
			clearHighlight();
		}
	}

	/** Outlines the cell the dragged child would be placed in. */
	public void placeChild(View child, int[] cell, int x, int y) {
		if (cell == null || cell[0] < 0 || cell[1] < 0) {
			clearHighlight();
			return;
		}
		LayoutParams lp = child != null && child.getLayoutParams() instanceof LayoutParams
				? (LayoutParams) child.getLayoutParams() : null;
		placeHighlight(cell, lp != null ? lp.spanX : 1, lp != null ? lp.spanY : 1);
	}

	private void placeHighlight(int[] cell, int spanX, int spanY) {
		dropCell[0] = cell[0];
		dropCell[1] = cell[1];
		dropSpanX = spanX;
		dropSpanY = spanY;
		invalidate();
	}

	/** Moves the child to the cell, gliding from where it stood. */
	public void positionChild(View child, int[] cell) {
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		int fromX = lp.pixelX;
		int fromY = lp.pixelY;
		lp.cellX = cell[0];
		lp.cellY = cell[1];
		lp.hasCustomCell = false;
		if (dragChild == child) {
			dragChild = null;
		}
		if (getWidth() > 0 && child.getParent() == this) {
			lp.layoutCell(sCellWidth, sCellHeight, 0, 0, sMarginLeft, sMarginTop, false);
			animateChild(child, lp, fromX, fromY);
		}
		child.setVisibility(VISIBLE);
		requestLayout();
	}

	private void animateChild(View child, LayoutParams lp, int fromX, int fromY) {
		Object old = moveAnimators.get(lp);
		if (old != null) {
			((com.nineoldandroids.animation.Animator) old).cancel();
		}
		int toX = lp.pixelX;
		int toY = lp.pixelY;
		if (fromX == toX && fromY == toY) {
			return;
		}
		lp.isEnabled = false;
		com.nineoldandroids.animation.ValueAnimator anim = com.nineoldandroids.animation.ValueAnimator
				.ofFloat(new float[] { 0f, 1f });
		anim.setDuration(150L);
		anim.addUpdateListener(new CellLayoutAnimatorUpdate(this, lp, fromX, toX, fromY, toY, child));
		anim.addListener(new CellMoveListener(this, lp, child));
		moveAnimators.put(lp, anim);
		anim.start();
	}

	/** Takes the child off the grid after a failed drop; it goes back to its own cell. */
	public void detachChild(View child) {
		if (dragChild == child) {
			dragChild = null;
		}
		child.setVisibility(VISIBLE);
		clearHighlight();
		requestLayout();
	}

	public void replaceChildView(View oldView, View newView) {
		int i = indexOfChild(oldView);
		if (i < 0) {
			return;
		}
		ViewGroup.LayoutParams lp = oldView.getLayoutParams();
		removeViewAt(i);
		addView(newView, i, lp);
	}

	public void clearDragState() {
		dragChild = null;
		clearHighlight();
	}

	public void clearHighlight() {
		if (dropCell[0] >= 0) {
			dropCell[0] = dropCell[1] = -1;
			invalidate();
		}
	}

	/** Puts back every neighbour that a hovering item had nudged aside. */
	public void resetHighlight() {
		for (Object o : reorderAnimators.values().toArray()) {
			((ReorderAnimator) o).animateToRest();
		}
		reorderAnimators.clear();
	}

	// ---- state

	public int getState() {
		return state;
	}

	public void resetState() {
		state = 0;
		touchState = stateNormal;
		dragChild = null;
		dropCell[0] = dropCell[1] = -1;
	}

	/** Empties a placeholder screen before it is used. */
	public void clearCells() {
		removeAllViews();
		state = 0;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		invalidate();
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
		invalidate();
	}

	public void resetEditing() {
		editing = false;
		highlighted = false;
		invalidate();
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		invalidate();
	}

	void handleTap() {
		performClick();
	}

	// ---- drawing

	public void setDrawBackground(boolean draw) {
		drawBackground = draw;
	}

	/** Readies the screen to be drawn on its own (outside a layout pass). */
	public void prepareDraw() {
		if (isLayoutRequested() && getWidth() > 0) {
			measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
			layout(getLeft(), getTop(), getRight(), getBottom());
		}
	}

	@Override
	public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}

	public void buildChildrenCache() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setDrawingCacheEnabled(true);
			getChildAt(i).buildDrawingCache(true);
		}
	}

	/** In edit mode, the screen's frame: lighter when highlighted or pressed. */
	public void drawBackground(Canvas canvas) {
		if (!editMode && !editing) {
			return;
		}
		boolean lit = highlighted || touchState == statePressed;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(lit ? 0x5533B5E5 : 0x33FFFFFF);
		paint.setAlpha(paint.getAlpha() * alpha / 0xff);
		frame.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(frame, 12, 12, paint);
	}

	/** The outline of the cell a dragged item would land in, and the opening folder. */
	public void drawForeground(Canvas canvas) {
		if (dropCell[0] >= 0) {
			getCellPosition(dropCell[0], dropCell[1], tempPoint);
			rect.set(tempPoint[0], tempPoint[1], tempPoint[0] + dropSpanX * sCellWidth,
					tempPoint[1] + dropSpanY * sCellHeight);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(0xAAFFFFFF);
			canvas.drawRect(rect, paint);
		}
		if (folderAnimator != null && FolderIconAnimator.folderBackground != null) {
			getCellPosition(folderAnimator.cellX, folderAnimator.cellY, tempPoint);
			float width = FolderIconAnimator.screenWidth > 0 ? folderAnimator.scale
					/ FolderIconAnimator.screenWidth : 1;
			float height = FolderIconAnimator.screenWidth > 0 ? folderAnimator.scaleY
					/ FolderIconAnimator.screenWidth : 1;
			int w = (int) (sCellSize * width);
			int h = (int) (sCellSize * height);
			int cx = tempPoint[0] + sCellWidth / 2;
			int cy = tempPoint[1] + sCellHeight / 2;
			FolderIconAnimator.folderBackground.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
			FolderIconAnimator.folderBackground.draw(canvas);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (drawBackground) {
			drawBackground(canvas);
		}
		super.dispatchDraw(canvas);
		drawForeground(canvas);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// the dragged item is drawn by the drag layer, not here
		return child != dragChild && super.drawChild(canvas, child, drawingTime);
	}

	public void setFolderAnimator(FolderIconAnimator animator) {
		folderAnimator = animator;
		invalidate();
	}

	void onFolderAnimationEnd(FolderIconAnimator animator) {
		if (folderAnimator == animator) {
			folderAnimator = null;
		}
		invalidate();
	}

/**
 * Cell placement for one child. The layout methods write width, height, pixelX and pixelY, and
 * leave them untouched when isEnabled is false.
 */
public static class LayoutParams extends ViewGroup.MarginLayoutParams
{
	public boolean hasCustomCell;
	public int customCellX;
	public int customCellY;

	public boolean isHidden;
	public boolean isVisible = true;
	public boolean isEnabled = true;

	public int cellX;
	public int cellY;
	public int spanX;
	public int spanY;

	int pixelX;
	int pixelY;

	boolean isFixed;
	boolean isMeasured;

	public LayoutParams(int cellX, int cellY, int spanX, int spanY)
	{
		// Both dimensions start as MATCH_PARENT (-1) until a layout method sets them.
		super(-1, -1);
		this.cellX = cellX;
		this.cellY = cellY;
		this.spanX = spanX;
		this.spanY = spanY;
	}

	public LayoutParams(Context c, AttributeSet attrs)
	{
		super(c, attrs);
		spanX = 1;
		spanY = 1;
	}

	public LayoutParams(ViewGroup.LayoutParams source)
	{
		super(source);
		spanX = 1;
		spanY = 1;
	}

	public void layoutCell(int cellWidth, int cellHeight, float hSpacing, float vSpacing, int shiftX, int shiftY, boolean standard)
	{
		if (!isEnabled)
			return;

		int cellXSpan = spanX;
		int cellYSpan = spanY;

		// When hasCustomCell is set, customCellX and customCellY replace cellX and cellY.
		int cellXInUse = hasCustomCell ? customCellX : cellX;
		int cellYInUse = hasCustomCell ? customCellY : cellY;

		// Standard mode uses the static CellLayout cell size with no spacing. Otherwise spacing
		// lies between spanned cells. Example: span 2, cellWidth 100, hSpacing 10 and no margins
		// give width 210. At cellX 3, pixelX is shiftX + 330.
		if (standard)
		{
			width = cellXSpan * CellLayout.sCellWidth - leftMargin - rightMargin;
			height = cellYSpan * CellLayout.sCellHeight - topMargin - bottomMargin;
			pixelX = cellXInUse * CellLayout.sCellWidth + shiftX + leftMargin;
			pixelY = cellYInUse * CellLayout.sCellHeight + shiftY + topMargin;
		}
		else
		{
			width = (int)((cellXSpan * cellWidth + (cellXSpan - 1) * hSpacing) - leftMargin - rightMargin);
			height = (int)((cellYSpan * cellHeight + (cellYSpan - 1) * vSpacing) - topMargin - bottomMargin);
			pixelX = (int)(shiftX + cellXInUse * (cellWidth + hSpacing) + leftMargin);
			pixelY = (int)(shiftY + cellYInUse * (cellHeight + vSpacing) + topMargin);
		}
	}

	public void layoutChild(int cellWidth, int cellHeight, float hSpacing, float vSpacing, int shiftX, int shiftY, boolean itemRow, boolean itemColumn, boolean hsm)
	{
		if (!isEnabled)
		{
			return;
		}

		int cellXSpan = spanX;
		int cellYSpan = spanY;

		int cellXInUse = hasCustomCell ? customCellX : cellX;
		int cellYInUse = hasCustomCell ? customCellY : cellY;

		// Sized to one cell whatever the span. Margins are subtracted horizontally only with
		// itemColumn, and vertically only with hsm.
		int hSpace = itemColumn ? leftMargin + rightMargin : 0;
		int vSpace = hsm ? topMargin + bottomMargin : 0;
		width = cellWidth - hSpace;
		height = cellHeight - vSpace;
		if (itemRow)
		{
			// A span of 4 in a 3-column grid gives up one cell plus its spacing.
			if (cellXSpan == 4 && CellLayout.sColumnCount == 3)
			{
				width = (int)(width - (cellWidth + hSpacing));
			}

			if (cellYSpan == 4 && CellLayout.sRowCount == 3)
			{
				height = (int)(height - (cellHeight + vSpacing));
			}
			// Centres the child in its slot and clamps negative positions to 0. Example:
			// sCellWidth 120, width 100, cellX 1 and shiftX 0 give pixelX 130.
			pixelX = cellXInUse * CellLayout.sCellWidth + shiftX + (CellLayout.sCellWidth - width) / 2;
			pixelX = pixelX > 0 ? pixelX : 0;

			pixelY = CellLayout.sCellHeight * cellYInUse + shiftY + (CellLayout.sCellHeight - height) / 2;
			pixelY = pixelY > 0 ? pixelY : 0;
		}
		else
		{
			pixelX = (int)(shiftX + cellXInUse * (cellWidth + hSpacing) + leftMargin);
			pixelY = (int)(shiftY + cellYInUse * (cellHeight + vSpacing) + topMargin);
		}
	}
}
}
