/*
 * Lays out a launcher dock as equal slots along one container edge and slides its icons with short
 * animations while an item is dragged over it. With AbsDockView.vertical set, the slots run left
 * to right along the bottom edge; otherwise they run bottom to top along the right edge. From the
 * icon count n fixed at construction it builds n slots for the resting layout, n-1 while a dock
 * icon is dragged out, and n+1 while an outside item is dragged in. onDragOver drives drags of
 * dock icons and onDragMove drives drags from outside. Both hit-test through updateDropTarget,
 * which calls the DockListener, so setDragListener must come first.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.autofit;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsDockView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockLineLayoutContainer;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockLayoutData;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockListener;
import com.evrotia.ggheart.components.BubbleTextView;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

public class AutoFitDockLayout
{
	/**
	 * The dock's icons in their home order. A list index is an icon's resting slot, while its
	 * current slot is kept in the view's position value.
	 */
	private ArrayList icons;
	private Context context;
	/**
	 * List index of the dock icon being dragged, set once by beginDrag; computeInsertLayout resets
	 * it to -1.
	 */
	private int originIndex;
	/**
	 * Slot the dragged item would drop into. The shift methods move it one step at a time, and it
	 * is -1 when no slot is chosen.
	 */
	private int targetIndex;
	private int containerWidth;
	private int containerHeight;
	private int dockBarHeight;
	private int dockBarWidth;
	/**
	 * True until an outside drag has opened a gap. While it is true, onDragMove calls
	 * handleEnterDock; afterwards it calls shiftIconsForInsert.
	 */
	private boolean firstMove = true;
	/**
	 * Set once an outside drag has shifted icons, so that leaving the dock knows to put them back.
	 */
	private boolean wasDragging = false;
	/**
	 * For a drag of a dock icon, records whether the pointer was inside at the last event, so the
	 * gap is closed only on the first event outside.
	 */
	private boolean insideDock = true;
	/**
	 * Set when a dragged dock icon leaves, or when it lands on an icon as it comes back, so the
	 * next event inside reopens a gap through handleReenter.
	 */
	private boolean reenterPending = false;
	/**
	 * When true, restoreIcons and resetIconPositions update positions without animating. It is set
	 * while the pointer sits on an icon during entry and cleared by the next event that shifts
	 * icons.
	 */
	private boolean suppressAnim = false;
	/**
	 * Ratio of the four-icon size to the five-icon size, and its inverse below, used to scale
	 * icons as the count crosses between four and five.
	 */
	private float scaleUpRatio;
	private float scaleDownRatio;
	/**
	 * Slot sets for the resting, one-fewer and one-more layouts. Each is filled on demand and then
	 * reused.
	 */
	private DockLayoutData layoutSlots;
	private DockLayoutData removeSlots;
	private DockLayoutData insertSlots;
	private DockListener dragListener;
	/**
	 * Icon edge length for the current count. iconExtent holds the same value and is used along
	 * the landscape axis.
	 */
	private int iconSize;
	private int iconExtent;
	private int paddingLeftLand;
	private int paddingRightLand;
	private int paddingTopPort;
	private int paddingBottomPort;
	/**
	 * Slot length (step) and the gap from a slot's start to its icon (inset). There is one pair
	 * per orientation for each of the three layouts.
	 */
	private int slotStepPort;
	private int slotInsetPort;
	private int slotStepLand;
	private int slotInsetLand;
	private int slotStepRemoved;
	private int slotInsetRemoved;
	private int slotStepLandRemoved;
	private int slotInsetLandRemoved;
	private int slotStepInserted;
	private int slotInsetInserted;
	private int slotStepLandInserted;
	private int slotInsetLandInserted;
	/**
	 * Icon count n, taken once in the constructor. Every layout, and the slot-set choice in
	 * buildSlotLayout, is based on it.
	 */
	private int iconCount;
	private View dragView;
	private DockLineLayoutContainer container;

	/**
	 * Takes the container size, the dock bar's height and width, the icon list and the current
	 * drag view; no layout is computed until a drag begins.
	 */
	public AutoFitDockLayout(int width, int height, int barHeight, int barWidth, ArrayList icons, Context context,
			View dragView, DockLineLayoutContainer container)
	{
		this.firstMove = true;
		this.wasDragging = false;
		this.insideDock = true;
		this.reenterPending = false;
		this.suppressAnim = false;
		this.containerWidth = width;
		this.containerHeight = height;
		this.dockBarHeight = barHeight;
		this.dockBarWidth = barWidth;
		this.icons = icons;
		this.context = context;
		this.iconCount = this.icons.size();
		this.dragView = dragView;
		this.container = container;
		this.computeScaleRatios();
	}

	/**
	 * Most drag paths call this listener without a null check, so it must be set before events
	 * arrive.
	 */
	public void setDragListener(DockListener listener)
	{
		this.dragListener = listener;
	}

	/**
	 * Each ratio divides by one of the two sizes, so DockUtils.getDockIconSize must return
	 * non-zero sizes for four and five icons.
	 */
	public void computeScaleRatios()
	{
		float fiveIconSize = ((float) DockUtils.getDockIconSize(5));
		float fourIconSize = ((float) DockUtils.getDockIconSize(4));
		this.scaleUpRatio = fourIconSize / fiveIconSize;
		this.scaleDownRatio = fiveIconSize / fourIconSize;
	}

	public int getTargetIndex()
	{
		return this.targetIndex;
	}

	/**
	 * Builds the n-1 slot set shown while a dock icon is dragged out. It reads iconSize and the
	 * paddings, so computeNormalLayout must run first. Example: width 480 and n 5 give a step of
	 * 120 and, with 80-pixel icons, an inset of 20.
	 */
	public void computeRemoveLayout()
	{
		int slotCount = this.iconCount - 1;
		// With a single icon the count would be zero and the division would fail, so one slot is
		// kept.
		if(slotCount == 0)
		{
			slotCount = 1;
		}

		if(AbsDockView.vertical)
		{
			this.slotStepRemoved = this.containerWidth / slotCount;
			this.slotInsetRemoved = (this.slotStepRemoved - this.iconSize) / 2;
		}
		else
		{
			this.slotStepLandRemoved = this.containerHeight / slotCount;
			this.slotInsetLandRemoved = (this.slotStepLandRemoved - this.iconExtent) / 2;
		}

		this.removeSlots = this.buildSlotLayout(slotCount);
	}

	/**
	 * Builds the n+1 slot set that holds a gap for an incoming item. Like the removed layout, it
	 * depends on iconSize and the paddings from computeNormalLayout.
	 */
	public void computeInsertLayout()
	{
		if(AbsDockView.vertical)
		{
			this.slotStepInserted = this.containerWidth / (this.iconCount + 1);
			this.slotInsetInserted = (this.slotStepInserted - this.iconSize) / 2;
		}
		else
		{
			this.slotStepLandInserted = this.containerHeight / (this.iconCount + 1);
			this.slotInsetLandInserted = (this.slotStepLandInserted - this.iconExtent) / 2;
		}

		// Clears the drop and origin indexes so no gap is chosen before the first hit test.
		this.targetIndex = -1;
		this.originIndex = -1;
		this.insertSlots = this.buildSlotLayout(this.iconCount + 1);
	}

	/**
	 * Builds the resting n-slot layout. Each icon's home offset is stored as its badge type, its
	 * current offset as its flag, and its list index as its position. The paddings and iconSize
	 * set here feed the other two layouts.
	 */
	public void computeNormalLayout()
	{
		int slotCount = this.iconCount == 0 ? 1 : this.iconCount;
		this.iconSize = DockUtils.getDockIconSize(this.iconCount);
		this.iconExtent = this.iconSize;
		if(AbsDockView.vertical)
		{
			this.paddingTopPort = this.context.getResources().getDimensionPixelSize(
					R.dimen.dock_icon_padding_top_port);
			this.paddingBottomPort = this.context.getResources().getDimensionPixelSize(
					R.dimen.dock_icon_padding_bottom_port);
			this.slotStepPort = this.containerWidth / slotCount;
			this.slotInsetPort = (this.slotStepPort - this.iconSize) / 2;
		}
		else
		{
			this.paddingLeftLand = this.context.getResources().getDimensionPixelSize(
					R.dimen.dock_icon_padding_left_land);
			this.paddingRightLand = this.context.getResources().getDimensionPixelSize(
					R.dimen.dock_icon_padding_right_land);
			this.slotStepLand = this.containerHeight / slotCount;
			this.slotInsetLand = (this.slotStepLand - this.iconExtent) / 2;
		}

		int index;
		for(index = 0; index < this.iconCount; ++index)
		{
			DockIconView icon = (DockIconView) this.icons.get(index);
			int offset;
			// Example for landscape with height 400 and four 80-pixel icons: step 100 and inset
			// 10, so icon 0 starts at 100*4-10-80 = 310, inside the bottom slot 300..400.
			if(AbsDockView.vertical)
			{
				offset = this.slotStepPort * index + this.slotInsetPort;
			}
			else
			{
				// landscape slots are laid out bottom to top
				offset = this.slotStepLand * (this.iconCount - index) - this.slotInsetLand - this.iconExtent;
			}

			// Home and current offsets start equal, so an icon's first animation starts from zero
			// translation.
			icon.setBadgeType(offset);
			icon.setFlag(offset);
			icon.setPosition(index);
		}

		this.layoutSlots = this.buildSlotLayout(slotCount);
	}

	public void animateIcon(DockIconView targetView, int targetPosition, int animType)
	{
		// Offsets are taken relative to the home offset in the badge type, so the translation runs
		// from where the icon was last sent to the new target. The flag is updated at once, so the
		// next call starts from this target.
		int startOffset = targetView.getFlag() - targetView.getBadgeType();
		int endOffset = targetPosition - targetView.getBadgeType();
		targetView.setFlag(targetPosition);
		Animation translate = AbsDockView.vertical ? new TranslateAnimation(((float) startOffset), ((float) endOffset), 0,
				0) : new TranslateAnimation(0, 0, ((float) startOffset), ((float) endOffset));
		// Every shift lasts 100 ms, and the scale and translation share that duration inside one
		// AnimationSet.
		long duration = 100;
		translate.setDuration(duration);
		AnimationSet set = new AnimationSet(true);
		// the scale animations adapt icon size when the dock switches between four and five icons
		if(animType == 2)
		{
			if(this.iconCount == 5)
			{
				float from = 1;
				float to = this.scaleUpRatio;
				// Type 2 grows a five-icon dock's icons toward the four-icon size as one icon
				// leaves. Every scale here pivots on the icon's centre (RELATIVE_TO_SELF at 0.5).
				Animation scale = new ScaleAnimation(from, to, 1, this.scaleUpRatio, 1, 0.5f, 1, 0.5f);
				scale.setDuration(duration);
				set.addAnimation(scale);
			}
		}
		else if(animType == 1)
		{
			// Type 1 shrinks a four-icon dock's icons toward the five-icon size as an outside item
			// comes in.
			if(this.iconCount == 4)
			{
				float from = 1;
				float to = this.scaleDownRatio;
				Animation scale = new ScaleAnimation(from, to, 1, this.scaleDownRatio, 1, 0.5f, 1, 0.5f);
				scale.setDuration(duration);
				set.addAnimation(scale);
			}
		}
		else if(animType == 5)
		{
			// Type 5 reverses type 2 when a dragged icon returns to a five-icon dock; type 3
			// reverses type 1 in the same way.
			if(this.iconCount == 5)
			{
				float from = this.scaleUpRatio;
				Animation scale = new ScaleAnimation(from, 1, from, 1, 1, 0.5f, 1, 0.5f);
				scale.setDuration(duration);
				set.addAnimation(scale);
			}
		}
		else if(animType == 3)
		{
			if(this.iconCount == 4)
			{
				float from = this.scaleDownRatio;
				Animation scale = new ScaleAnimation(from, 1, from, 1, 1, 0.5f, 1, 0.5f);
				scale.setDuration(duration);
				set.addAnimation(scale);
			}
		}
		else if(animType == 4)
		{
			// Type 4 holds the shrunken scale steady, because each startAnimation replaces the
			// previous set and icons would otherwise snap back to full size. Type 0, and any other
			// type, adds no scale.
			if(this.iconCount == 4)
			{
				float ratio = this.scaleDownRatio;
				Animation scale = new ScaleAnimation(ratio, ratio, ratio, ratio, 1, 0.5f, 1, 0.5f);
				scale.setDuration(duration);
				set.addAnimation(scale);
			}
		}

		set.addAnimation(translate);
		// Fill-after keeps the final translation and scale applied after the animation ends, since
		// the view's layout position is never changed here.
		set.setFillAfter(true);
		targetView.startAnimation(set);
	}

	/**
	 * Chooses the step and inset by comparing the requested count with n: n-1 uses the removed
	 * values, n the resting ones and n+1 the inserted ones, and any other count yields empty
	 * lists. Slot rectangles go in the top list and the smaller icon rectangles in the bottom
	 * list, both indexed by slot.
	 */
	public DockLayoutData buildSlotLayout(int iconCount)
	{
		int slotIndex = 0;
		DockLayoutData data = new DockLayoutData();
		ArrayList slots = new ArrayList();
		ArrayList iconRects = new ArrayList();
		if(AbsDockView.vertical)
		{
			if(iconCount == this.iconCount - 1)
			{
				while(slotIndex < iconCount)
				{
					Rect slot = new Rect();
					slot.left = this.slotStepRemoved * slotIndex;
					slot.right = (slotIndex + 1) * this.slotStepRemoved;
					// Portrait slots span the full dock bar height at the container's bottom,
					// while icon rectangles are trimmed by the vertical paddings.
					slot.top = this.containerHeight - this.dockBarHeight;
					slot.bottom = this.containerHeight;
					slots.add(slot);
					Rect iconRect = new Rect();
					iconRect.left = this.slotStepRemoved * slotIndex + this.slotInsetRemoved;
					iconRect.right = (slotIndex + 1) * this.slotStepRemoved - this.slotInsetRemoved;
					iconRect.top = this.containerHeight - this.dockBarHeight + this.paddingTopPort;
					iconRect.bottom = this.containerHeight - this.paddingBottomPort;
					iconRects.add(iconRect);
					++slotIndex;
				}

				data.setTopIcons(slots);
				data.setBottomIcons(iconRects);
				return data;
			}

			if(iconCount == this.iconCount)
			{
				while(slotIndex < iconCount)
				{
					Rect slot = new Rect();
					slot.left = this.slotStepPort * slotIndex;
					slot.right = (slotIndex + 1) * this.slotStepPort;
					slot.top = this.containerHeight - this.dockBarHeight;
					slot.bottom = this.containerHeight;
					slots.add(slot);
					Rect iconRect = new Rect();
					iconRect.left = this.slotStepPort * slotIndex + this.slotInsetPort;
					iconRect.right = (slotIndex + 1) * this.slotStepPort - this.slotInsetPort;
					iconRect.top = this.containerHeight - this.dockBarHeight + this.paddingTopPort;
					iconRect.bottom = this.containerHeight - this.paddingBottomPort;
					iconRects.add(iconRect);
					++slotIndex;
				}

				data.setTopIcons(slots);
				data.setBottomIcons(iconRects);
				return data;
			}

			if(iconCount == this.iconCount + 1)
			{
				while(slotIndex < iconCount)
				{
					Rect slot = new Rect();
					slot.left = this.slotStepInserted * slotIndex;
					slot.right = (slotIndex + 1) * this.slotStepInserted;
					slot.top = this.containerHeight - this.dockBarHeight;
					slot.bottom = this.containerHeight;
					slots.add(slot);
					Rect iconRect = new Rect();
					iconRect.left = this.slotStepInserted * slotIndex + this.slotInsetInserted;
					iconRect.right = (slotIndex + 1) * this.slotStepInserted - this.slotInsetInserted;
					iconRect.top = this.containerHeight - this.dockBarHeight + this.paddingTopPort;
					iconRect.bottom = this.containerHeight - this.paddingBottomPort;
					iconRects.add(iconRect);
					++slotIndex;
				}

				data.setTopIcons(slots);
				data.setBottomIcons(iconRects);
				return data;
			}

			data.setTopIcons(slots);
			data.setBottomIcons(iconRects);
			return data;
		}

		// Landscape slots span the dock bar width at the container's right edge, and icon
		// rectangles are trimmed by the horizontal paddings.
		if(iconCount == this.iconCount - 1)
		{
			while(slotIndex < iconCount)
			{
				Rect slot = new Rect();
				slot.left = this.containerWidth - this.dockBarWidth;
				slot.right = this.containerWidth;
				// Slot 0 is at the bottom: with count 4 and step 100 it spans 300..400, and slot 3
				// spans 0..100.
				slot.top = (iconCount - slotIndex - 1) * this.slotStepLandRemoved;
				slot.bottom = (iconCount - slotIndex) * this.slotStepLandRemoved;
				slots.add(slot);
				Rect iconRect = new Rect();
				iconRect.left = this.containerWidth - this.dockBarWidth + this.paddingLeftLand;
				iconRect.right = this.containerWidth - this.paddingRightLand;
				iconRect.top = (iconCount - slotIndex - 1) * this.slotStepLandRemoved + this.slotInsetLandRemoved;
				iconRect.bottom = (iconCount - slotIndex) * this.slotStepLandRemoved - this.slotInsetLandRemoved;
				iconRects.add(iconRect);
				++slotIndex;
			}

			data.setTopIcons(slots);
			data.setBottomIcons(iconRects);
			return data;
		}

		if(iconCount == this.iconCount)
		{
			while(slotIndex < iconCount)
			{
				Rect slot = new Rect();
				slot.left = this.containerWidth - this.dockBarWidth;
				slot.right = this.containerWidth;
				slot.top = (iconCount - slotIndex - 1) * this.slotStepLand;
				slot.bottom = (iconCount - slotIndex) * this.slotStepLand;
				slots.add(slot);
				Rect iconRect = new Rect();
				iconRect.left = this.containerWidth - this.dockBarWidth + this.paddingLeftLand;
				iconRect.right = this.containerWidth - this.paddingRightLand;
				iconRect.top = (iconCount - slotIndex - 1) * this.slotStepLand + this.slotInsetLand;
				iconRect.bottom = (iconCount - slotIndex) * this.slotStepLand - this.slotInsetLand;
				iconRects.add(iconRect);
				++slotIndex;
			}

			data.setTopIcons(slots);
			data.setBottomIcons(iconRects);
			return data;
		}

		if(iconCount == this.iconCount + 1)
		{
			while(slotIndex < iconCount)
			{
				Rect slot = new Rect();
				slot.left = this.containerWidth - this.dockBarWidth;
				slot.right = this.containerWidth;
				slot.top = (iconCount - slotIndex - 1) * this.slotStepLandInserted;
				slot.bottom = (iconCount - slotIndex) * this.slotStepLandInserted;
				slots.add(slot);
				Rect iconRect = new Rect();
				iconRect.left = this.containerWidth - this.dockBarWidth + this.paddingLeftLand;
				iconRect.right = this.containerWidth - this.paddingRightLand;
				iconRect.top = (iconCount - slotIndex - 1) * this.slotStepLandInserted + this.slotInsetLandInserted;
				iconRect.bottom = (iconCount - slotIndex) * this.slotStepLandInserted - this.slotInsetLandInserted;
				iconRects.add(iconRect);
				++slotIndex;
			}

			data.setTopIcons(slots);
			data.setBottomIcons(iconRects);
			return data;
		}

		data.setTopIcons(slots);
		data.setBottomIcons(iconRects);
		return data;
	}

	/**
	 * Finds the slot under the point and records its index and the side of the icon
	 * that was hit: 0 before, 1 after, 2 on the icon, 3 none yet.
	 */
	public void updateDropTarget(DockLayoutData dataHolder, Point point)
	{
		// The rectangles' slot indexes must match the icons' position values for the layout passed
		// in.
		ArrayList slots = dataHolder.getTopIcons();
		ArrayList iconRects = dataHolder.getBottomIcons();
		int index = 0;
		while(index < slots.size())
		{
			Rect slot = (Rect) slots.get(index);
			// Only the first slot that contains the point is examined; the loop advances only on a
			// miss.
			if(slot.contains(point.x, point.y))
			{
				// the last icon currently placed at this slot
				DockIconView hitView = null;
				// Every icon is scanned, so a later icon with the same position wins, and the
				// dragged icon itself can match.
				Iterator iterator = this.icons.iterator();
				while(iterator.hasNext())
				{
					DockIconView icon = (DockIconView) iterator.next();
					if(icon.getPosition() == index)
					{
						hitView = icon;
					}
				}

				// The slot index is stored as the row count and the side as the column count of
				// the data holder.
				dataHolder.setRowCount(index);
				Rect iconRect = (Rect) iconRects.get(index);
				dataHolder.setColCount(3);
				if(AbsDockView.vertical)
				{
					// A point right of the icon rectangle counts as after (1) and a point left of
					// it as before (0); the matching listener call is made before returning.
					if(point.x > iconRect.right)
					{
						dataHolder.setColCount(1);
						this.dragListener.onStop();
						return;
					}

					if(point.x < iconRect.left)
					{
						dataHolder.setColCount(0);
						this.dragListener.onStart();
						return;
					}

					// A point strictly inside the icon rectangle counts as on the icon. The
					// listener gets null when the icon there is the one being dragged, and gets no
					// call when the drag view is neither icon type.
					if(iconRect.left < point.x && point.x < iconRect.right)
					{
						dataHolder.setColCount(2);
						if(this.dragView instanceof DockIconView)
						{
							if(hitView == this.dragView && this.dragView instanceof DockIconView)
							{
								this.dragListener.onIconLayout(null, slot, index);
								return;
							}

							this.dragListener.onIconLayout(hitView, slot, index);
						}
						else if(this.dragView instanceof BubbleTextView)
						{
							this.dragListener.onIconLayout(hitView, slot, index);
						}

						return;
					}
				}
				else
				{
					// Because landscape slots run bottom to top, a point above the icon rectangle
					// means after it and a point below means before it.
					if(point.y < iconRect.top)
					{
						dataHolder.setColCount(1);
						this.dragListener.onStop();
						return;
					}

					if(point.y > iconRect.bottom)
					{
						dataHolder.setColCount(0);
						this.dragListener.onStart();
						return;
					}

					if(iconRect.bottom > point.y && point.y > iconRect.top)
					{
						dataHolder.setColCount(2);
						if(hitView == this.dragView)
						{
							this.dragListener.onIconLayout(null, slot, index);
							return;
						}

						this.dragListener.onIconLayout(hitView, slot, index);
						return;
					}
				}
			}
			else
			{
				++index;
				continue;
			}

			break;
		}

		// Reached when no slot holds the point or the point lies exactly on an icon edge. The side
		// becomes 2, the row keeps its earlier value, and no listener is called.
		dataHolder.setColCount(2);
	}

	/**
	 * Closes the gap once a dragged dock icon leaves. The dragged icon gets position -1, and the
	 * others are renumbered 0..n-2 and slid into the removed layout, growing if the dock held
	 * five. Example: portrait, n 5, step 120, inset 20, origin 1: the icon at list index 3 takes
	 * position 2 and moves to 120*2+20 = 260.
	 */
	public void restoreIcons()
	{
		int position = 0;
		int index = 0;
		while(index < this.iconCount)
		{
			DockIconView icon = (DockIconView) this.icons.get(index);
			if(index == this.originIndex)
			{
				icon.setPosition(-1);
			}
			else
			{
				// Icons past the origin step back one slot. In landscape, both forms give the top
				// of the icon in the removed layout: one is measured up from the slot's bottom,
				// the other down from the slot's top.
				int offset = AbsDockView.vertical ? index > this.originIndex ? this.slotStepRemoved * (index - 1)
						+ this.slotInsetRemoved : this.slotStepRemoved * index + this.slotInsetRemoved
						: index < this.originIndex ? this.slotStepLandRemoved * (this.iconCount - index - 1)
								- this.slotInsetLandRemoved - this.iconExtent : this.slotStepLandRemoved
								* (this.iconCount - index - 1) + this.slotInsetLandRemoved;
				icon.setPosition(position);
				if(!this.suppressAnim)
				{
					this.animateIcon(icon, offset, 2);
				}
				++position;
			}

			++index;
		}
	}

	/**
	 * Reopens a gap when a dragged dock icon comes back inside. It hit-tests the removed slots,
	 * slides each remaining icon to its resting slot or one past it, then renumbers positions so
	 * the dragged icon owns the gap. Example: n 4, positions 0,1,2, point before slot 1: position
	 * 0 stays in slot 0, positions 1 and 2 move to slots 2 and 3, and the dragged icon takes
	 * position 1.
	 */
	public void handleReenter(Point point)
	{
		this.updateDropTarget(this.removeSlots, point);
		int side = this.removeSlots.getColCount();
		int row = this.removeSlots.getRowCount();
		int index = 0;
		// The side is checked inside this loop, so with a single icon the loop never runs and the
		// side-2 exit is not taken.
		while(index < this.iconCount - 1)
		{
			int offset = 0;
			if(side == 0)
			{
				this.suppressAnim = false;
				this.targetIndex = row;
				if(index < row)
				{
					if(AbsDockView.vertical)
					{
						offset = this.slotStepPort * index + this.slotInsetPort;
					}
					else
					{
						offset = this.slotStepLand * (this.iconCount - index) - this.slotInsetLand - this.iconExtent;
					}
				}
				else if(AbsDockView.vertical)
				{
					offset = this.slotStepPort * (index + 1) + this.slotInsetPort;
				}
				else
				{
					offset = this.slotStepLand * (this.iconCount - index - 1) - this.slotInsetLand - this.iconExtent;
				}
			}
			else if(side == 1)
			{
				this.suppressAnim = false;
				this.targetIndex = this.removeSlots.getRowCount() + 1;
				if(index <= row)
				{
					if(AbsDockView.vertical)
					{
						offset = this.slotStepPort * index + this.slotInsetPort;
					}
					else
					{
						offset = this.slotStepLand * (this.iconCount - index) - this.slotInsetLand - this.iconExtent;
					}
				}
				else if(AbsDockView.vertical)
				{
					offset = this.slotStepPort * (index + 1) + this.slotInsetPort;
				}
				else
				{
					offset = this.slotStepLand * (this.iconCount - index - 1) - this.slotInsetLand - this.iconExtent;
				}
			}
			else if(side == 2)
			{
				// On an icon no gap opens. reenterPending stays set so the next event inside tries
				// again, and animations are held off meanwhile.
				this.suppressAnim = true;
				this.reenterPending = true;
				return;
			}

			// Icons are matched by their post-removal positions, so the dragged icon at -1 is
			// never moved here. Type 5 returns a five-icon dock to full size.
			Iterator iterator = this.icons.iterator();
			while(iterator.hasNext())
			{
				DockIconView icon = (DockIconView) iterator.next();
				if(icon.getPosition() == index)
				{
					this.animateIcon(icon, offset, 5);
					break;
				}
			}

			++index;
		}

		// Renumbering must follow the animations, because the loop above finds icons by their old
		// positions.
		Iterator iterator = this.icons.iterator();
		while(iterator.hasNext())
		{
			DockIconView icon = (DockIconView) iterator.next();
			int position = icon.getPosition();
			// For before, the dragged icon takes the row and every icon at or past it moves up
			// one. For after, it takes row+1 and only icons past the row move up.
			if(side == 0)
			{
				if(position == -1)
				{
					icon.setPosition(row);
				}
				else
				{
					if(position < this.removeSlots.getRowCount())
					{
						continue;
					}

					icon.setPosition(position + 1);
				}
			}
			else if(side == 1)
			{
				if(position == -1)
				{
					icon.setPosition(row + 1);
				}
				else
				{
					if(position > this.removeSlots.getRowCount())
					{
						icon.setPosition(position + 1);
					}
				}
			}
		}
	}

	/**
	 * Used when the dock is already full: it reports hit results to the listener without moving
	 * any icon.
	 */
	public void moveDropTarget(Point position)
	{
		this.updateDropTarget(this.layoutSlots, position);
	}

	/**
	 * Moves the gap of a dock-icon drag by at most one slot per event toward the pointer's slot.
	 * When the pointer is before the gap, the icon just before it slides forward and the dragged
	 * icon takes its old position. When the pointer is after the gap, the icon just after it
	 * slides back. After a swap the hit test reruns, so the listener is called against the new
	 * positions.
	 */
	public void shiftIconsForMove(Point hitInfo)
	{
		this.updateDropTarget(this.layoutSlots, hitInfo);
		this.suppressAnim = false;
		int side = this.layoutSlots.getColCount();
		int row = this.layoutSlots.getRowCount();
		int index = 0;
		while(index < this.iconCount)
		{
			if(side == 0)
			{
				// Only the pass where index equals targetIndex-1 can act. Example: target 3,
				// pointer before slot 1: the icon at position 2 moves to slot 3, the dragged icon
				// takes position 2, and target becomes 2; later events repeat until target reaches
				// 1.
				if(index == this.targetIndex - 1)
				{
					if(row < this.targetIndex)
					{
						int offset;
						if(AbsDockView.vertical)
						{
							offset = this.slotStepPort * (index + 1) + this.slotInsetPort;
						}
						else
						{
							offset = this.slotStepLand * (this.iconCount - index - 1) - this.slotInsetLand
									- this.iconExtent;
						}

						Iterator iterator = this.icons.iterator();
						while(iterator.hasNext())
						{
							DockIconView icon = (DockIconView) iterator.next();
							if(icon.getPosition() == this.targetIndex - 1)
							{
								this.animateIcon(icon, offset, 0);
								icon.setPosition(this.targetIndex);
								((DockIconView) this.icons.get(this.originIndex)).setPosition(this.targetIndex - 1);
								--this.targetIndex;
								this.updateDropTarget(this.layoutSlots, hitInfo);
								return;
							}
						}
					}
				}
			}
			else if(side == 1)
			{
				// This is the mirror case: index is targetIndex+1, and the icon at that position
				// moves back into slot targetIndex.
				if(index - 1 == this.targetIndex && row > this.targetIndex)
				{
					int offset;
					if(AbsDockView.vertical)
					{
						offset = this.slotStepPort * (index - 1) + this.slotInsetPort;
					}
					else
					{
						offset = this.slotStepLand * (this.iconCount - index + 1) - this.slotInsetLand - this.iconExtent;
					}

					Iterator iterator = this.icons.iterator();
					while(iterator.hasNext())
					{
						DockIconView icon = (DockIconView) iterator.next();
						if(icon.getPosition() == this.targetIndex + 1)
						{
							this.animateIcon(icon, offset, 0);
							icon.setPosition(this.targetIndex);
							((DockIconView) this.icons.get(this.originIndex)).setPosition(this.targetIndex + 1);
							++this.targetIndex;
							this.updateDropTarget(this.layoutSlots, hitInfo);
							return;
						}
					}
				}
			}
			else if(side == 2)
			{
				// On an icon the gap stays where it is.
				return;
			}

			++index;
		}
	}

	/**
	 * Handles a drag from outside the dock and returns true while the point is inside. The first
	 * event inside builds the layouts and opens a gap; later events move the gap. Leaving the dock
	 * puts the icons back and rearms the first-event path. A null point is ignored.
	 */
	public boolean onDragMove(Point hitInfo)
	{
		boolean handled = false;
		int maxIcons = 5;
		if(hitInfo != null)
		{
			if(this.isPointInside(hitInfo))
			{
				if(this.firstMove)
				{
					this.ensureLayouts();
					// A dock with five or more icons takes no new item, so firstMove stays true
					// and each event only hit-tests the resting layout.
					if(this.icons.size() >= maxIcons)
					{
						this.moveDropTarget(hitInfo);
						return true;
					}

					this.firstMove = false;
					this.wasDragging = true;
					this.handleEnterDock(hitInfo);
				}
				else
				{
					this.firstMove = false;
					this.wasDragging = true;
					this.shiftIconsForInsert(hitInfo);
				}

				handled = true;
			}
			else
			{
				// The refresh runs on every event outside, not only the first one.
				this.dragListener.onRefresh();
				if(this.wasDragging)
				{
					this.wasDragging = false;
					this.firstMove = true;
					this.resetIconPositions();
				}
			}
		}

		return handled;
	}

	/**
	 * Opens a gap in the inserted layout at the hit slot. Icons before it sit at their own index
	 * and the rest move one slot on, with positions updated, and a four-icon dock shrinks.
	 * Example: portrait, width 500, four 80-pixel icons: step 100, inset 10; a point before slot 2
	 * keeps icons 0 and 1 at 10 and 110 and moves icons 2 and 3 to 310 and 410.
	 */
	public void handleEnterDock(Point point)
	{
		this.updateDropTarget(this.layoutSlots, point);
		int side = this.layoutSlots.getColCount();
		if(side == 3)
		{
			this.firstMove = true;
			this.targetIndex = -1;
		}
		else
		{
			int row = this.layoutSlots.getRowCount();
			// An empty dock has nothing to move, so the item simply targets slot 0.
			if(this.iconCount == 0)
			{
				this.targetIndex = 0;
			}
			else
			{
				int index = 0;
				while(index < this.iconCount)
				{
					int offset = 0;
					DockIconView icon = (DockIconView) this.icons.get(index);
					if(side == 0)
					{
						this.suppressAnim = false;
						this.targetIndex = row;
						if(index < row)
						{
							if(AbsDockView.vertical)
							{
								offset = this.slotStepInserted * index + this.slotInsetInserted;
							}
							else
							{
								// In landscape with n+1 slots, the icon in slot p starts at
								// step*(n+1-p) minus the inset and the extent; here p is index.
								offset = this.slotStepLandInserted * (this.iconCount - index + 1) - this.slotInsetLandInserted - this.iconExtent;
							}

							icon.setPosition(index);
						}
						else
						{
							if(AbsDockView.vertical)
							{
								offset = this.slotStepInserted * (index + 1) + this.slotInsetInserted;
							}
							else
							{
								offset = this.slotStepLandInserted * (this.iconCount - index) - this.slotInsetLandInserted - this.iconExtent;
							}

							icon.setPosition(index + 1);
						}

						this.animateIcon(icon, offset, 1);
					}
					else if(side == 1)
					{
						this.suppressAnim = false;
						this.targetIndex = row + 1;
						if(index <= row)
						{
							if(AbsDockView.vertical)
							{
								offset = this.slotStepInserted * index + this.slotInsetInserted;
							}
							else
							{
								offset = this.slotStepLandInserted * (this.iconCount - index + 1) - this.slotInsetLandInserted - this.iconExtent;
							}

							icon.setPosition(index);
						}
						else
						{
							if(AbsDockView.vertical)
							{
								offset = this.slotStepInserted * (index + 1) + this.slotInsetInserted;
							}
							else
							{
								offset = this.slotStepLandInserted * (this.iconCount - index) - this.slotInsetLandInserted - this.iconExtent;
							}

							icon.setPosition(index + 1);
						}

						this.animateIcon(icon, offset, 1);
					}
					else if(side == 2)
					{
						// On an icon nothing moves, firstMove is set again so the next event
						// retries the entry, and animations are held off. This check fires on the
						// first pass, before any icon is touched.
						this.suppressAnim = true;
						this.firstMove = true;
						this.targetIndex = row;
						return;
					}

					++index;
				}
			}
		}
	}

	/**
	 * Moves the gap of an outside drag one slot per event through the n+1 inserted slots, as
	 * shiftIconsForMove does for dock icons. Only the neighbour's position changes, because the
	 * incoming item has none. Type 4 keeps a four-icon dock's shrunken scale.
	 */
	public void shiftIconsForInsert(Point hitInfo)
	{
		this.updateDropTarget(this.insertSlots, hitInfo);
		this.suppressAnim = false;
		int side = this.insertSlots.getColCount();
		int row = this.insertSlots.getRowCount();
		int index = 0;
		while(index < this.iconCount + 1)
		{
			if(side == 0)
			{
				if(index == this.targetIndex - 1)
				{
					if(row < this.targetIndex)
					{
						int offset;
						if(AbsDockView.vertical)
						{
							offset = this.slotStepInserted * (index + 1) + this.slotInsetInserted;
						}
						else
						{
							offset = this.slotStepLandInserted * (this.iconCount - index) - this.slotInsetLandInserted - this.iconExtent;
						}

						Iterator iterator = this.icons.iterator();
						while(iterator.hasNext())
						{
							DockIconView icon = (DockIconView) iterator.next();
							if(icon.getPosition() == this.targetIndex - 1)
							{
								this.animateIcon(icon, offset, 4);
								icon.setPosition(this.targetIndex);
								--this.targetIndex;
								return;
							}
						}
					}
				}
			}
			else if(side == 1)
			{
				if(index == this.targetIndex + 1)
				{
					if(row > this.targetIndex)
					{
						int offset;
						if(AbsDockView.vertical)
						{
							offset = this.slotStepInserted * (index - 1) + this.slotInsetInserted;
						}
						else
						{
							// This is the landscape start of slot index-1: step*(n+1-(index-1))
							// minus the inset and the extent.
							offset = this.slotStepLandInserted * (this.iconCount + 1 - index + 1) - this.slotInsetLandInserted - this.iconExtent;
						}

						Iterator iterator = this.icons.iterator();
						while(iterator.hasNext())
						{
							DockIconView icon = (DockIconView) iterator.next();
							if(icon.getPosition() == this.targetIndex + 1)
							{
								this.animateIcon(icon, offset, 4);
								icon.setPosition(this.targetIndex);
								++this.targetIndex;
								return;
							}
						}
					}
				}
			}
			else if(side == 2)
			{
				return;
			}

			++index;
		}
	}

	/**
	 * Sends every icon back to its list index and resting offset, ending any gap. Type 0 carries
	 * no scale, so icons scaled by an earlier set return to full size.
	 */
	public void resetIconPositions()
	{
		int index = 0;
		while(index < this.iconCount)
		{
			DockIconView icon = (DockIconView) this.icons.get(index);
			icon.setPosition(index);
			int offset = AbsDockView.vertical ? this.slotStepPort * index + this.slotInsetPort : this.slotStepLand * (this.iconCount - index) - this.slotInsetLand - this.iconExtent;
			// While animations are held off, only the positions are reset.
			if(!this.suppressAnim)
			{
				this.animateIcon(icon, offset, 0);
			}

			++index;
		}

		this.targetIndex = -1;
	}

	/**
	 * Builds the resting and inserted layouts once per instance. The resting layout comes first
	 * because the inserted one reads its icon size and paddings.
	 */
	public void ensureLayouts()
	{
		if(this.layoutSlots == null || this.insertSlots == null)
		{
			this.computeNormalLayout();
			this.computeInsertLayout();
		}
	}

	/**
	 * Builds the resting and removed layouts and records the dragged icon's list index on the
	 * first call only, so later drag events keep the original origin.
	 */
	public void beginDrag(View view)
	{
		if(this.layoutSlots == null || this.removeSlots == null)
		{
			this.computeNormalLayout();
			this.computeRemoveLayout();
			// indexOf gives -1 when the view is not in the dock list.
			this.targetIndex = this.icons.indexOf(view);
			this.originIndex = this.targetIndex;
		}
	}

	/**
	 * Portrait checks only that the point is at or below the container's top and within
	 * 0..containerWidth horizontally. Landscape checks a box starting at the container's left and
	 * top, bounded by containerWidth and by top plus containerHeight.
	 */
	public boolean isPointInside(Point point)
	{
		int left = this.container.getLeft();
		int top = this.container.getTop();
		if(AbsDockView.vertical)
		{
			return top <= point.y && point.x >= 0 && point.x <= this.containerWidth;
		}

		return left <= point.x && point.x <= this.containerWidth && top <= point.y && point.y <= top + this.containerHeight;
	}

	/**
	 * Handles a drag of an icon already in the dock and returns true while the point is inside.
	 * Leaving closes the gap once and marks a re-entry. The next event inside reopens a gap
	 * through handleReenter, and other events inside move it with shiftIconsForMove. A null point
	 * is ignored.
	 */
	public boolean onDragOver(Point hitInfo, View dragView)
	{
		boolean handled = false;
		if(hitInfo != null)
		{
			this.dragView = dragView;
			this.beginDrag(this.dragView);
			if(!this.isPointInside(hitInfo))
			{
				// insideDock limits the close-up to the first event outside; repeated outside
				// events change nothing.
				if(this.insideDock)
				{
					this.insideDock = false;
					this.reenterPending = true;
					this.restoreIcons();
					this.dragListener.onRefresh();
				}
			}
			else
			{
				// handleReenter may set reenterPending again when the point lands on an icon, so
				// the re-entry is retried on the next event.
				if(this.reenterPending)
				{
					this.insideDock = true;
					this.reenterPending = false;
					this.handleReenter(hitInfo);
				}
				else
				{
					this.insideDock = true;
					this.reenterPending = false;
					this.shiftIconsForMove(hitInfo);
				}

				handled = true;
			}
		}

		return handled;
	}

	public boolean isReenterPending()
	{
		return this.reenterPending;
	}

	/**
	 * True until an outside drag opens a gap. It becomes true again when that drag leaves the dock
	 * or lands on an icon during entry, and it stays true while the dock is full.
	 */
	public boolean isFirstMove()
	{
		return this.firstMove;
	}
}
