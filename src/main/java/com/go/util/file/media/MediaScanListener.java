/*
 * Receives scan and file events: per-file checks, lists of added, updated or removed paths with
 * failures, loading state and refresh requests.
 */
package com.go.util.file.media;

import java.util.ArrayList;

public interface MediaScanListener {

	public void onFileChecked(final String path, final boolean isCategory);

	public void onFilesUpdated(ArrayList list, int type);

	public void onFilesAdded(ArrayList list, int type);

	public void onFilesRemoved(ArrayList removed, ArrayList failed);

	public void onLoadingChanged(boolean isLoading);

	public void onRefresh();
}
