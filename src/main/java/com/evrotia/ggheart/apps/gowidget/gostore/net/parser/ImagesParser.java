/*
 * Decodes a batch of thumbnail or single images into an ImagesBean: a header, an image count, then
 * for each image a url, a length int and that many raw bytes. The bean is always returned, and
 * after an I/O failure it keeps the images read before that failure.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ImageElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ImagesBean;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * 类描述: 多张缩略图单图的数据解析
 */
public class ImagesParser extends BeanParser {

	public BaseBean parse(DataInputStream dataInputStream) {
		ImagesBean imagesBean = new ImagesBean();
		try {
			imagesBean.mLength = dataInputStream.readInt();
			imagesBean.mTimeStamp = dataInputStream.readLong();
			int imgNum = dataInputStream.readInt();
			imagesBean.mImgNum = imgNum;
			imagesBean.mImageList = new ArrayList<ImageElement>();
			for (int i = 0; i < imgNum; i++) {
				ImageElement imageElement = new ImageElement(imagesBean);
				imageElement.url = dataInputStream.readUTF();
				// 图片数据长度
				int imgType = dataInputStream.readInt();
				imageElement.type = imgType;
				// Zero gives an empty array; a negative value throws, which ends the loop through
				// the catch below.
				byte[] data = readBytes(dataInputStream, imgType);
				imageElement.data = data;
				imagesBean.mImageList.add(imageElement);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imagesBean;
	}

	/**
	 * Reads exactly length bytes in chunks of up to 8192, since one read may return fewer, and
	 * throws EOFException on an early end of stream.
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
