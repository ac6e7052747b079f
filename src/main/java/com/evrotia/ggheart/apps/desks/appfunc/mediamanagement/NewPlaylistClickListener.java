/*
 * Handles the create button of the playlist chooser: if the chosen item is an audio file, it is
 * stored in the owner's pendingFile so select can add it to the new playlist, then a
 * PlayListEditDialog opens with the default name plus "1" and the chooser closes.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Dialog;
import android.view.View;

import com.go.util.file.media.AudioFile;
import com.go.util.file.media.FileInfo;

import go.launcher.theme.KissMe.R;

class NewPlaylistClickListener implements View.OnClickListener
{
	final MusicSelectView owner;
	final FileInfo info;
	final Dialog dialog;

	NewPlaylistClickListener(MusicSelectView owner, FileInfo info, Dialog dialog)
	{
		this.owner = owner;
		this.info = info;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (info != null && info instanceof AudioFile)
		{
			owner.pendingFile = (AudioFile) info;
		}
		new PlayListEditDialog(owner.mActivity, null, owner).show(
				owner.mActivity.getString(R.string.playlist_dialog_new_title),
				owner.mActivity.getString(R.string.new_default_name) + "1");
		dialog.dismiss();
	}
}
