/*
 * Supplies device and carrier identifiers for statistics. getImei asks the telephony service once
 * and caches the result in a static field. When no device id can be read, it falls back to the
 * ANDROID_ID and then to "0".
 */
package com.evrotia.ggheart.data.statistics;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 统计用的设备标识：IMEI（取不到时用 ANDROID_ID）、本机ID和运营商
 */
public class ImeiHelper {
	private static String sImei;

	public static synchronized String getImei(Context context) {
		if (sImei == null) {
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				sImei = tm != null ? tm.getDeviceId() : null;
			} catch (RuntimeException e) {
				sImei = null;
			}
			if (sImei == null) {
				sImei = getLocalId(context);
			}
		}
		return sImei;
	}

	public static String getLocalId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id != null ? id : "0";
	}

	/** 运营商代码（MCC+MNC），没有SIM卡时为空串 */
	public static String getOperatorType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm != null ? tm.getSimOperator() : null;
		return operator != null ? operator : "";
	}

	/**
	 * Locks the class object, the same lock the static synchronized getImei holds, so clearing and
	 * reading the cache never overlap.
	 */
	public void clearCache() {
		synchronized (ImeiHelper.class) {
			sImei = null;
		}
	}
}
