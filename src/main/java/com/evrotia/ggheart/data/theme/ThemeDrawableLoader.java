/*
 * Looks up drawables by resource name inside a theme package, using by default the current package
 * that ThemeManager reports. Resources for other packages are created once through a package
 * context and cached by package name, while this app's own package uses its own Resources. A name
 * is resolved to an identifier and then to a drawable; a missing package, name or resource ends in
 * 0 or null. The class also extracts a preview bitmap and writes a bitmap as JPEG for sharing.
 */
package com.evrotia.ggheart.data.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.evrotia.ggheart.launcher.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 按资源名从主题包（或本程序）取图片
 */
public class ThemeDrawableLoader {
	private static ThemeDrawableLoader sInstance;

	private final Context mContext;
	/**
	 * Cache of Resources per package. Entries are never removed, and all access goes through the
	 * synchronized getResources.
	 */
	private final HashMap<String, Resources> mResources = new HashMap<String, Resources>();

	private ThemeDrawableLoader(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
	}

	public static synchronized ThemeDrawableLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ThemeDrawableLoader(context);
		}
		return sInstance;
	}

	/**
	 * Read on every call, so a theme change through ThemeManager takes effect on the next lookup
	 * without clearing anything here.
	 */
	private String currentPackage() {
		return ThemeManager.getInstance(mContext).getCurrentThemePackage();
	}

	/**
	 * 主题包的资源；包不存在时返回 null
	 */
	public synchronized Resources getResources(String packageName) {
		if (packageName == null) {
			return null;
		}
		// The app's own package needs no package context; its Resources are returned directly and
		// are not cached.
		if (packageName.equals(mContext.getPackageName())) {
			return mContext.getResources();
		}
		Resources res = mResources.get(packageName);
		if (res == null) {
			try {
				res = mContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY)
						.getResources();
				mResources.put(packageName, res);
			} catch (Exception e) {
				Log.i("ThemeDrawableLoader", "no theme package " + packageName);
			}
		}
		return res;
	}

	public int getResId(String name, String packageName) {
		return getResId(name, "drawable", packageName);
	}

	/**
	 * getIdentifier returns 0 when the name is not found, and getDrawable(Resources, int) treats 0
	 * as no drawable.
	 */
	private int getResId(String name, String type, String packageName) {
		Resources res = getResources(packageName);
		if (res == null || name == null) {
			return 0;
		}
		return res.getIdentifier(name, type, packageName);
	}

	public int getResourceId(String name) {
		return getResId(name, currentPackage());
	}

	public Drawable getDrawable(String packageName, String name) {
		// Both calls resolve getResources for the same package, so the second is a cache hit.
		return getDrawable(getResources(packageName), getResId(name, packageName));
	}

	public Drawable getDrawable(String name) {
		return getDrawable(currentPackage(), name);
	}

	public Drawable getDrawable(int resId) {
		return getDrawable(mContext.getResources(), resId);
	}

	public Drawable getDrawable(Resources res, int resId) {
		// Covers a missing package (null Resources) and a name that was not found (id 0).
		if (res == null || resId <= 0) {
			return null;
		}
		try {
			return res.getDrawable(resId);
		} catch (Resources.NotFoundException e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * 在当前主题的 folder 资源类型（如 drawable、mipmap）中查找
	 */
	public Drawable getDrawableInFolder(String folder, String name) {
		String packageName = currentPackage();
		// The folder is used as the resource type. For example, folder mipmap with name icon looks
		// up mipmap/icon in the current theme package.
		return getDrawable(getResources(packageName), getResId(name, folder, packageName));
	}

	public Bitmap loadPreviewBitmap(String packageName, String name) {
		Drawable drawable = getDrawable(packageName, name);
		// Only bitmap-backed drawables give a preview; any other kind of drawable, or none, gives
		// null.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/**
	 * 把主题预览图存为 SD 卡 share_image 目录下的 name.jpg，供分享使用
	 */
	public File saveBitmap(String name, Bitmap bitmap) throws IOException {
		File dir = new File(StoragePaths.sdcardRoot, "share_image");
		// The result of mkdirs is ignored. If the directory is missing, the FileOutputStream
		// constructor throws FileNotFoundException, which is an IOException.
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			// JPEG quality is 90 out of 100. An existing file with the same name is overwritten,
			// and the boolean result of compress is ignored.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			// Runs even when compress throws, so the stream is always closed once it has been
			// opened.
			out.close();
		}
		return file;
	}
}
