/*
 * On confirm, rebuilds the owner's selection list and uri-to-item map from the checked items,
 * saves item positions, then routes the result by count. One checked item goes to handleFile; two
 * or more go to handleFiles as a list. Nothing past the scan runs when no item is checked.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

import com.go.util.file.media.FileInfo;

import java.util.ArrayList;

/**
 * Collects the checked items and hands them to the owner page for deletion.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MediaBrowseView owner;

	DeleteConfirmListener(MediaBrowseView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both collections are cleared first so entries from an earlier confirm cannot carry into
		// this one.
		owner.mSelectedPaths.clear();
		owner.mPathToItem.clear();
		for (MediaItemView item : (java.util.Collection<MediaItemView>) owner.mItems.values()) {
			if (item != null && item instanceof Selectable
					&& ((Selectable) item).isChecked()) {
				owner.mSelectedPaths.add(item);
			}
		}
		if (!owner.mSelectedPaths.isEmpty()) {
			owner.saveItemPositions();
			// In both branches each selected item's uri is mapped to its view before the handler
			// runs; a repeated uri keeps the last item put.
			if (owner.mSelectedPaths.size() > 1) {
				ArrayList<FileInfo> files = new ArrayList<FileInfo>();
				for (MediaItemView mediaItem : (ArrayList<MediaItemView>) owner.mSelectedPaths) {
					FileInfo fileInfo = mediaItem.getFileInfo();
					files.add(fileInfo);
					owner.mPathToItem.put(fileInfo.uri, mediaItem);
				}
				owner.handleFiles(files);
			} else {
				FileInfo fileInfo = ((MediaItemView) owner.mSelectedPaths
						.get(0)).getFileInfo();
				owner.mPathToItem.put(fileInfo.uri,
						(MediaItemView) owner.mSelectedPaths.get(0));
				owner.handleFile(fileInfo);
			}
		}
	}
}
