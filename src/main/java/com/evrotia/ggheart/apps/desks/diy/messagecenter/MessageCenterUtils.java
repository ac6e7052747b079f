/*
 * Static helpers for the message center: they build the encoded device parameter and the request
 * URL, order message lists unread first, and keep the last update time in shared preferences.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class MessageCenterUtils {
	/**
	 * 构建请求参数vps
	 */
	public static String buildVpsParam(Context context, String launcherId) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		StringBuilder sb = new StringBuilder(64);
		// Fields are joined with '#' in a fixed order: a constant, the platform name, the device
		// model, the launcher id, another constant, the screen size as width_height and a version
		// string. For example, a 1080x1920 screen gives the segment 1080_1920.
		sb.append("1").append("#").append("Android").append("#").append(Build.MODEL + "#").append(launcherId + "#")
				.append("166").append("#").append(screenWidth + "_" + screenHeight + "#").append("01.01.01");
		try {
			// If UTF-8 encoding is unavailable, the exception is printed and the raw, unencoded
			// string is returned.
			return URLEncoder.encode(sb.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * 将消息按照未读在首部，已读在尾部排序，各自依时间排序
	 */
	public static void sortMessages(ArrayList messages) {
		if (messages != null) {
			ArrayList unread = new ArrayList();
			ArrayList read = new ArrayList();
			MessageTimeComparator comparator = new MessageTimeComparator();
			// Sorting by time first and then splitting in one ordered scan keeps each group newest
			// first. The list is rebuilt in place, so callers holding it see the new order.
			Collections.sort(messages, comparator);
			for (int i = 0; i < messages.size(); i++) {
				MessageEntry entry = (MessageEntry) messages.get(i);
				if (entry.read) {
					read.add(entry);
				} else {
					unread.add(entry);
				}
			}
			messages.clear();
			messages.addAll(unread);
			messages.addAll(read);
		}
	}
	
	/**
	 * 构建请求url
	 */
	public static String buildRequestUrl(int type) {
		StringBuffer sb = new StringBuffer(
				System.getProperty(MessageConfig.SERVER_PROPERTY, MessageConfig.SERVER_URL));
		// The random long is seeded from the current time and appended as rd, so repeated requests
		// get different URLs. Any type other than the latest-request type is sent as funid 2.
		Random random = new Random(new Date().getTime());
		if (MessageConfig.REQUEST_TYPE_LATEST == type) {
			sb.append("funid=" + "1" + "&rd=" + random.nextLong());
		} else {
			sb.append("funid=" + "2" + "&rd=" + random.nextLong());
		}
		return sb.toString();
	}
	
	/**
	 * 保存最近一次更新时间戳
	 */
	public static void saveUpdateTime(Context context, long stamp) {
		SharedPreferences sp = context.getSharedPreferences("msg_update", Context.MODE_PRIVATE);
		sp.edit().putLong("msg_update", stamp).commit();
	}
	
	/**
	 * 获取最近一次更新时间戳
	 */
	public static long getUpdateTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("msg_update", Context.MODE_PRIVATE);
		// Returns 0 when no time has been saved yet.
		return sp != null ? sp.getLong("msg_update", 0) : 0;
	}
}
