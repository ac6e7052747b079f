/*
 * Confirm listener that adds the owner's selected ids to the given playlist through the recent-app
 * helper.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;

class PlaylistSaveListener implements DialogInterface.OnClickListener {

	final MusicSelectView owner;
	
	final PlayListInfo playList;
	
	PlaylistSaveListener(MusicSelectView owner, PlayListInfo playList) {
		this.owner = owner;
		this.playList = playList;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// In delete mode the list is regrouped by album right away; otherwise a
		// FileCollectCallback waits for the result and passes the affected files to the owner.
		if (owner.deleteMode) {
			AppFuncContainer.getRecentAppHelper().addMediaToPlayList(
					playList.id, owner.getSelectedIds(), null);
			owner.groupByAlbum();
		} else {
			MediaActionListener callback = new FileCollectCallback(this);
			AppFuncContainer.getRecentAppHelper().addMediaToPlayList(
					playList.id, owner.getSelectedIds(), callback);
		}
	}

}
