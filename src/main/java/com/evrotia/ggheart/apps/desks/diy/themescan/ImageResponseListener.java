/*
 * Receives the network reply for one batch of preview image ids. On success it decodes each
 * returned image, stores it in the matching PreviewEntry and posts message 2 to the loader's
 * handler. On failure it records the error and posts message 3 for each requested id, so the
 * listener can ask again. Entries are updated here, but their listeners are notified only later,
 * on the handler's thread.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.Log;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ImageElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ImagesBean;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import java.util.List;

class ImageResponseListener implements ResponseReceiver {
	final ThemePreviewLoader owner;
	/**
	 * The same id list that was sent, kept so onFailure can tell which entries failed.
	 */
	final List requestedIds;

	ImageResponseListener(ThemePreviewLoader owner, List requestedIds) {
		this.owner = owner;
		this.requestedIds = requestedIds;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HttpRequest request, Result result) {
		// Replies of any other result type are ignored.
		if (result.getType() != 2) {
			return;
		}

		List e = (List) result.getData();

		if (e != null) {
			int bcnt = e.size();

			for (int i = 0; i < bcnt; i++) {
				BaseBean e2 = (BaseBean) e.get(i);

				if (e2 instanceof ImagesBean) {
					ImagesBean pe = (ImagesBean) e2;
					if (pe == null || pe.mImageList == null) {
						continue;
					}
						
					int bcnt2 = pe.mImageList.size();

					for (int i2 = 0; i2 < bcnt2; i2++) {
						ImageElement imgEl = pe.mImageList
								.get(i2);
						// The element's type field serves as the byte count: an image is decoded
						// only when it matches the data length, and its bytes are dropped
						// afterwards to free memory.
						if (imgEl != null && imgEl.data != null
								&& imgEl.type == imgEl.data.length) {
							Bitmap bmp = BitmapFactory
									.decodeByteArray(imgEl.data, 0, imgEl.type);

							imgEl.data = null;
							
							if (owner.drawablesByName != null && owner.handler != null) {
								PreviewEntry pe2 = (PreviewEntry) owner.drawablesByName
									.get(imgEl.url);

								if (pe2 != null) {
									pe2.setDrawable(new BitmapDrawable(bmp));

									// 数据已经准备好，发消息通知主题视图更新预览图
									Message msg = owner.handler
										.obtainMessage();
									msg.what = 2;
									msg.obj = pe2;
									owner.handler.sendMessage(msg);
								}
							}
						}
					}
				}
			}
		}
	}


	@Override
	public void onStart(HttpRequest request) {
	}

	@Override
	public void onFailure(HttpRequest request, int reason) {
		StatisticsPrefs.recordHttpException(owner.context, request, reason);

		if (owner.drawablesByName != null && requestedIds != null) {
			int cnt = requestedIds.size();

			for (int i = 0; i < cnt; i++) {
				String id = (String) requestedIds.get(i);

				// A null id ends the loop, so ids after it get no retry message.
				if (id == null) {
					return;
				}

				Log.e("ThemePreview", "onException:" + id);

				PreviewEntry pe = (PreviewEntry) owner.drawablesByName.get(id);

				if (pe != null && owner.handler != null) {
					// 数据未准备好，发消息通知主题视图重新发送图片请求
					Message msg = owner.handler.obtainMessage();
					msg.what = 3;
					msg.obj = pe;
					owner.handler.sendMessage(msg);
				}
			}
		}
	}
}
