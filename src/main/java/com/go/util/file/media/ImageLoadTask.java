/*
 * Runnable that merges a fresh image query into the owner's image categories, wrapped in
 * WorkMarker begin and end calls.
 */
package com.go.util.file.media;

import com.go.util.work.WorkMarker;

class ImageLoadTask
    implements Runnable
{
    final MediaCategoryManager owner;

    ImageLoadTask(MediaCategoryManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public synchronized void run()
    {
        WorkMarker.begin();
        owner.updateImages();
        WorkMarker.end();
    }
}
