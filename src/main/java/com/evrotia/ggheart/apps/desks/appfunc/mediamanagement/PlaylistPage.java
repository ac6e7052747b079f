/*
 * A media page of playlists where selection drives deletion, renaming and opening. An item event
 * opens a new-playlist dialog or sends the playlist through MessageCenter. Deletion turns playlist
 * ids into strings, calls deletePlaylists, and receives the outcome through PlaylistDeleteCallback
 * in onFilesRemoved, which prunes the adapter and leaves selection mode. Selection mode is refused
 * with 4 or fewer items, and suppressOperation then swallows the next item event.
 * onEditStateChanged reports the checked count to the media panel's secondary bar.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.Toast;

import com.go.util.file.media.FileInfo;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBarLayout;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;
import com.evrotia.ggheart.components.ToastMaker;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PlaylistPage extends MediaDeleteController {
    private Activity activity = null;

    /**
     * Set when selection mode is refused and reset at the end of the next onEvent, so it swallows
     * at most one item event.
     */
    private boolean suppressOperation;

    public PlaylistPage(Activity context, int animationId, int width, int height) {
        super(context, animationId, width, height);
        activity = context;
        // Must follow the activity assignment, because the sizing reads resources through
        // activity, which is null until then.
        updateItemVisibility();
    }

    /**
     * Computes the playlist icon size without the shadow padding, with the M9 offsets on M9 devices.
     */
    private void updateItemVisibility() {
        NinePatchDrawable background = (NinePatchDrawable) activity.getResources().getDrawable(
                R.drawable.mediamanagement_playlist_shadow);
        Rect paddings = new Rect();
        // Without the shadow drawable the padding stays at zero, and the full dimensions are used.
        if (background != null) {
            background.getPadding(paddings);
        }

        int width = mHelper
                .getDimension(R.dimen.media_management_playlist_icon_width);
        int height = mHelper
                .getDimension(R.dimen.media_management_playlist_icon_height);
        mBaseSize = width - paddings.bottom - paddings.top;
        mExtraSpace = height - paddings.left - paddings.right;

        if (NetworkUtils.isM9()) {

            // On M9 devices the M9 offsets are subtracted from the padded sizes rather than
            // replacing them.
            mBaseSize = mBaseSize
                    - mHelper
                            .getDimension(R.dimen.media_management_playlist_icon_height_offset_m9);
            mExtraSpace = mExtraSpace
                    - mHelper
                            .getDimension(R.dimen.media_management_playlist_icon_width_offset_m9);
        }
    }

    @Override
    public void onEvent(Object... params) {
        if (params.length > 0 && params[0] instanceof PlayListItemView) {
            if (!suppressOperation) {
                PlayListInfo info = (PlayListInfo) ((PlayListItemView) params[0]).fileInfo;
                // A TYPE_NEW item opens a creation dialog with a numbered default name; with 3
                // sorted playlists, the suffix is 4.
                if (info.type == PlayListInfo.TYPE_NEW) {
                    ArrayList recentList = AppFuncContainer.getRecentAppHelper().getSortedPlayLists();
                    PlayListEditDialog dialog = new PlayListEditDialog(activity, null, null);

                    dialog.show(
                            activity.getString(R.string.playlist_dialog_new_title),
                            activity.getString(R.string.new_default_name) + (recentList.size() + 1));
                } else {
                    // Any other playlist is sent through MessageCenter, carried as the fourth
                    // element of the payload.
                    MessageCenter
                    .getInstance()
                    .send(
                            42L,
                            59,
                            new Object[] { Integer.valueOf(9), null, null, info });
                }

            }
        }

        // Reset on every event, including ignored ones, so the suppression never lasts past one
        // event.
        suppressOperation = false;
    }

    @Override
    protected void deleteFiles(ArrayList paths) {
        // The callback routes the asynchronous result to onFilesRemoved.
        AppFuncContainer.getAppFuncManager().deletePlaylists(paths, new PlaylistDeleteCallback(this));
    }

    @Override
    protected void sortItems(int sortType) {
    }

    @Override
    protected String getEmptyText() {
        return activity.getResources().getString(R.string.appfunc_mediamanagement_no_muisc_data);
    }

    @Override
    public void handleFiles(ArrayList infos) {
        ArrayList<FileInfo> categorys = infos;
        ArrayList<String> ids = new ArrayList<String>();
        for (FileInfo file : categorys) {
            // Ids are turned into strings because onFilesRemoved and saveItemPositions match
            // playlists by the string form.
            ids.add(String.valueOf(((PlayListInfo) file).id));
        }
        deleteFiles(ids);
    }

    @Override
    public void handleFile(FileInfo info) {
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(String.valueOf(((PlayListInfo) info).id));
        deleteFiles(ids);
    }

    @Override
    public synchronized void onFilesRemoved(ArrayList ids, ArrayList failedFiles) {
        // mPathToItem is cleared at both ends, so it holds the removed views only while the
        // adapter update and initStyleHelper run.
        mPathToItem.clear();
        // A non-null id list counts as success, even when empty; failedFiles is checked only when
        // ids is null, and with both null no toast appears.
        if (ids != null) {
            ArrayList<FileInfo> playlists = ((MediaListAdapter) mAdapter).getItems();
            for (MediaItemView itemView : (Collection<MediaItemView>) mItems.values()) {
                PlayListItemView view = (PlayListItemView) itemView;
                PlayListInfo info = view.getPlayList();
                // Matching uses the string id, since deleteFiles received string ids.
                if (ids.contains(String.valueOf(info.id))) {
                    playlists.remove(info);
                    mPathToItem.put(String.valueOf(info.id), view);
                }
            }
            ((MediaListAdapter) mAdapter).setItems(playlists);
            ToastMaker.makeText(mActivity, R.string.delete_success, Toast.LENGTH_SHORT).show();
            initStyleHelper();
        } else if (failedFiles != null) {
            String msg = mActivity.getString(R.string.delete_failed);
            ToastMaker.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
        mPathToItem.clear();
        // Selection mode ends on every outcome, success, failure or neither.
        setSelectionMode(false);
    }

    @Override
    protected void saveItemPositions() {
        // Positions are keyed by playlist id, matching the ids used for deletion and in
        // mPathToItem.
        mItemPositions.clear();
        Iterator<MediaItemView> iter = mItems.values().iterator();
        while (iter.hasNext()) {
            MediaItemView view = iter.next();
            mItemPositions.put(String.valueOf(((PlayListInfo) view.getFileInfo()).id), new Point(
                    view.posX, view.posY));
        }
    }

    @Override
    protected void applySelectionMode(boolean isSelectionMode, boolean animation) {
        if (isSelectionMode) {
            // Selection needs more than 4 adapter items; with exactly 4, a toast is shown and the
            // next item event is suppressed.
            if (mAdapter.getCount() > 4) {
                super.applySelectionMode(isSelectionMode, animation);
            } else {
                suppressOperation = true;
                ToastMaker.makeText(mActivity, R.string.playlist_no_item_to_operate,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            super.applySelectionMode(isSelectionMode, animation);
        }
    }

    public PlayListInfo getCheckedPlaylist() {
        FileInfo fileInfo = null;
        // If several views are checked, the last one in iteration order wins; the result is null
        // when none is checked or when the info is not a PlayListInfo.
        for (MediaItemView view : (Collection<MediaItemView>) mItems.values()) {
            if (view != null && view instanceof Selectable) {
                boolean isChecked = view.isChecked();
                if (isChecked) {
                    fileInfo =  view.getFileInfo();
                }
            }
        }

        return (fileInfo instanceof PlayListInfo) ? ((PlayListInfo) fileInfo) : null;
    }

    public void updatePlaylistName(PlayListInfo newPlaylistInfo) {
        for (MediaItemView view : (Collection<MediaItemView>) mItems.values()) {
            PlayListInfo info = (PlayListInfo)view.getFileInfo();
            // Only the first view with a matching id is renamed, yet edit mode ends and the page
            // refreshes even with no match.
            if (info.id == newPlaylistInfo.id) {
                view.setAlias(newPlaylistInfo.name);
                break;
            }
        }
        setEditable(false);
        onRefresh();
    }

    @Override
    public void onEditStateChanged(boolean isEdit, Selectable item) {
        // The isEdit and item arguments are not used; the count is recomputed from every view.
        int selected = 0;
        AppFuncBarLayout bar = (AppFuncBarLayout) XViewFrame.getInstance().getWorkspace()
                .getMediaPanel().getPageSwitcher().getSecondaryPanel();
        for (MediaItemView view : (Collection<MediaItemView>) mItems.values()) {
            if (view != null && view instanceof Selectable) {
                boolean isChecked = view.isChecked();
                if (isChecked) {
                    selected++;
                }
            }
        }
        // The second argument is the adapter count minus 4; for example, 2 checked out of 7 items
        // gives onSizeChanged(2, 3).
        bar.onSizeChanged(selected, mAdapter.getCount() - 4);
    }

    @Override
    public void onFilesAdded(ArrayList files, int type) {
        // Only type 1 triggers a refresh; notifications of any other type are ignored.
        if (type == 1) {
            onRefresh();
        }
    }

    @Override
    public void onFilesUpdated(ArrayList files, int type) {
        if (type == 1) {
            onRefresh();
        }
    }
}
