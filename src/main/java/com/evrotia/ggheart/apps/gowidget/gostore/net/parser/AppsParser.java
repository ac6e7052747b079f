/*
 * Decodes an app-list response from a big-endian stream into an AppsBean. The stream holds a
 * length header, a discarded timestamp, and a count of app records, each with its own URL table,
 * followed by a table of control flags keyed by int. A null stream yields null. Any other stream
 * yields a bean, filled as far as reading got before an exception.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;

import java.io.DataInputStream;
import java.util.HashMap;

/**
 * 应用列表数据解析
 */
public class AppsParser extends BeanParser {
	public BaseBean parse(DataInputStream dataInputStream) {
		AppsBean bean = null;
		if (dataInputStream != null) {
			bean = new AppsBean();
			try {
				// Only a positive length reads further; a zero or negative length returns an empty
				// bean.
				if (dataInputStream.readInt() > 0) { // 数据包长度
					dataInputStream.readLong(); // 时间戳
					int appNum = dataInputStream.readInt();
					while (appNum > 0) {
						AppsBean.AppBean appBean = bean.new AppBean();
						appBean.mAppId = dataInputStream.readInt();
						appBean.mSource = dataInputStream.readInt();
						appBean.mCallbackUrl = dataInputStream.readUTF();
						appBean.mPkgName = dataInputStream.readUTF();
						appBean.mUpdateTime = dataInputStream.readUTF();
						appBean.mAppSize = dataInputStream.readUTF();
						appBean.mVersionName = dataInputStream.readUTF();
						int urlNum = dataInputStream.readInt();
						appBean.mUrlNum = urlNum;
						// The map stays unset when the count is zero, and a repeated url type
						// replaces the earlier url.
						if (urlNum > 0) {
							appBean.mUrlMap = new HashMap<Integer, String>();
							while (urlNum > 0) {
								int urlType = dataInputStream.readInt();
								String url = dataInputStream.readUTF();
								appBean.mUrlMap.put(urlType, url);
								urlNum--;
							}
						}
						bean.mListBeans.add(appBean);
						appNum--;
					}
					// The control table follows the last app record, so it is reached only after
					// every app record has been consumed.
					int controlNum = dataInputStream.readInt();
					bean.mControlNum = controlNum;
					if (controlNum > 0) {
						bean.mControlcontrolMap = new HashMap<Integer, Byte>();
						while (controlNum > 0) {
							int key = dataInputStream.readInt();
							byte value = dataInputStream.readByte();
							bean.mControlcontrolMap.put(key, value);
							controlNum--;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
}
