/*
 * Deletes a list of files of one media type and sorts each path into the owner's shared deleted or
 * failed list. For each removed file it drops the entry from its category, marks the path in that
 * type's pending-delete list and deletes its media store row. All of this runs under the
 * deletedPaths lock that the other delete tasks also take.
 */
package com.go.util.file.media;

import com.go.util.file.FileUtil;

import java.io.File;
import java.util.List;

class DeleteFilesTask
    implements Runnable
{
    final MediaCategoryManager owner;
    final List paths;
    final int fileType;

    DeleteFilesTask(MediaCategoryManager manager, List paths, int type)
    {
        super();
        owner = manager;
        this.paths = paths;
        fileType = type;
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
                // Only an existing file whose delete call fails is a failure; a missing file is
                // still cleaned out of its category and the media store.
                if (file.exists() && !file.delete())
                {
                    owner.failedPaths.add(path);
                } else
                {
                    Category category = null;
                    owner.deletedPaths.add(path);
                    // Image and video categories are looked up by parent folder, audio by the file it holds.
                    String key = FileUtil.getParentPath(path);
                    // Type 1 is audio, 2 video and 3 image; any other type leaves category null,
                    // and deleteMediaRecord then does nothing either.
                    if (fileType == 1)
                    {
                        category = owner.findAudioCategory(path);
                        owner.deletedAudio.add(path);
                    }
                    if (fileType == 3)
                    {
                        category = (Category)owner.imageCategories.get(key);
                        owner.deletedImages.add(path);
                    }
                    if (fileType == 2)
                    {
                        category = (Category)owner.videoCategories.get(key);
                        owner.deletedVideos.add(path);
                    }
                    if (category != null)
                        category.deleteFile(path);
                    owner.deleteMediaRecord(path, fileType);
                }
            }

        }
    }
}
