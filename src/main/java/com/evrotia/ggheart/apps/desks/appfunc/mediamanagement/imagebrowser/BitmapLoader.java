/*
 * Decodes one image file into a Bitmap sized for the screen and packs the result into a Message
 * supplied by the caller. A bounds-only decode first reads the picture's dimensions. From these a
 * sample size is chosen, either by fixed steps or, when originalSize is set, through
 * calculateSampleSize and computeSampleValue. The full decode runs only if the caller's
 * displayedFiles slot still matches the requested file's position in fileList; otherwise the
 * message is marked with arg1 1000. One shared instance serves every caller, and loadImage is
 * synchronized, so concurrent requests decode one at a time.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;

import com.go.util.device.ActivityUtils;
import com.go.util.file.media.FileInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BitmapLoader {
	private static BitmapLoader instance = null;

	private BitmapLoader() {
	}

	/**
	 * Creates the shared instance lazily; after clearInstance the next call builds a new one.
	 */
	public static synchronized BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}

		return instance;
	}

	/**
	 * On a missing file or an OutOfMemoryError it returns and leaves the message untouched.
	 * LoadImageTask then reports a load failure, because the message carries no data.
	 */
	public synchronized void loadImage(FileInfo info, Message message, int index, boolean originalSize,
			boolean recycle, List displayedFiles, List fileList) {
		File file = new File(info.fullFilePath);
		BitmapFactory.Options options = decodeBounds(info.fullFilePath);
		// This is the ratio at which the whole picture fits the screen. For a 3000x2000 image on a
		// 720x1280 screen it is min(0.24, 0.64) = 0.24, which the steps below turn into a sample
		// size of 20.
		float scale = Math.min(ActivityUtils.screenWidth / (float) options.outWidth,
				ActivityUtils.screenHeight / (float) options.outHeight);
		InputStream inputStream = null;
		BufferedInputStream bufferedInputStream;
		try {
			inputStream = new FileInputStream(file);
			bufferedInputStream = new BufferedInputStream(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		Bitmap bitmap = null;
		if (options != null) {
			options.inPurgeable = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// 1 or above gives 1, from 0.5 up to 1 gives 2, and anything below 0.5 gives 20.
			if (scale >= 1)
				options.inSampleSize = 1;
			else if (scale >= 0.5)
				options.inSampleSize = 2;
			else
				options.inSampleSize = 20;
			// Here the sample size comes from the screen area instead, and the image is decoded in
			// full colour. The longer screen side is the side limit and the screen's pixel count
			// is the pixel budget.
			if (originalSize) {
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Rect rect = createRect(ActivityUtils.screenWidth, ActivityUtils.screenHeight);
				int width = rect.width();
				int height = rect.height();
				options.inSampleSize = calculateSampleSize(options,
						width > height ? width : height, width * height);
			}
			// decodeBounds left this true; without clearing it the decode below would return only
			// bounds and no pixels.
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
		}

		// The result is used only if the entry shown at index sits at the same place in fileList
		// as info. A slot that has moved on to another file gets no bitmap.
		if (displayedFiles != null && displayedFiles.get(index) != null
				&& (fileList.indexOf(displayedFiles.get(index)) == fileList
						.indexOf(info))) {
			try {
				bitmap = BitmapFactory.decodeStream(bufferedInputStream, null,
						options);
			} catch (OutOfMemoryError e) {
				return;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			// obj carries the bitmap, which is null if decodeStream could not decode the file.
			// "index" is the file's position in fileList, and "temp" and "cache" repeat the
			// originalSize and recycle flags.
			Bundle bundle = new Bundle();
			bundle.putInt("index", fileList.indexOf(info));
			bundle.putBoolean("temp", originalSize);
			bundle.putBoolean("cache", recycle);
			message.obj = bitmap;
			message.setData(bundle);
		} else {
			// A value of 1000 in arg1 tells LoadImageTask that the request was dropped as stale.
			message.arg1 = 1000;
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private Rect createRect(int screenWidth, int screenHeight) {
		return new Rect(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Rounds the value from computeSampleValue up to a power of two while it is 8 or less, and
	 * otherwise up to a multiple of 8. For example, 3 gives 4, 8 gives 8 and 10 gives 16.
	 */
	public int calculateSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		int initialSize = computeSampleValue(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * The lower bound is the smallest factor that brings the pixel count under maxNumOfPixels; the
	 * upper bound is the largest that keeps both sides at least minSideLength. A value of -1
	 * disables either limit. For 4000x3000 with 1280 and 921600 (a 720x1280 screen), lower is
	 * ceil(sqrt(13.02)) = 4 and upper is min(3, 2) = 2, so the lower bound 4 is returned.
	 */
	private int computeSampleValue(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound;
		if (minSideLength == -1) {
			upperBound = 128;
		} else {
			upperBound = (int) Math.min(Math.floor(w / minSideLength),
					Math.floor(h / minSideLength));
		}
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Reads only outWidth and outHeight without allocating pixels. The same Options object is then
	 * reused for the real decode.
	 */
	public BitmapFactory.Options decodeBounds(String pathName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		return options;
	}

	/**
	 * Drops the shared instance; ImageBrowserModule calls this on detach.
	 */
	public static void clearInstance() {
		instance = null;
	}
}
