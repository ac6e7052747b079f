/*
 * Downloads the image at the owner's src on a background thread, decodes it into the owner's
 * bitmap, scales it down to the maximum width, then closes the stream and connection. When src is
 * null nothing is fetched and no listener is told.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter.content;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageLoadThread extends Thread {
	
	final MessageImage owner;
	
	ImageLoadThread(MessageImage img) {
		this.owner = img;
	}
	
	@Override
	public void run() {
		super.run();
		
		if (owner.src != null) {
			HttpURLConnection conn = null;
			InputStream in = null;
			try {
				URL url = new URL(owner.src);
				conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				in = conn.getInputStream();
				 // 将输入流转化为Bitmap
				owner.bitmap = BitmapFactory.decodeStream(in);
				owner.scaleBitmap();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
				// This runs in finally, so the listener hears back even after an IOException. It
				// is called on this worker thread, and only if bind has already set it.
				if (owner.listener != null) {
					owner.listener.onDataChanged();
				}
			}
		}
	}
}
