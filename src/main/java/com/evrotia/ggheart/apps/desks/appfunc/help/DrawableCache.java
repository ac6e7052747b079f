/*
 * Keeps drawables by resource ID for AppFuncHelper. load returns a cached entry, or otherwise
 * fetches from the theme and then from app resources, storing the result only when asked.
 * recycleAll recycles every cached bitmap and empties the map.
 */
package com.evrotia.ggheart.apps.desks.appfunc.help;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.data.theme.ThemeDrawableLoader;

import java.util.HashMap;
import java.util.Iterator;

// 绘图缓存的类管理
class DrawableCache {
	final AppFuncHelper helper;

	DrawableCache(final AppFuncHelper helper) {
		this.helper = helper;
		this.drawables = new HashMap(); // 内存中的存储结构，得到Drawable 的对象
	}

	private final HashMap drawables; // 存着很多图片

	// 通过ID获取图片
	public Drawable getCached(final int id) {
		Drawable drawable = null;

		try {
			// Keys are Integers, which match the autoboxed IDs stored by put and load.
			drawable = (Drawable) drawables.get(new Integer(id));
		} catch (StackOverflowError e) {
		}
		return drawable;
	}

	// 加载图片
	public Drawable loadCached(final int id) {
		return this.load(id, true);
	}

	// 按照状态将图片放到内存中或释放
	public Drawable load(final int id, final boolean cache) {
		// ID -1 is never loaded, so a miss for it returns null. A load failure is printed and
		// returns null without caching anything.
		Drawable drawable = getCached(id);

		if (id != -1 && drawable == null) {
			try {
				drawable = ThemeDrawableLoader.getInstance(helper.context).getDrawable(
						id);
				if (drawable == null) {
					drawable = helper.context.getResources().getDrawable(id);
				}

				if (cache) {
					drawables.put(id, drawable);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return drawable;
	}
	// 放置一个Drawable 到Bitmap内存中
	public void put(final int id, final Drawable drawable) {
		drawables.put(id, drawable);
	}

	// 回收已经使用的Drawable，释放bitmap的内存
	public void recycleAll() {
		// Bitmaps are recycled before the map is cleared, so callers still holding these drawables
		// are left with recycled bitmaps.
		Iterator iterator = drawables.keySet().iterator();
		while (iterator.hasNext()) {
			Drawable drawable = (Drawable) drawables.get(iterator.next());
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		drawables.clear();
	}
}
