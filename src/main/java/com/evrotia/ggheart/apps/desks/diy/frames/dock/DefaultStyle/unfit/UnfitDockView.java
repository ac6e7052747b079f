/*
 * Runs a dock whose lines each hold at most five icons in fixed columns, and supplies those lines
 * with the add-icon and highlight drawables through DockResourceProvider. handleDrop receives each
 * drop and, by its type, either places a new item through the add helpers and placeItem, or
 * finishes an in-line reorder through dropDraggedIcon. A reorder starts in handleDropPoint, which
 * builds one DockIconArranger over the current line's icons (tempItems) and keeps the dragged view
 * in anchorView. getDropIndex and dropDraggedIcon read that shared state, and refreshLayout clears
 * it, so refreshLayout must run only after a drop is finished. The drawables are reloaded on every
 * refreshAll and onAttached.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.unfit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.ggheart.apps.desks.dock.DockBeanManager;
import com.evrotia.ggheart.apps.desks.dock.DockUtils;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsDockView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.AbsLineLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockIconView;
import com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.DockListener;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellUtils;
import com.evrotia.ggheart.data.info.FeatureItemInfo;
import com.evrotia.ggheart.data.info.FolderIconInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;
import com.evrotia.ggheart.data.theme.bean.DeskIntentBean;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.LauncherIntents;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class UnfitDockView extends AbsDockView implements DockResourceProvider {

	/**
	 * Theme add icon drawn in free columns; it is not null after updateBackground, which falls
	 * back to a bundled drawable.
	 */
	private Drawable addIconDrawable;
	private Drawable lightDrawable;
	/**
	 * Set only from the first handleDropPoint of a drag until the next refreshLayout.
	 */
	protected DockIconArranger iconArranger;

	public UnfitDockView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public void refreshAll() {
		super.refreshAll();
		updateBackground();
	}

	/**
	 * Takes the add icon from the current theme, using the bean's style image if it has one and
	 * "dock_addicon" otherwise. Any exception while loading is swallowed, and the bundled drawable
	 * below is used instead.
	 */
	private void updateBackground() {
		// Cleared first so that a failed theme load falls through to the bundled icon instead of
		// keeping the previous theme's icon.
		addIconDrawable = null;
		try {
			String curTheme = GOLauncherApp.getThemeBridge().getCurrentThemePackage();
			DeskIntentBean deskIntentBean = getIconBean(curTheme);
			if (deskIntentBean != null && deskIntentBean.style != null
					&& deskIntentBean.style.text != null) {
				addIconDrawable = ThemeDrawableLoader.getInstance(context).getDrawable(curTheme,
						deskIntentBean.style.text);
			} else {
				addIconDrawable = ThemeDrawableLoader.getInstance(context).getDrawable(curTheme,
						"dock_addicon");
			}
		} catch (Exception e) {
		}
		if (addIconDrawable == null) {
			addIconDrawable = getContext().getResources().getDrawable(
					R.drawable.shortcut_0_addicon);
		}
		// The highlight drawable is always the bundled one, whatever the theme.
		lightDrawable = getContext().getResources().getDrawable(R.drawable.dock_light);
	}

	@Override
	protected ArrayList createRowIcons(int row) {
		ArrayList list = new ArrayList();
		// Five is the fixed column count; null results are skipped, so a row list can be shorter
		// than five and its indexes need not match columns.
		for (int i = 0; i < 5; i++) {
			DockIconView icon = createIconAt(row, i);
			if (null != icon) {
				list.add(icon);
			}
		}
		return list;
	}

	@Override
	public float getStartScale() {
		return DockUtils.getDefaultScale();
	}

	/**
	 * Despite its name, this removes the icon whose feature's in-screen id equals itemId from its
	 * row and returns it, or returns null if none matches. Scanning continues after a match, so
	 * all matches are removed and the last one is returned. A null itemId throws on unboxing at
	 * the first icon with feature info, and the catch prints it. refreshLayout runs in every case
	 * and discards any drag in progress.
	 */
	@Override
	public DockIconView findIconById(Long itemId) {
		DockIconView dockIconView = null;
		try {
			int rowCount = iconRows.size();
			for (int i = 0; i < rowCount; ++i) {
				ArrayList row = (ArrayList) iconRows.get(i);

				Iterator iterator = row.iterator();
				while (iterator.hasNext()) {
					DockIconView icon = (DockIconView) iterator.next();
					if (icon.getItemInfo().featureItemInfo != null
							&& icon.getItemInfo().featureItemInfo.mInScreenId == itemId) {
						iterator.remove();
						dockIconView = icon;
						// Rebuilds the line views at once so the removed icon leaves the dock.
						populateLines();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			refreshLayout();
		}
		return dockIconView;
	}

	@Override
	public void onFolderExpanded() {
		refreshLayout();
		populateLines();
	}

	/**
	 * Adds a view for the item to the line currently shown when that line has fewer than five
	 * icons, and places it at the item's folder screen id. It shows an unread counter for a folder
	 * with unread items, or for a shortcut whose type is not -1. Returns false when the line is
	 * full or createIconView gives null. Any pending drag is reset in both cases.
	 */
	@Override
	public boolean canAcceptItem(FolderIconInfo folderIconInfo) {
		int row = lineContainer.getCurrentLine();

		ArrayList rowIcons = (ArrayList) iconRows.get(row);
		if (rowIcons != null && rowIcons.size() < 5) {
			DockIconView icon = createIconView(folderIconInfo);
			boolean bool = false;
			if (null != icon) {
				icon.setPosition(folderIconInfo.getFolderScreenId());
				if (folderIconInfo.featureItemInfo instanceof UserFolderInfo) {
					UserFolderInfo info = (UserFolderInfo) folderIconInfo.featureItemInfo;
					if (info.mTotleUnreadCount > 0) {
						icon.setCounterVisible(true);
						icon.setCounter(info.mTotleUnreadCount);
					}
				} else if (folderIconInfo.featureItemInfo instanceof ShortCutInfo) {
					ShortCutInfo shortcutInfo = (ShortCutInfo) folderIconInfo.featureItemInfo;
					int unreadType = LauncherIntents.getShortcutType(context, shortcutInfo);
					if (unreadType != -1) {
						icon.setCounterVisible(true);
						icon.setCounter(shortcutInfo.mCounter);
					}
				}
				rowIcons.add(icon);
				populateLines();
				bool = true;
			}
			refreshLayout();
			return bool;
		}
		return false;
	}

	/**
	 * Clears animations left on the dragged line's icons, cancels and drops the arranger, and
	 * forgets the dragged view, so the next handleDropPoint starts a fresh drag; tempItems itself
	 * is kept.
	 */
	@Override
	public void refreshLayout() {
		if (null != tempItems) {
			Iterator iterator = tempItems.iterator();
			while (iterator.hasNext()) {
				((DockIconView) iterator.next()).clearAnimation();
			}
		}
		if (null != iconArranger) {
			iconArranger.cancelPendingMove();
			iconArranger = null;
		}
		anchorView = null;
	}

	/**
	 * Returns false unless the current line index lies within iconRows.
	 */
	@Override
	public boolean handleDropPoint(int x, Point dropPoint, View anchorView) {
		boolean bool = false;
		if (iconRows != null && (lineContainer.getCurrentLine() >= 0)
				&& lineContainer.getCurrentLine() < iconRows.size()) {
			this.anchorView = anchorView;
			// The arranger is built once per drag; tempItems is the row list itself, not a copy,
			// so sorting it in dropDraggedIcon reorders that row.
			if (null == iconArranger) {
				tempItems = (ArrayList) iconRows.get(lineContainer.getCurrentLine());
				int screenWidth = GoLauncher.getScreenWidth();
				// When message 6023 returns true, the view's own height replaces the screen
				// height.
				boolean isFull = GoLauncher.sendMessage(this, 9000, 6023, -1, null, null);
				int screenHeight = isFull ? height : GoLauncher.getScreenHeight();
				iconArranger = new DockIconArranger(screenWidth, screenHeight,
						bottomInset, rightInset, tempItems, getContext(), anchorView,
						lineContainer);
				iconArranger.setListener((DockListener) this);
			}
			bool = iconArranger.handleDrag(dropPoint, anchorView);
		}

		return bool;
	}

	@Override
	public void onIconPicked(DockIconView icon) {
		icon.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns -1 when no drag is in progress.
	 */
	@Override
	public int getDropIndex() {
		return null == iconArranger ? -1 : iconArranger.getPendingIndex();
	}

	@Override
	public ArrayList getFolderItems() {
		int index = lineContainer.getCurrentLine();
		return (ArrayList) iconRows.get(index);
	}

	/**
	 * Cancels the pending move, then gives the dragged anchor view the arranger's index as its
	 * position, and writes each icon's slot as its column. Returns false when there is no index.
	 */
	public boolean dropDraggedIcon() {
		// Only the pending move is cancelled; the arranger stays set, so getDropIndex below can
		// still read its index.
		if (iconArranger != null) {
			iconArranger.cancelPendingMove();
		}
		int index = getDropIndex();
		boolean canDrop = false;
		if (index != -1) {
			((DockIconView) anchorView).setPosition(index);
			canDrop = true;
			// the row's new order is kept: each icon's slot becomes its column, and the row's
			// views follow it in that order
			for (Object icon : tempItems) {
				dataManager.updateItemPosition(((DockIconView) icon).getItemInfo(),
						((DockIconView) icon).getPosition());
			}
			// Example: icons at positions 3, 0 and 1 end up in list order 0, 1, 3.
			Collections.sort(tempItems, new Comparator<DockIconView>() {
				@Override
				public int compare(DockIconView a, DockIconView b) {
					return a.getPosition() - b.getPosition();
				}
			});
			populateLines();
		}
		return canDrop;
	}

	/**
	 * Returns null for a null theme; any failure while fetching the bean is absorbed by the catch
	 * in updateBackground.
	 */
	private DeskIntentBean getIconBean(String curTheme) {
		if (curTheme == null) {
			return null;
		}
		DockBeanManager beanManager = DockBeanManager.getInstance(context);
		return beanManager.getDockBean(curTheme).mNoApplicationIcon;
	}

	@Override
	public Drawable getAddIconDrawable() {
		return addIconDrawable;
	}

	@Override
	public Drawable getLightDrawable() {
		return lightDrawable;
	}

	@Override
	public void onAttached() {
		super.onAttached();
		updateBackground();
	}

	/**
	 * When a touch ends or is cancelled, the highlight is cleared on every line. This relies on
	 * every child of lineContainer being an UnfitLineLayout. The event then passes to the base
	 * class unchanged.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				int count = lineContainer.getChildCount();
				for (int i = 0; i < count; i++) {
					((UnfitLineLayout) lineContainer.getChildAt(i)).setHighlightColumn(-1);
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * The icons list is taken as the current line's free column numbers, and the line then drops
	 * any columns the data manager already holds.
	 */
	@Override
	public void onIconsChanged(ArrayList icons) {
		((UnfitLineLayout) (lineContainer.getChildAt(lineContainer.getCurrentLine()))).setColumnIcons(icons);
	}

	/**
	 * Each line draws its add icons from this view and reports clicks and long clicks to it.
	 */
	@Override
	public AbsLineLayout createLineLayout() {
		UnfitLineLayout lineLayout = new UnfitLineLayout(getContext());
		lineLayout.setOnClickListener(this);
		lineLayout.setOnLongClickListener(this);
		lineLayout.setIconSource(this);
		return lineLayout;
	}

	/**
	 * Every line gets the length for five icons, whatever itemCount is.
	 */
	@Override
	public int getLineLength(int itemCount) {
		return DockUtils.getDockIconSize(5);
	}

	/**
	 * Dispatches on the drop type. For types 1, 3, 4 and 1000, a drop onto the dock or onto an
	 * empty line returns true without adding anything. Otherwise the item is placed if the line
	 * has fewer than five children and the column is valid. Type 2 finishes a reorder, or in its
	 * other branch sends message 3129 with the icon's in-screen id. Type 5 adds a folder but
	 * leaves the result false.
	 */
	@Override
	public boolean handleDrop(int type, boolean isDropToDock, boolean isLineEmpty, int col, AbsLineLayout lineLayout, int currLine, View view) {
		boolean bool = false;

		// True only for an existing line and a column from 0 to 4.
		boolean isRoomAvailable = currLine >= 0 && currLine < getDockRows().size() && col >= 0
				&& col < 5;
		boolean shouldShowAlert = false;
		int childCount = 0;
		if (lineLayout != null) {
			childCount = lineLayout.getChildCount();
		}
		switch (type) {
			case 1:
			case 4:
				if (!isDropToDock && !isLineEmpty) {
					if (lineLayout.getChildCount() < 5 && isRoomAvailable) {
						bool = addShortcutToLine(currLine, col, isRoomAvailable, isLineEmpty);
					} else {
						shouldShowAlert = true;
					}
				} else {
					bool = true;
				}
				break;
			case 2:
				if (!isDropToDock && !isLineEmpty) {
					if (dropDraggedIcon()) {
						if (null != getSelectedIcon()) {
							getSelectedIcon().setVisibility(View.VISIBLE);
						}
						// After a successful reorder, the lines are rebuilt when canAddFolderItems
						// allows it.
						if (canAddFolderItems()) {
							onFolderExpanded();
						}
					}
				} else {
					DockIconView iconView = (DockIconView) view;
					if (iconView.getItemInfo() != null
							&& iconView.getItemInfo().featureItemInfo != null) {
						long inscreenId = iconView.getItemInfo().featureItemInfo.mInScreenId;
						handleMessage(this, -1, 3129, -1, inscreenId, null);
					}
				}
				break;
			case 3:
				if (!isDropToDock && !isLineEmpty) {
					// This is true when the selected icon's info is the folder target's info;
					// nothing is then added and the view only redraws. A failing lookup, such as a
					// null target, leaves it false.
					boolean inFolderExpand = false;
					try {
						FolderIconInfo folderIcon = getFolderTarget().getItemInfo();
						inFolderExpand = getSelectedIcon().getItemInfo() == folderIcon;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!inFolderExpand && isRoomAvailable) {
						if (lineLayout.getChildCount() < 5) {
							bool = addShortcutAt(childCount, currLine, col, isRoomAvailable, isLineEmpty);
						} else {
							shouldShowAlert = true;
						}
					} else {
						invalidate();
					}
				} else {
					bool = true;
				}
				if (bool) {
					// Message 3124 goes out with the dropped view only when the drop counted,
					// which includes drops onto the dock or onto an empty line.
					handleMessage(this, 0, 3124, -1, view, null);
				}
				break;
			case 5:
				if (lineLayout.getChildCount() < 5 && isRoomAvailable) {
					addFolderAt(currLine, col, isRoomAvailable, false);
				}
				break;
			case 1000:
				if (null != lineLayout) {
					if (!isDropToDock && !isLineEmpty) {
						if (childCount < 5 && isRoomAvailable) {
							bool = addDraggedApp(childCount, currLine, col, isRoomAvailable, isLineEmpty);
						} else {
							shouldShowAlert = true;
						}
					} else {
						bool = true;
					}
				}
				break;
		}
		// The toast needs a valid column. With five children and col 2 it shows, but with col 7
		// isRoomAvailable is false and nothing is shown.
		if (shouldShowAlert && isRoomAvailable) {
			CellUtils.showToast(R.string.dock_no_more_room, context);
		}
		return bool;
	}

	/**
	 * desktopType is the line index, stored as the item's row id, and column is its slot; the
	 * dragged view's tag must be a ShortCutInfo.
	 */
	private boolean addShortcutToLine(int desktopType, int column, boolean isRoomAvailable, boolean bool) {
		ShortCutInfo shortcutInfo = (ShortCutInfo) anchorView.getTag();
		FolderIconInfo folderIconInfo = new FolderIconInfo(
				2, DockUtils
						.getDockIconSize(5));
		folderIconInfo.setFeatureItemInfo(shortcutInfo);
		folderIconInfo.setRowId(desktopType);
		folderIconInfo.setFolderScreenId(column);
		return placeItem(bool, folderIconInfo, column, isRoomAvailable,
				shortcutInfo, false);
	}

	/**
	 * Builds the dock item with the feature's own item type; a user folder also gets a newly drawn
	 * folder bitmap as its icon.
	 */
	private boolean addDraggedApp(int position, int desktopType, int column, boolean isRoomAvailable, boolean bool) {
		FeatureItemInfo feature = (FeatureItemInfo) anchorView.getTag();
		FolderIconInfo folderIconInfo = new FolderIconInfo(feature.mItemType,
				DockUtils.getDockIconSize(5));
		folderIconInfo.setFeatureItemInfo(feature);
		folderIconInfo.setRowId(desktopType);
		folderIconInfo.setFolderScreenId(column);
		Bitmap bitmap = null;
		if (feature instanceof UserFolderInfo) {
			bitmap = folderIconInfo.createFolderBitmap(folderIconInfo.getFolderBackground());
			folderIconInfo.setIcon(new BitmapDrawable(context.getResources(), bitmap));
		}
		return placeItem(bool, folderIconInfo, column, isRoomAvailable, feature, false);
	}

	private boolean addShortcutAt(int position, int desktopType, int column, boolean isRoomAvailable, boolean bool) {
		ShortCutInfo shortcutInfo = (ShortCutInfo) anchorView.getTag();
		FolderIconInfo folderIconInfo = new FolderIconInfo(
				2, DockUtils.getDockIconSize(5));
		folderIconInfo.setFeatureItemInfo(shortcutInfo);
		folderIconInfo.setRowId(desktopType);
		folderIconInfo.setFolderScreenId(column);
		return placeItem(bool, folderIconInfo, column, isRoomAvailable,
				shortcutInfo, false);
	}

	/**
	 * Here position is the line index, and the dragged view's tag must be a UserFolderInfo.
	 */
	private boolean addFolderAt(int position, int column, boolean isRoomAvailable, boolean bool) {
		UserFolderInfo userFolderInfo = (UserFolderInfo) anchorView.getTag();
		FolderIconInfo folderIconInfo = new FolderIconInfo(
				4, DockUtils.getDockIconSize(5));
		// The current time gives the folder a new in-screen id before it is written.
		userFolderInfo.mInScreenId = System.currentTimeMillis();
		folderIconInfo.setFeatureItemInfo(userFolderInfo);
		folderIconInfo.setRowId(position);
		folderIconInfo.setFolderScreenId(column);
		Bitmap bitmap = folderIconInfo.createFolderBitmap(folderIconInfo.getFolderBackground());
		folderIconInfo.setIcon(new BitmapDrawable(context.getResources(), bitmap));
		return placeItem(bool, folderIconInfo, column, isRoomAvailable, userFolderInfo, true);
	}

	/**
	 * Fails when any icon of the current line already holds column col. On success the item goes
	 * to the dock first and then to the line's views. A folder is registered with the data manager
	 * and shown only if insertIcon succeeded. Returns bool unchanged on failure.
	 */
	private boolean placeItem(boolean bool, FolderIconInfo folderIconInfo, int col, boolean isRoomAvailable, FeatureItemInfo feature, boolean isFolder) {
		boolean isFolderExpand = canAddFolderItems();
		ArrayList list = getFolderItems();
		int size = list.size();
		// A column that is already taken leaves no room
		for (int i = 0; i < size; ++i) {
			if (((DockIconView) (list.get(i))).getItemInfo().getFolderScreenId() == col) {
				isRoomAvailable = false;
				break;
			}
		}

		if (isRoomAvailable) {
			if (isFolder) {
				boolean bool1 = insertIcon(folderIconInfo);
				if (bool1) {
					dataManager.writeFolder((UserFolderInfo) feature);
					// canAcceptItem puts the view on the line currently shown.
					canAcceptItem(folderIconInfo);
				}
			} else {
				insertIcon(folderIconInfo);
				canAcceptItem(folderIconInfo);
			}
			bool = true;
		} else if (isFolderExpand) {
			requestLayout();
		}
		return bool;
	}
	
	/**
	 * Returns the data manager's column list for line curLine; UnfitLineLayout treats each column
	 * in it as taken.
	 */
	@Override
	public ArrayList getLineData(int curLine) {
		return (ArrayList) dataManager.getLinePositions().get(curLine);
	}
	/**
	 * Commits targetRow and targetColumn to the data manager, and relayouts the lines only if that
	 * call reports a change.
	 */
	@Override
	public void onHide() {
		if (this.dataManager.updatePosition(targetRow, targetColumn)) {
			lineContainer.requestLayout();
		}
	}

}
