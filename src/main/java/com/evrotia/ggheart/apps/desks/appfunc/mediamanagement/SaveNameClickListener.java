/*
 * Saves the name typed in the edit dialog; a blank or whitespace-only name shows a toast and keeps
 * the dialog open.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.view.View;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;

import go.launcher.theme.KissMe.R;

class SaveNameClickListener implements View.OnClickListener {
	final PlayListEditDialog owner;
	
	SaveNameClickListener(PlayListEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String name = owner.nameEdit.getText().toString();
		if (name != null && !name.trim().equals("")) {
			// With no callback, the list returned by findPlayList is broadcast through
			// MessageCenter.
			if (owner.callback == null) {
				PlayListInfo playList = owner.findPlayList(name);
				if (playList != null) {
					MessageCenter.getInstance().send(
							42L, 59,
							new Object[] { 8, playList, null,
									null });
				}
			}
			if (owner.callback != null) {
				PlayListInfo tmpPlayList = owner.playList;
				// A PlaylistPage callback renames the dialog's list by id. Only on success are its
				// name and updateDate (epoch seconds) changed and the page told.
				if (owner.callback instanceof PlaylistPage) {
					boolean result = owner.renamePlayList(name);
					if (result) {
						owner.playList.name = name;
						owner.playList.updateDate = System.currentTimeMillis() / 1000;

						PlaylistPage playlistPage = (PlaylistPage) owner.callback;
						playlistPage.updatePlaylistName(tmpPlayList);
					}
				}
			}
			
			if (owner.callback != null) {
				// A MusicSelectView callback receives the list that findPlayList returns for the
				// name.
				if (owner.callback instanceof MusicSelectView) {
					PlayListInfo palyListResult = owner.findPlayList(name);
					if ((palyListResult != null)) {
						((MusicSelectView)owner.callback).select(palyListResult);
					}
				}
			}
			
			// Any non-blank name closes the dialog, even when the rename failed.
			if (owner.dialog != null) {
				owner.dialog.dismiss();
			}

		} else {
			Toast toast = Toast.makeText(owner.activity, R.string.name_blank_tip, Toast.LENGTH_LONG);
			toast.show();
		}
	}

}
