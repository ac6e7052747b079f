/*
 * Decodes a channel-check response into a ChannelCheckBean and closes the stream afterwards,
 * whether or not reading succeeded. A positive length header leads to a timestamp, channel id,
 * channel name and an optional image byte block read through readBytes. A null stream returns
 * null.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ChannelCheckBean;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * 渠道查询数据解析，解析完成后关闭输入流
 */
public class ChannelCheckParser extends BeanParser {

	public BaseBean parse(DataInputStream dataInputStream) {
		ChannelCheckBean result = null;
		if (dataInputStream != null) {
			result = new ChannelCheckBean();
			try {
				result.mLength = dataInputStream.readInt();
				// A zero or negative length leaves every other field unset.
				if (result.mLength > 0) {
					result.mTimeStamp = dataInputStream.readLong();
					result.mChannelId = dataInputStream.readUTF();
					result.mChannelName = dataInputStream.readUTF();
					result.mImgDataLength = dataInputStream.readInt();
					// Image data stays unset when its length is zero or negative.
					if (result.mImgDataLength > 0) {
						result.mImgData = readBytes(dataInputStream, result.mImgDataLength);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (dataInputStream != null) {
					try {
						dataInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads exactly length bytes, looping because one read may return fewer than asked; 20000
	 * bytes may arrive as 8192, 8192 and 3616. The starting buffer is capped at 8192, so a large
	 * declared length allocates nothing up front. A stream that ends early throws EOFException.
	 */
	private static byte[] readBytes(DataInputStream in, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid data length: " + length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] buf = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
