/*
 * Runnable that rebuilds the owner's video categories from scratch by calling its reloadVideos
 * method.
 */
package com.go.util.file.media;

class VideoReloadTask
    implements Runnable
{
    final MediaCategoryManager owner;

    VideoReloadTask(MediaCategoryManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public void run()
    {
        owner.reloadVideos();
    }
}
