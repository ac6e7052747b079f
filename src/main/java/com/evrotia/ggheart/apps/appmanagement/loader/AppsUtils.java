/*
 * Static helpers for app lists: trimming a path to a bare file name, loading an image file as a
 * density-scaled icon, checking whether a package (optionally at a given version) is installed,
 * and formatting the screen size.
 */
package com.evrotia.ggheart.apps.appmanagement.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;

public class AppsUtils {
	
	/**
	 * Cuts everything up to the last separator, then everything from the last dot. For example,
	 * "/sdcard/a.b.apk" gives "a.b", a name with no dot comes back whole, and ".hidden" gives an
	 * empty string.
	 */
	public static String getFileNameWithoutExtension(String filePath) {
		if (filePath == null) {
			return null;
		}
		if (filePath.lastIndexOf(File.separator) >= 0) {
			filePath = filePath.substring(
					filePath.lastIndexOf(File.separator) + 1);
		}
		if (filePath.indexOf(".") >= 0) {
			filePath = filePath.substring(0, filePath.lastIndexOf("."));
		}
		return filePath;
	}

	public static BitmapDrawable loadScaledDrawable(String filePath, Context context) {
		BitmapDrawable bd = null;
		try {
			Bitmap bm = null;
			if(filePath != null && !"".equals(filePath))
				bm = BitmapFactory.decodeFile(filePath);
			if (bm != null && bm.getWidth() > 0 && bm.getHeight() > 0) {
			    // The target is 72 px at 240 dpi, scaled by density: 480 dpi gives a scale of 2.0
			    // and a 144 by 144 icon, while 160 dpi gives 48 by 48.
			    float scale = context.getResources().getDisplayMetrics().densityDpi / 240.0f;
				Bitmap bitmap = scaleBitmap(bm, (int) (72 * scale), (int) (72 * scale));
				bd = new BitmapDrawable(context.getResources(), bitmap);
			} else {
				// Reached for a null, empty, undecodable or zero-size file; the method then
				// returns null, as it also does after an OutOfMemoryError.
				String errorMsg = filePath + " is not exist";
				Log.e("RecommAppsUtils", errorMsg);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bd;
	}
	
	/**
	 * Stretches to exactly width by height using separate x and y factors, so the aspect ratio can
	 * change; filtering is on.
	 */
	public static Bitmap scaleBitmap(Bitmap b, int width, int height) {
		int w = b.getWidth();
		int h = b.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = (float) width / w;
		float scaleHeight = (float) height / h;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap d = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
		return d;
	}
	
	public static boolean isPackageInstalled(Context context, String pkgName, String versionName) {
		boolean result = false;
		PackageManager pm = context.getPackageManager();
		try {
			// When versionName is null or empty, any installed version matches. Otherwise the
			// installed versionName must equal it or be the literal "Varies with device". A
			// missing package throws NameNotFoundException, which leaves the result false.
			PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
			if(packageInfo != null) {
				if (versionName != null && !"".equals(versionName)) {					
					if (versionName.equals(packageInfo.versionName) || "Varies with device".equals(packageInfo.versionName)) {
						result = true;
					}
				} else {
					result = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

    public static String getScreenSize(Context context){
	    DisplayMetrics dm = new DisplayMetrics(); 
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);	    
	    wm.getDefaultDisplay().getMetrics(dm); 
	    
	    StringBuilder size = new StringBuilder();
	    // Formatted as width*height in pixels, for example 1080*1920.
	    size.append(dm.widthPixels).append("*").append(dm.heightPixels);

	    return size.toString();
	}
}
