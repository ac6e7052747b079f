/*
 * Hooks around a FileManageTask; the pre and post hooks are posted to the main thread.
 */
package com.go.util.file.media;

public interface FileManageCallback {
	public void onPreExecute(FileManageTask task);

	public Object doInBackground(FileManageTask task);

	public void onPostExecute(FileManageTask task);
}
