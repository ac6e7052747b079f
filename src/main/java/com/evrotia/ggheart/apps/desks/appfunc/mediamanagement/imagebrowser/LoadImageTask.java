/*
 * Background task around BitmapLoader. Its params are, in order, the FileInfo, the Message to
 * fill, the page index, the originalSize flag and the recycle flag. Back on the UI thread the
 * filled message is routed: arg1 1000 marks a stale request, a message without data shows a
 * failure toast, and any other message goes to the view's imageHandler.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.go.util.file.media.FileInfo;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

class LoadImageTask extends AsyncTask<Object, Void, Message> {
	final ImageBrowserView browserView;

	LoadImageTask(ImageBrowserView imageBrowserView) {
		super();
		browserView = imageBrowserView;
	}

	@Override
	protected Message doInBackground(Object... params) {
		return loadImage(params);
	}

	@Override
	protected void onPostExecute(Message result) {
		handleResult(result);
	}

	protected Message loadImage(Object... params) {
		BitmapLoader.getInstance().loadImage((FileInfo) params[0],
				(Message) params[1], (Integer) params[2],
				(Boolean) params[3], (Boolean) params[4], browserView.displayedFiles,
				browserView.fileList);
		// Returns the same Message object the caller passed in, now filled by the loader.
		return (Message) params[1];
	}

	protected void handleResult(Message message) {
		if (message.arg1 == 1000) {
			this.cancel(false);
		} else if (message.peekData() == null) {
			Toast.makeText(browserView.activity,
					R.string.img_browser_load_fail, Toast.LENGTH_SHORT).show();
			GoLauncher.sendMessage(this, GoLauncher.ID,
					201, 
					25000, null, null);
		} else if (browserView.imageHandler != null) {
			browserView.imageHandler.sendMessage(message);
		}
		super.onPostExecute(null);
	}
}
