/*
 * Dialog button handler that deletes the picture on the scroller's current page. It asks the app
 * manager to delete the file by path, sends message 14001 to target 4000 with that file's
 * FileInfo, then acts as if the back text was clicked. The which argument is ignored.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

import android.content.DialogInterface;

import com.go.util.file.media.FileInfo;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class DeleteClickListener implements DialogInterface.OnClickListener {
	final ImageBrowserView browserView;

	DeleteClickListener(ImageBrowserView imageBrowserView) {
		browserView = imageBrowserView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Read before deleteFile runs, then sent with the 14001 message.
		FileInfo fileInfo = browserView.getFileInfo(browserView.scroller
				.getCurrentScaleView().index);
		AppFuncContainer.getAppFuncManager().deleteFile(
				browserView.getFileInfo(
						browserView.scroller.getCurrentScaleView().index)
						.fullFilePath, 3);

		GoLauncher
				.sendMessage(this, 4000, 14001,
						0, fileInfo, null);

		browserView.onClick(browserView.backText);

	}

}
