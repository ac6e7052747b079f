package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Cell placement for one child. The layout methods write width, height, pixelX and pixelY, and
 * leave them untouched when isEnabled is false.
 */
public class CellLayout$LayoutParams extends ViewGroup.MarginLayoutParams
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

	public CellLayout$LayoutParams(int cellX, int cellY, int spanX, int spanY)
	{
		// Both dimensions start as MATCH_PARENT (-1) until a layout method sets them.
		super(-1, -1);
		this.cellX = cellX;
		this.cellY = cellY;
		this.spanX = spanX;
		this.spanY = spanY;
	}

	public CellLayout$LayoutParams(Context c, AttributeSet attrs)
	{
		super(c, attrs);
		spanX = 1;
		spanY = 1;
	}

	public CellLayout$LayoutParams(ViewGroup.LayoutParams source)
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
