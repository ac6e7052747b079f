/*
 * Holds dock icons as one list per row in iconRows, with lineContainer showing the current row,
 * and runs drag-and-drop on that row. onIconPicked hides the dragged icon and records where it
 * came from. handleDropPoint builds an AutoFitDockLayout over the current row and passes it moves,
 * and getDropIndex reads that helper's target slot. handleDrop then adds or reorders icons by
 * action code, and refreshLayout drops the helper so the next drag builds a fresh one. tempItems
 * is the current row's list itself, so inserting into it changes iconRows directly.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.autofit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsDockView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsLineLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellUtils;
import com.evrotia.ggheart.data.info.FeatureItemInfo;
import com.evrotia.ggheart.data.info.FolderIconInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.launcher.LauncherIntents;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class DockView extends AbsDockView {

	/**
	 * Built on the first handleDropPoint call and cleared by refreshLayout; getDropIndex reads it,
	 * so it must exist at that point.
	 */
	private AutoFitDockLayout dragHelper;
	/**
	 * -1 means no drag is recorded; onIconPicked sets it and onFolderCollapsed resets it.
	 * getStartScale passes it on.
	 */
	private int dragRow;
	private int dragIndex;

	public DockView(Context context, AttributeSet attrs) {
		super(context, attrs);

		dragRow = -1;
		dragIndex = -1;
	}

	@Override
	protected ArrayList createRowIcons(int rowIndex) {
		// Tries slots 0 to 4, skips the ones where createIconAt returns null, and insertion-sorts
		// the rest by folderScreenId.
		ArrayList ret = new ArrayList();
		for (int i = 0; i < 5; i++) {
			DockIconView icon = createIconAt(rowIndex, i);
			if (icon != null) {
				int insertAt = 0;
				int size = ret.size();
				for (int j = 0; j < size; j++) {
					DockIconView element = (DockIconView) ret.get(j);
					// A new icon goes before the first element whose id is greater or equal. With
					// ids [1,3], a new 3 is inserted at index 1, ahead of the existing 3.
					if (element.getItemInfo().getFolderScreenId() >= icon.getItemInfo().getFolderScreenId()) {
						break;
					}
					insertAt++;
				}
				ret.add(insertAt, icon);
			}
		}
		return ret;
	}

	@Override
	public float getStartScale() {
		return DockUtils.getScaleFactor(tempItems.size(), dragHelper, anchorView, dragRow,
				lineContainer.getCurrentIndex());
	}

	@Override
	public DockIconView findIconById(Long mInScreenId) {
		DockIconView ret = null;
		try {
			int rowCount = iconRows.size();
			for (int i = 0; i < rowCount; i++) {
				ArrayList row = (ArrayList) iconRows.get(i);
				int size = row.size();
				for (int j = 0; j < size; j++) {
					DockIconView icon = (DockIconView) row.get(j);
					if (icon.getItemInfo() != null
							&& icon.getItemInfo().featureItemInfo != null
							&& icon.getItemInfo().featureItemInfo.mInScreenId == mInScreenId.longValue()) {
						if (row.remove(icon)) {
							// The removal shifts later icons down one place, so stepping j and
							// size back keeps the next icon from being skipped.
							j--;
							size--;
							ret = icon;
							populateLines();
						}
					}
				}
			}
		} catch (Exception e) {

		}

		// Runs even when the search threw, so the drag helper and anchor are always reset.
		refreshLayout();

		return ret;
	}

	@Override
	public boolean canDropIcon(DockIconView icon, int pos) {
		boolean ret = false;
		if (icon == null || pos < 0 || pos >= 5) {
			return ret;
		}

		try {
			ArrayList row = (ArrayList) iconRows.get(lineContainer.getCurrentIndex());
			if (row.remove(icon)) {
				// Clamping makes a position past the end append. For example, with 3 icons left
				// after the removal, pos 4 inserts at index 3.
				row.add(Math.min(pos, row.size()), icon);
				ret = true;
			}
		} catch (Exception ignored) {

		}

		// The icon is shown again and unhighlighted even when the move failed.
		icon.setVisibility(View.VISIBLE);
		icon.setHighlighted(false);

		refreshLayout();
		populateLines();

		return ret;
	}

	@Override
	public boolean canAcceptItem(FolderIconInfo iconInfo) {
		int pos = getDropIndex();

		boolean ret = true;

		// The drop index may equal the row size, which appends, but it must stay below the
		// five-slot cap.
		if (tempItems != null && pos >= 0 && pos <= tempItems.size()
				&& pos < 5) {

			DockIconView iconView = createIconView(iconInfo);
			if (iconView == null) {
				ret = false;
			} else {
				FeatureItemInfo featureInfo = iconInfo.featureItemInfo;
				if (featureInfo instanceof UserFolderInfo) {
					UserFolderInfo folderInfo = (UserFolderInfo) featureInfo;
					if (folderInfo.mTotleUnreadCount > 0) {
						iconView.setCounterVisible(true);
						iconView.setCounter(folderInfo.mTotleUnreadCount);
					} else {
						iconView.setCounterVisible(false);
						iconView.setCounter(0);
					}
				} else if (featureInfo instanceof ShortCutInfo) {
					ShortCutInfo shortcutInfo = (ShortCutInfo) featureInfo;
					// A shortcut shows its counter only when getShortcutType returns something
					// other than -1. Other feature types leave the counter as it is.
					if (LauncherIntents.getShortcutType(context, shortcutInfo) != -1) {
						iconView.setCounterVisible(true);
						iconView.setCounter(shortcutInfo.mCounter);
					} else {
						iconView.setCounterVisible(false);
						iconView.setCounter(0);
					}
				}
				// tempItems is the live current-row list, so this puts the new view straight into
				// iconRows.
				tempItems.add(pos, iconView);
			}
		} else {
			ret = false;
		}

		refreshLayout();
		populateLines();

		return ret;
	}

	@Override
	public void refreshLayout() {
		// Clears any running animation on the row's icons before the helper that drove them is
		// dropped.
		if (tempItems != null) {
			for (DockIconView item : (ArrayList<DockIconView>) tempItems) {
				item.clearAnimation();
			}
		}
		
		dragHelper = null;
		anchorView = null;
	}

	@Override
	public boolean handleDropPoint(int type, Point point, View dockIcon) {
		// Returns false without changes when there are no rows or the current row index is out of
		// range.
		if (iconRows == null || lineContainer.getCurrentIndex() < 0
				|| lineContainer.getCurrentIndex() >= iconRows.size()) {
			return false;
		}

		boolean ret = false;

		// Updated on every call. The add methods below read their item info from this view's tag.
		anchorView = dockIcon;
		if (dragHelper == null) {
			tempItems = (ArrayList<DockIconView>) iconRows.get(lineContainer.getCurrentIndex());
			int dockWidth = GoLauncher.getScreenWidth();
			int dockHeight = 0;
			// If the message call returns true, the view's own height is used. Otherwise the
			// screen height is used.
			if (GoLauncher.sendMessage(this, 9000, 6023, -1, null, null)) {
				dockHeight = height;
			} else {
				dockHeight = GoLauncher.getScreenHeight();
			}
			dragHelper = new AutoFitDockLayout(dockWidth, dockHeight,
					bottomInset, rightInset, tempItems, getContext(), dockIcon, lineContainer);
			dragHelper.setDragListener(this);
		}
		// For an icon already in the current row, only type 2 asks the helper for a drag-over
		// result, and the other types return false. Types 1, 1000 and 3, or icons from elsewhere,
		// go to onDragMove.
		if (type != 1
				&& type != 1000
				&& type != 3
				&& dockIcon.getParent() == lineContainer.getChildAt(lineContainer
						.getCurrentIndex())) {
			if (type == 2) {
				ret = dragHelper.onDragOver(point, dockIcon);
			}
		} else {
			ret = dragHelper.onDragMove(point);
		}


		return ret;
	}

	@Override
	public void onIconsChanged(ArrayList mIcons) {

	}

	@Override
	public void onIconPicked(DockIconView icon) {
		// Hides the icon while it is dragged. canDropIcon makes it visible again.
		icon.setVisibility(View.INVISIBLE);
		dragRow = lineContainer.getCurrentIndex();
		ArrayList<DockIconView> row = (ArrayList<DockIconView>) iconRows.get(dragRow);
		dragIndex = row.indexOf(icon);
	}

	@Override
	public void onFolderCollapsed() {

		dragRow = -1;
		dragIndex = -1;

	}

	@Override
	public int getDropIndex() {
		return dragHelper.getTargetIndex();
	}

	@Override
	public ArrayList getFolderItems() {
		int index = lineContainer.getCurrentIndex();
		// Returns the live list for the current row, not a copy, or null when the index is out of
		// range.
		if (index >= 0 && index < iconRows.size()) {
			return (ArrayList) iconRows.get(index);
		}
		return null;
	}

	@Override
	public AbsLineLayout createLineLayout() {
		return new LineLayout(getContext());
	}

	@Override
	public int getLineLength(int row) {
		return DockUtils.getDockIconSize(row);
	}

	@Override
	public boolean handleDrop(int action, boolean inFolder, boolean outFolder, int rowId,
			AbsLineLayout dragOut, int dragOutIconRowIndex, View dragOutView) {
		boolean ret = false;

		// The child count of the source line is used both for the five-icon capacity check and as
		// the insertion position given to the add methods.
		int rowIconNum = 0;
		if (dragOut != null) {
			rowIconNum = dragOut.getChildCount();
		}

		switch (action) {
			case 1 :
			case 4 : {
				// A drop into or out of a folder counts as handled without adding an icon to the
				// dock.
				if (inFolder || outFolder) {
					ret = true;
					break;
				}
				if (rowIconNum < 5) {
					addShortcutAt(rowIconNum, dragOutIconRowIndex, rowId);
					ret = true;
				} else {
					CellUtils.showToast(R.string.dock_no_more_room, context);
				}
				break;
			}
			case 3 : {
				if (inFolder || outFolder) {
					ret = true;
				} else {
					boolean targetFolderStillInDock = false;
					// If getting the target or the selected icon throws, the folder is taken as no
					// longer in the dock and the shortcut is added.
					try {
						FolderIconInfo iconInfo = getFolderTarget().getItemInfo();
						if (getSelectedIcon().getItemInfo() == iconInfo) {
							targetFolderStillInDock = true;
						}
					} catch (Exception e) {

					}

					if (targetFolderStillInDock) {
						invalidate();
					} else {
						if (rowIconNum < 5) {
							addShortcut(rowIconNum, dragOutIconRowIndex, rowId);
							ret = true;
						} else {
							CellUtils.showToast(R.string.dock_no_more_room, context);
						}
					}
				}
				if (ret) {
					handleMessage(this, 0, 3124, -1, dragOutView, null);
				}
				break;
			}
			case 5 : {
				// Unlike the other actions, a full row gives no toast here and the drop just
				// fails.
				if (rowIconNum < 5) {
					addUserFolder(rowIconNum, dragOutIconRowIndex, rowId);
					ret = true;
				}
				break;
			}
			case 1000 : {
				if (dragOut != null) {
					FeatureItemInfo featureInfo = (FeatureItemInfo) dragOutView.getTag();
					if (inFolder || outFolder) {
						ret = true;
						break;
					}
					if (rowIconNum < 5) {
						addFeatureItem(featureInfo, rowIconNum, dragOutIconRowIndex, rowId);
						ret = true;
					} else {
						CellUtils.showToast(R.string.dock_no_more_room, context);
					}
				}
				break;
			}
			case 2 : {
				// A move into or out of a folder sends the icon's in-screen id on and returns
				// false.
				if (inFolder || outFolder) {
					DockIconView icon = (DockIconView) dragOutView;
					if (icon.getItemInfo() != null
							&& icon.getItemInfo().featureItemInfo != null) {
						handleMessage(this, -1, 3129, -1,
								Long.valueOf(icon.getItemInfo().featureItemInfo.mInScreenId), null);
					}
					break;
				}
				if (canDropIcon((DockIconView) dragOutView, rowId)) {
					ret = true;
					ArrayList<DockIconView> icons = getFolderItems();
					if (icons != null) {
						int size = icons.size();
						// After a reorder, each icon's list index is saved as its position.
						for (int i = 0; i < size; i++) {
							DockIconView icon = icons.get(i);
							if (icon != null && icon.getItemInfo() != null) {
								dataManager.updateItemPosition(icon.getItemInfo(), i);
							}
						}
					}
				}
				syncIconRows();
				break;
			}
			default :
				break;
		}
		return ret;
	}

	private void addFeatureItem(FeatureItemInfo featureInfo, int dragOutIconId,
			int dragOutIconRowIndex, int rowId) {

		// The size is asked for the icon count the row will have after the insert. A row of 3 asks
		// for size 4.
		FolderIconInfo iconInfo = new FolderIconInfo(featureInfo.mItemType,
				DockUtils.getDockIconSize(dragOutIconId + 1));

		iconInfo.setFeatureItemInfo(featureInfo);
		iconInfo.setRowId(dragOutIconRowIndex);
		iconInfo.setFolderScreenId(rowId);

		if (featureInfo instanceof UserFolderInfo) {
			Bitmap folderFace = iconInfo.createFolderBitmap((Drawable) iconInfo.getFolderBackground());
			iconInfo.setIcon(new BitmapDrawable(context.getResources(), folderFace));
		}

		insertItem(iconInfo, dragOutIconId, dragOutIconRowIndex, false, null);
	}

	private void addShortcut(int dragOutIconId, int dragOutIconRowIndex, int rowId) {
		// Has the same body as addShortcutAt below. Both read the shortcut from anchorView's tag.
		ShortCutInfo shortCutInfo = (ShortCutInfo) anchorView.getTag();
		FolderIconInfo iconInfo = new FolderIconInfo(2,
				DockUtils.getDockIconSize(dragOutIconId + 1));

		iconInfo.setFeatureItemInfo(shortCutInfo);
		iconInfo.setRowId(dragOutIconRowIndex);
		iconInfo.setFolderScreenId(rowId);

		insertItem(iconInfo, dragOutIconId, dragOutIconRowIndex, false, null);
	}

	private void addShortcutAt(int dragOutIconId, int dragOutIconRowIndex, int rowId) {
		ShortCutInfo shortCutInfo = (ShortCutInfo) anchorView.getTag();
		FolderIconInfo iconInfo = new FolderIconInfo(2,
				DockUtils.getDockIconSize(dragOutIconId + 1));

		iconInfo.setFeatureItemInfo(shortCutInfo);
		iconInfo.setRowId(dragOutIconRowIndex);
		iconInfo.setFolderScreenId(rowId);

		insertItem(iconInfo, dragOutIconId, dragOutIconRowIndex, false, null);
	}

	private void addUserFolder(int dragOutIconId, int dragOutIconRowIndex, int rowId) {
		UserFolderInfo folderInfo = (UserFolderInfo) anchorView.getTag();
		FolderIconInfo iconInfo = new FolderIconInfo(4,
				DockUtils.getDockIconSize(dragOutIconId + 1));

		// The folder gets a new in-screen id from the current time in milliseconds before it is
		// stored.
		folderInfo.mInScreenId = System.currentTimeMillis();
		iconInfo.setFeatureItemInfo(folderInfo);
		iconInfo.setRowId(dragOutIconRowIndex);
		iconInfo.setFolderScreenId(rowId);

		Bitmap folderFace = iconInfo.createFolderBitmap((Drawable) iconInfo.getFolderBackground());
		iconInfo.setIcon(new BitmapDrawable(context.getResources(), folderFace));

		insertItem(iconInfo, dragOutIconId, dragOutIconRowIndex, true, folderInfo);
	}

	private void insertItem(FolderIconInfo iconInfo, int dragOutIconId, int dragOutIconRowIndex,
			boolean createFolderDone, UserFolderInfo folderInfo) {
		// canAcceptItem has already placed the new view at the drop index, so the loop below sees
		// the row in its final order.
		if (canAcceptItem(iconInfo)) {
			// 需要重新排序
			ArrayList<DockIconView> icons = getFolderItems();
			if (icons != null) {
				int size = icons.size();
				for (int i = 0; i < size; i++) {
					DockIconView elem = icons.get(i);
					// Read before any update, so it is the slot last stored for this item.
					int j = elem.getItemInfo().getFolderScreenId();
					// The new item's folder is written only after insertIcon succeeds, and only
					// when the caller asked for it.
					if (elem.getItemInfo() == iconInfo) {
						boolean success = insertIcon(iconInfo);
						if (createFolderDone && success) {
							dataManager.writeFolder(folderInfo);
						}
					}
					// Only items whose slot changed are saved. For example, inserting N at index 1
					// of [A(0), B(1)] moves B to index 2, so B's position is updated.
					if (j != i) {
						dataManager.updateItemPosition(elem.getItemInfo(), i);
					}
				}
			}
			// A source count of 4 means the row now holds 5, so its cells are updated.
			if (dragOutIconId == 4) {
				updateRowCells(dragOutIconRowIndex);
			}
		}
		syncIconRows();
	}
}
