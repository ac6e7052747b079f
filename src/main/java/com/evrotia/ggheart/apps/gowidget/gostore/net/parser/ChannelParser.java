/*
 * Decodes a channel list into a ChannelBean: a length header, then a timestamp, a channel count,
 * and for each channel an optional icon byte block, a name and a url. Any non-null stream is
 * closed once reading ends, and a null stream returns null.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ChannelBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ChannelInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 渠道数据解析，解析完成后关闭输入流
 */
public class ChannelParser extends BeanParser {

	public BaseBean parse(DataInputStream dataInputStream) {
		ChannelBean result = null;
		if (dataInputStream != null) {
			result = new ChannelBean();
			try {
				result.mLength = dataInputStream.readInt();
				// With a zero or negative length only mLength is set.
				if (result.mLength > 0) {
					result.mTimeStamp = dataInputStream.readLong();
					int channelCount = dataInputStream.readInt();
					result.mChannelCount = channelCount;
					ArrayList<ChannelInfo> infoList = new ArrayList<ChannelInfo>();
					for (int i = 0; i < channelCount; i++) {
						// Each ChannelInfo is built with the bean it belongs to.
						ChannelInfo info = new ChannelInfo(result);
						int imgDataLength = dataInputStream.readInt();
						// Icon data is read only for a positive length; otherwise iconData stays
						// unset and the name follows at once.
						if (imgDataLength > 0) {
							byte[] buffer = readBytes(dataInputStream, imgDataLength);
							info.iconData = buffer;
						}
						String name = dataInputStream.readUTF();
						info.name = name;
						String url = dataInputStream.readUTF();
						info.url = url;
						infoList.add(info);
					}
					// The list is attached only after every channel is read, so an I/O failure
					// mid-list leaves no list on the bean while mChannelCount still holds the
					// declared count.
					result.mChannelInfoArrayList = infoList;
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
	 * Reads exactly length bytes in chunks of at most 8192, because one read may return fewer, and
	 * throws EOFException if the stream ends first; a length of 0 gives an empty array.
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
