/*
 * Runnable that merges a fresh video query into the owner's video categories, wrapped in
 * WorkMarker begin and end calls.
 */
package com.go.util.file.media;

import com.go.util.work.WorkMarker;

class VideoLoadTask
    implements Runnable
{
    final MediaCategoryManager owner;

    VideoLoadTask(MediaCategoryManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public synchronized void run()
    {
        WorkMarker.begin();
        owner.updateVideos();
        WorkMarker.end();
    }
}
