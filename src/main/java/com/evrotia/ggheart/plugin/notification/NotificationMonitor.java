package com.evrotia.ggheart.plugin.notification;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;

import java.util.List;

/**
 * Dock 图标角标用的未读数：未读短信和未接来电（没有读取权限时为 0）
 */
public class NotificationMonitor {
	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

	private final Context mContext;
	private volatile boolean mStopped;
	private int mUnreadSms;
	private int mMissedCalls;

	public NotificationMonitor(Context context) {
		mContext = context;
		refresh();
	}

	/**
	 * 重新统计各类未读数
	 */
	public void refresh() {
		if (mStopped) {
			return;
		}
		mUnreadSms = count(SMS_INBOX, "read = 0");
		mMissedCalls = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = "
				+ CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.NEW + " = 1");
	}

	private int count(Uri uri, String selection) {
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(uri, null, selection, null, null);
			return cursor != null ? cursor.getCount() : 0;
		} catch (RuntimeException e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public int getUnreadCount(DeskThemeBean.NotifyTypes type) {
		if (type == DeskThemeBean.NotifyTypes.SMS) {
			return mUnreadSms;
		} else if (type == DeskThemeBean.NotifyTypes.CALL) {
			return mMissedCalls;
		}
		return 0;
	}

	/**
	 * 程序包变化时（短信、电话程序可能换了）重新统计
	 */
	public void onMessage(int what, int msgId, Object param, List objects) {
		refresh();
	}

	public void stop() {
		mStopped = true;
	}
}
