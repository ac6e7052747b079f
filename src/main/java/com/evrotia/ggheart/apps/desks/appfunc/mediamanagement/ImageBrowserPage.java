/*
 * Image page of the media manager: tapping an item opens the file, the back key triggers an exit,
 * and a confirmed selection goes to handleFile or handleFiles. Items animate relative to an anchor
 * point that shiftItems must set beforehand. cancelDragOffTarget submits animations for the
 * visible items as task 1, and endDrag submits animations for the first page as task 0.
 * onTaskStart and onPrepare bracket a task through mAnimating, so a back press during loading is
 * held in mBackPending and replayed once onPrepare runs. onReset reads mCategory, so setCategory
 * must have been called with a non-null value first.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Toast;

import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.core.mars.EasedTransition;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncIconElement;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MediaFileUtils;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Media management page that shows image files.
 */
public class ImageBrowserPage extends MediaBrowseView {
	/**
	 * True from onTaskStart until onPrepare; a back press while loading is deferred only while
	 * this is set.
	 */
	private boolean mAnimating;
	/**
	 * Anchor coordinates set by shiftItems, with the tab bar size removed on one axis; the item
	 * animations are measured against them.
	 */
	private int mAnchorX;
	private int mAnchorY;
	/**
	 * Set when back is pressed during a running animation; onPrepare consumes and clears it.
	 */
	private boolean mBackPending;
	private Category mCategory;

	public ImageBrowserPage(Activity context, int width, int height, int pageId) {
		super(context, width, height, pageId);
		initStyleHelper();
	}

	/**
	 * Reads the height dimension into mBaseSize and the width dimension into mExtraSpace; the M9
	 * branch overwrites both.
	 */
	private void initStyleHelper() {
		mBaseSize = mHelper
				.getDimension(R.dimen.media_management_image_icon_height);
		mExtraSpace = mHelper
				.getDimension(R.dimen.media_management_image_icon_width);
		// M9 devices use their own icon sizes
		if (NetworkUtils.isM9()) {
			mBaseSize = mHelper
					.getDimension(R.dimen.media_management_image_icon_height_m9);
			mExtraSpace = mHelper
					.getDimension(R.dimen.media_management_image_icon_width_m9);
		}
	}

	@Override
	public void onEvent(Object... params) {
		// Events are ignored while loading, when no params are given, or when the first param is
		// not an ImageItem.
		if (mLoading || params.length <= 0) {
			return;
		}
		if (!(params[0] instanceof ImageItem)) {
			return;
		}
		final ImageItem item = (ImageItem) params[0];
		final FileInfo fileInfo = item.getFileInfo();

		// A missing file does nothing; otherwise the default opener for type 3 picks one of three
		// ways to open it.
		if (MediaFileUtils.checkFileExists(mActivity, fileInfo.fullFilePath)) {
			final ArrayList<FileInfo> multiFiles = ((MediaListAdapter) mAdapter)
					.getItems();
			DataManager2 dataManager2 = DataManager2.getInstance(mActivity);
			String defaultOpener = dataManager2.getAppFuncManager()
					.getDefaultAppByType(3);

			// No default: the chooser gets the item's loaded bitmap, or its default bitmap if none
			// is loaded yet.
			if ("APP_NONE".equals(defaultOpener)) {
				Bitmap bitmap = (item.bitmap != null ? item.bitmap
						: item.defaultBitmap);
				MediaOpenChooser.getInstance(mActivity).open(
						4, fileInfo,
						"image/*", 3, fileInfo, multiFiles,
						bitmap);
			} else if ("APP_GO_PIC_VIEWER"
					.equals(defaultOpener)) {
				Bitmap bitmap = (item.bitmap != null ? item.bitmap
						: item.defaultBitmap);
				// Built-in viewer: two messages go to the launcher, then the viewer gets the
				// tapped file's index in the adapter list (indexOf gives -1 if absent), the bitmap
				// and the list.
				GoLauncher.sendMessage(this, GoLauncher.ID, 200, 25000, null, null);
				GoLauncher.sendMessage(this, GoLauncher.ID, 202, 25000, null, null);
				GoLauncher.sendMessage(this, 25000, 14000,
						multiFiles.indexOf(fileInfo), bitmap, multiFiles);
			} else {
				// Any other value is parsed as an intent URI; both a parse failure and a missing
				// activity end in the same toast.
				try {
					AppFuncIconElement.isTouching = true;
					Intent intent = Intent.getIntent(defaultOpener);
					intent.setDataAndType(Uri.parse("file://" + fileInfo.fullFilePath),
							"image/*");
					mActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ToastMaker.makeText(mActivity, R.string.no_way_to_open_file,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					ToastMaker.makeText(mActivity, R.string.no_way_to_open_file,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onUpdate(Object... params) {
		synchronized (mDrawFilter) {
			// Runs only when a back press is pending or canDropAtEnd allows it. With files, both
			// scrollers go to page 0, the pages around 0 load for the current mode, and the items
			// animate toward the anchor. With no files, the base update runs and a message asks
			// for no in-animation.
			if (mBackPending || canDropAtEnd()) {
				if (!((ArrayList<FileInfo>) ((MediaListAdapter) mAdapter)
						.getItems()).isEmpty()) {
					mHorizontalScroller.setCurrentPage(0);
					mVerticalScroller.setCurrentPage(0);
					if (mVerticalMode) {
						loadPagesAround(0);
					} else {
						loadAdjacentPages(0);
					}
					cancelDragOffTarget();
				} else {
					super.onUpdate(params);
					HashMap<String, Object> objects = new HashMap<String, Object>();
					objects.put("param_key_need_in_animation", false);
					MessageCenter.getInstance().send(42L, 59, new Object[] {
							Integer.valueOf(1), objects });
				}
			}
		}
	}

	@Override
	protected void cancelDragOffTarget() {
		final MediaListAdapter adapter = (MediaListAdapter) mAdapter;
		final ArrayList<FileInfo> files = adapter.getItems();
		if (files.isEmpty()) {
			return;
		}

		// For each visible item the offset is anchor minus frame centre; with anchor (100, 200)
		// and centre (40, 50) it is (60, 150). endDrag passes the same values in the opposite
		// order.
		final int last = mLastVisibleIndex;
		ArrayList sequence = new ArrayList();
		for (int i = mFirstVisibleIndex; i <= last; i++) {
			FileInfo fileInfo = (FileInfo) adapter.getItem(i);
			if (fileInfo != null && mItems.containsKey(fileInfo)) {
				final ImageItem tab = (ImageItem) mItems.get(fileInfo);
				final int diffX = mAnchorX - tab.getFrameCenterX();
				final int diffY = mAnchorY - tab.getFrameCenterY();
				sequence.add(tab.createAnimation(EasedTransition.class,
						2, tab.posX, tab.posY, diffX, diffY,
						20, 0, 0, null, null, true));
			}
		}

		// Submitted as task 1; endDrag uses task 0.
		submitTask(1, sequence);
	}

	@Override
	protected void handleFile(FileInfo f) {
		// Deletes the single file by uri under category 3.
		AppFuncContainer.getAppFuncManager().deleteFile(f.uri, 3);
	}

	@Override
	protected void handleFiles(ArrayList files) {
		// Collects the uris in selection order and passes them under category 3.
		ArrayList<String> paths = new ArrayList<String>(files.size());
		for (FileInfo fileInfo : (ArrayList<FileInfo>) files) {
			paths.add(fileInfo.uri);
		}
		AppFuncContainer.getAppFuncManager().openFiles(paths, 3);
	}

	@Override
	public void onFileChecked(String path, boolean checked) {
		super.onFileChecked(path, checked);
		// Refreshes the file view after the base class has updated its state.
		MediaFileUtils.refreshFileView(mAdapter);
	}

	@Override
	public void onFilesRemoved(ArrayList fileInfos, ArrayList paths) {
		super.onFilesRemoved(fileInfos, paths);
		MediaFileUtils.refreshFileView(mAdapter);
	}

	@Override
	public void share() {
		ArrayList<FileInfo> selectedItems = getSelectedFiles();
		if (!selectedItems.isEmpty()) {
			Intent intent = new Intent();
			if (selectedItems.size() == 1) {
				FileInfo fileInfo = selectedItems.get(0);
				intent.setAction(Intent.ACTION_SEND);
				intent.setType(fileInfo.mimeType);
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file://" + fileInfo.uri));
			} else {
				ArrayList<Uri> imageUris = new ArrayList<Uri>();
				for (FileInfo fileInfo : selectedItems) {
					imageUris.add(Uri.parse("file://" + fileInfo.uri));
				}
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, imageUris);
			}

			try {
				AppFuncIconElement.isTouching = true;
				mActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastMaker
						.makeText(mActivity, R.string.no_way_to_share_files,
								Toast.LENGTH_SHORT).show();
			}
		}
		// The base share runs even when nothing was selected or no activity could take the intent.
		super.share();
	}

	@Override
	public synchronized boolean onKeyEvent(KeyEvent ev) {
		// Acts on key release (action 1) of back. When not loading and not in selection mode, it
		// calls onUpdate and consumes the key; every other case, including a deferred press, falls
		// through to the base class.
		if (1 == ev.getAction() && KeyEvent.KEYCODE_BACK == ev.getKeyCode()) {
			if (!mLoading) {
				if (!mSelectionMode) {
					onUpdate();
					return true;
				}
			} else if (mAnimating) {
				// handle the back key once the running animation has finished
				mBackPending = true;
			}
		}
		return super.onKeyEvent(ev);
	}

	@Override
	protected void endDrag() {
		ArrayList<FileInfo> files = ((MediaListAdapter) mAdapter).getItems();
		if (files.isEmpty()) {
			return;
		}

		int size = files.size();
		// Only the first page animates: with 30 files and a page size of 12, last is 12.
		final int last = size > mPageSize ? mPageSize : size;
		ArrayList sequence = new ArrayList();
		for (int i = 0; i < last; i++) {
			FileInfo fileInfo = files.get(i);
			if (mItems.containsKey(fileInfo)) {
				final ImageItem tab = (ImageItem) mItems.get(fileInfo);
				final int diffX = mAnchorX - tab.getFrameCenterX();
				final int diffY = mAnchorY - tab.getFrameCenterY();
				sequence.add(tab.createAnimation(EasedTransition.class,
						2,
						diffX, diffY, tab.posX, tab.posY,
						20, 0, 0,
						null, null, true));
			}
		}

		submitTask(0, sequence);
	}

	public void shiftItems(int anchorX, int anchorY) {
		// The tab bar height is subtracted only when the action bar setting is 1: from Y in
		// landscape, from X in portrait. With anchorY 500 and a bar of 60, mAnchorY becomes 440.
		int tabbarSize = 0;
		if (GOLauncherApp.getSettingsManager().getAppFuncManager()
				.getShowActionBar() == 1) {
			tabbarSize = mHelper
					.getDimension(R.dimen.appfunc_tabheight_v);
		}
		if (GoLauncher.isLandscape()) {
			mAnchorX = anchorX;
			mAnchorY = anchorY - tabbarSize;
		} else {
			mAnchorX = anchorX - tabbarSize;
			mAnchorY = anchorY;
		}
	}

	public void setCategory(Category category) {
		mCategory = category;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Cleared after the base dispose; onReset would fail if it ran afterwards.
		mCategory = null;
	}

	@Override
	protected String getEmptyText() {
		return mActivity.getResources().getString(
				R.string.appfunc_mediamanagement_no_pic_data);
	}

	@Override
	protected void onTaskStart(Object[] params) {
		super.onTaskStart(params);
		mAnimating = true;
	}

	@Override
	protected void onPrepare(Object[] params) {
		super.onPrepare(params);
		// A back press deferred during the animation runs now unless selection mode began
		// meanwhile; both flags are cleared either way.
		if (mBackPending) {
			if (!mSelectionMode) {
				onUpdate();
			}
			mBackPending = false;
		}
		mAnimating = false;
	}

	@Override
	protected void onReset(Object[] params) {
		// Calls the base onUpdate, which skips this class's scroller and animation logic. The
		// message asks for the in-animation and carries the current category's uri as the previous
		// path.
		super.onUpdate();
		HashMap<String, Object> objects = new HashMap<String, Object>();
		objects.put("param_key_need_in_animation", true);
		objects.put("param_key_prev_category_path", mCategory.uri);
		MessageCenter.getInstance().send(42L, 59, new Object[] {
				Integer.valueOf(1), objects });
	}

	@Override
	public void onFilesAdded(ArrayList fileInfos, int category) {
		// Only category 3 events refresh this page; others are ignored.
		if (category == 3) {
			onRefresh();
			MediaFileUtils.refreshFileView(mAdapter);
		}
	}

	@Override
	public void onFilesUpdated(ArrayList fileInfos, int category) {
		if (category == 3) {
			onRefresh();
			MediaFileUtils.refreshFileView(mAdapter);
		}
	}
}
