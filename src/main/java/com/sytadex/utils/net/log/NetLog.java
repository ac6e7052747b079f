package com.sytadex.utils.net.log;

import android.util.Log;

/**
 * 辅助类，用于打印调试
 *
 */
public class NetLog {

	/**
	 * One flag for the whole process; turning it off silences every caller.
	 */
	private static boolean enabled=true;
	/**
	 * 设定是否打印调试信息
	 * @param enabled true：打印；false：不打印
	 */
	public static void setEnabled(boolean enabled){
		NetLog.enabled=enabled;
	}
	/**
	 * 打印普通信息
	 * @param msg
	 * @param tr
	 */
	public static void info(String msg,Throwable tr){
		if(enabled){
			// All levels log under the single tag "netLog".
			Log.i("netLog", msg,tr);
		}
	}
	/**
	 * 打印错误信息
	 * @param msg
	 * @param tr
	 */
	public static void error(String msg,Throwable tr){
		if(enabled){
			Log.e("netLog", msg,tr);
		}
	}
	/**
	 * 打印调试信息
	 * @param msg
	 * @param tr
	 */
	public static void debug(String msg,Throwable tr){
		if(enabled){
			Log.d("netLog", msg,tr);
		}
	}
	
}
