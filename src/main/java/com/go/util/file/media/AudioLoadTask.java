/*
 * Runnable that merges a fresh audio query into the owner's audio categories, wrapped in
 * WorkMarker begin and end calls.
 */
package com.go.util.file.media;

import com.go.util.work.WorkMarker;

class AudioLoadTask
    implements Runnable
{
    final MediaCategoryManager owner;

    AudioLoadTask(MediaCategoryManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public synchronized void run()
    {
        WorkMarker.begin();
        owner.updateAudio();
        WorkMarker.end();
    }
}
