/*
 * Callback for load tasks: it signals the start of media work, and once a load finishes it clears
 * the ready flag, which triggers the listener's refresh, then signals the end and forgets the
 * task.
 */
package com.go.util.file.media;

class LoadTaskCallback
    implements FileManageCallback
{
    final MediaCategoryManager owner;

    LoadTaskCallback(MediaCategoryManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public void onPreExecute(FileManageTask task)
    {
        owner.notifyMediaStart();
    }

    @Override
    public Object doInBackground(FileManageTask task)
    {
        return null;
    }

    @Override
    public void onPostExecute(FileManageTask task)
    {
        owner.setReady(false);
        owner.notifyMediaEnd();
        owner.tasks.remove(task);
    }
}
