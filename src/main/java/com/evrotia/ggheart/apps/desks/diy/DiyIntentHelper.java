package com.evrotia.ggheart.apps.desks.diy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.go.launcher.cropimage.CropImageActivity;
import com.go.util.device.ActivityUtils;

import java.io.File;

/**
 * Builds the intent that crops a picked picture for the desktop: an icon (1), a dock icon (2) or
 * the dock's background (3), and reads the cropped picture's path from the answer.
 */
public class DiyIntentHelper {
	public static Intent createIntent(Context context, Intent data, int mode) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.setData(data.getData());
		if (mode == 3) {
			intent.putExtra("outputX", ActivityUtils.screenWidth);
			intent.putExtra("outputY", ActivityUtils.dipToPx(80));
		} else {
			int size = ActivityUtils.dipToPx(mode == 2 ? 56 : 48);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", size);
			intent.putExtra("outputY", size);
		}
		File out = new File(context.getFilesDir(), "diy_crop_" + mode + ".jpg");
		intent.putExtra("output", Uri.fromFile(out));
		return intent;
	}

	/** The file's path that the cropped picture's address names. */
	public static String getImagePath(String address) {
		if (address == null) {
			return null;
		}
		Uri uri = Uri.parse(address);
		return uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : address;
	}
}
