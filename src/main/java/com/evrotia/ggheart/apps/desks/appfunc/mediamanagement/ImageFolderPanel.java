/*
 * Shows image folders, opens one when it is clicked, and shares, deletes or hides the selected
 * folders. A click in onEvent either opens the folder at once or queues fadeIn actions on the
 * other visible folders through submitTask(1, …), with the clicked folder as the task parameter.
 * onReset takes a folder from params[0] and opens it. Opening swaps the adapter's items for the
 * folder's own file list and sends the folder's name, file count, category and centre position
 * through MessageCenter. endDrag queues fadeIn actions with the arguments reversed, skipping the
 * item whose uri was given to setExcludeUri.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.components.ToastMaker;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ImageFolderPanel extends MediaDeleteController {
	/**
	 * Uri of the one item that endDrag leaves out of its fade actions. While it is null,
	 * String.equals never matches, so no item is skipped.
	 */
	private String excludeUri;
	public ImageFolderPanel(Activity ctx, int type, int style, int animationDirection) {
		super(ctx, type, style, animationDirection);
		updateItemVisibility();
	}

	private void updateItemVisibility() {
		// The height goes into mBaseSize and the width into mExtraSpace. When NetworkUtils.isM9()
		// is true, the _m9 dimension variants overwrite both.
		mBaseSize = mHelper.getDimension(R.dimen.media_management_image_folder_icon_height);
		mExtraSpace = mHelper.getDimension(R.dimen.media_management_image_folder_icon_width);
		boolean isM9Device = NetworkUtils.isM9();
		if (isM9Device) {
			mBaseSize = mHelper.getDimension(R.dimen.media_management_image_folder_icon_height_m9);
			mExtraSpace = mHelper.getDimension(R.dimen.media_management_image_folder_icon_width_m9);
		}
	}

	@Override
	public void onEvent(Object... args) {
		// The whole click is handled under the mDrawFilter lock. Nothing happens when
		// canDropAtEnd() is false or when the first argument is not an ImageFolderItem.
		synchronized (mDrawFilter) {
			if (!canDropAtEnd()) {
				return;
			}
			final int length = args.length;
			if (length > 0 && args[0] instanceof ImageFolderItem) {
				final ImageFolderItem clickedFolder = (ImageFolderItem) args[0];

				// Equal first and last visible indexes mean only one item is visible, so there is
				// nothing to animate and the folder opens directly.
				if (mLastVisibleIndex - mFirstVisibleIndex == 0) {
					openFolder(clickedFolder);
				} else {
					animateIntoFolder(clickedFolder);
				}
			}
		}
	}

	protected void animateIntoFolder(ImageFolderItem clickedFolder) {
		MediaListAdapter adapter = (MediaListAdapter) this.mAdapter;
		final boolean isEmpty = adapter.getItems().isEmpty();

		// With no items there are no views to fade, so the folder opens at once and no task is
		// submitted.
		if (isEmpty) {
			openFolder(clickedFolder);
			clearState();
			return;
		}

		// The last visible index is dropped unless it is the adapter's final item. With first 0,
		// last 5 and 20 items, the loop covers 0 to 4; with last 19 of 20 items, 19 is kept.
		int endIndex = mLastVisibleIndex;
		if (mLastVisibleIndex < adapter.getCount() - 1) {
			endIndex--;
		}

		ArrayList actions = new ArrayList();
		Object obj;
		FileInfo tag;
		ImageFolderItem item;
		for (int i = mFirstVisibleIndex; i <= endIndex; i++) {
			obj = adapter.getItem(i);
			if (obj != null) {
				tag = (FileInfo) obj;
				// mItems maps each FileInfo to its view, so the adapter's entry finds the view to
				// animate. The clicked folder itself gets no action.
				item = (ImageFolderItem) mItems.get(tag);
				if (item != clickedFolder) {
					actions.add(item.fadeIn(255, 0, null, true));
				}
			}
		}

		// The clicked folder is passed in a one-element parameter array, the same shape that
		// onReset reads.
		submitTask(1, actions, new Object[] { clickedFolder });
	}

	private void openFolder(ImageFolderItem folder) {
		// The Category's files list itself becomes the adapter's items, not a copy, so changes
		// made through the adapter act on the folder's list.
		FileInfo category = folder.getFileInfo();
		// 加入适配器
		ArrayList items = ((Category) folder.fileInfo).files;
		((MediaListAdapter) mAdapter).setItems(items);
		// 发送更新消息
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("param_key_category_name", category.alias);
		params.put("param_key_file_count", items.size());
		// The centre coordinates add the current scroll offsets to the folder's absolute clip
		// centre.
		params.put("param_key_folder_center_pos_x", folder.getAbsoluteClipCenterX() + mScrollX);
		params.put("param_key_folder_center_pos_y", folder.getAbsoluteClipCenterY() + mScrollY);
		params.put("param_key_current_category", category);
		MessageCenter.getInstance().send(42L, 59,
				new Object[] { 4, params });

		clearState();
	}

	@Override
	public void share() {
		ArrayList<FileInfo> selectedItems = getSelectedFiles();
		if (!selectedItems.isEmpty()) {
			ArrayList<Uri> arrays = new ArrayList<Uri>();
			for (FileInfo fileInfo : selectedItems) {
				Iterator<FileInfo> iterator = ((Category) fileInfo).files.iterator();
				while (iterator.hasNext()) {
					fileInfo = iterator.next();
					arrays.add(Uri.parse("file://" + fileInfo.uri));
				}
			}
			Intent shareIntent = new Intent();
			shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, arrays);
			try {
				AppFuncIconElement.isTouching = true;
				mActivity.startActivity(shareIntent);
			} catch (ActivityNotFoundException e) {
				ToastMaker.makeText(mActivity, R.string.no_way_to_share_files, 0)
						.show();
			}
		}
		// super.share() runs whether or not anything was selected or sent.
		super.share();
	}

	@Override
	protected void deleteFiles(ArrayList items) {
		// Deletion is handed to the app-func manager with type 3, the media type that
		// MediaListAdapter.ensureLoaded checks for mode 1, the ImageFolderItem mode.
		AppFuncContainer.getAppFuncManager().updateMediaState(items, 3);
	}

	@Override
	protected void endDrag() {
		MediaListAdapter adapter = (MediaListAdapter) this.mAdapter;
		final boolean isEmpty = adapter.getItems().isEmpty();

		// An empty adapter submits no task at all.
		if (isEmpty) {
			return;
		}

		int endIndex = mLastVisibleIndex;
		if (mLastVisibleIndex < adapter.getCount() - 1) {
			endIndex--;
		}

		ArrayList actions = new ArrayList();
		Object obj;
		FileInfo tag;
		MediaItemView itemView;
		for (int i = mFirstVisibleIndex; i <= endIndex; i++) {
			obj = adapter.getItem(i);
			if (obj != null) {
				tag = (FileInfo) obj;
				itemView = (MediaItemView) mItems.get(tag);
				// The item that matches excludeUri keeps its current state and gets no fade-back
				// action.
				if (itemView.fileInfo.uri.equals(excludeUri)) {
					continue;
				}
				actions.add(itemView.fadeIn(0, 255, null, true));
			}
		}

		submitTask(0, actions, new Object[0]);
	}

	public void setExcludeUri(String uri) {
		excludeUri = uri;
	}
	
	@Override
	public void hideSelectedFiles() {
		ArrayList<FileInfo> files = getSelectedFiles();
		ArrayList<String> paths = new ArrayList<String>();
		if (files != null && !files.isEmpty()) {
			for (FileInfo fileInfo : files) {
				paths.add(fileInfo.uri);
			}
		}
		// Type 3 and the collected uris go to the recent-app helper even when the list is empty,
		// and edit mode is left afterwards.
		AppFuncContainer.getRecentAppHelper().updateFiles(3, paths);
		
		setEditable(false);
	}

	@Override
	protected String getEmptyText() {
		return context.getResources().getString(R.string.appfunc_mediamanagement_no_pic_data);
	}

	@Override
	protected void onPrepare(Object[] params) {
		super.onPrepare(params);
		// Item alpha is restored only after the base preparation has run.
		restoreItemAlpha();
	}

	@Override
	protected void onReset(Object[] params) {
		// params[0] must be the ImageFolderItem to open, as in the array that animateIntoFolder
		// submits.
		ImageFolderItem folder = (ImageFolderItem) params[0];
		openFolder(folder);
	}

	@Override
	public void onFilesAdded(ArrayList files, int type) {
		// Only type 3 changes trigger onRefresh. The files argument is not read.
		if (type == 3) {
			onRefresh();
		}
	}

	@Override
	public void onFilesUpdated(ArrayList files, int type) {
		if (type == 3) {
			onRefresh();
		}
	}
}
