package com.evrotia.ggheart.apps.desks.diy;

import android.graphics.drawable.Drawable;

/**
 * 对Drawable的回调接口
 *
 */
public interface DrawableConsumer {
	/**
	 * 完成对Drawable加载后对Drawable的使用
	 * @param drawable
	 */
	public void onDrawableLoaded(Drawable drawable);
}
