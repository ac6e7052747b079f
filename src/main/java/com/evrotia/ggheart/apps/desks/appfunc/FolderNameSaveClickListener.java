/*
 * Click handler that saves the folder under the name currently shown.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.view.View;

/**
 * 保存文件夹事件监听器
 */
class FolderNameSaveClickListener implements View.OnClickListener {
	final AppFuncModifyFolderActivity activity;
	FolderNameSaveClickListener(AppFuncModifyFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.enabled = false;
		// The name view's text is cast to String, so it must hold a String rather than another
		// CharSequence type.
		String title = (String) activity.folderNameView.getText();
		activity.saveFolder(title);

	}

}
