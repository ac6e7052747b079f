/*
 * Serves media entries to a list or grid as widgets, choosing the widget class by mode. refresh
 * fills items from the recent-app helper, with recently added or all files depending on loadMode,
 * or with sorted playlists in mode 7, and it recomputes pageCount from pageSize. setItems instead
 * swaps in any list directly without touching pageCount. createView binds a widget by list
 * position and createViewForInfo binds one by entry, and both reuse a cached widget only when it
 * already has the right class. ensureLoaded asks the app-func manager whether the mode's media
 * type exists before it refreshes.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;

import com.go.util.file.media.AudioFile;
import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.evrotia.core.frame.Disposable;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MediaFileUtils;
import com.evrotia.ggheart.apps.desks.appfunc.model.AbstractAppFuncModel;

import java.util.ArrayList;

public class MediaListAdapter extends AbstractAppFuncModel implements Disposable {
	/**
	 * Number of pages of pageSize items. It is recomputed only in refresh, so it can lag behind
	 * after setItems or setPageSize.
	 */
	private int pageCount;
	/**
	 * Selects both what refresh loads and which widget createView builds. It defaults to 1, the
	 * ImageFolderItem mode.
	 */
	private int mode = 1;
	/**
	 * Null until refresh or setItems fills it. getCount and getItem treat null as empty.
	 */
	private ArrayList items = null;
	/**
	 * A value of 1 makes refresh load recently added files; any other value loads all files.
	 */
	private int loadMode = 1;
	/**
	 * Items per page. It must be nonzero, because refresh divides by it and takes a remainder by
	 * it.
	 */
	private int pageSize = 1;

	public MediaListAdapter(Activity activity, boolean extraTab) {
		super(activity, extraTab);
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position outside the list gives null instead of throwing.
		return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public Widget createView(int position, int posX, int posY, int width,
			int height, Widget cachedView, ComponentContainer parent) {
		MediaItemView view = null;

		if (items == null) {
			return view;
		}
		// Unlike getItem, this does not range-check the position, so the position must be valid
		// for items.
		FileInfo info = (FileInfo) items.get(position);
		switch (mode) {
		case 1: {
			// A cached widget is reused only if it is already an ImageFolderItem. Otherwise a new
			// one is labelled with the alias and file count through formatNameWithId.
			if (cachedView != null && cachedView instanceof ImageFolderItem) {
				view = (MediaItemView) cachedView;
			} else {
				view = new ImageFolderItem(mActivity, 1, posX, posY, width, height, MediaFileUtils.formatNameWithId(
						info.alias, ((Category) info).files.size()), true);
			}
			// tag records the list position the view was bound to.
			view.tag = position;
			view.setFileInfo(info);
			// Each widget is registered as its own listener.
			view.setListener(view);
		}
			break;
		case 2: {
			info = (FileInfo) items.get(position);
			if (cachedView != null && cachedView instanceof MusicFolderIcon) {
				view = (MediaItemView) cachedView;
			} else {
				view = new MusicFolderIcon(mActivity, 1, posX, posY, width, height, MediaFileUtils.formatNameWithId(
						info.alias, ((Category) info).files.size()), true);
			}
			view.tag = position;
			view.setFileInfo(info);
			view.setListener(view);
		}
			break;
		case 3: {
			info = (FileInfo) items.get(position);
			if (cachedView != null && cachedView instanceof VideoItem) {
				view = (MediaItemView) cachedView;
			} else {
				view = new VideoItem(mActivity, 1, posX, posY, width, height, info.alias, true);
			}
			view.tag = position;
			view.setFileInfo(info);
			view.setListener(view);
		}
			break;
		case 4: {
			info = (FileInfo) items.get(position);
			if (cachedView != null && cachedView instanceof ImageItem) {
				view = (MediaItemView) cachedView;
			} else {
				view = new ImageItem(mActivity, 1, posX, posY, width, height, info.alias, false);
			}
			view.tag = position;
			view.setFileInfo(info);
			view.setListener(view);
		}
			break;
		// The three audio modes share AudioItemView, built with zero position and size, and return
		// it directly with the mode passed to setPosition.
		case 5:
		case 8:
		case 9: {
			info = (AudioFile) items.get(position);
			AudioItemView audioitem = null;
			if (cachedView != null && cachedView instanceof AudioItemView) {
				audioitem = (AudioItemView) cachedView;
			} else {
				audioitem = new AudioItemView(mActivity, 1, 0, 0, 0, 0);
			}
			audioitem.tag = position;

			audioitem.setAudio((AudioFile) info);
			audioitem.setPosition(mode);
			return audioitem;
		}
		case 7: {
			info = (FileInfo) items.get(position);
			if (cachedView != null && cachedView instanceof PlayListItemView) {
				view = (PlayListItemView) cachedView;
			} else {
				// Mode 7 labels the widget with the playlist name, so its entries must be
				// PlayListInfo.
				view = new PlayListItemView(mActivity, 1, posX, posY, width, height, ((PlayListInfo) info).name, true);
			}
			view.tag = position;
			((PlayListItemView) view).setPlayList((PlayListInfo) info);
			view.setListener(view);
		}
			break;

		// Any other mode, including 6, returns null.
		default:
			break;
		}
		return view;
	}

	/**
	 * Builds or rebinds a widget for a given entry rather than a position. The tag becomes the
	 * entry's index in items, found with indexOf, or -1 when items is null or does not contain the
	 * entry.
	 */
	public Widget createViewForInfo(FileInfo info, int posX, int posY, int width, int height,
			Widget cachedView, ComponentContainer parent) {
		MediaItemView view = null;

		if (info == null) {
			return view;
		}

		switch (mode) {
		case 1: {
			if (cachedView != null && cachedView instanceof ImageFolderItem) {
				view = (MediaItemView) cachedView;
			} else {
				// Folder widgets built here get the alias and the file count as separate
				// arguments, instead of the formatted label that createView uses.
				view = new ImageFolderItem(mActivity, 1, posX, posY, width, height, info.alias, ((Category) info).files.size(),
						true);
			}
			view.tag = items == null ? -1 : items.indexOf(info);
			view.setFileInfo(info);
			view.setListener(view);
		}
			break;
		case 2: {
			if (cachedView != null && cachedView instanceof MusicFolderIcon) {
				view = (MediaItemView) cachedView;
			} else {
				view = new MusicFolderIcon(mActivity, 1, posX, posY, width, height, info.alias, ((Category) info).files.size(),
						true);
			}
			view.tag = items == null ? -1 : items.indexOf(info);
			view.setFileInfo(info);
			view.setListener(view);
		}
			break;
		case 3: {
			if (cachedView != null && cachedView instanceof VideoItem) {
				view = (MediaItemView) cachedView;
			} else {
				view = new VideoItem(mActivity, 1, posX, posY, width, height, info.alias, true);
			}
			view.tag = items == null ? -1 : items.indexOf(info);
			view.setFileInfo(info);
			view.setListener(view);
		}
			break;
		case 4: {
			if (cachedView != null && cachedView instanceof ImageItem) {
				view = (MediaItemView) cachedView;
			} else {
				view = new ImageItem(mActivity, 1, posX, posY, width, height, info.alias, false);
			}
			view.tag = items == null ? -1 : items.indexOf(info);
			view.setFileInfo(info);
			view.setListener(view);
		}
			break;
		case 5:
		case 8:
		case 9: {
			AudioItemView audioitem = null;
			if (cachedView != null && cachedView instanceof AudioItemView) {
				audioitem = (AudioItemView) cachedView;
			} else {
				audioitem = new AudioItemView(mActivity, 1, 0, 0, 0, 0);
			}
			audioitem.tag = items == null ? -1 : items.indexOf(info);
			audioitem.setAudio((AudioFile) info);
			audioitem.setPosition(mode);
			return audioitem;
		}
		case 7: {
			if (cachedView != null && cachedView instanceof PlayListItemView) {
				view = (MediaItemView) cachedView;
			} else {
				// The playlist constructor here also receives the entry's count.
				view = new PlayListItemView(mActivity, 1, posX, posY, width, height, ((PlayListInfo) info).name, ((PlayListInfo) info).count, true);
			}
			view.tag = items == null ? -1 : items.indexOf(info);
			((PlayListItemView) view).setPlayList((PlayListInfo) info);
			view.setListener(view);
		}
			break;

		default:
			break;
		}
		return view;
	}

	@Override
	public void refresh() {
		switch (mode) {
		case 1:
		case 2:
		case 3: {
			// Modes 1 to 3 load by the mode number itself: recently added files when loadMode is
			// 1, and all files otherwise.
			if (loadMode == 1) {
				items = AppFuncContainer.getRecentAppHelper().getRecentAddedFiles(mode);
			} else {
				items = AppFuncContainer.getRecentAppHelper().getAllFiles(mode);
			}
		}
			break;
		case 7: {
			items = AppFuncContainer.getRecentAppHelper().getSortedPlayLists();
		}
			break;
		// Other modes keep whatever items already holds.
		default:
			break;
		}
		// A null result leaves pageCount unchanged.
		if (items != null) {
			int count = items.size();
			// pageCount rounds up. For example, 23 items with pageSize 10 make 2 full pages plus 1
			// for the remainder, so 3, while 20 items make exactly 2.
			if (count % pageSize == 0) {
				pageCount = count / pageSize;
			} else {
				pageCount = count / pageSize + 1;
			}
		}
	}

	/**
	 * Maps the mode to a manager media type (1 to 3, 2 and 7 to 1, 3 to 2) and refreshes only if
	 * that type exists; otherwise it removes the type and returns false. Without a manager,
	 * nothing is checked or loaded and true is returned.
	 */
	public boolean ensureLoaded() {
		int type = 3;
		boolean bLoad = true;
		AppFuncManager2 appFuncManager = AppFuncContainer.getAppFuncManager();
		if (appFuncManager != null) {
			switch (mode) {
				case 1:
					bLoad = appFuncManager.hasMediaType(3);
					break;
				case 2:
					bLoad = appFuncManager.hasMediaType(1);
					type = 1;
					break;
				case 3:
					bLoad = appFuncManager.hasMediaType(2);
					type = 2;
					break;
				case 7:
					bLoad = appFuncManager.hasMediaType(1);
					type = 1;
					break;
				// Unmapped modes never query the manager, so bLoad stays true and they always
				// refresh.
				default:
					type = -1;
					break;
			}
			if (bLoad) {
				refresh();
			} else { // 如果没有相应的媒体文件，重置 mediamanager
				 appFuncManager.removeMediaType(type);
			}
		}
		return bLoad;
	}

	public void setItems(ArrayList items) {
		// The caller's list is kept by reference, so dispose later clears that same list.
		this.items = items;
	}

	public ArrayList getItems() {
		// Returns the live list, not a copy.
		return items;
	}

	@Override
	public void release() {
		// Releasing reloads the data instead of dropping it.
		refresh();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}
	
	@Override
	public void dispose() {
		if (items != null) {
			// Clears the list in place, which also empties any list handed in through setItems,
			// such as a folder's files.
			items.clear();
		}
	}

	public void setLoadMode(int mode) {
		loadMode = mode;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Returns a new list holding one page's items. An out-of-range index, or any index while
	 * pageCount is 0, gives an empty list.
	 */
	public ArrayList getPageItems(int pageIndex) {
		ArrayList res = new ArrayList(pageSize);

		if (pageIndex < 0 || pageIndex >= pageCount) {
			// invalid page
		} else {
			int firstIndex = pageIndex * pageSize;
			int lastIndex = firstIndex + pageSize - 1;
			// The last page is clamped. For example, page 2 of 23 items at pageSize 10 spans
			// indexes 20 to 29, which is trimmed to 22, giving 3 items.
			if (lastIndex >= items.size()) {
				lastIndex = items.size() - 1;
			}

			for (int i = firstIndex; i <= lastIndex; i++) {
				res.add(items.get(i));
			}
		}

		return res;
	}

}
