package com.evrotia.ggheart.apps.gowidget.gostore.cache.loader;

import android.content.Context;

import com.evrotia.ggheart.apps.gowidget.gostore.cache.source.ViewDataSource;
import com.evrotia.ggheart.apps.gowidget.gostore.net.util.RequestUtils;
import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.launcher.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 界面缓存数据: keeps each view's last reply (its beans) in a file beside the view's cache path,
 * one per request (named by the MD5 of the request's url and body), and drops them all when the
 * server's data has changed.
 */
public class LoadCallback implements ViewDataSource {

	private static File fileFor(String path, HttpRequest request) {
		String key = request.getUri().toString();
		if (request.getBody() != null) {
			key = key + new String(request.getBody());
		}
		return new File(path + "." + RequestUtils.md5(key));
	}

	@Override
	public void loadDataAsync(final Context context, final String path, final HttpRequest request,
			final Object data) {
		if (request == null || !(data instanceof Serializable)) {
			return;
		}
		new Thread("view-cache-save") {
			@Override
			public void run() {
				File file = fileFor(path, request);
				file.getParentFile().mkdirs();
				try {
					ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
					try {
						out.writeObject(data);
					} finally {
						out.close();
					}
				} catch (Exception e) {
					file.delete();
				}
			}
		}.start();
	}

	@Override
	public Object loadData(Context context, String path, HttpRequest request) {
		if (request == null) {
			return null;
		}
		File file = fileFor(path, request);
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream fileIn = new FileInputStream(file);
			try {
				ObjectInputStream in = new ObjectInputStream(fileIn);
				return in.readObject();
			} finally {
				fileIn.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** The server's data changed: every cached reply is dropped. */
	@Override
	public void refresh(Context context) {
		File dir = new File(StoragePaths.sdcardRoot + "/GoStore_Alex/view_data_cache/");
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
