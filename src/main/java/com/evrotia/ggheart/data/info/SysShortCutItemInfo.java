/*
 * Adds a public reference counter and an intent match that is false when either intent is null,
 * else defers to CommonUtils.isIntentEqual.
 */
package com.evrotia.ggheart.data.info;

import android.content.Intent;

import com.go.util.CommonUtils;

/**
 * 系统类型的快捷方式
 */
public class SysShortCutItemInfo extends AppInfo2 {
	public int mRefCount = 0;

	/*
	 * 判断vintent与mIntent是否相等
	 */
	public boolean isEqual(Intent vintent) {
		if (vintent == null || mIntent == null) {
			return false;
		}
		return CommonUtils.isIntentEqual(mIntent, vintent);
	}
}
