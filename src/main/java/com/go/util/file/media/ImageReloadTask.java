/*
 * Runnable that rebuilds the owner's image categories from scratch by calling its reloadImages
 * method.
 */
package com.go.util.file.media;

class ImageReloadTask
    implements Runnable
{
    final MediaCategoryManager owner;

    ImageReloadTask(MediaCategoryManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public void run()
    {
        owner.reloadImages();
    }
}
