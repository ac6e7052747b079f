/*
 * A media page of music categories that turns them into playlists. Dropping a MusicFolderIcon at
 * the end resolves its category by uri, sends it through MessageCenter and clears state.
 * handleFile makes one playlist from a category, and handleFiles builds an album-to-paths map for
 * createAlbumPlaylists; each playlist takes its name from the album of the category's first file.
 * hideSelectedFiles passes the selected uris to the recent-app helper and leaves edit mode. Only
 * type 1 add or update notifications refresh the page.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Activity;

import com.go.util.DatabaseHelper2;
import com.go.util.file.media.AudioFile;
import com.go.util.file.media.Category;
import com.go.util.file.media.FileInfo;
import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MusicFolderPage extends MediaDeleteController {
    public MusicFolderPage(Activity context, int animationId, int width, int height) {
        super(context, animationId, width, height);
        // Runs after super so that mHelper, which the sizing reads, is already available.
        updateItemVisibility();
    }

    /**
     * Reads the music folder icon size, using the M9 dimensions on M9 devices.
     */
    private void updateItemVisibility() {
        // mBaseSize is read from the height dimension and mExtraSpace from the width dimension.
        mBaseSize = mHelper
                .getDimension(R.dimen.media_management_music_folder_icon_height);
        mExtraSpace = mHelper
                .getDimension(R.dimen.media_management_music_folder_icon_width);

        // On M9 devices both values are replaced outright by the M9 dimensions, not adjusted.
        if (NetworkUtils.isM9()) {

            mBaseSize = mHelper
                    .getDimension(R.dimen.media_management_music_folder_icon_height_m9);
            mExtraSpace = mHelper
                    .getDimension(R.dimen.media_management_music_folder_icon_width_m9);
        }

    }

    @Override
    public void onEvent(Object... params) {
        // The drop check and the send run under mDrawFilter, so other holders of the lock cannot
        // interleave with them.
        synchronized (mDrawFilter) {
            if (canDropAtEnd()) {
                // Events whose first argument is not a MusicFolderIcon, including empty ones, are
                // ignored even when a drop is allowed.
                if (params.length > 0 && params[0] instanceof MusicFolderIcon) {
                    MusicFolderIcon icon = (MusicFolderIcon)params[0];
                    addCategoryToList(icon);
                }
            }
        }
    }
    
    private void addCategoryToList(MusicFolderIcon icon) {
        FileInfo fileInfo = icon.getFileInfo();
        // The category is looked up by the icon's file uri; the category object itself is the
        // fourth element of the message payload.
        Category category = AppFuncContainer.getAppFuncManager().getCategory(fileInfo.uri);
        MessageCenter
        .getInstance()
        .send(
                42L,
                59,
                new Object[] { Integer.valueOf(5), null, null, category });
        // State is cleared only after the send, so the message goes out before the page resets.
        clearState();
    }
    
    @Override
    protected void sortItems(int sortType) {
        // A null item list skips sorting altogether.
        ArrayList<FileInfo> items = ((MediaListAdapter) mAdapter).getItems();
        if (items != null) {
            switch (sortType) {
                // sort type 0 orders the items by title
                case 0:
                    // Only sort type 0 does anything, ordering by the getTitle value in ascending
                    // order; every other type leaves the items as they are.
                    DatabaseHelper2.sort(items, "getTitle", null, null, "ASC");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleFiles(ArrayList infos) {
        // Every element is cast to Category, so the list must hold only categories.
        ArrayList<FileInfo> categorys = infos;
        HashMap<String, ArrayList<String>> categorySongs = new HashMap<String, ArrayList<String>>();
        for (FileInfo file : categorys) {
            ArrayList<FileInfo> items = ((Category) file).files;
            // Empty categories are skipped, since the album name comes from the first file.
            if (!items.isEmpty()) {
                String category = ((AudioFile) items.get(0)).album;
                ArrayList<String> songs = new ArrayList<String>();
                for (FileInfo audio : items) {
                    songs.add(audio.fullFilePath);
                }
                // Keys are album names, so a later category with the same album replaces the
                // earlier entry; for example, two categories both on album A yield one entry
                // holding the second one's paths.
                categorySongs.put(category, songs);
            }
        }
        createAlbumPlaylists(categorySongs);
    }

    @Override
    public void handleFile(FileInfo info) {
        Category category = (Category) info;
        ArrayList<FileInfo> categorys = category.files;
        // An empty category creates no playlist.
        if (!categorys.isEmpty()) {
            String path = ((AudioFile) categorys.get(0)).album;
            ArrayList<String> songs = new ArrayList<String>();
            for (FileInfo file : categorys) {
                songs.add(file.fullFilePath);
            }
            createPlaylist(path, songs);
        }
    }

    @Override
    protected void deleteFiles(ArrayList paths) {
    }
    
    private void createPlaylist(String name, ArrayList<String> songs) {
        AppFuncContainer.getAppFuncManager().createPlaylist(songs, name);
    }
    
    private void createAlbumPlaylists(Map<String, ArrayList<String>> map) {
        AppFuncContainer.getAppFuncManager().createAlbumPlaylists(map);
    }

    @Override
    public void hideSelectedFiles() {
        ArrayList<FileInfo> selectedList = getSelectedFiles();

        ArrayList<String> paths = new ArrayList<String>();
        // With a null or empty selection, an empty path list is still sent and edit mode still
        // ends.
        if (selectedList != null && !selectedList.isEmpty()) {
            for (FileInfo info : selectedList) {
                // Uris are collected here, not full file paths.
                paths.add(info.uri);
            }
        }

        AppFuncContainer.getRecentAppHelper().updateFiles(1, paths);
        setEditable(false);
    }

    @Override
    protected String getEmptyText() {
        return mActivity.getResources().getString(R.string.appfunc_mediamanagement_no_muisc_data);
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
