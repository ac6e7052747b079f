/*
 * Reads an update-check bean from the stream. A length of zero or less means there is no body, and
 * both time stamps stay 0.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.UpdateCheckBean;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 更新检查解析: int length, long time stamp, long update time stamp.
 */
public class UpdateCheckParser extends BeanParser {
	public BaseBean parse(DataInputStream dataInputStream) {
		UpdateCheckBean bean = new UpdateCheckBean();
		try {
			bean.mLength = dataInputStream.readInt();
			if (bean.mLength > 0) {
				bean.mTimeStamp = dataInputStream.readLong();
				bean.mUpdateTimestamp = dataInputStream.readLong();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
