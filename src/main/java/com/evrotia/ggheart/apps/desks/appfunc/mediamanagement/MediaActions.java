/*
 * Operations a media page offers its host, covering sharing, hiding and selecting files, paging,
 * edit mode, back handling and redrawing.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import com.go.util.file.media.FileInfo;

public interface MediaActions {
	public void share();
	public void hideSelectedFiles();
	public boolean isSelectMode();
	public void select(FileInfo info);
	public void setSelectAll(boolean action);
	public void cancelSelection();
	public void setPageIndex(int page);
	public void setEditable(boolean edit);
	public void onBack();
	public void updateView();
}
