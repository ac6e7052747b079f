/*
 * Guards View layer calls by API level: flags computed once at class load make
 * isHardwareAccelerated report false and setLayerType do nothing below API 11.
 */
package com.go.util.view;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;

public class LayerUtils {
	public static boolean hasHoneycomb = Build.VERSION.SDK_INT >= 11;
	public static boolean hasHoneycombMr1 = Build.VERSION.SDK_INT >= 12;
	public static boolean hasIceCreamSandwich = Build.VERSION.SDK_INT >= 14;
	
	public static boolean isHardwareAccelerated(View v) {
		return (hasHoneycomb && v.isHardwareAccelerated());
	}
	
	public static void setLayerTypeIfSupported(View v, int layerType, Paint paint) {
		if(hasHoneycomb) {
			v.setLayerType(layerType, paint);
		}
	}
}
