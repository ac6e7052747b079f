/*
 * Turns a delete request on selected category tiles into a list of file paths for a subclass to
 * delete, then reconciles the list when removal results come back. handleFile and handleFiles
 * flatten each Category's files into full paths and pass them to deleteFiles. onFilesRemoved later
 * prunes the removed uris from each selected category and drops categories left empty from the
 * adapter. It also keeps their views in mPathToItem so initStyleHelper can fade out the visible
 * ones, shows a success or failure toast and leaves selection mode.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.widget.Toast;

import com.go.util.file.FileUtil;
import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.evrotia.ggheart.apps.desks.appfunc.action.ActionItem;
import com.evrotia.ggheart.components.ToastMaker;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class MediaDeleteController extends MediaBrowseView {

	/**
	 * @param activity
	 * @param index
	 * @param layoutX
	 * @param layoutY
	 */
	public MediaDeleteController(Activity activity, int index, int layoutX, int layoutY) {
		super(activity, index, layoutX, layoutY);

	}

	@Override
	public void handleFiles(ArrayList fileInfos) {
		ArrayList<String> filePathes = new ArrayList<String>();
		// Every entry is cast to Category, so each one must be a category whose files are expanded
		// into individual paths.
		for (FileInfo f : (ArrayList<FileInfo>) fileInfos) {
			Category category = (Category) f;
			for (FileInfo ff : category.files) {
				filePathes.add(ff.fullFilePath);
			}
		}
		deleteFiles(filePathes);
	}

	@Override
	public void handleFile(FileInfo f) {
		ArrayList<String> filePathes = new ArrayList<String>();
		Category category = (Category) f;
		for (FileInfo ff : category.files) {
			filePathes.add(ff.fullFilePath);
		}
		deleteFiles(filePathes);
	}

	protected abstract void deleteFiles(ArrayList paths);

	@Override
	public synchronized void onFilesRemoved(ArrayList uris, ArrayList failed) {
		// Cleared first so that only categories emptied by this removal get faded out.
		mPathToItem.clear();
		ArrayList<FileInfo> models = ((MediaListAdapter) mAdapter).getItems();

		for (MediaItemView item : (ArrayList<MediaItemView>) mSelectedPaths) {
			Category category = (Category) item.getFileInfo();
			Iterator<FileInfo> iter = category.files.iterator();
			while (iter.hasNext()) {
				FileInfo ff = iter.next();
				// A file is dropped when its uri is among the removed uris, compared by equality.
				if (uris.contains(ff.uri)) {
					iter.remove();
				}
			}

			// Only a category with no files left leaves the list; partly deleted categories stay
			// with a smaller count.
			if (category.files.isEmpty()) {
				models.remove(category);
				mPathToItem.put(category.uri, item);
			}
		}

		((MediaListAdapter) mAdapter).setItems(models);

		if (failed.isEmpty()) {
			ToastMaker.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT).show();

			initStyleHelper();
		} else {
			String fialed = mActivity.getString(R.string.delete_failed);
			StringBuffer delFail = new StringBuffer();
			for (String path : (ArrayList<String>) failed) {
				delFail.append(fialed).append(": ").append(FileUtil.getFileName(path)).append("\n");
			}
			// Drops the trailing newline so the toast text ends with the last file name.
			delFail.delete(delFail.lastIndexOf("\n"), delFail.length());

			ToastMaker.makeText(context, delFail.toString(), Toast.LENGTH_SHORT).show();

			if (!uris.isEmpty()) { //非全部删除失败	
				initStyleHelper();
			}
		}

		// Cleared again once the fades are submitted, so views of removed categories are not held
		// on to.
		mPathToItem.clear();
		setSelectionMode(false);
	}

	protected void initStyleHelper() {
		Collection<MediaItemView> existingViews = mPathToItem.values();
		ArrayList<ActionItem> adds = new ArrayList<ActionItem>();
		for (MediaItemView view : existingViews) {
			// tag is read as the item's list index. Only views within the visible range fade
			// to 0, built solo so they reach submitTask as one batch.
			int idx = (int) view.tag;
			if (idx >= mFirstVisibleIndex && idx <= mLastVisibleIndex) {
				//只对可见view淡出
				ActionItem ani = view.fadeIn(255, 0, null, true);

				adds.add(ani);
			}
		}

		//过度动画
		submitTask(2, adds, new Object[0]);
	}
}
