/*
 * Deletes a batch of files from one audio album and records each path in the owner's shared
 * deleted or failed list. While holding the deletedPaths lock, it removes each deleted file from
 * the album's category and from the media store. It also marks the path in deletedAudio so a later
 * merge does not add it back.
 */
package com.go.util.file.media;

import java.io.File;
import java.util.List;

class DeleteAlbumTask
    implements Runnable
{
    final MediaCategoryManager owner;
    final List paths;
    final String albumName;

    DeleteAlbumTask(MediaCategoryManager manager, List paths, String album)
    {
        super();
        owner = manager;
        this.paths = paths;
        albumName = album;
    }

    @Override
    public void run()
    {
        synchronized (owner.deletedPaths)
        {
            int size = paths.size();
            for (int index = 0; index < size; index++)
            {
                String path = (String)paths.get(index);
                File file = new File(path);
                // Only an existing file whose delete call fails counts as a failure; a missing
                // path is treated as already deleted.
                if (file.exists() && !file.delete())
                {
                    owner.failedPaths.add(path);
                } else
                {
                    owner.deletedPaths.add(path);
                    Category category = (Category)owner.audioCategories.get(albumName);
                    if (category != null)
                        category.deleteFile(path);
                    owner.deletedAudio.add(path);
                    owner.deleteMediaRecord(path, 1);
                }
            }

        }
    }
}
