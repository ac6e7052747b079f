/*
 * Rearranges dock icons while one is dragged over the dock. On the first handleDrag it sizes the
 * cells, gives each icon a pixel start from its stored slot, and builds two rects per slot: the
 * whole cell and an inner icon area. Each move classifies the pointer against those rects. It then
 * either records an empty slot as the drop index or posts message 8, which ArrangeHandler turns
 * into a shiftIcons call 50 ms later that slides neighbours one slot toward the nearest gap. Slots
 * run along the width when AbsDockView.vertical is set and up from the bottom otherwise.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.unfit;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsDockView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockLayoutData;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockLineLayoutContainer;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockListener;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class DockIconArranger
{
	private DockListener listener;
	/**
	 * Posts and removes message 8; it is built with the constructing thread's looper, so
	 * shiftIcons runs on that thread.
	 */
	Handler handler;

	/**
	 * view info
	 */
	private int width, height;
	private int trayHeight, trayWidth;
	private int paddingLeft, paddingTop, paddingEnd;
	private int bottomInset;
	/**
	 * iconCount is taken once from icons.size() at construction; slotCount is set to 5 and not
	 * changed afterwards.
	 */
	private int iconCount, slotCount;
	private ArrayList iconViews;
	private Context context;
	private DockLineLayoutContainer container;
	private View dragView;

	/**
	 * layout info
	 */
	private int iconWidth, iconHeight;
	private int cellWidth, cellHeight;

	/**
	 * current info
	 */
	private DockLayoutData slots;
	/**
	 * Slot and zone of the last scheduled shift; hovering the same pair again posts nothing, so a
	 * held pointer does not keep shifting icons.
	 */
	private int lastTargetSlot;
	private int lastTargetType;
	/**
	 * Slot the dragged icon would drop into; it is -1 until moveTarget or shiftIcons sets it.
	 */
	private int pendingIndex;

	public DockIconArranger(int width, int height, int trayHeight, int trayWidth,
			ArrayList icons, Context context, View dragView, DockLineLayoutContainer container)
	{
		handler = new ArrangeHandler(this);

		this.slotCount = 5;
		this.pendingIndex = -1;
		this.lastTargetSlot = -1;
		this.lastTargetType = -1;

		this.width = width;
		this.height = height;
		this.trayHeight = trayHeight;
		this.trayWidth = trayWidth;
		this.iconViews = icons;
		this.context = context;
		this.dragView = dragView;
		this.container = container;
		this.iconCount = icons.size();
	}

	public void setListener(DockListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Builds the layout lazily on the first call where both arguments are non-null, and puts the
	 * dragged icon at position -1 so its old slot counts as empty. Returns true inside the dock;
	 * outside, listener.onRefresh runs, so setListener must have been called first.
	 */
	public boolean handleDrag(Point pos, View target)
	{
		if (pos != null && target != null)
		{
			if (slots == null)
			{
				initLayout();
				resetIconIndex(target);
			}

			if (isInside(pos))
			{
				moveTarget(pos);
				return true;
			}
			listener.onRefresh();
		}
		return false;
	}

	/**
	 * In vertical mode only x within 0..width and y at or below the container top are checked;
	 * otherwise the point must also lie right of the container's left edge and within its height.
	 */
	public boolean isInside(Point pos)
	{
		int x = container.getLeft();
		int y = container.getTop();

		if (AbsDockView.vertical)
		{
			return !(pos.x < 0 || pos.x > width || pos.y < y);
		}
		return !(x > pos.x || pos.x > width || y > pos.y || pos.y > y + height);
	}

	public void initLayout()
	{
		computeSizes();
		placeIcons();
		buildSlots();
	}

	public void computeSizes()
	{
		iconWidth = iconHeight = DockUtils.getDockIconSize(slotCount);
		if (AbsDockView.vertical)
		{
			paddingTop = context.getResources().getDimensionPixelSize(
					R.dimen.dock_icon_padding_top_port);
			paddingEnd = context.getResources().getDimensionPixelSize(
					R.dimen.dock_icon_padding_bottom_port);

			// Icons are square and the cross padding centres one in its cell: a width of 500 with
			// 60 px icons gives cellWidth 100 and paddingLeft (100 - 60) / 2 = 20.
			cellWidth = width / slotCount;
			paddingLeft = (cellWidth - iconWidth) / 2;
		}
		else
		{
			paddingLeft = context.getResources()
					.getDimensionPixelSize(R.dimen.dock_icon_padding_left_land);
			paddingEnd = context.getResources().getDimensionPixelSize(
					R.dimen.dock_icon_padding_right_land);

			// A height of 500 with 60 px icons gives cellHeight 100 and paddingTop 20.
			cellHeight = height / slotCount;
			paddingTop = (cellHeight - iconHeight) / 2;
		}
	}

	/**
	 * Reads each icon's slot from getFolderScreenId. The pixel start is stored both as badge type
	 * (the laid-out base) and as flag (the current place), and animateIconTo later takes the
	 * difference between them.
	 */
	public void placeIcons()
	{
		DockIconView icon;
		int position, badgeType;

		for (int i = 0; i < iconCount; i++)
		{
			icon = (DockIconView) iconViews.get(i);
			position = icon.getItemInfo().getFolderScreenId();
			if (AbsDockView.vertical)
			{
				// Slot 2 with cellWidth 100 and paddingLeft 20 gives 220.
				badgeType = cellWidth * position + paddingLeft;
			}
			else
			{
				// Slot 0 is the bottom cell: with cellHeight 100, slotCount 5, paddingTop 20 and
				// 60 px icons it gives 100 * 5 - 20 - 60 = 420.
				badgeType = cellHeight * (slotCount - position) - paddingTop - iconHeight;
			}
			icon.setBadgeType(badgeType);
			icon.setFlag(badgeType);
			icon.setPosition(position);
		}
	}

	/**
	 * Both lists are indexed by slot. The outer rect spans the whole cell across the tray and the
	 * inner rect the padded icon area, and findTargetSlot pairs them by that index.
	 */
	public void buildSlots()
	{
		slots = new DockLayoutData();
		ArrayList topIcons = new ArrayList();
		ArrayList bottomIcons = new ArrayList();

		Rect topIcon, bottomIcon;
		if (AbsDockView.vertical)
		{
			for (int i = 0; i < slotCount; i++)
			{
				topIcon = new Rect();

				topIcon.left = cellWidth * i;
				topIcon.right = cellWidth * (i + 1);
				topIcon.top = height - trayHeight;
				topIcon.bottom = height;

				topIcons.add(topIcon);

				bottomIcon = new Rect();

				bottomIcon.left = cellWidth * i + paddingLeft;
				bottomIcon.right = cellWidth * (i + 1) - paddingLeft;
				bottomIcon.top = height - trayHeight + paddingTop;
				bottomIcon.bottom = height - bottomInset;

				bottomIcons.add(bottomIcon);
			}
		}
		else
		{
			for (int i = 0; i < slotCount; i++)
			{
				topIcon = new Rect();

				topIcon.left = width - trayWidth;
				topIcon.right = width;
				// Slot i is row slotCount - i - 1 counted from the top, so slot 0 is the lowest
				// cell.
				topIcon.top = (slotCount - i - 1) * cellHeight;
				topIcon.bottom = (slotCount - i) * cellHeight;

				topIcons.add(topIcon);

				bottomIcon = new Rect();

				bottomIcon.left = width - trayWidth + paddingLeft;
				bottomIcon.right = width - paddingEnd;
				bottomIcon.top = (slotCount - i - 1) * cellHeight + paddingTop;
				bottomIcon.bottom = (slotCount - i) * cellHeight - paddingTop;

				bottomIcons.add(bottomIcon);
			}
		}
		slots.setTopIcons(topIcons);
		slots.setBottomIcons(bottomIcons);
	}

	public void resetIconIndex(View target)
	{
		if (target instanceof DockIconView)
		{
			DockIconView icon = (DockIconView) target;
			icon.setPosition(-1);
		}
	}

	public void applyEmptySlots(DockLayoutData slots)
	{
		ArrayList emptySlots = getEmptySlots();
		slots.setAllIcons(emptySlots);
	}

	/**
	 * Stores the hit slot as the row count and a zone as the col count. Zone 0 is the lower-index
	 * margin (onStart) and zone 1 the higher-index margin (onStop). Zone 2 is inside the icon
	 * area, where onIconLayout reports any icon already in that slot.
	 */
	public void findTargetSlot(DockLayoutData data, Point pos)
	{
		ArrayList topSlots = data.getTopIcons();
		ArrayList bottomSlots = data.getBottomIcons();

		Rect topSlot, bottomSlot = null;
		for (int i = 0; i < topSlots.size(); i++)
		{
			topSlot = (Rect) topSlots.get(i);
			if (topSlot.contains(pos.x, pos.y))
			{
				DockIconView icon = null;
				for (Object object : iconViews)
				{
					icon = (DockIconView) object;
					if (icon.getPosition() == i)
					{
						break;
					}
					icon = null;
				}

				data.setRowCount(i);
				bottomSlot = (Rect) bottomSlots.get(i);
				// 3 is a placeholder that each branch below overwrites; a point exactly on an
				// inner edge matches none of them and breaks out to zone 2.
				data.setColCount(3);

				if (AbsDockView.vertical)
				{
					if (pos.x > bottomSlot.right)
					{
						data.setColCount(1);
						listener.onStop();
						return;
					}
					else if (pos.x < bottomSlot.left)
					{
						data.setColCount(0);
						listener.onStart();
						return;
					}
					else if (bottomSlot.left < pos.x && pos.x < bottomSlot.right)
					{
						data.setColCount(2);
						if (icon != null)
						{
							listener.onIconLayout(icon, topSlot, i);
						}
						return;
					}
				}
				else
				{
					// Slots rise upward here, so a point above the inner rect is on the
					// higher-index side.
					if (pos.y < bottomSlot.top)
					{
						data.setColCount(1);
						listener.onStop();
						return;
					}
					else if (pos.y > bottomSlot.bottom)
					{
						data.setColCount(0);
						listener.onStart();
						return;
					}
					else if (bottomSlot.bottom > pos.y && pos.y > bottomSlot.top)
					{
						data.setColCount(2);
						if (icon != null)
						{
							listener.onIconLayout(icon, topSlot, i);
						}
						return;
					}
				}
				break;
			}
		}
		// Reached when no cell holds the point, in which case the row count keeps its previous
		// value, or when the point sits exactly on an inner edge.
		data.setColCount(2);
	}

	/**
	 * Drops any shift still waiting out its 50 ms delay.
	 */
	public void cancelPendingMove()
	{
		handler.removeMessages(8);
	}

	/**
	 * Refreshes the empty-slot list stored in slots before deciding. A hovered empty slot becomes
	 * the drop index at once. Otherwise a shift is scheduled only when the slot or zone changed,
	 * and the 50 ms delay restarts, so quick moves collapse into one shift.
	 */
	public void moveTarget(Point pos)
	{
		findTargetSlot(slots, pos);
		applyEmptySlots(slots);

		int type = slots.getColCount();
		int slot = slots.getRowCount();

		// contains boxes slot to an Integer, which matches the Integers stored by getEmptySlots.
		if (slots.getAllIcons().contains(slot))
		{
			pendingIndex = slot;
		}
		else if (lastTargetSlot != slot || lastTargetType != type)
		{
			handler.removeMessages(8);
			handler.sendEmptyMessageDelayed(8, 50L);
			lastTargetSlot = slot;
			lastTargetType = type;
		}
	}

	/**
	 * Uses the slot and zone left by the last findTargetSlot; zones 2 and 3 move nothing. In zone
	 * 0 it pushes the icons from slot up to the next higher gap one step up, freeing slot. With no
	 * such gap it pulls icons between the lower gap and slot one step down and targets slot - 1.
	 * Zone 1 mirrors this. Example: icons in 0, 1 and 3 leave gaps [2, 4]; the low side of slot 1
	 * moves icon 1 to 2 and sets pendingIndex 1.
	 */
	public void shiftIcons()
	{
		boolean reArrange = false;
		DockIconView icon;
		int position, target = 0;
		int type = slots.getColCount();
		int slot = slots.getRowCount();
		int nextPos = nextOccupied(slot);
		int prevPos = prevOccupied(slot);
		if (type == 0)
		{

			// With no higher gap nextPos is -1 and this loop does not run; counting down moves the
			// highest icon first, into the gap.
			for (int i = nextPos - 1; slot <= i; i--)
			{
				for (int j = 0; j < iconCount; j++)
				{
					icon = (DockIconView) iconViews.get(j);
					position = icon.getPosition();

					if (position != i || icon == dragView)
					{
						continue;
					}

					if (AbsDockView.vertical)
					{
						// Same formula as placeIcons, applied to slot i + 1.
						target = cellWidth * (i + 1) + paddingLeft;
					}
					else
					{
						target = cellHeight * (slotCount - i - 1) - paddingTop - iconHeight;
					}

					pendingIndex = slot;
					icon.setPosition(i + 1);
					animateIconTo(icon, target);
					reArrange = true;
				}
			}

			if (!reArrange)
			{
				// There is no lower gap to pull into, or the gap is directly below, so the drop
				// index becomes slot - 1 and nothing moves.
				if (prevPos + 1 == slot || prevPos == -1)
				{
					pendingIndex = slot - 1;
				}
				else
				{
					for (int i = prevPos + 1; i < slot; i++)
					{
						for (int j = 0; j < iconCount; j++)
						{
							icon = (DockIconView) iconViews.get(j);
							position = icon.getPosition();

							if (position != i || icon == dragView)
							{
								continue;
							}

							if (AbsDockView.vertical)
							{
								target = cellWidth * (i - 1) + paddingLeft;
							}
							else
							{
								target = cellHeight * (slotCount - i + 1) - paddingTop - iconHeight;
							}
							pendingIndex = slot - 1;
							icon.setPosition(i - 1);
							animateIconTo(icon, target);
						}
					}
				}
			}

		}
		else if (type == 1)
		{
			// Pulls the icons from just above the lower gap through slot one step down, which
			// frees slot.
			if (prevPos != -1)
			{
				for (int i = prevPos + 1; i <= slot; i++)
				{
					for (int j = 0; j < iconCount; j++)
					{
						icon = (DockIconView) iconViews.get(j);
						position = icon.getPosition();

						if (position != i || icon == dragView)
						{
							continue;
						}

						if (AbsDockView.vertical)
						{
							target = cellWidth * (i - 1) + paddingLeft;
						}
						else
						{
							target = cellHeight * (slotCount - i + 1) - paddingTop - iconHeight;
						}
						pendingIndex = slot;
						icon.setPosition(i - 1);
						animateIconTo(icon, target);
						reArrange = true;
					}
				}
			}
			if (!reArrange)
			{
				// There is no higher gap, or it is adjacent, so the drop goes to slot + 1 and
				// nothing moves.
				if (nextPos - 1 == slot || nextPos == -1)
				{
					pendingIndex = slot + 1;
				}
				else
				{
					for (int i = nextPos - 1; i > slot; i--)
					{
						for (int j = 0; j < iconCount; j++)
						{
							icon = (DockIconView) iconViews.get(j);
							position = icon.getPosition();

							if (position != i || icon == dragView)
							{
								continue;
							}

							if (AbsDockView.vertical)
							{
								target = cellWidth * (i + 1) + paddingLeft;
							}
							else
							{
								target = cellHeight * (slotCount - i - 1) - paddingTop - iconHeight;
							}

							pendingIndex = slot + 1;
							icon.setPosition(i + 1);
							animateIconTo(icon, target);
						}
					}
				}
			}
		}

	}

	/**
	 * Returns the smallest empty slot above position from the list stored by moveTarget, or -1 if
	 * there is none; it relies on the ascending order of getEmptySlots. With gaps [2, 4], position
	 * 1 gives 2 and position 4 gives -1.
	 */
	public int nextOccupied(int position)
	{
		ArrayList emptySlots = slots.getAllIcons();

		int size = emptySlots.size();
		for (int i = 0; i < size; i++)
		{
			if ((Integer) emptySlots.get(i) > position)
			{
				return (Integer) emptySlots.get(i);
			}
		}
		return -1;
	}

	/**
	 * Mirror of nextOccupied: the largest empty slot below position, or -1. With gaps [2, 4],
	 * position 3 gives 2.
	 */
	public int prevOccupied(int position)
	{
		ArrayList emptySlots = slots.getAllIcons();

		for (int i = emptySlots.size() - 1; i >= 0; i--)
		{
			if ((Integer) emptySlots.get(i) < position)
			{
				return (Integer) emptySlots.get(i);
			}
		}
		return -1;
	}

	/**
	 * Offsets are relative to the base pixel from placeIcons. The animation therefore starts where
	 * the previous one left the icon (flag) and ends at endPos, and fillAfter holds it there
	 * because the layout itself is not moved. Example: base 220, flag 220 and endPos 320 animate
	 * from 0 to 100 px.
	 */
	public void animateIconTo(DockIconView icon, int endPos)
	{
		int startPos, endOffset, fromXDelta, toXDelta, fromYDelta, toYDelta;
		startPos = icon.getFlag() - icon.getBadgeType();
		endOffset = endPos - icon.getBadgeType();
		icon.setFlag(endPos);
		TranslateAnimation anim;

		if (AbsDockView.vertical)
		{
			fromXDelta = startPos;
			fromYDelta = 0;

			toXDelta = endOffset;
			toYDelta = 0;

			anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		}
		else
		{
			fromXDelta = 0;
			fromYDelta = startPos;

			toXDelta = 0;
			toYDelta = endOffset;
			anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		}
		anim.setDuration(100);
		anim.setFillAfter(true);
		icon.startAnimation(anim);
		// Callers set the icon's new position before this call, so the empty slots sent to the
		// listener already reflect the move.
		listener.onIconsChanged(getEmptySlots());
	}

	/**
	 * Checks slots 0..slotCount-1 in ascending order and keeps those that no icon's position
	 * equals; icons at -1 occupy nothing. Positions 0, 1, 3 and -1 give [2, 4].
	 */
	public ArrayList getEmptySlots()
	{
		ArrayList emptySlots = new ArrayList();

		boolean hasItem;
		for (int i = 0; i < slotCount; i++)
		{
			hasItem = false;
			for (int j = 0; j < iconCount; j++)
			{
				if (((DockIconView) iconViews.get(j)).getPosition() == i)
				{
					hasItem = true;
					break;
				}
			}

			if (!hasItem)
			{
				emptySlots.add(i);
			}
		}
		return emptySlots;
	}

	public int getPendingIndex()
	{
		return pendingIndex;
	}
}
