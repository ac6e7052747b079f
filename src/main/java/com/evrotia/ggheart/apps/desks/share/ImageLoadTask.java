/*
 * Queues one LOAD_IMAGE message per item, in index order, from a background thread. The image
 * fetch itself then runs in loadImage on the handler's thread. The item count is read once, so
 * items added later are not queued.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.os.AsyncTask;
import android.os.Message;

class ImageLoadTask extends AsyncTask<Void, Void, Void> {
	final ShareContainer container;

	ImageLoadTask(ShareContainer container) {
		this.container = container;
	}

	protected Void doInBackground(Void... params) {
		int size = container.items.size();
		for (int i = 0; i < size; i++) {
			Message msg = new Message();
			msg.arg1 = i;
			msg.what = ShareContainerHandler.LOAD_IMAGE;
			container.handler.sendMessage(msg);
		}
		return null;
	}
}
