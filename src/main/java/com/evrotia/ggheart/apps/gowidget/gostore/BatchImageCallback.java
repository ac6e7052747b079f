/*
 * Receives the answer to a batch image request. It writes each returned image into the icon
 * directory when it can, decodes it, and gives the bitmap to the cached ImageEntry for the same
 * url by posting message 0 to the manager's handler. On failure it logs the HTTP error and posts
 * message 1 for each requested id that is still cached, so listeners show a default image. The
 * requested ids are used only on the failure path; the success path matches entries by each
 * element's url.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ImageElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ImagesBean;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.launcher.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <br>类描述: 图片批量请求返回结果封装
 */
class BatchImageCallback implements ResponseReceiver {

	/**
	 * Shared loader whose cache, handler and file-record methods both callbacks use.
	 */
	final ImageManager manager;
	/**
	 * Ids sent in this request, kept as a raw List and cast to List<String> in onFailure.
	 */
	final List requestedIds;
	BatchImageCallback(ImageManager manager, List imageIds) {
		this.manager = manager;
		this.requestedIds = imageIds;
	}
	
	@Override
	public void onStart(HttpRequest request) {
		
	}

	@Override
	public void onSuccess(HttpRequest request, Result result) {
		// Only result type 2 is handled; any other type returns without posting a message, so no
		// listener hears of it.
		if (result.getType() == 2) {
			BaseBean returnBean;
			ArrayList resultList = (ArrayList) result.getData();
			if (resultList == null) {
				return;
			}
			int size = resultList.size();
			for (int i = 0; i < size; i++) {
				returnBean = (BaseBean) resultList.get(i);
				if (returnBean instanceof ImagesBean) {
					ImagesBean imagesBean = (ImagesBean) returnBean;
					if (imagesBean == null || imagesBean.mImageList == null) {
						continue;
					}
					ImageElement imageElement;
					int count = imagesBean.mImageList.size();
					for (int j = 0; j < count; j++) {
						imageElement = imagesBean.mImageList.get(j);
						// An element is used only when its type value equals the byte count of its
						// data; that same value is then the decode length and the size written to
						// the file record.
						if (imageElement != null && imageElement.data != null 
								&& imageElement.type == imageElement.data.length) {
							// The disk copy is written only when the SD card is present and the
							// url resolves inside the icon directory; touching and recording
							// happen only after a successful write, so isCachedFileValid later
							// accepts the file. Decoding below happens whether or not the write
							// succeeded.
							if (NetworkUtil.isSdCardAvailable() 
									&& isInsideIconDir(imageElement.url)
									&& FileUtils.saveImage(imageElement.data, imageElement.url)) {
								//当前访问文件时间
								manager.touchFile(imageElement.url);
								//文件大小记录
								manager.saveFileRecord(imageElement.url, imageElement.type);
							}
							// RGB_565 stores each pixel in 2 bytes, so a 100x100 image needs
							// 20,000 bytes instead of 40,000 with ARGB_8888.
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPurgeable = true;
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							Bitmap bitmap = BitmapFactory.decodeByteArray(imageElement.data, 
									0,
									imageElement.type, 
									options);
							//通知所有图片绑定者，图片已更新
							imageElement.data = null;
							// The bitmap reaches listeners only if an entry for this url is still
							// in the cache; if removeCallback dropped it in the meantime, the
							// decoded bitmap is discarded.
							if (manager.cache != null && manager.handler != null) {
								ImageEntry entry = (ImageEntry) manager.cache.get(imageElement.url);
								if (entry != null) {
									entry.setBitmap(bitmap);
									// Posting, rather than calling listeners here, makes
									// ImageHandler notify them on the handler's thread; what 0 is
									// its network-success case.
									Message message = manager.handler.obtainMessage();
									message.what = 0;
									message.obj = entry;
									manager.handler.sendMessage(message);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resolves both the directory and directory+name to canonical paths and accepts only targets
	 * below the directory: "a.png" passes, while "../a.png", a name that resolves to the directory
	 * itself, a blank or null name, or an IOException all give false.
	 */
	private static boolean isInsideIconDir(String name) {
		if (name == null || "".equals(name.trim())) {
			return false;
		}
		try {
			File base = new File(StoragePaths.storeIconDir).getCanonicalFile();
			File target = new File(StoragePaths.storeIconDir + name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onFailure(HttpRequest request, int reason) {
		//网络出错 记录log
		StatisticsPrefs.recordHttpException(manager.context, request, reason);
		// 网络请求失败 显示默认图片
		if (manager.cache != null && requestedIds != null) {
			// Ids whose entry is no longer cached are skipped, since no listener is left to tell.
			List<String> errorIds = (List<String>) requestedIds;
			for (String imageId : errorIds) {
				ImageEntry entry = (ImageEntry) manager.cache.get(imageId);
				if (entry != null && manager.handler != null) {
					Message msg = manager.handler.obtainMessage();
					msg.what = 1;
					msg.obj = entry;
					manager.handler.sendMessage(msg);
				}
			}
		}
	}

}
