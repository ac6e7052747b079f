/*
 * Runnable that rebuilds the owner's audio categories from scratch by calling its reloadAudio
 * method.
 */
package com.go.util.file.media;

class AudioReloadTask
    implements Runnable
{
    final MediaCategoryManager owner;

    AudioReloadTask(MediaCategoryManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public void run()
    {
        owner.reloadAudio();
    }
}
