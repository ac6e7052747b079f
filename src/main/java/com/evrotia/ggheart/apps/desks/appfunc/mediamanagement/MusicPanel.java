/*
 * Shows music as a header bar above a song list and forwards most list actions to that list. The
 * current item decides the header: a Category shows an album title, author and cover, and a
 * PlayListInfo shows the playlist name, track count and icon. Icons start as defaults, are loaded
 * through ThumbnailLoader, and are replaced when a broadcast carries a matching bitmap. In mode 8
 * the header is disabled and left unchanged, and the list takes the whole panel. While media is
 * loading, key input and refreshes are blocked, and redraws are batched through a dirty flag read
 * on each tick.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;

import com.go.util.file.media.AudioFile;
import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.go.util.file.media.MediaScanListener;
import com.evrotia.core.frame.Disposable;
import com.evrotia.core.mars.ComponentContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncHelper;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MusicUtils;
import com.evrotia.ggheart.apps.desks.appfunc.model.BaseAppModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.data.BroadcastChangeListener;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class MusicPanel extends ComponentContainer implements MediaScanListener, Disposable,
		MediaEventListener, MediaActions, BroadcastChangeListener {
	private boolean paused2;
	private FileInfo currentInfo = null;
	private Drawable icon = null;
	private Activity activity = null;
	private int mode;
	private MusicTitleBar header = null;
	private MusicSelectView listView = null;
	private boolean dirty = false;

	public MusicPanel(Activity activity, int x, int y, int width, int height, int depth) {
		super(x, y, width, height, depth);
		// Children are placed by hand in setBounds, so no layout listener is set.
		setLayoutListener(null);
		this.activity = activity;
		header = new MusicTitleBar(activity, x, 0, 0, 0, 0);
		addComponent(header);
		listView = new MusicSelectView(activity, x, 0, 0, 0, 0);
		addComponent(listView);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		int titleHeight = AppFuncHelper.getInstance(activity).getDimension(
				R.dimen.media_management_music_panel_title_bar_height);
		// Outside mode 8 the header takes a strip of titleHeight at the top and the list runs from
		// the header's bottom edge down to height.
		if (mode == 8) {
			listView.setBounds(0, 0, width, height);
		} else {
			header.setBounds(0, 0, width, titleHeight);
			listView.setBounds(0, header.posY + header.getHeight(), width, height);
		}
	}

	public void setModel(BaseAppModel m) {
		listView.setModel(m);
	}

	/** Scrolls the song list back to its top. */
	public void resetScroll() {
		// Negating both current offsets lands exactly on 0,0; for example a scroll of 0,350
		// becomes scrollBy(0, -350).
		listView.scrollBy(-listView.getScrollX(), -listView.getScrollY());
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (listView != null) {
			listView.setViewMode(mode);
		}
		if (mode == 8) {
			header.setEnabled(false);
		} else {
			header.setEnabled(true);
		}
	}

	public int getMode() {
		return mode;
	}

	@Override
	public void onEvent(Object... params) {
	}

	// Sends the mode-dependent navigation message
	@Override
	public void onUpdate(Object... params) {
		// Modes other than 5, 8 and 9 send nothing, and only mode 8 carries currentInfo, in the
		// fourth slot of the payload.
		switch (mode) {
		case 5:
			MessageCenter.getInstance().send(42L, 59, new Object[] { 2 });
			break;
		case 8:
			MessageCenter.getInstance().send(42L, 59, new Object[] { 9, null, null, currentInfo });
			break;
		case 9:
			MessageCenter.getInstance().send(42L, 59, new Object[] { 7 });
			break;
		}
	}

	@Override
	public void cancelSelection() {
		listView.cancelSelection();
	}

	@Override
	public void updateView() {
		listView.updateView();
	}
	
	@Override
	public void setPageIndex(int index){
		listView.setPageIndex(index);
	}

	@Override
	public void share() {
		listView.share();
	}

	@Override
	public void select(FileInfo fileInfo) {
		listView.select(fileInfo);
	}

	@Override
	public void setSelectAll(boolean selectAll) {
		listView.setSelectAll(selectAll);
	}

	@Override
	public void onBack() {
		listView.onBack();
	}

	@Override
	public void onFileChecked(String path, boolean checked) {
		listView.onFileChecked(path, checked);
		// Any change to the checked rows clears select-all.
		setSelectAll(false);
	}

	@Override
	public void onFilesRemoved(ArrayList removed, ArrayList changed) {
		listView.onFilesRemoved(removed, changed);
		setSelectAll(false);
	}

	@Override
	public void onFilesAdded(ArrayList added, int flag) {
		// Added files are passed to the list unless the current item is the recent-play playlist.
		if(!(currentInfo instanceof PlayListInfo && ((PlayListInfo) currentInfo).type == PlayListInfo.TYPE_RECENT_PLAY) || 
				(currentInfo==null)){
			listView.onFilesAdded(added, flag);
		}
	}

	@Override
	public void onFilesUpdated(ArrayList updated, int flag) {
		listView.onFilesUpdated(updated, flag);
	}

	protected void loadIcon(String prefix, int i, String path) {
		Bitmap bitmap = ThumbnailLoader.getInstance(context).load(this,
				prefix, i, path);
		// When the loader returns no bitmap, the default music icon is shown instead.
		if (bitmap != null) {
			icon = new BitmapDrawable(bitmap);
		} else {
			icon = activity.getResources().getDrawable(
					R.drawable.appfunc_mediamanagement_music_default_icon);
		}
		header.setIcon(icon);
		invalidate();
	}
	
	protected void loadPlaylistIcon(String prefix, long playlistId, ArrayList files){
		// Three fixed playlist ids get fixed drawables; any other playlist gets a thumbnail built
		// from its files and keyed by the id cast to int.
		if (playlistId == PlayListInfo.ID_ALL) {
			icon = activity.getResources().getDrawable(
					R.drawable.mediamanagement_playlist_all);
		} else if (playlistId == PlayListInfo.ID_RECENT_PLAY) {
			icon = activity.getResources().getDrawable(
					R.drawable.mediamanagement_playlist_recent_play);
		} else if (playlistId == PlayListInfo.ID_RECENT_ADD) {
			icon = activity.getResources().getDrawable(
					R.drawable.mediamanagement_playlist_recent_add);
		} else {
			Bitmap bitmap = ThumbnailLoader.getInstance(context).loadBitmap(this, prefix, (int)playlistId, files);
			if (bitmap != null) {
				icon = new BitmapDrawable(bitmap);
			} else {
				icon = activity.getResources().getDrawable(
						R.drawable.mediamanagement_playlist_default);
			}
		}
		header.setIcon(icon);
		invalidate();
	}

	public void setCurrentInfo(FileInfo info) {
		currentInfo = info;
		// In mode 8 the item is stored but the header is not touched.
		if(mode == 8){
			return;
		}
		int albumId = -1;
		if (currentInfo instanceof Category) {
			header.setIcon(activity.getResources().getDrawable(
					R.drawable.appfunc_mediamanagement_music_default_icon));
			header.setLayoutMode(1);
			String alias = info.alias;
			// An alias that is null, empty or "<unknown>" is shown as the localised unknown-album
			// name.
			if ("<unknown>".equals(alias) || ("").equals(alias) || (alias == null)) {
				alias = context.getResources().getString(R.string.unknown_album_name);
			}
			header.setTitle(alias);
			Category category = (Category) info;
			// The first file supplies the album id and the author; an empty category keeps albumId
			// at -1 and leaves the summary as it was.
			if (category.files != null && !category.files.isEmpty()) {
				AudioFile audioFile = (AudioFile) category.files.get(0);
				albumId = audioFile.albumId;
				header.setSummary(audioFile.author);
			}
			loadIcon("album_", albumId, currentInfo.thumbnailPath);
		} else if (currentInfo instanceof PlayListInfo) {
			header.setIcon(activity.getResources().getDrawable(R.drawable.mediamanagement_playlist_default));
			header.setLayoutMode(2);
			PlayListInfo info1 = (PlayListInfo) currentInfo;
			header.setTitle(info1.name);
			// The summary shows the track count, and the tracks are sorted in place by the list's
			// sort style before the icon is built from them.
			header.setSummary(""+info1.files.size());
			MusicUtils.sortTracks(listView.getSortStyle(), info1.files);
			loadPlaylistIcon("playlist_", info1.id, info1.files);
		}
	}

	@Override
	public void dispose() {
		if (listView != null) {
			listView.dispose();
		}
		currentInfo = null;
	}

	@Override
	public synchronized boolean onKeyEvent(KeyEvent e) {
		// While loading, every key is refused.
		if (!isUnlocked()) {
			return false;
		}
		if (KeyEvent.ACTION_UP == e.getAction()) {
			switch (e.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Children get the back release first; if none handles it, onUpdate sends the
				// navigation message, and the event is consumed either way.
				boolean processed = super.onKeyEvent(e);
				if (!processed) {
					onUpdate();
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBCChange(int msgId, int cateId, Object param, List objects) {
		// Only message 0 with a matching id and a non-null bitmap sets the cover; any other
		// broadcast resets the icon to its default. For example, with album id 12, msgId 0 and
		// cateId 12 show the bitmap, while cateId 13 shows the default.
		if(currentInfo==null){
			return;
		}
		int albumId = -1;
		if (currentInfo instanceof Category) {
			Category category = (Category) currentInfo;
			if (category.files != null && !category.files.isEmpty()) {
				AudioFile audioFile = (AudioFile) category.files.get(0);
				albumId = audioFile.albumId;
			}
			if ((msgId == 0) && (cateId == albumId) && (param != null)) {
				icon = new BitmapDrawable((Bitmap) param);
			} else {
				icon = activity.getResources().getDrawable(
						R.drawable.appfunc_mediamanagement_music_default_icon);
			}
		} else if (currentInfo instanceof PlayListInfo) {
			PlayListInfo info = (PlayListInfo) currentInfo;
			if ((msgId == 0) && (cateId == (int) info.id) && (param != null)) {
				icon = new BitmapDrawable((Bitmap) param);
			} else {
				icon = activity.getResources().getDrawable(
						R.drawable.mediamanagement_playlist_default);
			}
		}
		header.setIcon(icon);
		invalidate();
	}

	public void setEditing(boolean editing) {
		// The refresh flag follows the editing state even when the mode does not change.
		listView.setNeedsRefresh(editing);
		// Editing puts the song list in pick mode (rows checkable), and leaves it otherwise
		if (editing != listView.isSelectMode()) {
			listView.applyEditMode(editing, false);
		}
	}

	@Override
	public boolean isSelectMode(){
		return this.listView.isSelectMode();
	}

	@Override
	protected synchronized void onHide() {
		// In mode 8, hiding neither leaves edit mode nor runs the container's hide handling.
		if (mode != 8) {
			listView.applyEditMode(false, false);
			super.onHide();
		}
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public void hideSelectedFiles() {
	}

	public void release() {
		listView.loadPrefs();
	}

	public void setPlaylist(PlayListInfo playlist, boolean startAppfunc) {
		if (listView != null) {
			listView.startPlaylistAction(playlist, startAppfunc, header);
		}
	}

	public void setTitle(String title) {
		if (header != null) {
			header.setSummary(title);
			header.refresh();
		}
	}

	private boolean isUnlocked() {
		return !paused2;
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
		// This flag is what isUnlocked and onRefresh test.
		paused2 = isLoading;
		listView.onLoadingChanged(isLoading);
	}

	@Override
	public void onRefresh() {
		if (!paused2) {
			refresh();
		}
	}

	public void addToPlaylist(int i) {
		// Modes 5 and 8 ignore this; otherwise the cached playlist thumbnail is dropped first so
		// the icon is rebuilt from the tracks as re-sorted by style i.
		if(mode == 8 || mode == 5){
			return;
		}
		if(currentInfo instanceof PlayListInfo){
			int playlistId = (int) ((PlayListInfo) currentInfo).id;
			ThumbnailLoader.getInstance(context).removeThumbnail("playlist_", playlistId);
			MusicUtils.sortTracks(i, ((PlayListInfo)currentInfo).files);
			loadPlaylistIcon("playlist_", playlistId, ((PlayListInfo)currentInfo).files);
		}
	}
	
	// Only marks the panel dirty; the redraw happens on the next tick
	@Override
	public void invalidate() {
		dirty = true;
	}
	
	@Override
	protected boolean onTick() {
		boolean ticked = false;
		// The flag is cleared before super.onTick, so an invalidate raised during the child tick
		// stays set for the next tick; the tick reports work if either the children or the flag
		// asked for it.
		boolean dirtied = dirty;
		if (dirty)
			dirty = false;
		ticked = super.onTick() || dirtied;
		return ticked;
	}

}
