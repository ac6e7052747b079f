/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED, so a read-only mount
 * returns false.
 */
package com.evrotia.ggheart.appgame.gamecenter.util;

import android.os.Environment;

public class StorageUtil {
	
	/**
	 * 
	 * <br>类描述:返回存储卡是否存在
	 */
	public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }
	
}
