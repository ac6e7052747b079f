/*
 * Buffers JSON arrays in the file at StoragePaths.operatorPath and sends them from an UploadThread
 * to common.do with funid=1. saveArray appends while pendingUpload is true and overwrites the file
 * once it is false. UploadThread reads filePath, serverUrl and context, and sets pendingUpload
 * according to how the upload ended.
 */
package com.evrotia.ggheart.appgame.gamecenter.data;

import android.content.Context;

import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.launcher.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;

public class UploadCache {


	String filePath = null;
	String serverUrl = null;
	/**
	 * Starts true, so saves made before any upload append to the file.
	 */
	boolean pendingUpload = true;
	Context context = null;

	public UploadCache(Context con) {
		this.filePath = StoragePaths.operatorPath;
		this.context = con;
		// The URL ends in "rd=" so that UploadThread can append a random number.
		serverUrl = new StringBuilder().append(AppCacheCleaner.getServerUrl(context))
				.append("/gamecenter/common.do?funid=1&rd=").toString();
	}

	public void startUpload() {
		UploadThread uThread  = new UploadThread(this);
		uThread.start();
	}


	/**
	 * A null or empty array writes zero bytes: in append mode the file is unchanged, and in
	 * overwrite mode it is emptied.
	 */
	public void saveArray(JSONArray array) {
		StringBuilder stringBuilder = new StringBuilder();
		if (null != array && array.length() != 0) {
			stringBuilder.append(array.toString());
		}
		try {
			writeFile(stringBuilder.toString().getBytes("UTF-8"), filePath,
					pendingUpload);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates missing parent directories and the file. It returns true only after the write and
	 * close succeed, but saveArray ignores the result.
	 */
	private boolean writeFile(byte[] datas, final String filePath,
			boolean append) {
		boolean result = false;
		try {
			File file = new File(filePath);
			File parentFile = file.getParentFile();
			if (parentFile != null && !parentFile.exists()) {
				parentFile.mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(file, append);
			try {
				fos.write(datas);
				fos.flush();
			} finally {
				fos.close();
			}
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
