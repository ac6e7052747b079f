/*
 * After media are added to a playlist, turns the returned id arrays into URI lists by scanning
 * every item of the owner's model, then passes both lists to the owner's onFilesRemoved.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import com.go.util.file.media.FileInfo;

import java.util.ArrayList;

/**
 * Collect files to refresh
 *
 */
class FileCollectCallback implements MediaActionListener {

	final PlaylistSaveListener saveListener;
	
	FileCollectCallback(PlaylistSaveListener saveListener){
		this.saveListener = saveListener;
	}
	
	@Override
	public void onEvent(Object... data) {
		ArrayList fileUris = new ArrayList();
		ArrayList excRendList = new ArrayList();
		// data must hold two long arrays: the ids to collect first, the excluded ids second.
		long[] fileIds = (long[]) data[0];
		long[] excludeIds = (long[]) data[1];
		int size = saveListener.owner.mModel.getCount();
		for (int i = 0; i < size; ++i) {
			Object object = saveListener.owner.mModel.getItem(i);
			if (object != null) {
				FileInfo info = (FileInfo) object;
				// An item goes into both lists when its id is in both arrays; null model entries
				// are skipped.
				if (saveListener.owner.containsId(info.dbId, fileIds)) {
					fileUris.add(info.uri);
				}
				if (saveListener.owner.containsId(info.dbId, excludeIds)) {
					excRendList.add(info.uri);
				}
			}
			
		}
		saveListener.owner.onFilesRemoved(fileUris, excRendList);
	}

}
