/*
 * Callback that receives a new typeface and its style flags.
 */
package com.evrotia.ggheart.components;

import android.graphics.Typeface;

/**
 * 字体变化响应接口
 * 
 */
public interface TypefaceListener {

	public void onTypefaceChanged(Typeface face, int format);
}
