/*
 * Callback for delete tasks: it signals the start of media work, and once a task finishes it
 * reports the shared deleted and failed lists to the listener, signals the end and drops the task.
 */
package com.go.util.file.media;

class DeleteTaskCallback
    implements FileManageCallback
{
    final MediaCategoryManager owner;

    DeleteTaskCallback(MediaCategoryManager manager)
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
        owner.listener.onFilesRemoved(owner.deletedPaths, owner.failedPaths);
        owner.notifyMediaEnd();
        owner.tasks.remove(task);
    }
}
