/*
 * Tracks a dragged item over a grid of preview cells and turns pointer events into launcher
 * messages. Area changes hit-test cellRects, ask the controller whether a cell accepts the item,
 * and move dragState between no target, a highlighted cell and a cell that takes the item, keeping
 * targetIndex and dropRect in step. Entering a cell posts a DragHoldRunnable after 1000 ms, whose
 * message DragDropHandler handles through applyPendingAction. onDrop dispatches on dragState and
 * maps the drop point with computeDropBounds. setCellRects must come before hit tests, and nothing
 * may be called after release, which nulls cellRects and tipHandler.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.evrotia.core.frame.FrameManager;
import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.apps.desks.diy.DeskPreferences;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.preview.CardLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.preview.PreviewFrame;
import com.evrotia.ggheart.components.ToastMaker;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewDragFrame extends AbsDragItem
{
	private final static int DRAG_NONE = 0; // no cell under the dragged item
	private final static int DRAG_OVER_NONE = 1; // hovering a highlighted cell
	private final static int DRAG_OVER_SCREEN = 2;
	private final static int DRAG_OVER_DELETE_TO_CELL = 3; // hovering a cell that takes the removable dragged item

	final static int EVENT_HOLD = 0;

	/**
	 * Package-private so DragHoldRunnable can reach it; it receives EVENT_HOLD.
	 */
	DragDropHandler dropHandler;
	private int dragState;
	/**
	 * Carries both the delayed tip message and the hold runnable; removeMessages for
	 * EVENT_DRAG_TIP leaves a posted hold untouched.
	 */
	private Handler tipHandler;
	private List cellRects = new ArrayList();
	/**
	 * Cell index of the pending hold, -1 when none; scheduleHold only reposts when a different
	 * index arrives.
	 */
	int holdIndex;
	/**
	 * Cell chosen by the last accepted highlight or take, -1 when none; DragDropHandler reads it
	 * directly.
	 */
	int targetIndex = -1;
	/**
	 * Bounds of the current target cell; leaving them ends the target in onDragAreaChanged.
	 */
	private Rect dropRect;
	private DragHoldRunnable holdRunnable;
	/**
	 * Set once per frame, so only the first edge hover of the whole drag is skipped.
	 */
	private boolean ignoreFirstMove = true;

	protected PreviewDragFrame(int x, DragFrame controller, FrameManager manager, View dragView)
	{
		super(x, controller, manager, dragView);
		tipHandler = new DragTipHandler(this);
		dropHandler = new DragDropHandler(this);
		// -1 marks no hold pending, the same value cancelHold sets.
		holdIndex = -1;
		mDragType = 1000;
		// The tip counts as shown only if the message survives 2000 ms; hideTips or release cancel
		// it before that.
		if (shouldShowDragTip())
		{
			tipHandler.sendEmptyMessageDelayed(DragTipHandler.EVENT_DRAG_TIP, 2000);
		}
	}

	@Override
	public void release()
	{
		// After this, tipHandler and cellRects are null, so a later hit test with no target or a
		// hideTips call throws NullPointerException.
		super.release();
		cellRects.clear();
		cellRects = null;
		dropRect = null;
		tipHandler.removeMessages(DragTipHandler.EVENT_DRAG_TIP);
		tipHandler = null;
	}

	@Override
	public void hideTips()
	{
		tipHandler.removeMessages(DragTipHandler.EVENT_DRAG_TIP);
	}

	// the drag tip is shown at most five times
	boolean shouldShowDragTip()
	{
		final int maxTipDisplay = 5;
		return DeskPreferences.getInstance().getPreferenceInt(
				"preview_drag_tip", 0) < maxTipDisplay;
	}

	synchronized void incrementDragTipCount()
	{
		int count = DeskPreferences.getInstance().getPreferenceInt(
				"preview_drag_tip", 0);
		// Stops at five: count 4 becomes 5, count 5 stays 5, matching the limit in
		// shouldShowDragTip.
		if (5 - count > 0)
		{
			DeskPreferences.getInstance().putPreferenceInt(
					"preview_drag_tip", count + 1);
		}
	}

	@Override
	public void onDragEnd()
	{
		super.onDragEnd();
		// Same 201 pair, 3000 first and then the controller id, that the drop paths with no target
		// send.
		GoLauncher.sendMessage(mDragController, GoLauncher.ID,
				201, 3000,
				null, null);
		GoLauncher.sendMessage(mDragController, GoLauncher.ID,
				201, mDragController
						.getId(), null, null);
	}

	public void setCellRects(List rects)
	{
		// Stores the given list itself, not a copy; clear() empties the list held until now, and
		// null keeps that emptied list.
		cellRects.clear();
		if (rects != null)
		{
			cellRects = rects;
		}
	}

	private void highlightCell(int index)
	{
		Rect r = new Rect();
		// r is handed to message 5005 and kept as dropRect only when the message returns true; a
		// refused cell leaves the state at DRAG_NONE, so the next area change tests the cells
		// again.
		boolean highlighted = GoLauncher.sendMessage(mDragController, 3000,
				5005, index, r, null);
		if (highlighted)
		{
			dropRect = r;
			dragState = DRAG_OVER_NONE;
			targetIndex = index;
		}
	}

	private void clearHighlight()
	{
		// State is reset only if message 5006 returns true; otherwise the target stays and the
		// next move outside dropRect retries.
		boolean cleared = GoLauncher.sendMessage(mDragController, 3000,
				5006, targetIndex, null, null);
		if (cleared)
		{
			dragState = DRAG_NONE;
			dropRect = null;
			targetIndex = -1;
		}
	}

	private void dismissHighlight(boolean restoreDrag)
	{
		// restoreDrag is true on drop or hold and false when the pointer simply leaves the cell.
		boolean dissmissed = GoLauncher.sendMessage(mDragController, 3000,
				5032, targetIndex, restoreDrag, null);
		if (dissmissed)
		{
			dragState = DRAG_NONE;
			dropRect = null;
			targetIndex = -1;
		}
	}

	private void resetCell()
	{
		// Undoes a DRAG_OVER_DELETE_TO_CELL target with message 5035; the state resets only on a
		// true result.
		boolean reset = GoLauncher.sendMessage(mDragController, 3000,
				5035, targetIndex, null, null);
		if (reset)
		{
			dragState = DRAG_NONE;
			dropRect = null;
			targetIndex = -1;
		}
	}

	private boolean canTrashDragged()
	{
		return GoLauncher.sendMessage(mDragController, 3000,
				5020, -1, null, null);
	}

	private boolean canRemoveFromScreen()
	{
		return GoLauncher.sendMessage(mDragController, 3000,
				5021, -1, null, null);
	}

	private void scrollToPrevious()
	{
		// The highlight is cleared before scrolling, so when 5006 succeeds the state is DRAG_NONE
		// and the next area change hit-tests afresh.
		clearHighlight();
		GoLauncher.sendMessage(mDragController, 3000,
				5002, -1, null, cellRects);
	}

	private void scrollToNext()
	{
		clearHighlight();
		// Same order as scrollToPrevious: clear first, then message 5003.
		GoLauncher.sendMessage(mDragController, 3000,
				5003, -1, null, cellRects);
	}

	@Override
	public void onDragMove(DragOverlay overlay, float x, float y)
	{
	}

	private void scheduleHold(int index)
	{
		// A repeat call for the pending index keeps the running timer instead of restarting it.
		if (holdIndex != index)
		{
			holdIndex = index;
			// Removes any runnable from an earlier cell before the new one is posted.
			cancelHold();
			holdRunnable = new DragHoldRunnable(this);
			// Runs after 1000 ms unless cancelHold removes it first.
			tipHandler.postDelayed(holdRunnable, 1000);
		}
	}

	private void cancelHold()
	{
		holdIndex = -1;
		// Before the first scheduleHold there is no runnable to remove.
		if (null != holdRunnable)
		{
			tipHandler.removeCallbacks(holdRunnable);
		}
	}

	final void applyPendingAction(int index)
	{
		// Called by DragDropHandler between messages 5012 and 5013; other states need no action
		// here.
		switch (dragState)
		{
			case DRAG_OVER_SCREEN :
				dismissHighlight(true);
				break;

			case DRAG_OVER_DELETE_TO_CELL :
				// Same two messages onDrop sends for this state, with the index resolved through
				// message 5012.
				GoLauncher.sendMessage(mDragController, 3000,
						5036, index, true, null);
				GoLauncher.sendMessage(mDragController, 1000,
						5037, index, null, null);
				break;
			default :
				break;
		}
	}

	@Override
	public void onDragAreaChanged(DragOverlay overlay, float x, float y, int which)
	{
		switch (dragState)
		{
			case DRAG_NONE :
			{
				// Only the first cell containing the point is handled; the loop breaks on it.
				int size = cellRects.size();
				for (int i = 0; i < size; i++)
				{
					Rect r = new Rect((Rect) cellRects.get(i));
					// the last cell of each row is narrowed for the hit test, on a copy, so the
					// cell in cellRects keeps its width
					if ( (i == 2) || (i == 5) || (i == 8))
						r.right -= 3;
					if (r.contains((int) x, (int) y))
					{
						// On true, the cell becomes a DRAG_OVER_DELETE_TO_CELL target and message
						// 5034 gets the cell rect; on false the cell is only highlighted through
						// 5005.
						if (GoLauncher.sendMessage(mDragController, 3000, 5039, i, null, null))
						{
						    // A hit keeps the 3 px narrowing in the copy, which becomes dropRect.
						    GoLauncher.sendMessage(mDragController, 3000, 5034, i, r, null);
                            dragState = DRAG_OVER_DELETE_TO_CELL;
							targetIndex = i;
							dropRect = r;
							scheduleHold(i);
							break;
						}
						else
						{
							// The hold is scheduled even if highlightCell is refused, so a hold
							// can fire with the state still DRAG_NONE, where applyPendingAction
							// does nothing.
							scheduleHold(i);
						    highlightCell(i);
						}
						break;
					}
					else
					{
						if ( (i == 2) || (i == 5) || (i == 8))
							r.right += 3;
					}
				}
			}
		        break;
			case DRAG_OVER_NONE :
				// Each targeted state ends when the point leaves dropRect: the hold is cancelled
				// and that state's own undo message is sent.
				if (dropRect != null)
				{
					if (!dropRect.contains((int) x, (int) y))
					{
						cancelHold();
						clearHighlight();
					}
				}
				break;

			case DRAG_OVER_SCREEN :
				if (dropRect != null)
				{
					if (!dropRect.contains((int) x, (int) y))
					{
						cancelHold();
						dismissHighlight(false);
					}
				}
				break;

			case DRAG_OVER_DELETE_TO_CELL :
				if (dropRect != null)
				{
					if (!dropRect.contains((int) x, (int) y))
					{
						cancelHold();
						resetCell();
					}
				}
				break;
			default :
				break;
		}
	}

	@Override
	public void onDragStart(DragOverlay overlay, float x, float y)
	{
	}
	
	@Override
	public void onEdgeEnter(DragOverlay overlay, int which)
	{
	}

	@Override
	public void onEdgeHover(DragOverlay overlay, int which)
	{
		// The first hover of the drag is skipped whatever which holds.
		if (ignoreFirstMove)
		{
			ignoreFirstMove = false;
		}
		else
		{
			// Both bits are tested, so with which = 5 both scroll messages can go out in one call;
			// bit 1 pairs with 5021 and scrollToNext, bit value 4 with 5020 and scrollToPrevious.
			if ((which & 1) == 1)
			{
				if (canRemoveFromScreen())
				{
					scrollToNext();
				}
			}
			if ((which & 4) == 4)
			{
				if (canTrashDragged())
				{
					scrollToPrevious();
				}
			}
		}
	}
	
	@Override
	public void onEdgeLeave(DragOverlay overlay, int which)
	{
	}

	@Override
	public void onDrop(DragOverlay overlay, float x, float y)
	{
		// Cancelled first so a pending hold cannot run after the drop.
		cancelHold();
		switch (dragState)
		{
			case DRAG_NONE :
			{
				int source = mDragController.getDragSource();
				// Sources 4 and 5 get no toast here; sources 2 and 3 also get message 6004 under
				// 6000 before the common 201 and 6004 messages.
				if (5 != source && 4 != source)
				{
					ToastMaker.makeText(mDragController.getActivity(),
							mDragController.getActivity()
									.getString(R.string.fail_drag_to_screen), 0).show();
				}
				if (2 == source || 3 == source)
				{
					GoLauncher.sendMessage(mDragController, 6000,
							6004, source, mDragView, null);
				}
				GoLauncher.sendMessage(mDragController, GoLauncher.ID,
						201,
						3000, null, null);

				GoLauncher.sendMessage(mDragController, 1000,
						6004, -1,
						mDragView, null);

				GoLauncher.sendMessage(mDragController, GoLauncher.ID,
						201,
						mDragController.getId(), null, null);

				// When the preview is exiting and isHomeAppSet is false, the exiting flag is
				// cleared before its follow-up messages.
				if (!PreviewFrame.isHomeAppSet && PreviewFrame.isExiting())
				{
					PreviewFrame.setExiting(false);
					GoLauncher.sendMessage(this, GoLauncher.ID,
							1040, -2, false, null);
					GoLauncher.sendMessage(this, 1000,
							2114, 2, 0, null);
					GoLauncher.sendMessage(this, 1000,
							5043,
								-1, false, null);
				}

				if (CardLayout.overlayVisible) {
					CardLayout.overlayVisible = false;
				}
				
			}
				break;

			case DRAG_OVER_SCREEN :
			{
				dismissHighlight(true);
				GoLauncher.sendMessage(this, 1000,
						2114, 2, 0, null);
				GoLauncher.sendMessage(this, 1000, 5043,
						-1, false, null);
			}
				break;
			case DRAG_OVER_NONE :
			{
				// The overlay's bounds give the drag box whose centre computeDropBounds maps onto
				// the screen; dropRect is set in this state because highlightCell sets both
				// together.
				Rect dragped = new Rect(overlay.getX(), overlay.getY(), overlay.getRight(),
						overlay.getBottom());
				Rect bounds = computeDropBounds(dropRect, dragped);
				Bundle dropcell = new Bundle();
				dropcell.putInt("absolute_index", targetIndex);
				// As in DragDropHandler, the index is read back from the bundle after message
				// 5012.
				GoLauncher.sendMessage(mDragController, 3000,
						5012, -1, dropcell, null);
				int index = dropcell.getInt("absolute_index");
				// The drag view is removed before message 6003 hands it over with the mapped
				// bounds in a one-item list.
				mDragController.removeDragView(mDragView);
				List list = new ArrayList();
				list.add(bounds);

				// Computed once, so the check before 6003 and the one after agree even though
				// setExiting changes isExiting in between.
				final boolean show = !PreviewFrame.isHomeAppSet && PreviewFrame.isExiting();

				if (show)
				{
					GoLauncher.sendMessage(this, 1000,
							5043, -1, false, null);
				}
				boolean result = GoLauncher.sendMessage(mDragController, 1000,
						6003,
						index, mDragView, list);
				// Only a true result from 6003 leads to the source-specific messages.
				handleDockDrop(result);
				GoLauncher.sendMessage(mDragController, 3000,
						5013, index, null, null);
				GoLauncher.sendMessage(mDragController, GoLauncher.ID,
						201,
						9000, null, null);

				if (CardLayout.overlayVisible) {
					CardLayout.overlayVisible = false;
				}
				
				if (show)
				{
					PreviewFrame.setExiting(false);
					GoLauncher.sendMessage(this, GoLauncher.ID,
							1040, -2, false, null);
				}
			}
				break;

			case DRAG_OVER_DELETE_TO_CELL :
			{
				Rect dragped = new Rect(overlay.getX(), overlay.getY(), overlay.getRight(),
						overlay.getBottom());
				Rect bounds = computeDropBounds(dropRect, dragped);
				Bundle dropcell = new Bundle();
				dropcell.putInt("absolute_index", targetIndex);
				GoLauncher.sendMessage(mDragController, 3000,
						5012, -1, dropcell, null);
				int index = dropcell.getInt("absolute_index");
				GoLauncher.sendMessage(mDragController, 3000,
						5036, index, true, null);
				GoLauncher.sendMessage(mDragController, 1000,
						5037, index, null, null);
				mDragController.removeDragView(mDragView);
				List list = new ArrayList();
				list.add(bounds);
				GoLauncher.sendMessage(mDragController, 1000,
						6003,
						index, mDragView, list);
				GoLauncher.sendMessage(mDragController, 3000,
						5013, index, null, null);
				GoLauncher.sendMessage(mDragController, GoLauncher.ID,
					        201,
 							9000, null, null);
				// Unlike handleDockDrop, this check ignores the result of 6003 and the drag
				// source; only the view type and featureItemInfo decide.
				if(mDragView != null && mDragView instanceof DockIconView){
					DockIconView iconView = (DockIconView) mDragView;
					if(iconView.getItemInfo() != null && iconView.getItemInfo().featureItemInfo != null){
						GoLauncher.sendMessage(this, 
								6000,
								3129, 
								-1,
								screenId, 
								null);
					}
				}

				if (CardLayout.overlayVisible) {
					CardLayout.overlayVisible = false;
				}

				if (!PreviewFrame.isHomeAppSet && PreviewFrame.isExiting())
				{
					PreviewFrame.setExiting(false);
					GoLauncher.sendMessage(this, GoLauncher.ID,
							1040, -2, false, null);
				}
			}
				break;

			default :
				break;
		}
	}

	private void handleDockDrop(boolean result)
	{
		if (result)
		{
			int source = mDragController.getDragSource();
			switch (source)
			{
				case 2 :
				{
					// Source 2 requires mDragView to be a DockIconView; any other view type throws
					// ClassCastException on this cast.
					DockIconView iconView = (DockIconView) mDragView;
					if(iconView != null && iconView.getItemInfo() != null && iconView.getItemInfo().featureItemInfo != null){
						GoLauncher.sendMessage(this, 
								6000,
								3129, 
								-1,
								screenId, 
								null);
					}
					break;
				}

				case 3 :
					ArrayList params = new ArrayList();
					// params carries screenId as the object list for message 3124 and is emptied
					// after the send.
					params.add(screenId);
					GoLauncher.sendMessage(mDragController, 6000,
							3124, -1, mDragView, params);
					params.clear();
					break;
				default :
					break;
			}
		}
	}

	// maps the drop point inside the preview cell onto the full-size screen
	Rect computeDropBounds(Rect cell, Rect dragbox)
	{
		Rect bounds = new Rect();
		int absX = dragbox.left + (dragbox.width() / 2);
		int absY = dragbox.top + (dragbox.height() / 2);
		// Precondition: cell has non-zero width and height; the centre of dragbox becomes a
		// fraction of the cell, and points outside it give fractions below 0 or above 1.
		float percentX = ((float) (absX - cell.left)) / ((float) cell.width());
		float percentY = ((float) (absY - cell.top)) / ((float) cell.height());
		DisplayMetrics dm = mDragController.getDisplayMetrics();
		int absWScale = dm.widthPixels;
		// In landscape the width shrinks by DockUtils.getDockBgHeight() before scaling; the height
		// is never reduced.
		if (!GoLauncher.isPortrait())
		{
			absWScale -= DockUtils.getDockBgHeight();
		}
		int absHScale = dm.heightPixels;
		// Example: cell (100,200,200,350), dragbox (120,230,160,270), portrait 720x1280, 80x80
		// view: centre (140,250), fractions 0.4 and 0.333, scaled 288-40=248 and 426-40=386,
		// giving bounds (248,386,328,466).
		int scaledX = (int) (percentX * absWScale) - mDragView.getWidth() / 2;
		int scaledY = (int) (percentY * absHScale) - mDragView.getHeight() / 2;
		bounds.left = scaledX;
		bounds.top = scaledY;
		bounds.right = bounds.left + mDragView.getWidth();
		bounds.bottom = bounds.top + mDragView.getHeight();
		return bounds;
	}

	@Override
	public void onDrop()
	{
		super.onDrop();
		int source = mDragController.getDragSource();
		// Every source gets exactly one toast: sources other than 4 and 5 through the activity
		// here, sources 4 and 5 through the launcher context after message 200.
		if (5 != source && 4 != source)
		{
			ToastMaker.makeText(mDragController.getActivity(), mDragController.getActivity().getString(
					R.string.fail_drag_to_screen), 0).show();
		}
		if (2 == source || 3 == source)
		{
			GoLauncher.sendMessage(mDragController, 6000,
					6004, source, mDragView, null);
		}
		// Here the two 201 messages go through postMessage, while the overlay onDrop sends them
		// with sendMessage.
		GoLauncher.postMessage(mDragController, GoLauncher.ID,
				201, 3000,
				null, null);

		GoLauncher.sendMessage(mDragController, 1000,
				6004, -1, mDragView,
				null);

		GoLauncher.postMessage(mDragController, GoLauncher.ID,
				201,
				mDragController.getId(), null, null);

		if (4 == source || 5 == source) {
			GoLauncher.sendMessage(this, GoLauncher.ID,
					200, 4000, null, null);
			ToastMaker.makeText(GoLauncher.getContext(),
					GoLauncher.getContext().getString(R.string.fail_drag_to_screen), 0).show();
		}

		if (!PreviewFrame.isHomeAppSet && PreviewFrame.isExiting())
		{
			PreviewFrame.setExiting(false);
			GoLauncher.sendMessage(this, GoLauncher.ID, 1040,
					-2, false, null);
		}

		if (CardLayout.overlayVisible) {
			CardLayout.overlayVisible = false;
		}
	}
}
