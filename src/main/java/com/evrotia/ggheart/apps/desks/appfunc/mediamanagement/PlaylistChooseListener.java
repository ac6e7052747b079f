/*
 * Handles the confirm click of a playlist choice dialog built from parallel lists of radio buttons
 * and playlists. A checked button other than the last picks a playlist to remove media from,
 * either the single given file or the owner's selected ids, and a MessageCenter message carries
 * that playlist. A checked last button opens a dialog to name a new playlist instead. The choice
 * dialog is dismissed afterwards in every case.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import com.go.util.file.media.AudioFile;
import com.go.util.file.media.FileInfo;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncDataModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class PlaylistChooseListener implements View.OnClickListener {

	final MusicSelectView owner;
	
	final ArrayList radioButtons;
	
	final ArrayList playLists;
	
	final FileInfo fileInfo;
	
	final AppFuncDataModel dataModel;
	
	final Dialog dialog;
	
	PlaylistChooseListener(MusicSelectView owner, ArrayList radioButtons, 
			ArrayList playLists, FileInfo fileInfo, AppFuncDataModel dataModel, Dialog dialog) {
		this.owner = owner;
		this.radioButtons = radioButtons;
		this.playLists = playLists;
		this.fileInfo = fileInfo;
		this.dataModel = dataModel;
		this.dialog = dialog;
	}
	
	

	@Override
	public void onClick(View v) {
		for (RadioButton button : (ArrayList<RadioButton>) radioButtons) {
			// A button's index in radioButtons indexes playLists, so the lists must line up; with
			// 3 buttons, indexes 0 and 1 map to playlists and index 2 means create new.
			if (button.isChecked() && radioButtons.indexOf(button) != radioButtons.size() - 1) {
				PlayListInfo info = (PlayListInfo) playLists.get(radioButtons.indexOf(button));
				// A given fileInfo limits removal to that one file; null means the owner's current
				// selection.
				if (fileInfo != null) {
					dataModel.removeMediaFromPlayList(info.id, new long[] {
						fileInfo.dbId
					});
				} else {
					dataModel.removeMediaFromPlayList(info.id, owner.getSelectedIds());
				}
				MessageCenter.getInstance().send(
						42L,
						59,
						new Object[] {
							Integer.valueOf(10), 
							null, null, info});
			} else if (button.isChecked() && radioButtons.indexOf(button) ==
					radioButtons.size() - 1) {
				// Only an AudioFile is kept as pendingFile for the new playlist.
				if (fileInfo != null && fileInfo instanceof AudioFile) {
					owner.pendingFile = (AudioFile) fileInfo;
				}
				PlayListEditDialog dialog =
						new PlayListEditDialog(owner.mActivity, null, owner);
				// The suggested name appends playLists.size() + 1, so two playlists give a suffix
				// of 3.
				dialog.show(
						owner.mActivity.getString(R.string.rename_window_title),
						owner.mActivity.getString(R.string.new_default_name)
								+ (playLists.size() + 1));
			}
		}
		// Closes the choice dialog even when no button was checked.
		dialog.dismiss();
	}

}
