/*
 * Receives the batched image response requested by ImageCache.downloadImages. Each image element
 * whose byte array length equals its type field is saved to storage, and its file time and length
 * record are refreshed. It is then decoded into a bitmap, which is handed to the matching cache
 * entry through a handler message. A failure only records a statistic.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ImageElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ImagesBean;
import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import java.util.ArrayList;

class ImageLoadCallback implements ResponseReceiver {
	final ImageCache cache;

	ImageLoadCallback(ImageCache cache) {
		this.cache = cache;
	}
	
	@Override
	public void onStart(HttpRequest httpRequest) {
	}

	@Override
	public void onSuccess(HttpRequest httpRequest, Result result) {
		// Only results of type 2 are read as a list of beans; other result types are ignored.
		if (result.getType() == 2) {
			ArrayList beans = (ArrayList) result.getData();
			if (beans != null) {
				int size = beans.size();
				for (int i = 0; i < size; i++) {
					BaseBean baseBean = (BaseBean) beans.get(i);
					if (baseBean == null || !(baseBean instanceof ImagesBean)) {
						continue;
					}
					ImagesBean imagesBean = ((ImagesBean) baseBean);
					if (imagesBean != null && imagesBean.mImageList != null) {
						int imageSize = imagesBean.mImageList.size();
						for (int j = 0; j < imageSize; j++) {
							ImageElement image = imagesBean.mImageList
									.get(j);
							// The type field serves as the expected byte count, so an element
							// whose data length differs is skipped entirely.
							if (image != null && image.data != null
									&& image.type == image.data.length) {
								// The length record is written only after a successful save,
								// keeping isRecordMatch in step with the file; the bitmap is
								// decoded even when saving fails.
								if (NetworkUtil.isSdCardAvailable()
										&& FileUtils.saveImage(image.data, image.url)) {
									cache.touchFile(image.url);
									cache.saveRecord(image.url, image.type);
								}
								Bitmap bitmap = BitmapFactory
										.decodeByteArray(image.data, 0,
												image.type);
								// The byte array is released once the bitmap is decoded.
								image.data = null;
								if (cache.cache != null && cache.handler != null) {
									ImageEntry imageEntry = (ImageEntry) cache.cache
											.get(image.url);
									// If releaseImage already removed the entry, the decoded
									// bitmap is stored nowhere.
									if (imageEntry != null) {
										imageEntry.bitmap = bitmap;
										Message msg = cache.handler.obtainMessage();
										msg.what = 0;
										msg.obj = imageEntry;
										cache.handler.sendMessage(msg);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onFailure(HttpRequest httpRequest, int errorCode) {
		StatisticsPrefs.recordHttpException(cache.context, httpRequest, errorCode);
	}

}
